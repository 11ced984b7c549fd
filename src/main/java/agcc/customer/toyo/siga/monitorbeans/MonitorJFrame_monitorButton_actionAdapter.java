/*
 * Relays every action event to monitorButton_actionPerformed on the MonitorJFrame held from
 * construction.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;

class MonitorJFrame_monitorButton_actionAdapter implements java.awt.event.ActionListener {
	private MonitorJFrame adaptee;

    MonitorJFrame_monitorButton_actionAdapter(MonitorJFrame adaptee) {
	  this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
	  adaptee.monitorButton_actionPerformed(e);
	}
}
