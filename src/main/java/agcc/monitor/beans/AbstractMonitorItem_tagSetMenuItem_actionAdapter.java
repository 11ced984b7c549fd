/*
 * Routes clicks on the monitor item's tag setting popup entry to tagSetMenuItem_actionPerformed on
 * the item given at construction.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbstractMonitorItem_tagSetMenuItem_actionAdapter implements ActionListener {
  private AbstractMonitorItem adaptee;

  AbstractMonitorItem_tagSetMenuItem_actionAdapter(AbstractMonitorItem adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.tagSetMenuItem_actionPerformed(e);
  }
}
