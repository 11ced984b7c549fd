/*
 * Routes every received action event to jMenuHelpAbout_actionPerformed on the WizardFrame supplied
 * to its constructor.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
	WizardFrame adaptee;

	WizardFrame_jMenuHelpAbout_ActionAdapter(WizardFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuHelpAbout_actionPerformed(e);
	}
}
