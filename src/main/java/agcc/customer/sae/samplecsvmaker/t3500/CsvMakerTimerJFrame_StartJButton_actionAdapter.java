/*
 * Forwards the Start button's action events to the frame's Start handler, so the frame needs no
 * listener of its own.
 */
package agcc.customer.sae.samplecsvmaker.t3500;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvMakerTimerJFrame_StartJButton_actionAdapter implements ActionListener {
  CsvMakerTimerJFrame adaptee;

  CsvMakerTimerJFrame_StartJButton_actionAdapter(CsvMakerTimerJFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.StartJButton_actionPerformed(e);
  }
}
