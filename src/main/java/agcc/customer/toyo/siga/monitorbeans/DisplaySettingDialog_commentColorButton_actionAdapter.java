/*
 * Forwards clicks on the comment colour button to commentColorButton_actionPerformed on the dialog
 * given at construction, which opens the colour chooser.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;

class DisplaySettingDialog_commentColorButton_actionAdapter
    implements java.awt.event.ActionListener
{
    DisplaySettingDialog adaptee;

    DisplaySettingDialog_commentColorButton_actionAdapter(
        DisplaySettingDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.commentColorButton_actionPerformed(e);
    }
}
