/*
 * Passes each action event from the folder button to the frame's refJButton_actionPerformed, which
 * opens a directory chooser for the output folder.
 */
package agcc.customer.mhi.dsvFile.sampleMake;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DSVMakeTimerJFrame_refJButton_actionAdapter implements ActionListener {
    DSVMakeTimerJFrame adaptee;

    DSVMakeTimerJFrame_refJButton_actionAdapter(DSVMakeTimerJFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.refJButton_actionPerformed(e);
    }
}
