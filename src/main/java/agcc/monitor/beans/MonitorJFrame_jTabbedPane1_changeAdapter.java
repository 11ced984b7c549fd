/*
 * Relays every ChangeEvent it receives, unchanged, to jTabbedPane1_stateChanged on the
 * MonitorJFrame passed to its constructor.
 */
package agcc.monitor.beans;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MonitorJFrame_jTabbedPane1_changeAdapter
    implements ChangeListener {
  private MonitorJFrame adaptee;
  MonitorJFrame_jTabbedPane1_changeAdapter(MonitorJFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e) {
    adaptee.jTabbedPane1_stateChanged(e);
  }
}
