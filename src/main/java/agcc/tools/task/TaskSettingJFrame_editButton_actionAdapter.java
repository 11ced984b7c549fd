/*
 * Forwards edit-button clicks to editButton_actionPerformed on the frame passed to its
 * constructor.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingJFrame_editButton_actionAdapter implements ActionListener
{
    TaskSettingJFrame adaptee;

    TaskSettingJFrame_editButton_actionAdapter(TaskSettingJFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.editButton_actionPerformed(e);
    }
}
