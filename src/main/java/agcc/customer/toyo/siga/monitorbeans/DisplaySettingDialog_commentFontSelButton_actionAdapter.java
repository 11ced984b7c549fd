/*
 * Forwards clicks on the comment font button to commentFontSelButton_actionPerformed on the dialog
 * given at construction, which opens the shared modal font dialog.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;

class DisplaySettingDialog_commentFontSelButton_actionAdapter
    implements java.awt.event.ActionListener
{
    DisplaySettingDialog adaptee;

    DisplaySettingDialog_commentFontSelButton_actionAdapter(
        DisplaySettingDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.commentFontSelButton_actionPerformed(e);
    }
}
