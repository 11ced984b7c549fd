/*
 * Forwards each close button action event to closeButton_actionPerformed on the tag-setting dialog
 * it was built with, keeping no other state.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbstractMonItemTagDialog_closeButton_actionAdapter implements ActionListener {
  private MonitorItemTagSetDialog adaptee;

  AbstractMonItemTagDialog_closeButton_actionAdapter(MonitorItemTagSetDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.closeButton_actionPerformed(e);
  }
}
