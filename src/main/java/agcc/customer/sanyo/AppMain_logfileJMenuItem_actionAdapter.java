/*
 * Sends the log-setting menu item's click to AppMain.logfileJMenuItem_Action on the frame passed
 * in.
 */
package agcc.customer.sanyo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppMain_logfileJMenuItem_actionAdapter implements ActionListener {
	AppMain adaptee;

	AppMain_logfileJMenuItem_actionAdapter(AppMain adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.logfileJMenuItem_Action(e);
	}
}
