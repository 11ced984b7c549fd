/*
 * Passes fixed title, program name and version strings to AboutBox for the Wave-to-Bin program.
 */
package agcc.customer.fusedcast.waveToBin;

import agcc.tools.AboutBox;

import java.awt.Frame;

public class ApplicationJFrame_AboutBox extends AboutBox {
	public ApplicationJFrame_AboutBox(Frame parent) {
		super(parent, "バージョン情報", "Wave->Bin変換プログラム", "Version 1.0");
	}
}
