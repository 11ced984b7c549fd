/*
 * Forwards clicks on the measured-value font button to measuringFontButton_actionPerformed on the
 * dialog given at construction, which opens the shared modal font dialog.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplaySettingDialog_measuringFontButton_actionAdapter
    implements ActionListener
{
    private DisplaySettingDialog adaptee;

    DisplaySettingDialog_measuringFontButton_actionAdapter(DisplaySettingDialog
        adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.measuringFontButton_actionPerformed(e);
    }
}
