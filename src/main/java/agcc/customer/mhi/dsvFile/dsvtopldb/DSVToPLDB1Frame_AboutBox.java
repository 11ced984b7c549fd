/*
 * Passes fixed title, program name and version strings to AboutBox.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import agcc.tools.AboutBox;

import java.awt.Frame;

public class DSVToPLDB1Frame_AboutBox extends AboutBox {
    public DSVToPLDB1Frame_AboutBox(Frame parent) {
        super(parent, "バージョン情報", "DSVToPLEASURE", "Version 1.0");
    }
}
