/*
 * Forwards each action event from the timing-start button to Frame's
 * listStartButton_actionPerformed, which times listing the chosen folder's entries.
 */
package agcc.customer.mhi.fileInfoGetTest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame_listStartButton_actionAdapter implements ActionListener{
  Frame adaptee;

  Frame_listStartButton_actionAdapter(Frame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.listStartButton_actionPerformed(e);
  }
}
