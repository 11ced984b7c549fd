/*
 * Relays every action event it receives to the frame's startJButton_actionPerformed, so the start
 * handling stays inside TaskSettingJFrame and this class only forwards.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingJFrame_startJButton_actionAdapter implements ActionListener {
    TaskSettingJFrame adaptee;

    TaskSettingJFrame_startJButton_actionAdapter(TaskSettingJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.startJButton_actionPerformed(e);
    }
}
