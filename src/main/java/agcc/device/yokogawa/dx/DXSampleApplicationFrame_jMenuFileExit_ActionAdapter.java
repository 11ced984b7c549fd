/*
 * Listener that hands each ActionEvent to jMenuFileExit_actionPerformed on the
 * DXSampleApplicationFrame given at construction.
 */
package agcc.device.yokogawa.dx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DXSampleApplicationFrame_jMenuFileExit_ActionAdapter implements ActionListener {
    DXSampleApplicationFrame adaptee;

    DXSampleApplicationFrame_jMenuFileExit_ActionAdapter(DXSampleApplicationFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuFileExit_actionPerformed(e);
    }
}
