/*
 * Forwards each action event unchanged to locSaveJMenuItem_actionPerformed on the MonitorJFrame
 * supplied at construction.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;

class MonitorJFrame_locSaveJMenuItem_actionAdapter implements java.awt.event.ActionListener {
    private MonitorJFrame adaptee;

    MonitorJFrame_locSaveJMenuItem_actionAdapter(MonitorJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.locSaveJMenuItem_actionPerformed(e);
    }
}
