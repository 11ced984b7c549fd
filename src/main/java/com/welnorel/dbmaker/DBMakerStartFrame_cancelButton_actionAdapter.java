/*
 * Forwards the Cancel button's action events to cancelButton_actionPerformed on the
 * DBMakerStartFrame it was built with.
 */
package com.welnorel.dbmaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBMakerStartFrame_cancelButton_actionAdapter implements ActionListener {
  DBMakerStartFrame adaptee;

  DBMakerStartFrame_cancelButton_actionAdapter(DBMakerStartFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}
