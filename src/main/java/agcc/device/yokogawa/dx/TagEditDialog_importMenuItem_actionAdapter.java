/*
 * Forwards the File menu's Import item to TagEditDialog.importMenuItem_actionPerformed, which
 * loads tag names from a chosen file into the table.
 */
package agcc.device.yokogawa.dx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagEditDialog_importMenuItem_actionAdapter implements ActionListener {

	TagEditDialog adaptee;

	TagEditDialog_importMenuItem_actionAdapter(TagEditDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.importMenuItem_actionPerformed(e);
	}
}
