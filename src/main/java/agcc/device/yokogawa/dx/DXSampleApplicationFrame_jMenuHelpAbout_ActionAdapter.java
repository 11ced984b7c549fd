/*
 * Listener that hands each ActionEvent to jMenuHelpAbout_actionPerformed on the
 * DXSampleApplicationFrame given at construction.
 */
package agcc.device.yokogawa.dx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DXSampleApplicationFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
    DXSampleApplicationFrame adaptee;

    DXSampleApplicationFrame_jMenuHelpAbout_ActionAdapter(DXSampleApplicationFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuHelpAbout_actionPerformed(e);
    }
}
