/*
 * Forwards each action event from refButton2 to the refButton2_actionPerformed handler of the
 * DarwinSampleApplicationFrame it was built with.
 */
package agcc.customer.toyo.siga.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DXSampleApplicationFrame_refButton2_actionAdapter implements ActionListener {
  DarwinSampleApplicationFrame adaptee;
  DXSampleApplicationFrame_refButton2_actionAdapter(DarwinSampleApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.refButton2_actionPerformed(e);
  }
}
