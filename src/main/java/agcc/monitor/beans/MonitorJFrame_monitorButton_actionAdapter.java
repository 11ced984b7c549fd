/*
 * Relays every ActionEvent it receives, unchanged, to monitorButton_actionPerformed on the
 * MonitorJFrame passed to its constructor.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorJFrame_monitorButton_actionAdapter
    implements ActionListener {
  private MonitorJFrame adaptee;
  MonitorJFrame_monitorButton_actionAdapter(MonitorJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.monitorButton_actionPerformed(e);
    }
}
