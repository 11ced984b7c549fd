/*
 * Passes every list selection change to taskJList_valueChanged. The event is passed unchanged, so
 * changes made while the selection is still adjusting reach the handler as well.
 */
package agcc.customer.sanyo.TaskSetter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TaskSettingDialog_taskJList_listSelectionAdapter
    implements ListSelectionListener {
    TaskSettingDialog adaptee;

    TaskSettingDialog_taskJList_listSelectionAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.taskJList_valueChanged(e);
    }
}
