/*
 * Relays Start button action events to Frame1.startButton_actionPerformed on the frame supplied at
 * construction, which starts the service.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_startButton_actionAdapter implements ActionListener {
  Frame1 adaptee;

  Frame1_startButton_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.startButton_actionPerformed(e);
  }
}
