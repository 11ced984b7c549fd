/*
 * Relays each action event to MonitorJFrame.pwdSettingMenuItem_actionPerformed, leaving all
 * handling to the frame.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorJFrame_pwdSettingMenuItem_actionAdapter implements ActionListener{
MonitorJFrame adaptee;
MonitorJFrame_pwdSettingMenuItem_actionAdapter(MonitorJFrame adaptee) {
  this.adaptee = adaptee;
  }
 public void actionPerformed(ActionEvent e) {
  adaptee.pwdSettingMenuItem_actionPerformed(e);
  }
}
