/*
 * Passes every action event it receives to oneDayJCheckBox_actionPerformed on the
 * TaskSettingDialog given to its constructor. The event object is passed on unchanged.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingDialog_oneDayJCheckBox_actionAdapter implements ActionListener {
    TaskSettingDialog adaptee;

    TaskSettingDialog_oneDayJCheckBox_actionAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.oneDayJCheckBox_actionPerformed(e);
    }
}
