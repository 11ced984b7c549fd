/*
 * Forwards action events from the Exit menu item to DSVDirectFrame.jMenuItemExit_actionPerformed,
 * binding one listener to that single handler.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_jMenuItemExit_actionAdapter implements ActionListener {
	DSVDirectFrame adaptee;

	DirectWriterFrame_jMenuItemExit_actionAdapter(
		DSVDirectFrame adaptee) {

		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItemExit_actionPerformed(e);
	}
}
