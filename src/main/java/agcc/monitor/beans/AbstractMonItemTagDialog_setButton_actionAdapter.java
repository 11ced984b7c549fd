/*
 * Forwards each set button action event to setButton_actionPerformed on the tag-setting dialog
 * given at construction, so the dialog handles it.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbstractMonItemTagDialog_setButton_actionAdapter implements ActionListener {
  private MonitorItemTagSetDialog adaptee;

  AbstractMonItemTagDialog_setButton_actionAdapter(MonitorItemTagSetDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.setButton_actionPerformed(e);
  }
}
