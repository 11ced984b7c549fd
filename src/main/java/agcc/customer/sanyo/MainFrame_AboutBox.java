/*
 * Opens the version dialog with a Japanese title and two fixed text lines through AboutBox.
 */
package agcc.customer.sanyo;

import agcc.tools.AboutBox;

import java.awt.Frame;

public class MainFrame_AboutBox extends AboutBox {
	public MainFrame_AboutBox(Frame parent) {
		super(parent, "バージョン情報", "CSV->PLEASUREデータ変換プログラム", "Version 1.0");
	}
}
