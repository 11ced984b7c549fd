/*
 * Forwards each action event from the component it listens to into refButton_actionPerformed on
 * the ApplicationJFrame held in adaptee.
 */
package agcc.customer.fusedcast.waveToBin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplicationJFrame_refButton_actionAdapter implements ActionListener{
    ApplicationJFrame adaptee;

    ApplicationJFrame_refButton_actionAdapter(ApplicationJFrame adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
          adaptee.refButton_actionPerformed(e);
    }
}
