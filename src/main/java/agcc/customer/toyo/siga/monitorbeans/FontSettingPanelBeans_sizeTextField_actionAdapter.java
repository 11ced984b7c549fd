/*
 * Forwards the size field's action event, fired when Enter is pressed, to
 * sizeTextField_actionPerformed, which rebuilds the sample font.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontSettingPanelBeans_sizeTextField_actionAdapter implements ActionListener
{
    FontSettingPanelBeans adaptee;
    FontSettingPanelBeans_sizeTextField_actionAdapter(FontSettingPanelBeans adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.sizeTextField_actionPerformed(e);
    }
}
