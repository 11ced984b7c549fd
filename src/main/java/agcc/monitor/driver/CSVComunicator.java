/*
 * Collects channel readings into one float array. The public getData walks each block from from[i]
 * to to[i], fetches it through the private getData and packs the blocks end to end into allData.
 * The private getData sends a text request on out and reads the reply line by line from in,
 * checking the "EA" header and "EN" trailer. connect opens the file named by fileName, reads it to
 * the end and closes it. main shows the call order: set chBlock, from and to, call connect, then
 * getData.
 */
package agcc.monitor.driver;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class CSVComunicator extends AbstractComunicator {

  Socket client;
  DataInputStream in;
  PrintWriter out;
  String status;
  String sendMsg;
  private float[] allData;
  private float[] retdata;
  StringTokenizer st;
  private final boolean debug = false;
  /**
   * Buffers keyed by block length. Blocks of the same length share one array, so each request
   * overwrites the last block of that size; the public getData copies each block out before it
   * asks for the next.
   */
  private HashMap<Integer, float[]> map = new HashMap<Integer, float[]>();

  FileInputStream fis = null;
  InputStreamReader ir = null;
  BufferedReader br= null;
  String fromString;
  String toString;
  int nsize;

  public CSVComunicator() {
    super();
    interfaceType = AbstractComunicator.CSVFILE;
  }

  public String getDeviceName() {
    return "CSVFile";
  }

  public Date getCurrentTime() throws Exception {

    return null;
  }

  public long getCurrentDateTime() throws Exception {  
    
    return 0;
  }


  /**
   * Reads the file to its end and discards the lines. The finally block closes the readers whether
   * reading succeeds or throws, and any exception still reaches the caller.
   */
  public boolean connect() throws Exception {
    fis = new FileInputStream(fileName);
    ir = new InputStreamReader(fis);
    br = new BufferedReader(ir);
    try {
      Vector<float[]> vectors = new Vector<float[]>();
      try {
        String line;
        while ((line = br.readLine()) != null) {
        }

        return true;
      } catch (Exception e) {
        throw e;
      }
    } finally {
      br.close();
      ir.close();
      fis.close();
    }
  }

  public boolean disconnect() throws Exception {
    return true;
  }

  public float[] getData() throws Exception {
    
        // allData is reused between calls and reallocated only when totalSize changes, so each
        // call overwrites the array returned by the previous one.
        if (allData == null || allData.length != totalSize) allData = new float[totalSize];
        int loc = 0;
        for (int i = 0; i < chBlock; i++) {
            if (true)
            {
              retdata = getData(from[i],to[i]);
              
              if (retdata == null) {
                // 正常時はここを通らない。
                throw new Exception("Null Exception..");
              }
            }
            // 取り込んだ Data を AllData へ入れる。
            System.arraycopy(retdata, 0, allData, loc, retdata.length);
            // With blocks 1–10 and 21–30, the second block starts at offset 10 and the result
            // holds 20 values.
            loc += to[i] - from[i] + 1;
            retdata = null;
        }        
    return allData;
  }

  private float[] getData(int from, int to) throws Exception {

    // Channel numbers are sent as two digits, so 1 becomes "01".
    fromString = intToString(from);
    if (fromString == null) {
      // エラー処理
      throw new Exception("From string is incorrect:" + from);
    }

    toString = intToString(to);
    if (toString == null) {
      // エラー処理
      throw new Exception("To string is incorrect:" + to);
    }

    // For channels 1 to 10 this sends "FD 0,01,10\r\n".
    sendMsg = "FD 0," + fromString + "," + toString + "\r\n";
    out.print(sendMsg);
    out.flush();
    Thread.sleep(100);

    // ステータス情報の受け取り
    status = in.readLine();
    // Any first reply line other than "EA" aborts the whole block.
    if (!status.equals("EA")) {
      throw new Exception("EA is returned.");
    }

    // 日付情報の受け取り
    status = in.readLine();
    
    // Null文字行の読み取り
    status = in.readLine();

    // The range is inclusive, so channels 21 to 30 give 10 data lines.
    nsize = to - from + 1;

    if (map.containsKey(nsize)) {
      retdata = (float[]) map.get(nsize);
    } else {
      retdata = new float[nsize];
      map.put(nsize, retdata);
    }

    for (int i = 0; i < nsize; i++) {
      // データ行の受け取り
      status = in.readLine();
      st = new StringTokenizer(status, " ");
      // A data line counts only if it has exactly four space-separated tokens and the first begins
      // with 'N'. The value is then the fourth token. Every other line, and any value that is not
      // a number, gives NAN.
      if (st.countTokens() == 4) {
        // データ
        if (st.nextToken().charAt(0) == 'N') {
          try {
            // skip
            st.nextToken();
            // skip
            st.nextToken();
            retdata[i] = Float.valueOf(st.nextToken()).floatValue();
          } catch (NumberFormatException ex) {
            retdata[i] = NAN;
          }
        } else {
          retdata[i] = NAN;
        }
      } else {
        retdata[i] = NAN;
      }

    }

    // 最終行の終了行を確認
    status = in.readLine();
    // A trailer other than "EN" only prints a warning, and the block is still returned.
    if (!status.equals("EN")) {
      System.out.println("Warning: Return code is not EN :" + status);
    }

    return retdata;
  }

  private String channelText;

  /** channel文字列をチェックする */
  private String intToString(int num) throws Exception {
    // Only 0 to 99 are accepted: 0–9 get a leading zero, 10–99 are used as they are, and anything
    // else throws.
    if (num >= 0 && num < 10) {
      channelText = "0" + num;
    } else if (num >= 10 && num < 100) {
      channelText = "" + num;
    } else {
      // エラー発生
      if (num < 0) {
        throw new Exception("Channel Number is negative value." + num);
      } else if (num >= 100) {
        throw new Exception("Channel Number is bigger than 100." + num);        
      } else {
        throw new Exception("Channel Number is incrrect." + num);        
      }
      
    }
    return channelText;
  }

  /**
   * Sets up two blocks of ten channels each, then calls getData twice and prints each value
   * numbered from 1.
   */
  public static void main(String argv[]) {

    CSVComunicator dx = new CSVComunicator();
    dx.chBlock = 2;
    dx.ipAddress = "127.0.0.1";
    dx.user = "user";
    dx.from = new int[dx.chBlock];
    dx.to = new int[dx.chBlock];
    dx.from[0] = 1;
    dx.to[0] = 10;
    dx.from[1] = 21;
    dx.to[1] = 30;
    try {
      if (dx.connect()) {
        // OKなとき。        
        try {
          float [] data = dx.getData();
          for (int i=0;i<data.length;i++) {
            System.out.println((i+1)+"\t"+data[i]);
          }
          
          data = dx.getData();
          for (int i=0;i<data.length;i++) {
            System.out.println((i+1)+"\t"+data[i]);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        dx.disconnect();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
