/*
 * Sends mouse press and release events back to the monitor item's handlers; other mouse events
 * fall through to MouseAdapter's empty defaults.
 */
package agcc.monitor.beans;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AbstractMonitorItem_this_mouseAdapter extends MouseAdapter {
  AbstractMonitorItem adaptee;

  AbstractMonitorItem_this_mouseAdapter(AbstractMonitorItem adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    adaptee.this_mousePressed(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    adaptee.this_mouseReleased(e);
  }
}
