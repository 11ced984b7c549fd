/*
 * Routes Set clicks to SetJButton_actionPerformed on the given dialog, which stores the field text
 * and hides the dialog.
 */
package agcc.customer.sanyo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogFilenameSetJDialog_SetJButton_actionAdapter implements ActionListener
{
  LogFilenameSetJDialog adaptee;

  LogFilenameSetJDialog_SetJButton_actionAdapter(LogFilenameSetJDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.SetJButton_actionPerformed(e);
  }
}
