/*
 * Forwards each action event unchanged to RefButton_actionPerformed on the WizardFrame stored at
 * construction.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardFrame_RefButton_actionAdapter implements ActionListener {
	WizardFrame adaptee;

	WizardFrame_RefButton_actionAdapter(WizardFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.RefButton_actionPerformed(e);
	}
}
