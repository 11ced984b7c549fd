/*
 * Forwards every ActionEvent it receives to imageDispSetMenuItem_actionPerformed on the
 * MonitorJFrame passed to its constructor.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorJFrame_imageDispSetMenuItem_actionAdapter implements ActionListener {
  MonitorJFrame adaptee;

  MonitorJFrame_imageDispSetMenuItem_actionAdapter(MonitorJFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.imageDispSetMenuItem_actionPerformed(e);
  }
}
