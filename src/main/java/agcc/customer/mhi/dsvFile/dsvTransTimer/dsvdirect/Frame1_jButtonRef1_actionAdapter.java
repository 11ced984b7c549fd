/*
 * Forwards a button's action events to DSVDirectFrame.jButtonRef1_actionPerformed, binding one
 * listener to that single frame handler.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jButtonRef1_actionAdapter implements ActionListener {
	DSVDirectFrame adaptee;

	Frame1_jButtonRef1_actionAdapter(DSVDirectFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonRef1_actionPerformed(e);
	}
}
