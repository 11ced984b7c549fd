/*
 * Adapter that forwards every action event it receives to jButtonCancel_actionPerformed on the
 * CSVDirectFrame passed to its constructor.
 */
package agcc.tools.csvdirect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jButtonCancel_actionAdapter implements ActionListener {
  CSVDirectFrame adaptee;

  Frame1_jButtonCancel_actionAdapter(CSVDirectFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
