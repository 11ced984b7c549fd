/*
 * Forwards the check box's action events to isMinMaxWriteCheckBox_actionPerformed on the frame
 * passed to its constructor.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DSVToPLDB1Frame_isMinMaxWriteCheckBox_actionAdapter implements ActionListener {
    DSVToPLDB1Frame adaptee;

    DSVToPLDB1Frame_isMinMaxWriteCheckBox_actionAdapter(DSVToPLDB1Frame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.isMinMaxWriteCheckBox_actionPerformed(e);
    }
}
