/*
 * Holds one MonitorJFrame, set in the constructor, and forwards each ActionEvent unchanged to its
 * pwdSettingMenuItem_actionPerformed method.
 */
package agcc.monitor.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * {@code ActionListener} for {@link MonitorJFrame#pwdSettingMenuItem},
 * 画面へのパスワード設定メニュー.
 */
class MonitorJFrame_pwdSettingMenuItem_actionAdapter
	implements ActionListener {
	MonitorJFrame adaptee;

	MonitorJFrame_pwdSettingMenuItem_actionAdapter(MonitorJFrame adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The adaptee is dereferenced without a check, so it must be non-null.
		adaptee.pwdSettingMenuItem_actionPerformed(e);
	}
}
