/*
 * Forwards action events from DisplaySettingDialog's comment-font Select button to
 * commentFontSelButton_actionPerformed, which opens the shared font chooser for the comment field.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplaySettingDialog_commentFontSelButton_actionAdapter implements ActionListener{
	DisplaySettingDialog adaptee;

	DisplaySettingDialog_commentFontSelButton_actionAdapter(DisplaySettingDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.commentFontSelButton_actionPerformed(e);
	}
}
