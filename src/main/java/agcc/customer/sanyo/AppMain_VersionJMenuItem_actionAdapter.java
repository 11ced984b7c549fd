/*
 * Sends the version menu item's click to AppMain.versionJMenuItem_Action on the frame passed in.
 */
package agcc.customer.sanyo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppMain_VersionJMenuItem_actionAdapter implements ActionListener {
	AppMain adaptee;

	AppMain_VersionJMenuItem_actionAdapter(AppMain adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.versionJMenuItem_Action(e);
	}
}
