/*
 * Forwards selection events from the schedule combo box to
 * TaskPropertyDialog.scheduleJComboBox_actionPerformed, which swaps the visible schedule sub-panel
 * to match the chosen mode.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskPropertyDialog_scheduleJComboBox_actionAdapter implements ActionListener
{
  TaskPropertyDialog adaptee;

  TaskPropertyDialog_scheduleJComboBox_actionAdapter(TaskPropertyDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.scheduleJComboBox_actionPerformed(e);
  }
}
