/*
 * Passes each close button click on the size-setting dialog to that dialog's
 * closeButton_actionPerformed, keeping only the dialog reference.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbstractMonitorItemDialog_closeButton_actionAdapter implements ActionListener {
  private MonitorItemSizeSetDialog adaptee;
  AbstractMonitorItemDialog_closeButton_actionAdapter(MonitorItemSizeSetDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed(ActionEvent e)
  {
        adaptee.closeButton_actionPerformed(e);
    }
  }
