/*
 * Forwards action events from the Info menu item to DSVDirectFrame.jMenuItemInfo_actionPerformed,
 * binding one listener to that single handler.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_jMenuItemInfo_actionAdapter implements ActionListener {
	DSVDirectFrame adaptee;

	DirectWriterFrame_jMenuItemInfo_actionAdapter(
		DSVDirectFrame adaptee) {

		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItemInfo_actionPerformed(e);
	}
}
