/*
 * Forwards convert-button events to ApplicationJFrame.binButton_actionPerformed, which picks the
 * mono or stereo writer and shows any failure in a dialog.
 */
package agcc.customer.fusedcast.waveToBin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplicationJFrame_binButton_actionAdapter implements ActionListener {
	ApplicationJFrame adaptee;
	ApplicationJFrame_binButton_actionAdapter(ApplicationJFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.binButton_actionPerformed(e);
	}
}
