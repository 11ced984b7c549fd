/*
 * Copies a file byte for byte in 8 KB chunks as a side effect of construction; the target file is
 * created or overwritten. A read or write failure is printed and the constructor returns normally,
 * so the caller cannot detect it.
 */
package agc.tool.accessdatabase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>Description: ファイルをコピーします．コンストラクタでコピーを実行します．</p>
 */
public class cp {

  public cp(String from, String to) {
    try {
      BufferedInputStream in = new BufferedInputStream(new FileInputStream(from));
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(to));
      byte[] buf = new byte[8192];
      int len;
      while ( (len = in.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
      in.close();
      out.close();
    }
    catch (IOException e) {
      System.out.println(e.toString() + " in cp");
    }
  }
}
