/*
 * Forwards every action event from the control it is registered on to
 * jMenuItemInfo_actionPerformed on the CSVDirectFrame given at construction.
 */
package agcc.tools.csvdirectr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_jMenuItemInfo_actionAdapter implements ActionListener {
  CSVDirectFrame adaptee;

  DirectWriterFrame_jMenuItemInfo_actionAdapter(CSVDirectFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemInfo_actionPerformed(e);
  }
}
