/*
 * Forwards Cancel button clicks to AddTaskDialog's cancel handler, which only hides the dialog.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTaskDialog_canceJButton_actionAdapter implements ActionListener {
	AddTaskDialog adaptee;

	AddTaskDialog_canceJButton_actionAdapter(AddTaskDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.canceJButton_actionPerformed(e);
	}
}
