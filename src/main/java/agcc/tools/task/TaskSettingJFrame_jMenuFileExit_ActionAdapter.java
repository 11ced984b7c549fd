/*
 * Relays every action event it receives to the frame's jMenuFileExit_actionPerformed, so the exit
 * handling stays inside TaskSettingJFrame and this class only forwards.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingJFrame_jMenuFileExit_ActionAdapter implements ActionListener {
    TaskSettingJFrame adaptee;

    TaskSettingJFrame_jMenuFileExit_ActionAdapter(TaskSettingJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuFileExit_actionPerformed(e);
    }
}
