/*
 * Forwards every ActionEvent it receives to jMenuFileExit_actionPerformed on the MonitorJFrame
 * passed to its constructor.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorJFrame_jMenuFileExit_ActionAdapter implements ActionListener {
  MonitorJFrame adaptee;

  MonitorJFrame_jMenuFileExit_ActionAdapter(MonitorJFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent actionEvent) {
    adaptee.jMenuFileExit_actionPerformed(actionEvent);
  }
}
