/*
 * Forwards Cancel button clicks to TaskPropertyDialog.jButton2_actionPerformed, which hides the
 * dialog without writing to the holder.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskPropertyDialog_jButton2_actionAdapter implements ActionListener
{
  TaskPropertyDialog adaptee;

  TaskPropertyDialog_jButton2_actionAdapter(TaskPropertyDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButton2_actionPerformed(e);
  }
}
