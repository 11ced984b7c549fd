/*
 * Forwards action events from the second browse button to ref2Button_actionPerformed, which picks
 * the plsloc file.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DSVToPLDB2Frame_ref2Button_actionAdapter implements ActionListener {
    DSVToPLDB1Frame adaptee;

    DSVToPLDB2Frame_ref2Button_actionAdapter(DSVToPLDB1Frame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.ref2Button_actionPerformed(e);
    }
}
