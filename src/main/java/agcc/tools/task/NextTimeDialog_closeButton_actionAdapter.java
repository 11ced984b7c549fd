/*
 * Forwards Close button clicks to NextTimeDialog's close handler, which hides the dialog.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextTimeDialog_closeButton_actionAdapter implements ActionListener {
	NextTimeDialog adaptee;

	NextTimeDialog_closeButton_actionAdapter(NextTimeDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.closeButton_actionPerformed(e);
	}
}
