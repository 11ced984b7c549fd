/*
 * Forwards every action event it receives to jMenuHelpAbout_actionPerformed on the MonitorJFrame
 * passed to its constructor.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorJFrame_jMenuHelpAbout_ActionAdapter implements ActionListener{
    MonitorJFrame adaptee;

    MonitorJFrame_jMenuHelpAbout_ActionAdapter(MonitorJFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent actionEvent) {
        adaptee.jMenuHelpAbout_actionPerformed(actionEvent);
    }
}
