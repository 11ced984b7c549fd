/*
 * Relays each change event to MonitorJFrame.jTabbedPane1_stateChanged, letting the frame react to
 * state changes of its source.
 */
package agcc.customer.toyo.siga.monitorbeans;

import javax.swing.event.ChangeEvent;

class MonitorJFrame_jTabbedPane1_changeAdapter implements javax.swing.event.ChangeListener
{
    private MonitorJFrame adaptee;
    MonitorJFrame_jTabbedPane1_changeAdapter(MonitorJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void stateChanged(ChangeEvent e) {
        adaptee.jTabbedPane1_stateChanged(e);
    }
}
