/*
 * Relays Help > About menu events to ApplicationJFrame.jMenuHelpAbout_actionPerformed, which shows
 * a modal about dialog centered over the frame.
 */
package agcc.customer.fusedcast.waveToBin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplicationJFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
	ApplicationJFrame adaptee;

	ApplicationJFrame_jMenuHelpAbout_ActionAdapter(ApplicationJFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuHelpAbout_actionPerformed(e);
	}
}
