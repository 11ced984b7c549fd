/*
 * Shows the version dialog titled Monitor, with a version line built from Prop.version when the
 * dialog is constructed.
 */
package agcc.monitor.beans;

import agcc.monitor.Prop;
import agcc.tools.AboutBox;

import java.awt.Frame;

/** モニタ画面のバージョン情報ダイアログ。 */
public class MonitorJFrame_AboutBox extends AboutBox {
	public MonitorJFrame_AboutBox(Frame parent) {
		super(parent, "Monitor", "Monitor", "Version " + Prop.version);
	}
}
