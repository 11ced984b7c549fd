/*
 * Forwards key-typed and key-released events from the panel's size field to the panel; the typed
 * handler does nothing, while the release handler rebuilds the sample font.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FontSettingPanelBeans_sizeTextField_keyAdapter extends KeyAdapter
{
    FontSettingPanelBeans adaptee;
    FontSettingPanelBeans_sizeTextField_keyAdapter(FontSettingPanelBeans adaptee)
    {
        this.adaptee = adaptee;
    }
    public void keyTyped(KeyEvent e)
    {
        adaptee.sizeTextField_keyTyped(e);
    }
    public void keyReleased(KeyEvent e)
    {
        adaptee.sizeTextField_keyReleased(e);
    }
}
