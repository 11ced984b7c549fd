/*
 * Forwards each button action event to SwingTimerTest.jButton1_actionPerformed, so the frame keeps
 * the handling and this class only relays it.
 */
package agcc.tools.task.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwingTimerTest_jButton1_actionAdapter implements ActionListener {
  SwingTimerTest adaptee;

  SwingTimerTest_jButton1_actionAdapter(SwingTimerTest adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
