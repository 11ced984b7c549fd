/*
 * Relays every action event it receives to the frame's jMenuNextTime_actionPerformed, so that
 * handling stays inside TaskSettingJFrame and this class only forwards the event.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingJFrame_jMenuNextTime_actionAdapter implements ActionListener {
    TaskSettingJFrame adaptee;

    TaskSettingJFrame_jMenuNextTime_actionAdapter(TaskSettingJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuNextTime_actionPerformed(e);
    }
}
