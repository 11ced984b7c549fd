/*
 * Relays every action event to SaveMenuItem_actionPerformed on the WizardFrame supplied when the
 * adapter was created.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardFrame_SaveMenuItem_actionAdapter implements ActionListener {
	WizardFrame adaptee;

	WizardFrame_SaveMenuItem_actionAdapter(WizardFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.SaveMenuItem_actionPerformed(e);
	}
}
