/*
 * Forwards each action event from the Disp setting menu item to
 * Frame1.DispSettingMenuItem_actionPerformed on the frame passed to the constructor.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_DispSettingMenuItem_actionAdapter implements ActionListener {
  Frame1 adaptee;

  Frame1_DispSettingMenuItem_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.DispSettingMenuItem_actionPerformed(e);
  }
}
