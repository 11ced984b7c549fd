/*
 * Forwards action events from the version menu item to jMenuHelpAbout_actionPerformed, which opens
 * the centred modal about box.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DSVToPLDB2Frame_jMenuHelpAbout_ActionAdapter implements ActionListener {
    DSVToPLDB1Frame adaptee;

    DSVToPLDB2Frame_jMenuHelpAbout_ActionAdapter(DSVToPLDB1Frame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuHelpAbout_actionPerformed(e);
    }
}
