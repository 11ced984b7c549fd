/*
 * Forwards the reference button's action events to refButton_actionPerformed, which opens the file
 * chooser.
 */
package agcc.customer.ube;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DummyDBWriterFrame_refButton_actionAdapter implements ActionListener {
	private DummyDBWriterFrame adaptee;
	DummyDBWriterFrame_refButton_actionAdapter(DummyDBWriterFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.refButton_actionPerformed(e);
	}
}
