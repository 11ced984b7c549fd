/*
 * Forwards each action event from the attached button to Frame1's refButton3_actionPerformed
 * method, passing the event unchanged.
 */
package agcc.customer.mhi.fileAccessTest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_refButton3_actionAdapter implements ActionListener{
  Frame1 adaptee;

  Frame1_refButton3_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.refButton3_actionPerformed(e);
  }
}
