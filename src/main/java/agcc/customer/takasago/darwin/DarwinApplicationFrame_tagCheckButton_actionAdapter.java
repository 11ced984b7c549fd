/*
 * Forwards each ActionEvent it receives to tagCheckButton_actionPerformed on the
 * DarwinApplicationFrame passed to its constructor, adding no handling of its own.
 */
package agcc.customer.takasago.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>[TagCheck]ボタンのアダプタクラスです。</p>
 */
class DarwinApplicationFrame_tagCheckButton_actionAdapter implements ActionListener {
  
  DarwinApplicationFrame adaptee;

  DarwinApplicationFrame_tagCheckButton_actionAdapter(DarwinApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.tagCheckButton_actionPerformed(e);
  }
}
