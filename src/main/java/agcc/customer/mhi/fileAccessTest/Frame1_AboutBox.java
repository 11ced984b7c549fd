/*
 * Passes fixed title, program name and version strings to AboutBox.
 */
package agcc.customer.mhi.fileAccessTest;

import agcc.tools.AboutBox;

import java.awt.Frame;

public class Frame1_AboutBox extends AboutBox {
    public Frame1_AboutBox(Frame parent) {
        super(parent, "バージョン情報", "File access test", "Version 1.0");
    }
}
