/*
 * Forwards each Close button press to closeButton_actionPerformed on the given dialog, which
 * clears the password code to null and hides the dialog.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordConfirmDialog_closeButton_actionAdapter
  implements ActionListener
{
  PasswordConfirmDialog adaptee;

  PasswordConfirmDialog_closeButton_actionAdapter(PasswordConfirmDialog
      adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.closeButton_actionPerformed(e);
  }
}
