/*
 * An ActionListener that passes each action event to buckupJCheckBox_actionPerformed on the
 * TaskSettingDialog given to its constructor, without changing the event.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingDialog_buckupJCheckBox_actionAdapter implements ActionListener {
    TaskSettingDialog adaptee;

    TaskSettingDialog_buckupJCheckBox_actionAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.buckupJCheckBox_actionPerformed(e);
    }
}
