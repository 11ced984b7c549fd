/*
 * Version dialog giving AboutBox the parent frame and fixed title, name and version strings.
 */
package agcc.customer.takasago.darwin;

import agcc.tools.AboutBox;

import java.awt.Frame;

public class DarwinApplicationFrame_AboutBox extends AboutBox {
  public DarwinApplicationFrame_AboutBox(Frame parent) {
    super(parent, "バージョン情報", "DARWIN データ収録プログラム", "Version 1.0");
  }
}
