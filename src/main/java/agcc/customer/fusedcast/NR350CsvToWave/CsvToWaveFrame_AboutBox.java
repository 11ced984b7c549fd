/*
 * Passes fixed title, program name and version strings to AboutBox for the CSV-to-Wave conversion
 * program.
 */
package agcc.customer.fusedcast.NR350CsvToWave;

import agcc.tools.AboutBox;

import java.awt.Frame;

public class CsvToWaveFrame_AboutBox extends AboutBox {
  public CsvToWaveFrame_AboutBox(Frame parent) {
    super(parent, "バージョン情報", "キーエンスNR-350 CSV->Wave変換プログラム", "Version 1.0");
  }
}
