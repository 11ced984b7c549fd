/*
 * Sends clicks on the certification button to certificationButton_actionPerformed, which digests
 * the password and hides the dialog.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordConfirmDialog_certificationButton_actionAdapter implements ActionListener {
  PasswordConfirmDialog adaptee;

  PasswordConfirmDialog_certificationButton_actionAdapter(PasswordConfirmDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.certificationButton_actionPerformed(e);
  }
}
