/*
 * Forwards every action event from the control it is registered on to jButtonRef1_actionPerformed
 * on the CSVDirectFrame given at construction.
 */
package agcc.tools.csvdirectr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jButtonRef1_actionAdapter implements ActionListener {
  CSVDirectFrame adaptee;

  Frame1_jButtonRef1_actionAdapter(CSVDirectFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonRef1_actionPerformed(e);
  }
}
