/*
 * Forwards the stop button's action events to the frame's cancelButton_actionPerformed, which asks
 * for confirmation before stopping the run.
 */
package agcc.device.yokogawa.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DarwinApplicationFrame_cancelButton_actionAdapter implements ActionListener {
  DarwinApplicationFrame adaptee;

  DarwinApplicationFrame_cancelButton_actionAdapter(DarwinApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
	    }
	}
