/*
 * Holds one MonitorJFrame, set in the constructor and never reassigned, and passes each
 * ActionEvent straight to it with no filtering.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * {@code ActionListener} for {@link MonitorJFrame#printJMenuItem},
 * adaptor to
 * {@link MonitorJFrame#printJMenuItem_actionPerformed(ActionEvent e)}.
 */
class MonitorJFrame_printJMenuItem_actionAdapter
		implements ActionListener {
	private MonitorJFrame adaptee;
	MonitorJFrame_printJMenuItem_actionAdapter(MonitorJFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The adaptee is dereferenced without a check, so it must be non-null when events arrive.
		adaptee.printJMenuItem_actionPerformed(e);
	}
}
