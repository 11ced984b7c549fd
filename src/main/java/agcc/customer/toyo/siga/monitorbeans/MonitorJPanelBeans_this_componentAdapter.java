/*
 * Forwards resize events of a MonitorJPanelBeans panel to its this_componentResized method, which
 * centers the items on the image again.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MonitorJPanelBeans_this_componentAdapter extends ComponentAdapter {
 private MonitorJPanelBeans adaptee;
 MonitorJPanelBeans_this_componentAdapter(MonitorJPanelBeans adaptee) {
   this.adaptee = adaptee;
 }
 public void componentResized(ComponentEvent e) {
   adaptee.this_componentResized(e);
 }
}
