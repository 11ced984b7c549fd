/*
 * Forwards action events from DisplaySettingDialog's measuring-color Select button to
 * measuringColorButton_actionPerformed, which opens a chooser for the measuring swatch.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplaySettingDialog_measuringColorButton_actionAdapter implements ActionListener{
	DisplaySettingDialog adaptee;

	DisplaySettingDialog_measuringColorButton_actionAdapter(DisplaySettingDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.measuringColorButton_actionPerformed(e);
	}
}
