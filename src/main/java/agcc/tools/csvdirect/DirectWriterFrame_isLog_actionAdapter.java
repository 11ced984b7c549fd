/*
 * Adapter that forwards every action event it receives to isLog_actionPerformed on the
 * CSVDirectFrame passed to its constructor.
 */
package agcc.tools.csvdirect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_isLog_actionAdapter implements ActionListener {
  CSVDirectFrame adaptee;

  DirectWriterFrame_isLog_actionAdapter(CSVDirectFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.isLog_actionPerformed(e);
  }
}
