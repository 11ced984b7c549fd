/*
 * Forwards the exit button's action events to jButton2_actionPerformed on the frame given at
 * construction.
 */
package agcc.customer.ube;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DummyDBWriterFrame_jButton2_actionAdapter implements ActionListener {
	private DummyDBWriterFrame adaptee;
	DummyDBWriterFrame_jButton2_actionAdapter(DummyDBWriterFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
