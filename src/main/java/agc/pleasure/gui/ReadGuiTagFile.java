/*
 * Loads grouped pairs of display name and tag into jagged arrays indexed first by group, then by
 * tag. load resets every field before reading, so a missing file leaves a consistent empty state.
 * ntitle is set only after all groups are read, so loop on ntitle rather than on the array
 * lengths.
 */
package agc.pleasure.gui;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p>Description: gui/gui.csv(グループごとのタグ表示名とタグ)を読み込みます．
 * ファイルがなければグループ数0です．</p>
 * <pre>
 * グループ数,,
 * タグ数,"グループ名"
 * "タグ表示名","タグ"  (タグ数行)
 * </pre>
 */
public class ReadGuiTagFile {

  public int ntitle = 0;
  public String[] ListBoxtitle = new String[0];
  public int[] nTag = new int[0];
  public String[][] Tagtitle = new String[0][];
  public String[][] Tag = new String[0][];

  public ReadGuiTagFile() {
  }

  public void load(String fileName) {
    ntitle = 0;
    ListBoxtitle = new String[0];
    nTag = new int[0];
    Tagtitle = new String[0][];
    Tag = new String[0][];
    if (!new File(fileName).exists()) return;
    try {
      BufferedReader br = new BufferedReader(new FileReader(fileName));
      int groups = Integer.parseInt(new NormalCSVStringTokenizer(br.readLine()).nextToken().trim());
      ListBoxtitle = new String[groups];
      nTag = new int[groups];
      Tagtitle = new String[groups][];
      Tag = new String[groups][];
      for (int i = 0; i < groups; i++) {
        NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(br.readLine());
        nTag[i] = Integer.parseInt(st.nextToken().trim());
        // Group names, display names and tags are kept untrimmed, unlike the counts.
        ListBoxtitle[i] = st.nextToken();
        Tagtitle[i] = new String[nTag[i]];
        Tag[i] = new String[nTag[i]];
        for (int j = 0; j < nTag[i]; j++) {
          st = new NormalCSVStringTokenizer(br.readLine());
          Tagtitle[i][j] = st.nextToken();
          Tag[i][j] = st.nextToken();
        }
      }
      // This is set last, so ntitle stays 0 when any line fails to parse, even though the arrays
      // may already be partly filled.
      ntitle = groups;
      br.close();
    }
    catch (Exception e) {
      System.out.println(e.toString() + " in ReadGuiTagFile:" + fileName);
    }
  }
}
