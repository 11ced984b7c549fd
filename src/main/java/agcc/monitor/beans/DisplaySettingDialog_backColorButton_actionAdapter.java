/*
 * Forwards action events from DisplaySettingDialog's background-color Select button to its
 * backColorButton_actionPerformed handler, which opens the color chooser.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplaySettingDialog_backColorButton_actionAdapter implements ActionListener{
	DisplaySettingDialog adaptee;

	DisplaySettingDialog_backColorButton_actionAdapter(DisplaySettingDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.backColorButton_actionPerformed(e);
	}
}
