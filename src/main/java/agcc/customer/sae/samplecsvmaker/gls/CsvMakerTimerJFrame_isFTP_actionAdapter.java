/*
 * Forwards checkbox clicks to the frame's isFTP_actionPerformed, which does nothing because the
 * frame reads the checkbox itself.
 */
package agcc.customer.sae.samplecsvmaker.gls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvMakerTimerJFrame_isFTP_actionAdapter implements ActionListener {
  CsvMakerTimerJFrame adaptee;

  CsvMakerTimerJFrame_isFTP_actionAdapter(CsvMakerTimerJFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.isFTP_actionPerformed(e);
  }
}
