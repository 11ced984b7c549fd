/*
 * Forwards the Start button's action events to StartButton_actionPerformed on the
 * ConfirmInformationFrame it was built with.
 */
package com.welnorel.dbmaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmInformationFrame_StartButton_actionAdapter implements ActionListener {
  ConfirmInformationFrame adaptee;

  ConfirmInformationFrame_StartButton_actionAdapter(ConfirmInformationFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.StartButton_actionPerformed(e);
  }
}
