/*
 * Sends window events to the dialog: windowClosing clears the result and the field, while
 * windowClosed reaches an empty handler.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PasswordConfirmDialog_this_windowAdapter extends WindowAdapter {
  PasswordConfirmDialog adaptee;

  PasswordConfirmDialog_this_windowAdapter(PasswordConfirmDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosed(WindowEvent e) {
    adaptee.this_windowClosed(e);
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
