/*
 * Forwards clicks on the Save button to saveButton_actionPerformed on the dialog given at
 * construction, which validates the meter size before hiding.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplaySettingDialog_saveButton_actionAdapter
    implements ActionListener
{
    DisplaySettingDialog adaptee;

    DisplaySettingDialog_saveButton_actionAdapter(DisplaySettingDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.saveButton_actionPerformed(e);
    }
}
