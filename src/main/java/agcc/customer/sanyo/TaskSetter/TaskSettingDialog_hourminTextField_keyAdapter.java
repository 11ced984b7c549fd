/*
 * A KeyAdapter that sends only typed-key events to hourminTextField_keyTyped on its
 * TaskSettingDialog. Key presses and releases are ignored.
 */
package agcc.customer.sanyo.TaskSetter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TaskSettingDialog_hourminTextField_keyAdapter extends KeyAdapter {
    TaskSettingDialog adaptee;

    TaskSettingDialog_hourminTextField_keyAdapter(TaskSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        adaptee.hourminTextField_keyTyped(e);
    }
}
