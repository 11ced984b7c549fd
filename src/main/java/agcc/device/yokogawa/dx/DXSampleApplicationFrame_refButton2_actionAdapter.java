/*
 * Listener that hands each ActionEvent to refButton2_actionPerformed on the
 * DXSampleApplicationFrame given at construction.
 */
package agcc.device.yokogawa.dx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DXSampleApplicationFrame_refButton2_actionAdapter implements ActionListener {
  DXSampleApplicationFrame adaptee;

  DXSampleApplicationFrame_refButton2_actionAdapter(DXSampleApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.refButton2_actionPerformed(e);
  }
}
