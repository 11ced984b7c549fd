/*
 * Forwards Cancel button clicks to the frame's CancelButton_actionPerformed, which asks for
 * confirmation before it exits or hides.
 */
package com.welnorel.dbmaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleDBMakerFrame_CancelButton_actionAdapter implements ActionListener {
	SimpleDBMakerFrame adaptee;

	SimpleDBMakerFrame_CancelButton_actionAdapter(SimpleDBMakerFrame adaptee) {
this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
	  adaptee.CancelButton_actionPerformed(e);
  }
}
