/*
 * Forwards each action event from the component it is registered on to
 * MonitorJFrame.dispSettigJMenuItem_actionPerformed, so the frame handles it.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorJFrame_dispSettigJMenuItem_actionAdapter implements ActionListener{
          MonitorJFrame adaptee;

          MonitorJFrame_dispSettigJMenuItem_actionAdapter(MonitorJFrame adaptee) {
            this.adaptee = adaptee;
          }
          public void actionPerformed(ActionEvent e) {
            adaptee.dispSettigJMenuItem_actionPerformed(e);
          }
}
