/*
 * Talks to a device over a TCP text protocol, on port 34150 by default. connect opens the socket,
 * sends TS0 and treats an E0 reply as logged in; getData reads each configured channel block and
 * packs the values end to end into one array of totalSize floats. Each block request first sends
 * ESC T and needs E0, then sends FM0 with three-digit channel numbers, skips two lines and parses
 * one comma-separated line per channel. A refused login or an I/O error during connect returns
 * false rather than throwing, and disconnect closes the streams without sending a command.
 */
package agcc.monitor.driver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public class DarwinComunicator extends AbstractComunicator {

  Socket client;
  DataInputStream in;
  PrintWriter out;
  String status;
  String sendMsg;
  StringTokenizer st;
  /**
   * Debug printing switch, shared by all instances.
   */
  private static boolean debug = false;

  private HashMap<Integer, float[]> map = new HashMap<Integer, float[]>();

  float [] allData;
  float [] retdata;

  public DarwinComunicator() {
    super();
    interfaceType = AbstractComunicator.TCPIP;
    port = 34150;
  }

  public String getDeviceName() {
    return "DARWIN(Yokogawa)";
  }

  public Date getCurrentTime() throws Exception {
    return new Date();
  }

  public boolean connect() throws Exception {

    try {
      // デフォルトでは、TimeOutは規定値(無限)。
      client = new Socket(ipAddress, port);
      in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
      out = new PrintWriter(client.getOutputStream(), true);

      try {
        Thread.sleep(100);
      } catch (InterruptedException e1) {
      }

      // ナビアクセスモードの開始
      sendMsg = "TS0\r\n";
      // TS0 is sent after a 100 ms pause, and its reply is read after another pause.
      out.print(sendMsg);
      out.flush();
      try {
        Thread.sleep(100);
      } catch (InterruptedException e1) {
      }

      // ステータス情報の受け取り
      // ステータスはE0またはE?などが返る。
      status = in.readLine();

      // Anything but E0 closes the socket and returns false; isConnect stays false, so disconnect
      // will not touch the streams.
      if (!"E0".equals(status)) {
        if (debug) {
          System.out.println("Error " + status);
        }
        isConnect = false;
        client.close();
        return false;
      }
      isConnect = true;
      return true;
     
    } catch (IOException e) {
      // I/O errors are printed and reported as false rather than rethrown.
      isConnect = false;
      e.printStackTrace();
      return false;
    }

  }

  /**
   * Closes the socket and streams only when connected; the finally block clears them and isConnect
   * whatever happens, so repeated calls return true.
   */
  public boolean disconnect() throws Exception {
    try {
    if (isConnect) {
      client.close();
      in.close();
      out.close();
    }
    } catch (Exception ee) {
      throw ee;
    } finally {
      isConnect = false;
      client = null;
      in = null;
      out = null;
      
    }
    
    return true;
  }

  /**
   * Each block's values occupy to - from + 1 slots from offset loc, so blocks 1-10 and 21-30 fill
   * indices 0-9 and 10-19.
   */
  public float[] getData() throws Exception {

    if (allData == null || allData.length != totalSize) allData = new float[totalSize];
    int loc = 0;
    for (int i = 0; i < chBlock; i++) {
      retdata = getData(from[i],to[i]);
      
      System.arraycopy(retdata, 0, allData, loc, retdata.length);
      loc += to[i] - from[i] + 1;
    }

    return allData;

  }
  
  
  /**
   * Returns null when ESC T is not answered with E0 or a channel number is 1000 or more; otherwise
   * returns one float per channel.
   */
  private float[] getData(int from,int to) throws Exception {

    //  ナビアクセスモードのリセット
    sendMsg = "" + (char) 27 + "T\r\n";
    out.print(sendMsg);
    out.flush();
    // ステータス情報の受け取り
    status = in.readLine();

    if (!status.equals("E0")) {
      // "E0"以外はエラー
      if (debug) {
        System.out.println("Error " + status);
      }
      return null;
    }
    fromString = intToString(from);
    if (fromString == null) {
      // エラー処理
      return null;
    }

    toString = intToString(to);
    if (toString == null) {
      // エラー処理
      return null;
    }

    // Example: channels 1 to 10 send FM0,001,010.
    sendMsg = "FM0," + fromString + "," + toString + "\r\n";
    out.print(sendMsg);
    out.flush();

    // ステータス情報の受け取り
    status = in.readLine();
    if (debug) {
      System.out.println(status);
    }

    // The second of two header lines is also read and discarded, except for the debug print.
    status = in.readLine();
    if (debug) {
      System.out.println(status);
    }

    int nsize = to - from + 1;
    // Blocks of the same length share one cached array, and each call prints whether it reused or
    // created one.
    if (map.containsKey(nsize)) {
      retdata = (float[]) map.get(nsize);
      System.out.println("Reuse float[] array from HashMap......");
    } else {
      retdata = new float[nsize];
      map.put(nsize,retdata);
      System.out.println("New make float[] array from HashMap......");
    }
    for (int i = 0; i < nsize; i++) {
      status = in.readLine();
      // Each raw data line is printed on every poll, in addition to the debug print below.
      System.out.println(status);

      st = new StringTokenizer(status, ",");
      // A data line must split on commas into exactly two tokens with the first starting with N;
      // the second token is the value.
      if (st.countTokens() == 2) {
            // データ
        if (st.nextToken().charAt(0) == 'N') {
          try {
            retdata[i] = Float.valueOf(st.nextToken()).floatValue();
            // Parsed values of 9999 or more are also replaced by NAN.
            if (retdata[i] >= 9999) {
              retdata[i]=NAN;
            } 
          } catch (NumberFormatException ex) {
            retdata[i] = NAN;
          }
        } else {
          retdata[i] = NAN;
        }
      } else {
        retdata[i] = NAN;
      }
      if (debug) {
        System.out.println(status);
      }
    }

    return retdata;
  }
  
  String fromString;
  String toString;

  
  
  
  /**
   * Pads to three digits: 7 gives 007, 42 gives 042 and 123 stays 123; 1000 and above give null.
   */
  private String intToString(int num) {
    String a;
    if (num < 10) {
      a = "00" + num;
    } else if (num >= 10 && num < 100) {
      a = "0" + num;
    } else if (num >= 100 && num < 1000) {
      a = "" + num;
    } else {
      // エラー発生
      return null;
    }
    return a;
  }

  /**
   * Demo run: one block of channels 1-10 with totalSize 10, read once and printed.
   */
  public static void main(String argv[]) {

    DarwinComunicator da = new DarwinComunicator();
    da.ipAddress ="127.0.0.1";
    da.chBlock=1;
    da.from = new int[da.chBlock];
    da.to = new int[da.chBlock];
    da.from[0]= 1;
    da.to[0] = 10;
    da.totalSize = 10;
    

    try {
      if (da.connect()) {
        try {
          float []data = da.getData();
          for (int i=0;i<data.length;i++) {
            System.out.println(data[i]);
          }
          da.disconnect();
        } catch (Exception e) {
          e.printStackTrace();
        }
        
      } 
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
