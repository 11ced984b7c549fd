/*
 * Forwards the Cancel button's action events to CancelButton_actionPerformed on the
 * ConfirmInformationFrame it was built with.
 */
package com.welnorel.dbmaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmInformationFrame_CancelButton_actionAdapter implements ActionListener {
  ConfirmInformationFrame adaptee;

  ConfirmInformationFrame_CancelButton_actionAdapter(ConfirmInformationFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.CancelButton_actionPerformed(e);
  }
}
