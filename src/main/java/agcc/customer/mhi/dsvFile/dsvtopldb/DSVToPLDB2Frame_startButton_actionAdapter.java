/*
 * Forwards every action event it receives, unchanged, to startButton_actionPerformed on the
 * DSVToPLDB1Frame passed to its constructor.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DSVToPLDB2Frame_startButton_actionAdapter implements ActionListener {
  DSVToPLDB1Frame adaptee;

  DSVToPLDB2Frame_startButton_actionAdapter(DSVToPLDB1Frame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.startButton_actionPerformed(e);
  }
}
