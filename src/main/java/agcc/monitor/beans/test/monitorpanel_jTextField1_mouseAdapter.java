/*
 * Relays press, release and click events to the matching handlers on movingJTextFieldTest1. Enter
 * and exit events fall through to the empty handlers inherited from MouseAdapter.
 */
package agcc.monitor.beans.test;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class monitorpanel_jTextField1_mouseAdapter extends MouseAdapter {
	private movingJTextFieldTest1 adaptee;
	monitorpanel_jTextField1_mouseAdapter(movingJTextFieldTest1 adaptee) {
		this.adaptee = adaptee;
	}
	public void mousePressed(MouseEvent e) {
		adaptee.jTextField1_mousePressed(e);
	}
	public void mouseReleased(MouseEvent e) {
		adaptee.jTextField1_mouseReleased(e);
	}
	public void mouseClicked(MouseEvent e) {
		adaptee.jTextField1_mouseClicked(e);
	}
}
