/*
 * Forwards each action event unchanged to MonitorJFrame.openDBJMenuItem_actionPerformed, keeping
 * the handling in the frame.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;

class MonitorJFrame_openDBJMenuItem_actionAdapter
  implements java.awt.event.ActionListener {
   MonitorJFrame adaptee;

   MonitorJFrame_openDBJMenuItem_actionAdapter(MonitorJFrame adaptee) {
     this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
     adaptee.openDBJMenuItem_actionPerformed(e);
   }
}
