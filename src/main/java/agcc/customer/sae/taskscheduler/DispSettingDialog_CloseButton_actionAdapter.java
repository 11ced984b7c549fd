/*
 * Forwards the Close button's action events to DispSettingDialog's handler, which hides the
 * dialog.
 */
package agcc.customer.sae.taskscheduler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DispSettingDialog_CloseButton_actionAdapter implements ActionListener {
  DispSettingDialog adaptee;

  DispSettingDialog_CloseButton_actionAdapter(DispSettingDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.CloseButton_actionPerformed(e);
  }
}
