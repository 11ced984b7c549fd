/*
 * Forwards action events from the sampling-time combo box to the frame's
 * SamplingTimeJComboBox_actionPerformed, which currently has an empty body.
 */
package com.welnorel.dbmaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleDBMakerFrame_SamplingTimeJComboBox_actionAdapter implements ActionListener {
	SimpleDBMakerFrame adaptee;

	SimpleDBMakerFrame_SamplingTimeJComboBox_actionAdapter(SimpleDBMakerFrame adaptee) {
this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
	  adaptee.SamplingTimeJComboBox_actionPerformed(e);
  }
}
