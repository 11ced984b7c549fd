/*
 * Forwards Next button clicks to the frame's NextButton_actionPerformed, which validates the
 * inputs before moving on to the next window.
 */
package com.welnorel.dbmaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleDBMakerFrame_NextButton_actionAdapter implements ActionListener {
	SimpleDBMakerFrame adaptee;

	SimpleDBMakerFrame_NextButton_actionAdapter(SimpleDBMakerFrame adaptee) {
this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
	  adaptee.NextButton_actionPerformed(e);
  }
}
