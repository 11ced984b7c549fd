/*
 * Relays every action event it receives to the frame's saveJMenuItem_actionPerformed, so the save
 * handling stays inside TaskSettingJFrame and this class only forwards.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingJFrame_saveJMenuItem_actionAdapter implements ActionListener {
    TaskSettingJFrame adaptee;

    TaskSettingJFrame_saveJMenuItem_actionAdapter(TaskSettingJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.saveJMenuItem_actionPerformed(e);
    }
}
