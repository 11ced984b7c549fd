/*
 * Reads the location file's key,value lines for the root path and two info-file paths, then
 * resolves the two info files against the root. Keys match ignoring case, and only the first comma
 * splits a line.
 */
package agc.pleasure.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p>Description: ロケーションファイル(*.plsloc)を読み込みます．
 * TrendInfoFile, GuiInfoFileはRoutePathからの絶対パスになります．</p>
 */
public class ReadLocationFile {

  public String RoutePath;
  public String TrendInfoFile;
  public String GuiInfoFile;

  public ReadLocationFile(String locationFileName) {
    try {
      BufferedReader br = new BufferedReader(new FileReader(locationFileName));
      String line;
      while ( (line = br.readLine()) != null) {
        int pos = line.indexOf(',');
        if (pos < 0) continue;
        String key = line.substring(0, pos).trim();
        String value = line.substring(pos + 1).trim().replace('\\', File.separatorChar).replace('/', File.separatorChar);
        if (key.equalsIgnoreCase("DBRoutePath")) RoutePath = value;
        else if (key.equalsIgnoreCase("TrendInfoFile")) TrendInfoFile = value;
        else if (key.equalsIgnoreCase("GuiInfoFile")) GuiInfoFile = value;
      }
      br.close();
    }
    catch (IOException e) {
      System.out.println(e.toString() + " in ReadLocationFile");
      return;
    }
    // Resolution happens only after the whole file is read, so the order of keys in the file does
    // not matter. On a read error the method returns before this, and the two fields keep whatever
    // raw values were read.
    TrendInfoFile = new File(RoutePath, TrendInfoFile).getAbsolutePath();
    GuiInfoFile = new File(RoutePath, GuiInfoFile).getAbsolutePath();
  }
}
