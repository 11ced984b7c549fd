/*
 * Forwards action events from DisplaySettingDialog's Close button to closeButton_actionPerformed,
 * which clears isSelected and hides the dialog.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplaySettingDialog_closeButton_actionAdapter implements ActionListener{
	DisplaySettingDialog adaptee;

	DisplaySettingDialog_closeButton_actionAdapter(DisplaySettingDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.closeButton_actionPerformed(e);
	}
}
