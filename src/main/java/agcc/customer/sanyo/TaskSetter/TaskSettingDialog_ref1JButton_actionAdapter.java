/*
 * Passes action events, unchanged, to ref1JButton_actionPerformed on the TaskSettingDialog held in
 * adaptee. It lets that handler stay package-private.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingDialog_ref1JButton_actionAdapter implements ActionListener {
    TaskSettingDialog adaptee;

    TaskSettingDialog_ref1JButton_actionAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.ref1JButton_actionPerformed(e);
    }
}
