/*
 * Forwards delete-button clicks to deleteButton_actionPerformed on the frame passed to its
 * constructor.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingJFrame_deleteButton_actionAdapter implements ActionListener
{
    TaskSettingJFrame adaptee;

    TaskSettingJFrame_deleteButton_actionAdapter(TaskSettingJFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.deleteButton_actionPerformed(e);
    }
}
