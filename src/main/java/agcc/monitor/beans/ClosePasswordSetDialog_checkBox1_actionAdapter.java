/*
 * Forwards action events from the dialog's checkbox to checkBox1_actionPerformed, which sets
 * whether the two password fields are editable.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePasswordSetDialog_checkBox1_actionAdapter implements ActionListener {
  ClosePasswordSetDialog adaptee;
  ClosePasswordSetDialog_checkBox1_actionAdapter(ClosePasswordSetDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.checkBox1_actionPerformed(e);
  }
}
