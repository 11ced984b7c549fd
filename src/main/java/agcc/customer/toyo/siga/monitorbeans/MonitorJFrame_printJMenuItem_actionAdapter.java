/*
 * Passes each action event unchanged to printJMenuItem_actionPerformed on the MonitorJFrame given
 * at construction.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;

class MonitorJFrame_printJMenuItem_actionAdapter implements java.awt.event.ActionListener {
    private MonitorJFrame adaptee;

    MonitorJFrame_printJMenuItem_actionAdapter(MonitorJFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.printJMenuItem_actionPerformed(e);
    }
}
