/*
 * Forwards each action event from the Lock checkbox to the matching handler method of its Frame1
 * instance.
 */
package agcc.customer.sae.taskscheduler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_isLock_actionAdapter implements ActionListener {
  Frame1 adaptee;

  Frame1_isLock_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.isLock_actionPerformed(e);
  }
}
