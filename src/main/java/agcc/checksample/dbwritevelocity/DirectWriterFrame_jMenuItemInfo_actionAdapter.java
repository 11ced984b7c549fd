/*
 * Forwards every action event from the info menu item to
 * DBWriteVelocityFrame.jMenuItemInfo_actionPerformed, which shows an information dialog about the
 * program.
 */
package agcc.checksample.dbwritevelocity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_jMenuItemInfo_actionAdapter implements ActionListener {
  DBWriteVelocityFrame adaptee;

  DirectWriterFrame_jMenuItemInfo_actionAdapter(DBWriteVelocityFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemInfo_actionPerformed(e);
  }
}
