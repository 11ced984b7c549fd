/*
 * Forwards Save button action events to setButton_actionPerformed, which compares both password
 * entries and stores their digest when they match.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePasswordSetDialog_setButton_actionAdapter implements ActionListener {
  ClosePasswordSetDialog adaptee;
  ClosePasswordSetDialog_setButton_actionAdapter(ClosePasswordSetDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.setButton_actionPerformed(e);
  }
}
