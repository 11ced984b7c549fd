/*
 * Forwards the File menu's exit item events to the frame, which refuses to quit while recording is
 * active and otherwise calls System.exit.
 */
package agcc.device.yokogawa.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DarwinApplicationFrame_jMenuFileExit_ActionAdapter implements ActionListener {
  DarwinApplicationFrame adaptee;

  DarwinApplicationFrame_jMenuFileExit_ActionAdapter(DarwinApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFileExit_actionPerformed(e);
  }
}
