/*
 * Relays every ActionEvent it receives, unchanged, to openDBJMenuItem_actionPerformed on the
 * MonitorJFrame passed to its constructor.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorJFrame_openDBJMenuItem_actionAdapter implements ActionListener {
	MonitorJFrame adaptee;

	MonitorJFrame_openDBJMenuItem_actionAdapter(MonitorJFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.openDBJMenuItem_actionPerformed(e);
	}
}
