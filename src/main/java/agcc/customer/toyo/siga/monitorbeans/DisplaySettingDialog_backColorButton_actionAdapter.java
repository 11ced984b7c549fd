/*
 * Forwards clicks on the background colour button to backColorButton_actionPerformed on the dialog
 * passed in, which jbInit attaches it to.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;

class DisplaySettingDialog_backColorButton_actionAdapter implements java.awt.event.ActionListener {
	DisplaySettingDialog adaptee;

	DisplaySettingDialog_backColorButton_actionAdapter(DisplaySettingDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.backColorButton_actionPerformed(e);
	}
}
