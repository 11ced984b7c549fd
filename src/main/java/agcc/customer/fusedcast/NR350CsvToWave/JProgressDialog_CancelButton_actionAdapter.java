/*
 * Forwards Cancel button clicks to the dialog's CancelButton_actionPerformed, which sets its stop
 * flag.
 */
package agcc.customer.fusedcast.NR350CsvToWave;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JProgressDialog_CancelButton_actionAdapter implements ActionListener {
 JProgressDialog adaptee;
  JProgressDialog_CancelButton_actionAdapter(JProgressDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.CancelButton_actionPerformed(e);
  }
}
