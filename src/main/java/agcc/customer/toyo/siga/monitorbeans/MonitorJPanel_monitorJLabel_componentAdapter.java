/*
 * Forwards resize events of the panel's center label to monitorJLabel_componentResized, whose body
 * is empty, so resizing the label moves no items.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MonitorJPanel_monitorJLabel_componentAdapter extends ComponentAdapter {
  private MonitorJPanelBeans adaptee;
  MonitorJPanel_monitorJLabel_componentAdapter(MonitorJPanelBeans adaptee) {
    this.adaptee = adaptee;
  }
  public void componentResized(ComponentEvent e) {
    adaptee.monitorJLabel_componentResized(e);
  }
}
