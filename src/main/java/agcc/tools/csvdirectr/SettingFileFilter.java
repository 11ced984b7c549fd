/*
 * A file chooser filter that accepts directories and files whose lowercased name ends with the
 * suffix. Its description reads "*." plus the suffix, with the optional comment after it.
 */
package agcc.tools.csvdirectr;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SettingFileFilter extends FileFilter {
  //表示文字列
  private String description = "";

  //拡張子
  private String suffix = "";

  //フィルタを生成
  public SettingFileFilter(String suffix) {
    this.suffix = suffix;
    description = "*." + suffix;
  }

  //フィルタを生成
  public SettingFileFilter(String suffix , String comment) {
    this.suffix = suffix;
    description = "*." + suffix + " " + comment;
  }

  //説明文を返す
  public String getDescription() {
    if (description != null) {
      return description;
    }
    return null;
  }

  //拡張子を返す
  public String getSuffix() {
return suffix;
  }

  //ファイルを受け付けるかしないかを決める
  public boolean accept(File f) {
    if (f != null) {
      //ディレクトリは受け付ける
      if (f.isDirectory()) {
        return true;
      }
      // Only the name is lowercased, so a suffix containing capitals never matches. No dot is
      // required, so "csv" accepts "Data.CSV" and also "mycsv".
      if (f.getName().toLowerCase().endsWith(suffix)) {
            return true;
      }
      
    }
    return false;
  }

}
