/*
 * Forwards each action event from the attached button to Frame1's writeCheckButton_actionPerformed
 * method, passing the event along unchanged.
 */
package agcc.customer.mhi.fileAccessTest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_writeCheckButton_actionAdapter implements ActionListener{
  Frame1 adaptee;

  Frame1_writeCheckButton_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.writeCheckButton_actionPerformed(e);
  }
}
