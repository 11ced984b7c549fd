/*
 * Sends the exit menu item's click to AppMain.exitJMenuItem_Action on the frame passed in.
 */
package agcc.customer.sanyo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppMain_ExitJMenuItem_actionAdapter implements ActionListener {
	AppMain adaptee;

	AppMain_ExitJMenuItem_actionAdapter(AppMain adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.exitJMenuItem_Action(e);
	}
}
