/*
 * Forwards every action event from the logging checkbox to
 * DBWriteVelocityFrame.isLog_actionPerformed, which switches the log file controls on or off.
 */
package agcc.checksample.dbwritevelocity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_isLog_actionAdapter implements ActionListener {
  DBWriteVelocityFrame adaptee;

  DirectWriterFrame_isLog_actionAdapter(DBWriteVelocityFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.isLog_actionPerformed(e);
  }
}
