/*
 * Scans the GUI info file for the tag-item file key and stores its value as an absolute path under
 * routePath. Other lines are ignored, and if the key is absent the field stays null.
 */
package agc.pleasure.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p>Description: gui.infを読み込みます．TagKoumokuFileはルートからの絶対パスです．</p>
 */
public class ReadGuiFile {

  public String TagKoumokuFile;

  public ReadGuiFile(String routePath, String guiInfoFile) {
    try {
      BufferedReader br = new BufferedReader(new FileReader(guiInfoFile));
      String line;
      while ( (line = br.readLine()) != null) {
        int pos = line.indexOf(',');
        // When the key appears more than once, the last matching line wins.
        if (pos >= 0 && line.substring(0, pos).trim().equalsIgnoreCase("tagkoumokufile")) {
          String value = line.substring(pos + 1).trim().replace('\\', File.separatorChar).replace('/', File.separatorChar);
          TagKoumokuFile = new File(routePath, value).getAbsolutePath();
        }
      }
      br.close();
    }
    catch (IOException e) {
      System.out.println(e.toString() + " in ReadGuiFile");
    }
  }
}
