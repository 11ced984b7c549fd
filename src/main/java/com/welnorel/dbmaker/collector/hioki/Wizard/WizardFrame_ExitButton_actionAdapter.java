/*
 * Sends each received action event on to ExitButton_actionPerformed of the WizardFrame held in
 * adaptee.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardFrame_ExitButton_actionAdapter implements ActionListener {
	WizardFrame adaptee;

	WizardFrame_ExitButton_actionAdapter(WizardFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.ExitButton_actionPerformed(e);
	}
}
