/*
 * Connects to a server, sends ten text SET DATA lines for Tag-1 to Tag-10, each carrying the
 * values 1 to 10, and reads an int status after each line. It then sends "end" and closes the
 * connection, and main prints how long the whole run took.
 */
package agcc.tools.pdtp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Date;

/**
 * PDTP書き込みサンプル(ASCII形式)
 * 
 */
public class SampleWriteAscii{

  Socket client;
  DataInputStream in;
  PrintWriter out;

  /**
   * コンストラクタ 
   * 
   */
  public SampleWriteAscii(String host, int port){
    try{
      //サーバへの接続
      client = new Socket(host, port);
      in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
      // Autoflush is on, so each println reaches the server before readInt blocks waiting for the
      // reply.
      out = new PrintWriter(client.getOutputStream(),true);
      int buffernum = 10;
      int chnum = 10;
      for (int j=0; j<chnum; j++){
      //　メッセージ送信
        String sendMsg = "SET DATA Tag-" + (j+1) + " NORMAL 2006/8/1-0:00:00 " + buffernum;
        // The count field equals buffernum, so the ten appended values " 1 2 ... 10" match the
        // count the line announces.
        for(int i=0; i<buffernum; i++)
          sendMsg += " " + (i+1);
        out.println(sendMsg);
      //　ステータスを受信
        int status = in.readInt();
        // A status of zero or below only prints a notice, and the loop goes on to the next tag.
        if(status <= 0)
          System.out.println("データ書き込みが行われませんでした。");
      }
      //　通信終了
      out.println("end");
      //　接続の解除
      client.close();
    }catch(IOException e){
      e.printStackTrace();
    }
  }

  //main文
  static public void main(String argv[]){
    //　処理時間の測定
    Date start = new Date();

    //　主処理
    new SampleWriteAscii("192.168.0.28", 55055);

    //　処理時間の測定
    Date end = new Date();
    System.out.println("Time[msec]=" + (end.getTime() - start.getTime()));
    System.exit(0);
  }
}
