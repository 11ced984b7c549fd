/*
 * Passes each action event to the start frame's nextButton_actionPerformed, which hides that frame
 * and opens the wizard.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBMakerStartFrame_nextButton_actionAdapter implements ActionListener {
	DBCollectorStartFrame adaptee;

	DBMakerStartFrame_nextButton_actionAdapter(DBCollectorStartFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.nextButton_actionPerformed(e);
	}
}
