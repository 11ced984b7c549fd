/*
 * Forwards Close button action events to the dialog's closeButton_actionPerformed, which clears
 * the stored password code and hides the dialog.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePasswordSetDialog_closeButton_actionAdapter implements ActionListener {
  ClosePasswordSetDialog adaptee;
  ClosePasswordSetDialog_closeButton_actionAdapter(ClosePasswordSetDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.closeButton_actionPerformed(e);
  }
}
