/*
 * Listener that hands each ActionEvent to monitorOpenButton_actionPerformed on the
 * DXSampleApplicationFrame given at construction.
 */
package agcc.device.yokogawa.dx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DXSampleApplicationFrame_monitorOpenButton_actionAdapter implements ActionListener {
  DXSampleApplicationFrame adaptee;

  DXSampleApplicationFrame_monitorOpenButton_actionAdapter(DXSampleApplicationFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.monitorOpenButton_actionPerformed(e);
  }
}
