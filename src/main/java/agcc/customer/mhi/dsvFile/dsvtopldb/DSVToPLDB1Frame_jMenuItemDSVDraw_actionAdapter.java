/*
 * Forwards action events from the DSV display menu item to jMenuItemDSVDraw_actionPerformed on the
 * frame it was built with.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DSVToPLDB1Frame_jMenuItemDSVDraw_actionAdapter implements ActionListener {
    DSVToPLDB1Frame adaptee;

    DSVToPLDB1Frame_jMenuItemDSVDraw_actionAdapter(DSVToPLDB1Frame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItemDSVDraw_actionPerformed(e);
    }
}
