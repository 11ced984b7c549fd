/*
 * Talks to a Darwin data logger over a TCP socket using text commands that end in CR LF. connect
 * must succeed before getData, because getData uses the streams that connect opens; disconnect
 * closes them only while isConnect is true. A reply of E0 counts as acceptance of a command, and
 * getData turns each channel line into a float in the shared data array. All calls share one
 * socket and the status, sendMsg and tokenizer fields.
 */
package agcc.customer.takasago.darwin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * <p>データロガー Darwinとの接続クラス</p>
 */
public class DarwinAccess
{


//================================ Field ===============================

  Socket client;
  DataInputStream in;
  /**
   * Auto-flush applies only to println, printf and format, so each print below is followed by an
   * explicit flush.
   */
  PrintWriter out;

  String host;
  int port;

  String status;
  String sendMsg;
  
  /**
   * Darwinとの接続状態を保持します。接続されている場合は、trueです。
   */
  public boolean isConnect = false;

  /**
   *　データを保持する配列です。
   */
  public float[] data;

  StringTokenizer st;

  private static boolean debug = false;

//================================ Method ===============================

  /**
   * Darwinと接続します。
   * @param host DarwinのIPアドレス
   * @param port DarwinのIPポート(34150)
   * @return 接続の成否。trueなら接続成功。
   */
  public boolean connect(String host, int port){

    try{
      this.host = host;
      this.port = port;

      // An unknown host or refused port throws IOException, which the catch below turns into
      // isConnect false and a false result.
      client = new Socket(host, port);

      in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
      out = new PrintWriter(client.getOutputStream(), true);
      try{
        Thread.sleep(100);
      } catch(InterruptedException e){}

      // Opening command; unless the logger answers E0, the socket is closed and false is returned.
      sendMsg = "TS0\r\n";

      out.print(sendMsg);
      out.flush();
      try{
        Thread.sleep(100);
      } catch(InterruptedException e){}
      status = in.readLine();
      // With the constant first, a null reply at end of stream counts as a failure instead of
      // throwing.
      if("E0".equals(status) == false){
        if(debug == true)
          System.out.println("Error "+status);
        isConnect = false;
        client.close();
        return false;
      }

      isConnect = true;
      return true;
    } catch(IOException e){
      isConnect = false;
      return false;
    }

  }

  /**
   * Darwinと切断します。
   */
  public void disconnect(){
    try{
      if(debug == true)
        System.out.println("isConnect="+isConnect);
      if(isConnect == true){
        client.close();
        in.close();
        out.close();
      }
    } catch(IOException e){
    }
  }

  /**
   * <p>Darwinより、データを取得します。</p>
   * <p>以下の例は、チャンネル1から5までを取得した時の例です。
   * <code>
   * <br>
   * N,01.02270<br>
   * N,02.01934<br>
   * N,03.02108<br>
   * N,04.02031<br>
   * N,05.02906
   * </code>
   * </p>
   * @param from 取得開始チャンネル
   * @param to 取得終了チャンネル
   * @return チャンネルfromからチャンネルtoまでの取得データ配列
   * @throws Exception
   */
  public float[] getData(int from, int to) throws Exception {

    // Escape character then T; unless the reply is E0, null is returned and no range is requested.
    sendMsg = "\u001bT\r\n";

    out.print(sendMsg);
    out.flush();

    status = in.readLine();
    if(status.equals("E0") == false){
      if(debug == true)
        System.out.println("Error "+status);
      return null;
    }

    String fromString = intToString(from);
    if(fromString == null)
      return null;
    String toString = intToString(to);
    if(toString == null)
      return null;

    // Both channels are padded to three digits, so from 1 to 5 sends FM0,001,005.
    sendMsg = "FM0,"+fromString+","+toString+"\r\n";

    out.print(sendMsg);
    out.flush();

    // Two lines are read and discarded before the per-channel lines; they are printed only when
    // debug is on.
    status = in.readLine();
    if(debug == true)
      System.out.println(status);

    status = in.readLine();
    if(debug == true)
      System.out.println(status);


    // One line per channel, both ends included: from 1 to 5 gives n = 5 and a new array that
    // replaces the previous data.
    int n = to - from + 1;
    data = new float[n];
    for(int i=0;i<n;i++){
      status = in.readLine();
      st = new StringTokenizer(status, ",");
      // A valid line has exactly two comma fields and the first starts with N, so N,01.02270
      // stores 1.0227. Any other shape, an unparsable number or a value of 9999 or more stores
      // -9999.
      if(st.countTokens() == 2){
        if(st.nextToken().charAt(0) == 'N'){
          try{
            data[i] = Float.valueOf(st.nextToken()).floatValue();
            if(data[i] >= 9999.0f)
              data[i] = -9999.0f;
          } catch(NumberFormatException ex){
              data[i] = -9999.0f;
          }
        } else
          data[i] = -9999.0f;
      } else
        data[i] = -9999.0f;
      if(debug == true)
        System.out.println(status);
    }
    return data;
  }

  /**
   * Pads to three characters: 7 gives 007, 42 gives 042 and 123 stays 123. A value of 1000 or more
   * gives null, which makes getData return null.
   */
  private String intToString(int num){
    String result;
    if(num < 10)
      result = "00"+num;
    else if(num >=10 && num < 100)
      result = "0"+num;
    else if(num >= 100 && num < 1000)
      result = ""+num;
    else
      return null;
    return result;
  }

  public static void main(String argv[]){
    DarwinAccess da = new DarwinAccess();
    if(da.connect("127.0.0.1", 34150) == true){
      try{
        da.getData(1, 10);
        if(debug == true){
          System.out.println();
        }
        da.disconnect();
      } catch(Exception e){
        e.printStackTrace();
      }
    }
  }

}
