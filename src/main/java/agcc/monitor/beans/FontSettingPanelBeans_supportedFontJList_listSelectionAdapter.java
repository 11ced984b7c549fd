package agcc.monitor.beans;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards every selection change in the font list to FontSettingPanelBeans, which rebuilds the
 * sample font from the newly selected name.
 */
class FontSettingPanelBeans_supportedFontJList_listSelectionAdapter implements
	ListSelectionListener {
    FontSettingPanelBeans adaptee;

    FontSettingPanelBeans_supportedFontJList_listSelectionAdapter(FontSettingPanelBeans adaptee) {
	this.adaptee = adaptee;
    }
    public void valueChanged(ListSelectionEvent e) {
	adaptee.supportedFontJList_valueChanged(e);
    }
}
