/*
 * Relays every ActionEvent it receives, unchanged, to printIconButton_actionPerformed on the
 * MonitorJFrame passed to its constructor.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorJFrame_printIconButton_actionAdapter
    implements ActionListener {
  private MonitorJFrame adaptee;
  MonitorJFrame_printIconButton_actionAdapter(MonitorJFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.printIconButton_actionPerformed(e);
  }
}
