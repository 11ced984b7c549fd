/*
 * Forwards OK button clicks to TaskPropertyDialog.okJButton_actionPerformed, which checks the form
 * and stores its values in the holder and the task list.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskPropertyDialog_okJButton_actionAdapter implements ActionListener
{
  TaskPropertyDialog adaptee;

  TaskPropertyDialog_okJButton_actionAdapter(TaskPropertyDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.okJButton_actionPerformed(e);
  }
}
