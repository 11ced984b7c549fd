/*
 * Sends each action event to cancelJButton_actionPerformed on the TaskNameEditDialog given at
 * construction, which clears that dialog's task name and hides it.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskNameEditDialog_cancelJButton_actionAdapter implements ActionListener {
    TaskNameEditDialog adaptee;

    TaskNameEditDialog_cancelJButton_actionAdapter(TaskNameEditDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelJButton_actionPerformed(e);
    }
}
