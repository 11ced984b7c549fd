/*
 * Forwards every action event from the save menu item to
 * DBWriteVelocityFrame.jMenuItemSave_actionPerformed, which writes the current settings into
 * default.ini.
 */
package agcc.checksample.dbwritevelocity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_jMenuItemSave_actionAdapter implements ActionListener {
  DBWriteVelocityFrame adaptee;

  DirectWriterFrame_jMenuItemSave_actionAdapter(DBWriteVelocityFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemSave_actionPerformed(e);
  }
}
