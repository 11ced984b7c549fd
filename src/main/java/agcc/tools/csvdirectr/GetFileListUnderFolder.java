/*
 * Collects the absolute paths of the regular files beneath a directory by recursing into
 * subfolders. All results go into one instance vector, which is then copied to an array.
 */
package agcc.tools.csvdirectr;

import java.io.File;
import java.util.Vector;

public class GetFileListUnderFolder {
  /**
   * This vector is shared by every call on this instance and is never cleared, so a second
   * getFileList call also returns the paths from earlier calls.
   */
  private Vector listvect = new Vector();

  public GetFileListUnderFolder() {

  }

  //再帰的にfolder下のファイルリストを抜き出す.
  public  String[] getFileList(String folder) {
    File maindir = new File(folder);
    if (!maindir.exists() || !maindir.isDirectory()) {
      return null;
    }
    else {
      String[] list = maindir.list();
      int i = 0;
      for (i = 0; i < list.length; i++) {
        File f = new File(folder, list[i]);
        //再帰
        if (f.isDirectory()) {
          // The returned array is discarded here; the subfolder's files are already in listvect,
          // which the outer call copies afterwards.
          getFileList(f.getAbsolutePath());
        }
        else {
          listvect.addElement(f.getAbsolutePath());
        }
      }


      String[] alllist = new String[listvect.size()];
      for(i  = 0 ; i < listvect.size();i++){
        alllist[i] = (String)listvect.elementAt(i);
      }
      return alllist;
    }
  }

    public static void main(String[] argv){
      GetFileListUnderFolder test = new GetFileListUnderFolder();
      String[] list = test.getFileList("f:\\csv");
      for(int i = 0  ; i < list.length; i++){
		System.out.println(list[i]);
      }
    }
}
