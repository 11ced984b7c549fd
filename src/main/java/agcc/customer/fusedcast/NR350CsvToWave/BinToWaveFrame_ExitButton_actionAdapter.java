/*
 * Forwards each action event from the frame's exit button to
 * CsvToWaveFrame.ExitButton_actionPerformed, passing the event unchanged.
 */
package agcc.customer.fusedcast.NR350CsvToWave;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BinToWaveFrame_ExitButton_actionAdapter implements ActionListener{
  CsvToWaveFrame adaptee;

  BinToWaveFrame_ExitButton_actionAdapter(CsvToWaveFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.ExitButton_actionPerformed(e);
  }
}
