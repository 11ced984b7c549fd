/*
 * Holds one MonitorJFrame, set in the constructor, and forwards each ActionEvent unchanged to its
 * printPageSettingJMeniItem_actionPerformed method.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * {@code ActionListener} for {@link MonitorJFrame#printPageSettingJMeniItem},
 * 印刷ページ設定メニュー.
 */
class MonitorJFrame_printPageSettingJMeniItem_actionAdapter
	implements ActionListener {
	private MonitorJFrame adaptee;
	MonitorJFrame_printPageSettingJMeniItem_actionAdapter(MonitorJFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The adaptee is dereferenced without a check, so it must be non-null.
		adaptee.printPageSettingJMeniItem_actionPerformed(e);
	}
}
