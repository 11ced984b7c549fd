/*
 * Forwards action events from DisplaySettingDialog's comment-color Select button to
 * commentColorButton_actionPerformed, which opens a chooser for the comment swatch.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplaySettingDialog_commentColorButton_actionAdapter implements ActionListener{
	DisplaySettingDialog adaptee;

	DisplaySettingDialog_commentColorButton_actionAdapter(DisplaySettingDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.commentColorButton_actionPerformed(e);
	}
}
