/*
 * Passes each action event from the exit button to the frame's exitJButton_actionPerformed, which
 * ends the process with status 1.
 */
package agcc.customer.mhi.dsvFile.sampleMake;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DSVMakeTimerJFrame_exitJButton_actionAdapter implements ActionListener {
  DSVMakeTimerJFrame adaptee;

  DSVMakeTimerJFrame_exitJButton_actionAdapter(DSVMakeTimerJFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.exitJButton_actionPerformed(e);
  }
}
