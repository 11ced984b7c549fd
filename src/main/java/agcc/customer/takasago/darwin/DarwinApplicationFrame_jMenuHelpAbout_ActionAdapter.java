/*
 * Forwards each ActionEvent it receives to jMenuHelpAbout_actionPerformed on the
 * DarwinApplicationFrame given at construction, so that frame method decides what About does.
 */
package agcc.customer.takasago.darwin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>メインメニュー[Help｜About]選択時にFrameクラスから呼ばれるクラスです。</p>
 */
class DarwinApplicationFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
  
  DarwinApplicationFrame adaptee;

  DarwinApplicationFrame_jMenuHelpAbout_ActionAdapter(DarwinApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuHelpAbout_actionPerformed(e);
  }
}
