/*
 * Forwards Start button clicks to Frame1.startButton_actionPerformed, which launches the service
 * threads and switches the button states.
 */
package agcc.customer.takasago.taskscheduler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_startButton_actionAdapter implements ActionListener {
    Frame1 adaptee;

    Frame1_startButton_actionAdapter(Frame1 adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.startButton_actionPerformed(e);
    }
}
