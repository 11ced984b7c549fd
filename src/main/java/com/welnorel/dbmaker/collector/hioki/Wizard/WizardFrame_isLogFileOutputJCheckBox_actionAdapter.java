/*
 * Forwards every action event unchanged to isLogFileOutputJCheckBox_actionPerformed on the
 * WizardFrame that was passed in at construction.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardFrame_isLogFileOutputJCheckBox_actionAdapter implements ActionListener {
	WizardFrame adaptee;

	WizardFrame_isLogFileOutputJCheckBox_actionAdapter(WizardFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.isLogFileOutputJCheckBox_actionPerformed(e);
	}
}
