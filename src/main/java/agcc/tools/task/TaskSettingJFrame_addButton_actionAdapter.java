/*
 * Forwards add-button clicks to addButton_actionPerformed on the frame passed to its constructor.
 */
package agcc.tools.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskSettingJFrame_addButton_actionAdapter implements ActionListener
{
    TaskSettingJFrame adaptee;

    TaskSettingJFrame_addButton_actionAdapter(TaskSettingJFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.addButton_actionPerformed(e);
    }
}
