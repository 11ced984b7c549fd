/*
 * Forwards Ref button clicks to the frame's refJButton_actionPerformed, which opens a directory
 * chooser for the CSV folder.
 */
package agcc.customer.sae.samplecsvmaker.gls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvMakerTimerJFrame_refJButton_actionAdapter implements ActionListener {
  CsvMakerTimerJFrame adaptee;

  CsvMakerTimerJFrame_refJButton_actionAdapter(CsvMakerTimerJFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.refJButton_actionPerformed(e);
  }
}
