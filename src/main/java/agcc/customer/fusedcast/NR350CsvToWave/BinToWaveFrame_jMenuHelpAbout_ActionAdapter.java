/*
 * Forwards the about menu item's action events to CsvToWaveFrame.jMenuHelpAbout_actionPerformed,
 * which opens the modal about dialog.
 */
package agcc.customer.fusedcast.NR350CsvToWave;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BinToWaveFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
  CsvToWaveFrame adaptee;

  BinToWaveFrame_jMenuHelpAbout_ActionAdapter(CsvToWaveFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuHelpAbout_actionPerformed(e);
  }
}
