/*
 * Forwards OK button clicks to AddTaskDialog's OK handler, which validates the name and opens the
 * property dialog.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTaskDialog_okButton_actionAdapter implements ActionListener {
	AddTaskDialog adaptee;

	AddTaskDialog_okButton_actionAdapter(AddTaskDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.okButton_actionPerformed(e);
	}
}
