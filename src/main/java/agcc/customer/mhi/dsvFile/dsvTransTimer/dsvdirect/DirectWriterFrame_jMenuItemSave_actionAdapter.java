/*
 * Forwards action events from the Save menu item to DSVDirectFrame.jMenuItemSave_actionPerformed,
 * binding one listener to that single handler.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_jMenuItemSave_actionAdapter implements ActionListener {
	DSVDirectFrame adaptee;

	DirectWriterFrame_jMenuItemSave_actionAdapter(DSVDirectFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItemSave_actionPerformed(e);
	}
}
