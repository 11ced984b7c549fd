/*
 * Forwards the File menu's Close item to TagEditDialog.closeMenuItem_actionPerformed, which sets
 * the saved names to null and hides the dialog.
 */
package agcc.device.yokogawa.dx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagEditDialog_closeMenuItem_actionAdapter implements ActionListener {

	TagEditDialog adaptee;

	TagEditDialog_closeMenuItem_actionAdapter(TagEditDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.closeMenuItem_actionPerformed(e);
	}
}
