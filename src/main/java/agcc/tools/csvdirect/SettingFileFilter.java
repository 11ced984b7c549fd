/*
 * A file-chooser filter that shows all directories plus files whose lowercased name ends with the
 * given suffix. It describes itself as "*." followed by the suffix and an optional comment.
 */
package agcc.tools.csvdirect;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SettingFileFilter extends FileFilter {
  private String description="";           // このフィルタの説明文字列
  private String suffix="";                // このフィルタで取り扱う拡張子
  public SettingFileFilter(String suffix) {
    this.suffix=suffix;
    //コンストラクタでセット
    description="*."+suffix;
  }
  public SettingFileFilter(String suffix,String comment) {
    this.suffix=suffix;
    //コンストラクタでセット
    description="*."+suffix+" "+comment;
  }
  public String getDescription()
  {
    //説明文字列をgetするメソッド
    if(description!=null)
       return description;

    return null;
  }
  public String getSuffix()
  {
    //拡張子をgetするメソッド
    return suffix;
  }
  public boolean accept(File f) {
    //FileFilterのacceptメソッドがオーバーライドされている
    //引数で指定されたファイルをこのフィルタで取扱うかどうかで結果を返す
    if(f!=null)
    {
      if(f.isDirectory())
        return true;

      // Only the file name is lowercased, so a suffix containing capital letters never matches
      // anything.
      if(f.getName().toLowerCase().endsWith(suffix))
        return true;
    }

    return false;
  }
}
