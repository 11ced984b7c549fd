/*
 * Sends a batch of tag values to the database server over a new TCP connection for each call,
 * using text lines answered by 4-byte status integers. access sends a property line and requires a
 * reply of 0, then sends one SET DATA line per tag and stops at the first reply of 0 or less. It
 * returns true only when every line was accepted.
 */
package agcc.customer.takasago.oldProgram;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

/**
 *DBサーバに対してデータの書き込みを行う。<br>
 *使い方<br>
 *simpledbwriter = new SimpleDBWriter();<br>
 *simpledbwriter.access(dbServerIP,dbServerPort,"2003/12/03 13:50:00",tags,values);
 */
public class SimpleDBWriter{
  Socket client;
  DataInputStream in;
  PrintWriter out;

  /**
   * コンストラクタ<br>
   */
  public SimpleDBWriter(){
  }

  /**
   * dbサーバにデータを書き込むメソッド。<br>
   * @param host HOST名
   * @param port PORT番号
   * @param time データの時刻
   * @param tag 読み込んだタグ名の配列
   * @param data 読み込んだデータ
   */
  public boolean access(String host, int port,String time, String[] tag,float[] data){
    try{
      client = new Socket(host,port);
      in = new DataInputStream(
          new BufferedInputStream(client.getInputStream()));
      // Autoflush sends each println at once, which the blocking readInt right after it needs.
      out = new PrintWriter(client.getOutputStream(),true);
      String sendMsg = "SET PROPERTY BIG DEFAULT";out.println(sendMsg);
      // DataInputStream.readInt reads four bytes, high byte first.
      int status = in.readInt();
      if (status ==0){
        for (int i=0;i<tag.length;i++){
          // Example: tag T-15B1 at 2003/12/03 13:50:00 with value 1.5 gives SET DATA T-15B1 NORMAL
          // 2003/12/03-13:50:00 1 1.5.
          sendMsg = "SET DATA "+tag[i]+" NORMAL "+replace(time," ","-") +" 1 "+data[i];
          // The if covers only the log print; the line is sent for every tag.
          if (i ==0)System.out.println(sendMsg+":in SimpleDBWriter");out.println(sendMsg);
          status = in.readInt();
          // Unlike the first reply, which must be 0, each data reply must be positive to continue.
          if (status <= 0){
            out.println("end");
            client.close();
            return false;
          }
        }
        out.println("end");
        client.close();
        return true;
      }
      else {
        out.println("end");
        client.close();
        return false;
      }
    }catch (IOException e){
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Replaces every occurrence, searching again from the start after each replacement.
   */
  protected static String replace(final String s,
      final String oldPat,
      final String newPat) {
    String s2 = s;
    int len  = oldPat.length();
    int i;
    while ((i = s2.indexOf(oldPat)) != -1)
    {
      s2 = s2.substring(0 , i) + newPat + s2.substring(i + len);
    }
    return s2;
  }

  public static void main(String argv[]){
  }
}
