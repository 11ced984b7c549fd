/*
 * Relays mouse move and drag events to the matching handlers of movingJTextFieldTest1, whose drag
 * handler repositions the text field.
 */
package agcc.monitor.beans.test;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class monitorpanel_jTextField1_mouseMotionAdapter extends MouseMotionAdapter {
	private movingJTextFieldTest1 adaptee;
	monitorpanel_jTextField1_mouseMotionAdapter(movingJTextFieldTest1 adaptee) {
		this.adaptee = adaptee;
	}
	public void mouseMoved(MouseEvent e) {
		adaptee.jTextField1_mouseMoved(e);
	}
	public void mouseDragged(MouseEvent e) {
		adaptee.jTextField1_mouseDragged(e);
	}
}
