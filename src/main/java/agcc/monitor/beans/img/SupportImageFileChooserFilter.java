/*
 * Lets a file chooser show every directory, so the user can still navigate. It shows only those
 * files whose lowercased absolute path ends with a format name ImageIO can read; for example,
 * "C:/Pics/A.JPG" matches when "jpg" is among those names.
 */
package agcc.monitor.beans.img;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileFilter;

//
// サポートされている画像形式のみを表示させる FileChooser用フィルター
//
public class SupportImageFileChooserFilter extends FileFilter {

  // Member
  String[] supportSuffix = null;

  public SupportImageFileChooserFilter() {
    // 現在サポートされているのファイル拡張子をすべて取得
    supportSuffix = ImageIO.getReaderFormatNames();
  }

  public boolean accept(File f) {
    if (f.isFile()) {
      String str = f.getAbsolutePath().toLowerCase();
      for (int i = 0; i < supportSuffix.length; i++) {
        String s = supportSuffix[i];
        if (str.endsWith(s)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  /*ファイルタイプの説明を表すテキストを返します。*/
  public String getDescription() {
    return "Supported image files";
  }
}
