/*
 * Sends the task-setting menu item's click to AppMain.settingJMenuItem_Action on the frame passed
 * in.
 */
package agcc.customer.sanyo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppMain_SettingJMenuItem_actionAdapter implements ActionListener {
	AppMain adaptee;

	AppMain_SettingJMenuItem_actionAdapter(AppMain adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.settingJMenuItem_Action(e);
	}
}
