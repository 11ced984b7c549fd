/*
 * Forwards every action event it receives to jMenuItemSave_actionPerformed of the CSVDirectFrame
 * stored at construction, and adds nothing of its own.
 */
package agcc.tools.csvdirect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_jMenuItemSave_actionAdapter implements ActionListener {
  CSVDirectFrame adaptee;

  DirectWriterFrame_jMenuItemSave_actionAdapter(CSVDirectFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemSave_actionPerformed(e);
  }
}
