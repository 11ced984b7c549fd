/*
 * Relays every action event it receives to the frame's jMenuHelpAbout_actionPerformed, so the
 * about handling stays inside TaskSettingJFrame and this class only forwards.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingJFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
    TaskSettingJFrame adaptee;

    TaskSettingJFrame_jMenuHelpAbout_ActionAdapter(TaskSettingJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuHelpAbout_actionPerformed(e);
    }
}
