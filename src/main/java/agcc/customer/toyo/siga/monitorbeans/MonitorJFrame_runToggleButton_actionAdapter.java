/*
 * Forwards each action event to MonitorJFrame.pauseToggleButton_actionPerformed, a handler whose
 * name differs from this adapter's.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;

class MonitorJFrame_runToggleButton_actionAdapter implements java.awt.event.ActionListener
{
    private MonitorJFrame adaptee;
    MonitorJFrame_runToggleButton_actionAdapter(MonitorJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.pauseToggleButton_actionPerformed(e);
    }
}
