/*
 * Forwards Close button clicks to the package-private closeButton_actionPerformed of the
 * TagCheckDialog it was built with.
 */
package agcc.device.yokogawa.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagCheckDialog_closeButton_actionAdapter implements ActionListener {
	/** adaptee */
	TagCheckDialog adaptee;

	/**
	 * TagCheckDialog_closeButton_actionAdapter
	 *
	 * @param adaptee
	 */
	TagCheckDialog_closeButton_actionAdapter(TagCheckDialog adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * actionPerformed
	 *
	 * @param e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.closeButton_actionPerformed(e);
	}
}
