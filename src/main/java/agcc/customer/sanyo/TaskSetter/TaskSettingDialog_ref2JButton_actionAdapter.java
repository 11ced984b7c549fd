/*
 * An ActionListener that passes each action event to ref2JButton_actionPerformed on the
 * TaskSettingDialog given to its constructor. It holds no other state.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingDialog_ref2JButton_actionAdapter implements ActionListener {
    TaskSettingDialog adaptee;

    TaskSettingDialog_ref2JButton_actionAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.ref2JButton_actionPerformed(e);
    }
}
