/*
 * Forwards the one-time radio button's action events to the frame, which disables the interval
 * field while this button is selected.
 */
package agcc.tools.pdtp.sample1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Write1DBFrame_oneTimeRadioButton_actionAdapter implements ActionListener{
    Write1DBFrame adaptee;

    Write1DBFrame_oneTimeRadioButton_actionAdapter(Write1DBFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.oneTimeRadioButton_actionPerformed(e);
    }
}
