/*
 * An ActionListener that passes each action event, unchanged, to newTaskMakeButton_actionPerformed
 * on the TaskSettingDialog held in adaptee. It holds no other state.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingDialog_newTaskMakeButton_actionAdapter implements ActionListener {
    TaskSettingDialog adaptee;

    TaskSettingDialog_newTaskMakeButton_actionAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.newTaskMakeButton_actionPerformed(e);
    }
}
