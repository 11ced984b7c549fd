/*
 * Forwards each action event from the panel's bold check box to boldJCheckBox_actionPerformed,
 * which rebuilds the sample font.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontSettingPanelBeans_boldJCheckBox_actionAdapter implements ActionListener
{
    FontSettingPanelBeans adaptee;
    FontSettingPanelBeans_boldJCheckBox_actionAdapter(FontSettingPanelBeans adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.boldJCheckBox_actionPerformed(e);
    }
}
