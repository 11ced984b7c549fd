/*
 * Forwards the Close now button's action events to ErrorWindowPanel.closeButton_actionPerformed,
 * binding the button to that panel handler.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorWindowPanel_closeButton_actionAdapter implements ActionListener {
  private ErrorWindowPanel adaptee;
  ErrorWindowPanel_closeButton_actionAdapter(ErrorWindowPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.closeButton_actionPerformed(e);
  }
}
