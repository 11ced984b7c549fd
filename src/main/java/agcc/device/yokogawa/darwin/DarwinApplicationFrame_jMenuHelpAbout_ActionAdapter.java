/*
 * Forwards the Help menu's about item events to the frame, which opens a modal about dialog
 * centred over the frame window.
 */
package agcc.device.yokogawa.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DarwinApplicationFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
  DarwinApplicationFrame adaptee;

  DarwinApplicationFrame_jMenuHelpAbout_ActionAdapter(DarwinApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuHelpAbout_actionPerformed(e);
	    }
	}
