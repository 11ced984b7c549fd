/*
 * A KeyAdapter that overrides only keyTyped and passes those events to
 * tagFileNameTextField_keyTyped. Key presses and releases are ignored.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TaskSettingDialog_tagFileNameTextField_keyAdapter extends KeyAdapter {
    TaskSettingDialog adaptee;

    TaskSettingDialog_tagFileNameTextField_keyAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        adaptee.tagFileNameTextField_keyTyped(e);
    }
}
