/*
 * Forwards each ActionEvent it receives to closeButton_actionPerformed on the TagCheckDialog given
 * at construction, which hides that dialog.
 */
package agcc.customer.takasago.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagCheckDialog_closeButton_actionAdapter implements ActionListener {
  TagCheckDialog adaptee;

  TagCheckDialog_closeButton_actionAdapter(TagCheckDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.closeButton_actionPerformed(e);
  }
}
