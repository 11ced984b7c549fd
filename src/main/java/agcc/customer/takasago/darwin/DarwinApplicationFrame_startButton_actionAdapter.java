/*
 * Forwards each ActionEvent it receives to startButton_actionPerformed on the
 * DarwinApplicationFrame passed to its constructor, adding no handling of its own.
 */
package agcc.customer.takasago.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>startButtonのアダプタクラスです。</p>
 */
class DarwinApplicationFrame_startButton_actionAdapter implements ActionListener {
  
  DarwinApplicationFrame adaptee;

  DarwinApplicationFrame_startButton_actionAdapter(DarwinApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.startButton_actionPerformed(e);
  }
}
