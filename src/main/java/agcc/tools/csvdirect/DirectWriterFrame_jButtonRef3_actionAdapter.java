/*
 * Forwards every action event it receives to jButtonRef3_actionPerformed of the CSVDirectFrame
 * stored at construction, and adds nothing of its own.
 */
package agcc.tools.csvdirect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_jButtonRef3_actionAdapter implements ActionListener {
  CSVDirectFrame adaptee;

  DirectWriterFrame_jButtonRef3_actionAdapter(CSVDirectFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonRef3_actionPerformed(e);
  }
}
