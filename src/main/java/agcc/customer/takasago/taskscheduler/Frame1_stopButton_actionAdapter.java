/*
 * Forwards Stop button clicks to Frame1.stopButton_actionPerformed, which shuts down and joins
 * each running client thread.
 */
package agcc.customer.takasago.taskscheduler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_stopButton_actionAdapter implements ActionListener {
    Frame1 adaptee;

    Frame1_stopButton_actionAdapter(Frame1 adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.stopButton_actionPerformed(e);
    }
}
