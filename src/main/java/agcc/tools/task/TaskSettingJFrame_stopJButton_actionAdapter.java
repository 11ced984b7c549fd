/*
 * Relays every action event it receives to the frame's stopJButton_actionPerformed, keeping the
 * stop handling inside TaskSettingJFrame while this class only forwards.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingJFrame_stopJButton_actionAdapter implements ActionListener {
    TaskSettingJFrame adaptee;

    TaskSettingJFrame_stopJButton_actionAdapter(TaskSettingJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.stopJButton_actionPerformed(e);
    }
}
