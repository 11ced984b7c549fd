/*
 * Forwards every action event it receives to the start frame's cancelButton_actionPerformed, which
 * ends the process.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBMakerStartFrame_cancelButton_actionAdapter implements ActionListener {
	DBCollectorStartFrame adaptee;

	DBMakerStartFrame_cancelButton_actionAdapter(DBCollectorStartFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.cancelButton_actionPerformed(e);
	}
}
