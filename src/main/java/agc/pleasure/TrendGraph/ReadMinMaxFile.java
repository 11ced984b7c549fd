/*
 * Loads the tag file into parallel per-tag arrays and answers range lookups by tag. The
 * constructor first collects up to the declared count of non-blank rows as trimmed fields. It then
 * sizes the arrays from the rows actually read, so a short file yields fewer entries than
 * declared. The getters search Tag linearly and return 0 for an unknown tag.
 */
package agc.pleasure.TrendGraph;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * <p>Description: タグファイル(tagminmax/default.csv, dbinfo/tag.dat)を読み込みます．</p>
 * <pre>
 * タグ数[,]
 * タグ,チャンネル名[,固定最小,固定最大[,表示カット最小,表示カット最大]]  (値は"で囲まれていてもよい)
 * </pre>
 * 読めなければTagはnullです．
 */
public class ReadMinMaxFile {

  public String[] Tag;
  public String[] Koumoku;
  public boolean[] isFixMinMaxRange;
  public boolean[] isDisplayCut;
  float[] fixedMin, fixedMax, displayCutMin, displayCutMax;

  public ReadMinMaxFile(String minMaxFile) {
    Vector rows = new Vector();
    try {
      BufferedReader br = new BufferedReader(new FileReader(minMaxFile));
      int number = Integer.parseInt(new NormalCSVStringTokenizer(br.readLine()).nextToken().trim());
      String line;
      // Reading stops at the declared count or at end of file, whichever comes first. Blank lines
      // are skipped and do not count toward the total.
      while (rows.size() < number && (line = br.readLine()) != null) {
        if (line.trim().length() == 0) continue;
        NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(line);
        String[] field = new String[st.countTokens()];
        for (int i = 0; i < field.length; i++) {
          field[i] = st.nextToken().trim();
        }
        rows.addElement(field);
      }
      br.close();
    }
    catch (IOException e) {
      System.out.println(e.toString() + " in ReadMinMaxFile:" + minMaxFile);
      return;
    }
    int n = rows.size();
    Tag = new String[n];
    Koumoku = new String[n];
    isFixMinMaxRange = new boolean[n];
    isDisplayCut = new boolean[n];
    fixedMin = new float[n];
    fixedMax = new float[n];
    displayCutMin = new float[n];
    displayCutMax = new float[n];
    for (int i = 0; i < n; i++) {
      String[] field = (String[]) rows.elementAt(i);
      int len = field.length;
      Tag[i] = field[0];
      Koumoku[i] = len > 1 ? field[1] : "";
      // A fixed range needs both the third and fourth fields to be non-empty. With only one of
      // them given, the row has no fixed range and fixedMin and fixedMax stay 0. Example: the
      // fields T1, ch, 0, 100 give a fixed range of 0 to 100.
      isFixMinMaxRange[i] = len >= 4 && field[2].length() > 0 && field[3].length() > 0;
      if (isFixMinMaxRange[i]) {
        fixedMin[i] = Float.parseFloat(field[2]);
        fixedMax[i] = Float.parseFloat(field[3]);
      }
      // Display cut follows the same rule using the fifth and sixth fields, independent of the
      // fixed range.
      isDisplayCut[i] = len >= 6 && field[4].length() > 0 && field[5].length() > 0;
      if (isDisplayCut[i]) {
        displayCutMin[i] = Float.parseFloat(field[4]);
        displayCutMax[i] = Float.parseFloat(field[5]);
      }
    }
  }

  /**
   * Returns the first row whose tag equals the argument exactly, case included, or -1 if there is
   * none. With duplicate tags, the later rows are never reached.
   */
  private int indexOf(String tag) {
    for (int i = 0; i < Tag.length; i++) {
      if (Tag[i].equals(tag)) return i;
    }
    return -1;
  }

  public float getFixedMin(String tag) {
    int i = indexOf(tag);
    // An unknown tag and a known tag without a fixed range both give 0.
    return i < 0 ? 0 : fixedMin[i];
  }

  public float getFixedMax(String tag) {
    int i = indexOf(tag);
    return i < 0 ? 0 : fixedMax[i];
  }

  public float getDisplayCutMin(String tag) {
    int i = indexOf(tag);
    return i < 0 ? 0 : displayCutMin[i];
  }

  public float getDisplayCutMax(String tag) {
    int i = indexOf(tag);
    return i < 0 ? 0 : displayCutMax[i];
  }
}
