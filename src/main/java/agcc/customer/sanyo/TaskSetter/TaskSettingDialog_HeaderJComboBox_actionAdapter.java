/*
 * An ActionListener that passes every action event, unchanged, to HeaderJComboBox_actionPerformed
 * on the TaskSettingDialog held in adaptee. A null adaptee throws on the first event.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingDialog_HeaderJComboBox_actionAdapter implements ActionListener {
    TaskSettingDialog adaptee;

    TaskSettingDialog_HeaderJComboBox_actionAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.HeaderJComboBox_actionPerformed(e);
    }
}
