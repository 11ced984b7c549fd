/*
 * Forwards each action event from the existence-check button to Frame's
 * existButton_actionPerformed, which times the Tag-n file checks.
 */
package agcc.customer.mhi.fileInfoGetTest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame_existButton_actionAdapter implements ActionListener{
  Frame adaptee;

  Frame_existButton_actionAdapter(Frame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.existButton_actionPerformed(e);
  }
}
