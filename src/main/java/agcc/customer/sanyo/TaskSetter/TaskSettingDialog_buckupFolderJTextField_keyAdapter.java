/*
 * A KeyAdapter that overrides only keyTyped. It passes typed-key events to
 * buckupFolderJTextField_keyTyped, while key presses and releases are ignored.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TaskSettingDialog_buckupFolderJTextField_keyAdapter extends KeyAdapter {
    TaskSettingDialog adaptee;

    TaskSettingDialog_buckupFolderJTextField_keyAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        adaptee.buckupFolderJTextField_keyTyped(e);
    }
}
