/*
 * Forwards every action event from the log file browse button to
 * DBWriteVelocityFrame.jButtonRef3_actionPerformed, which opens a chooser and fills in the log
 * path.
 */
package agcc.checksample.dbwritevelocity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectWriterFrame_jButtonRef3_actionAdapter implements ActionListener {
  DBWriteVelocityFrame adaptee;

  DirectWriterFrame_jButtonRef3_actionAdapter(DBWriteVelocityFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonRef3_actionPerformed(e);
  }
}
