/*
 * Forwards every ActionEvent it receives to editMenuItem_actionPerformed on the MonitorJFrame
 * passed to its constructor.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorJFrame_editMenuItem_actionAdapter implements ActionListener {
  private MonitorJFrame adaptee;

  MonitorJFrame_editMenuItem_actionAdapter(MonitorJFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.editMenuItem_actionPerformed(e);
  }
}
