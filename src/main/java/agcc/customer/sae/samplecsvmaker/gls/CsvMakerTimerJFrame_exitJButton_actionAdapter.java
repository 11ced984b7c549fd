/*
 * Forwards Exit button clicks to the frame's exitJButton_actionPerformed, which ends the process
 * with status 1.
 */
package agcc.customer.sae.samplecsvmaker.gls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvMakerTimerJFrame_exitJButton_actionAdapter implements ActionListener {
  CsvMakerTimerJFrame adaptee;

  CsvMakerTimerJFrame_exitJButton_actionAdapter(CsvMakerTimerJFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.exitJButton_actionPerformed(e);
  }
}
