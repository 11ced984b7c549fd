/*
 * Listener that calls StartButton_actionPerformed on the DXSampleApplicationFrame given at
 * construction whenever an action fires. The event itself is not passed on.
 */
package agcc.device.yokogawa.dx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DXSampleApplicationFrame_StartButton_actionAdapter implements ActionListener {
    DXSampleApplicationFrame adaptee;

    DXSampleApplicationFrame_StartButton_actionAdapter(DXSampleApplicationFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.StartButton_actionPerformed();
    }
}
