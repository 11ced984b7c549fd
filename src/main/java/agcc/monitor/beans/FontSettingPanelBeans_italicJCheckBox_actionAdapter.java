package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays action events from the italic check box to the owning FontSettingPanelBeans, whose
 * handler then refreshes the sample font.
 */
class FontSettingPanelBeans_italicJCheckBox_actionAdapter implements
        ActionListener {
    FontSettingPanelBeans adaptee;

    FontSettingPanelBeans_italicJCheckBox_actionAdapter(FontSettingPanelBeans adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.italicJCheckBox_actionPerformed(e);
    }
}
