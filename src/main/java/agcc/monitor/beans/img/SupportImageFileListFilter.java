/*
 * A java.io.FileFilter for File.listFiles that passes directories and any file whose lowercased
 * absolute path ends with a format name ImageIO can read, checking names in array order until the
 * first match. getSupportSuffix hands back that same array.
 */
package agcc.monitor.beans.img;

import java.io.File;
import java.io.FileFilter;

import javax.imageio.ImageIO;

//
// サポートされている画像形式のみを通すファイル一覧用フィルター.
//
public class SupportImageFileListFilter implements FileFilter{
// Member
  private String[] supportSuffix = null;

  public SupportImageFileListFilter()
  {
    // 現在サポートされているのファイル拡張子をすべて取得
    supportSuffix = ImageIO.getReaderFormatNames();
  }

  public String[] getSupportSuffix(){
    return supportSuffix;
  }

  public boolean accept(File pathname)
  {

    if (pathname.isFile())
    {
      String str = pathname.getAbsolutePath().toLowerCase();
      for (int i = 0; i < supportSuffix.length; i++)
      {
        String s = supportSuffix[i];
        if (str.endsWith(s))
        {
          return true;
        }
      }
      return false;
    }
    return true;
  }
}
