/*
 * Relays action events from the AutoStart checkbox to Frame1.isAutoStart_actionPerformed on the
 * frame given at construction, whose handler body is empty.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_isAutoStart_actionAdapter implements ActionListener {
  Frame1 adaptee;

  Frame1_isAutoStart_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.isAutoStart_actionPerformed(e);
  }
}
