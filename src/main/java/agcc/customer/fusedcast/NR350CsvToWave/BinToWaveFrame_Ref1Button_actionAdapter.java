/*
 * Forwards each action event of the input file's browse button to
 * CsvToWaveFrame.Ref1Button_actionPerformed, passing the event unchanged.
 */
package agcc.customer.fusedcast.NR350CsvToWave;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BinToWaveFrame_Ref1Button_actionAdapter implements ActionListener{
  CsvToWaveFrame adaptee;

  BinToWaveFrame_Ref1Button_actionAdapter(CsvToWaveFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.Ref1Button_actionPerformed(e);
  }
}
