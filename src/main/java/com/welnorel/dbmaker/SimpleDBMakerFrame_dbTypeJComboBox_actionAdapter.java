/*
 * Forwards unit combo box selections to the frame's dbTypeJComboBox_actionPerformed, which refills
 * the sampling-time list to match the chosen unit.
 */
package com.welnorel.dbmaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleDBMakerFrame_dbTypeJComboBox_actionAdapter implements ActionListener {
	SimpleDBMakerFrame adaptee;

	SimpleDBMakerFrame_dbTypeJComboBox_actionAdapter(SimpleDBMakerFrame adaptee) {
this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
	  adaptee.dbTypeJComboBox_actionPerformed(e);
  }
}
