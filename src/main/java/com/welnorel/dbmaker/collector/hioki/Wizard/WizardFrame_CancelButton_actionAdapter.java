/*
 * Hands every action event it receives to CancelButton_actionPerformed on the WizardFrame given at
 * construction.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardFrame_CancelButton_actionAdapter implements ActionListener {
	WizardFrame adaptee;

	WizardFrame_CancelButton_actionAdapter(WizardFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.CancelButton_actionPerformed(e);
	}
}
