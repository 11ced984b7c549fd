/*
 * Passes each action event from the menu item it listens to into jMenuFileExit_actionPerformed on
 * the TranslatorApplicationFrame given at construction.
 */
package agcc.customer.mhi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TranslatorApplicationFrame_jMenuFileExit_ActionAdapter implements ActionListener {
TranslatorApplicationFrame adaptee;

  TranslatorApplicationFrame_jMenuFileExit_ActionAdapter(TranslatorApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent actionEvent) {
    adaptee.jMenuFileExit_actionPerformed(actionEvent);
  }
}
