/*
 * Holds one MonitorJFrame, set in the constructor, and forwards each ActionEvent unchanged to that
 * frame.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * {@code ActionListener} for {@link MonitorJFrame#runToggleButton},
 * adaptor to {@link
 * MonitorJFrame#pauseToggleButton_actionPerformed(ActionEvent e)}.
 */
class MonitorJFrame_runToggleButton_actionAdapter
		implements ActionListener {
	private MonitorJFrame adaptee;
	MonitorJFrame_runToggleButton_actionAdapter(MonitorJFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The handler called is pauseToggleButton_actionPerformed, so changing what this button
		// does means changing that method in MonitorJFrame.
		adaptee.pauseToggleButton_actionPerformed(e);
	}
}
