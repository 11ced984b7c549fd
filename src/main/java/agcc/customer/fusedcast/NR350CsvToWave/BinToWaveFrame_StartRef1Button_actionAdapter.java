/*
 * Forwards each action event of the convert button to
 * CsvToWaveFrame.StartRef1Button_actionPerformed, which runs the CSV-to-WAV conversion.
 */
package agcc.customer.fusedcast.NR350CsvToWave;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BinToWaveFrame_StartRef1Button_actionAdapter implements ActionListener{
  CsvToWaveFrame adaptee;

  BinToWaveFrame_StartRef1Button_actionAdapter(CsvToWaveFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.StartRef1Button_actionPerformed(e);
  }
}
