/*
 * Routes clicks on the monitor item's size and position popup entry to
 * sizeSetPopMenuItem_actionPerformed on the item it was built with.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbstractMonitorItem_sizeSetPopMenuItem_actionAdapter implements ActionListener {
  private AbstractMonitorItem adaptee;

  AbstractMonitorItem_sizeSetPopMenuItem_actionAdapter(AbstractMonitorItem
      adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.sizeSetPopMenuItem_actionPerformed(e);
  }
}
