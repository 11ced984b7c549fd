/*
 * Forwards every action event from the plsloc browse button to
 * DBWriteVelocityFrame.jButtonRef2_actionPerformed, which puts the chosen file's absolute path
 * into the DB field.
 */
package agcc.checksample.dbwritevelocity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jButtonRef2_actionAdapter implements ActionListener {
  DBWriteVelocityFrame adaptee;

  Frame1_jButtonRef2_actionAdapter(DBWriteVelocityFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonRef2_actionPerformed(e);
  }
}
