/*
 * Forwards each action event from the Browse button to Frame's refButton_actionPerformed, which
 * fills the folder field from a chooser.
 */
package agcc.customer.mhi.fileInfoGetTest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame_refButton_actionAdapter implements ActionListener{
  Frame adaptee;

  Frame_refButton_actionAdapter(Frame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.refButton_actionPerformed(e);
  }
}
