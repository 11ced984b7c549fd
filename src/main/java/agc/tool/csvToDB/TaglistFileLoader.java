/*
 * Takes only the tag column of a tag file. tag is null if the file cannot be read.
 */
package agc.tool.csvToDB;

import agc.pleasure.TrendGraph.ReadMinMaxFile;

/**
 * <p>Description: タグリストファイル(tagminmax/default.csvの形式)からタグ名を読み込みます．</p>
 */
public class TaglistFileLoader {

  public String[] tag;

  public TaglistFileLoader() {
  }

  public void load(String fileName) {
    tag = new ReadMinMaxFile(fileName).Tag;
  }
}
