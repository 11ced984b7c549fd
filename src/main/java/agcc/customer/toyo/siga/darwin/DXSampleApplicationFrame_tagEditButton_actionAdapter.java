/*
 * Forwards each action event from the tag-edit button to the tagEditButton_actionPerformed handler
 * of its DarwinSampleApplicationFrame.
 */
package agcc.customer.toyo.siga.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DXSampleApplicationFrame_tagEditButton_actionAdapter implements ActionListener {
  DarwinSampleApplicationFrame adaptee;
  DXSampleApplicationFrame_tagEditButton_actionAdapter(DarwinSampleApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.tagEditButton_actionPerformed(e);
  }
}
