/*
 * Forwards each action event from the Help/About menu item to the jMenuHelpAbout_actionPerformed
 * handler of its DarwinSampleApplicationFrame.
 */
package agcc.customer.toyo.siga.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DXSampleApplicationFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
  DarwinSampleApplicationFrame adaptee;

  DXSampleApplicationFrame_jMenuHelpAbout_ActionAdapter(DarwinSampleApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuHelpAbout_actionPerformed(e);
  }
}
