/*
 * Passes each action event from the cancel button it is attached to on to the owning
 * ProgressDialog's cancelButton_actionPerformed.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressDialog_cancelButton_actionAdapter implements ActionListener{
  ProgressDialog adaptee;

  ProgressDialog_cancelButton_actionAdapter(ProgressDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}
