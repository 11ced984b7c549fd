/*
 * Forwards clicks on the Save button to TagEditDialog.saveButton_actionPerformed, which copies the
 * edited tag names and then hides the dialog.
 */
package agcc.device.yokogawa.dx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagEditDialog_saveButton_actionAdapter implements ActionListener {

	TagEditDialog adaptee;

	TagEditDialog_saveButton_actionAdapter(TagEditDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.saveButton_actionPerformed(e);
	}
}
