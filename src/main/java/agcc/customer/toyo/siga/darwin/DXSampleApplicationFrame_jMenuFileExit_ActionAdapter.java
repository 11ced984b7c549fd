/*
 * Forwards each action event from the File/Exit menu item to the jMenuFileExit_actionPerformed
 * handler of its DarwinSampleApplicationFrame.
 */
package agcc.customer.toyo.siga.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DXSampleApplicationFrame_jMenuFileExit_ActionAdapter implements ActionListener {

	DarwinSampleApplicationFrame adaptee;

	DXSampleApplicationFrame_jMenuFileExit_ActionAdapter(DarwinSampleApplicationFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuFileExit_actionPerformed(e);
	}
}
