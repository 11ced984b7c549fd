/*
 * Shows the version dialog with a localized title from I18n and the parent frame's title as its
 * only line, so parent must not be null.
 */
package agcc.customer.toyo.siga.darwin;

import agcc.customer.toyo.siga.darwin.i18n.I18n;
import agcc.tools.AboutBox;

import java.awt.Frame;

/** DARWIN計測画面のバージョン情報ダイアログ。 */
public class DarwinSampleApplicationFrame_AboutBox extends AboutBox {
	public DarwinSampleApplicationFrame_AboutBox(Frame parent) {
		super(parent, I18n.getString("VersionInfo"), parent.getTitle());
	}
}
