/*
 * An ActionListener that passes each action event, unchanged, to refPlslocJButton_actionPerformed
 * on the TaskSettingDialog held in adaptee. The adaptee is fixed when the adapter is built.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingDialog_refPlslocJButton_actionAdapter implements ActionListener {
    TaskSettingDialog adaptee;

    TaskSettingDialog_refPlslocJButton_actionAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.refPlslocJButton_actionPerformed(e);
    }
}
