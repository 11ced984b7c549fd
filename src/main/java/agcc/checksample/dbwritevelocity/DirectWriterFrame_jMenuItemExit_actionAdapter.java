/*
 * Forwards every action event from the exit menu item to
 * DBWriteVelocityFrame.jMenuItemExit_actionPerformed, which ends the process through
 * System.exit(0).
 */
package agcc.checksample.dbwritevelocity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_jMenuItemExit_actionAdapter implements ActionListener {
  DBWriteVelocityFrame adaptee;

  DirectWriterFrame_jMenuItemExit_actionAdapter(DBWriteVelocityFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemExit_actionPerformed(e);
  }
}
