/*
 * Forwards each action event from the close button to the FontSettingDialog given at construction,
 * by calling its closeButton_actionPerformed with the same event.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontSettingDialog_closeButton_actionAdapter implements
        ActionListener {
    private FontSettingDialog adaptee;
    FontSettingDialog_closeButton_actionAdapter(FontSettingDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.closeButton_actionPerformed(e);
    }
}
