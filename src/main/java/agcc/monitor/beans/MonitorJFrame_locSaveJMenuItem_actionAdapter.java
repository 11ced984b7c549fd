/*
 * Relays every ActionEvent it receives, unchanged, to locSaveJMenuItem_actionPerformed on the
 * MonitorJFrame passed to its constructor.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorJFrame_locSaveJMenuItem_actionAdapter
    implements ActionListener {
  private MonitorJFrame adaptee;
  MonitorJFrame_locSaveJMenuItem_actionAdapter(MonitorJFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.locSaveJMenuItem_actionPerformed(e);
  }
}
