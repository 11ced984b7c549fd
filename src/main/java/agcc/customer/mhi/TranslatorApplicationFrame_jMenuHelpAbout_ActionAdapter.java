/*
 * Passes each action event from the menu item it listens to into jMenuHelpAbout_actionPerformed on
 * the TranslatorApplicationFrame supplied when the adapter is built.
 */
package agcc.customer.mhi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TranslatorApplicationFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
TranslatorApplicationFrame adaptee;

  TranslatorApplicationFrame_jMenuHelpAbout_ActionAdapter(TranslatorApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent actionEvent) {
    adaptee.jMenuHelpAbout_actionPerformed(actionEvent);
  }
}
