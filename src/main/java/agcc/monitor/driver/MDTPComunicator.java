/*
 * Talks to a server over TCP (port 7777 by default) that returns readings in binary. connect reads
 * a greeting, sends the user field and reads one reply. getData sends getlatestdatas and reads a
 * four-byte length, an eight-byte timestamp and one float per tag, then copies each configured
 * 1-based from..to range into one packed array. The timestamp from the last poll is kept and
 * returned by getCurrentDateTime. disconnect sends end, reads one reply and closes the socket;
 * both getData and disconnect rely on the streams opened by connect.
 */
package agcc.monitor.driver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public class MDTPComunicator extends AbstractComunicator {

  Socket client;
  InputStream sockin;
  OutputStream sockout;
  DataInputStream dis;
  String status;
  String sendMsg;
  private float[] allData;
  private float[] retdata;
  StringTokenizer st;
  private final boolean debug = false;
  private HashMap<Integer, float[]> map = new HashMap<Integer, float[]>();

  public MDTPComunicator() {
    super();
    interfaceType = AbstractComunicator.TCPIP;
    port = 7777;
  }

  /**
   * Device time of the most recent poll, set by getData; currentDateTime stays 0 until the first
   * poll that reports a positive size.
   */
  public Date current;
  long currentDateTime = 0;

  public Date getCurrentTime() throws Exception {
    return new Date();
  }

  /**
   * Returns the timestamp from the last getData reply rather than the local clock.
   */
  public long getCurrentDateTime() throws Exception {
    return currentDateTime;
  }


  
  public String getDeviceName() {
    return "MDTP";
  }

  public boolean connect() throws Exception {
    try {
      client = new Socket(ipAddress, port);
      
      System.out.println("****MDTPComunicator timeout=" + client.getSoTimeout());
      sockin = client.getInputStream();
      sockout = client.getOutputStream();
      
      // The greeting is read and not checked; the user name is then sent with a newline, and one
      // reply is read, also unchecked.
      status = readString();
      sendMsg = user+"\n";
      sockout.write(sendMsg.getBytes());
      readString();
      
      // Any reply counts as success; only an I/O error makes the login fail.
      isConnect = true;
      return true;
    } catch (IOException e) {
      // On an I/O error the socket is closed if it was opened; disconnect then returns at once
      // because isConnect is still false, and the error is rethrown.
      e.printStackTrace();
      if (client != null) {
        try { client.close(); } catch (IOException ce) { ce.printStackTrace(); }
      }
      disconnect();
      throw e;
    }
  }

  /**
   * Sends end only when connected; the finally block clears isConnect and the socket fields even
   * when closing throws.
   */
  public boolean disconnect() throws Exception {
    try {
      if (!isConnect)
        return true;
      // ユーザーメッセージの送信
      sendMsg = "end\n";
      sockout.write(sendMsg.getBytes());
      sockout.flush();
      // ステータス情報の受け取り
      status = readString();
      client.close();
      sockin.close();
      sockout.close();
    } catch (IOException ex) {
      // あったらエラー処理
      throw ex;
    } finally {
      isConnect = false;
      client = null;
      sockin = null;
      sockout = null;
    }
    return true;
  }

  /**
   * Receive buffer for the data payload, filled up to 1024 bytes per socket read.
   */
  byte[] byteBuffer = new byte[1024];
  byte[] byteData;
  ByteArrayInputStream bis;

  /**
   * Latest tag values; replaced only by a poll whose size is positive, otherwise kept from the
   * previous poll.
   */
  float[] allTagDatas = null;
  
  public float[] getData() throws Exception {

	  sendMsg = "getlatestdatas\n";
	  sockout.write(sendMsg.getBytes());
	  dis = new DataInputStream(sockin);
	  // The first four bytes are a length in DataInputStream's big-endian order that counts the
	  // eight-byte timestamp plus four bytes per tag, so size 28 means five tags.
	  int size = dis.readInt();
	  if (size > 0) {
		  int tagNum = (size - 8) / 4;
		  // バッファリングして受け取る。
        
		  totalRecievedSize = 0;
		  ByteArrayOutputStream bao = new ByteArrayOutputStream();
		  
		  // Reads in chunks until at least size bytes have arrived or the stream ends; bytes of a
		  // chunk beyond size are buffered but not parsed.
		  while ((receivedSize = sockin.read(byteBuffer)) != -1) {
			  
			  totalRecievedSize += receivedSize;

			  byteData = new byte[receivedSize];
			  System.arraycopy(byteBuffer, 0, byteData, 0, receivedSize);
			  bao.write(byteData);
			  if (totalRecievedSize >= size)
				  break;
		  }
        
		  byteData = bao.toByteArray();
		  bis = new ByteArrayInputStream(byteData);
		  dis = new DataInputStream(bis);
		  // The payload starts with the timestamp as a long, which new Date treats as milliseconds
		  // since the epoch.
		  currentDateTime = dis.readLong(); 
		  current = new Date(currentDateTime);
		  allTagDatas = new float[tagNum];	  
		  for (int i = 0; i < tagNum; i++){
			  allTagDatas[i] = dis.readFloat();

		  }
	}
    if (allData == null || allData.length != totalSize)
      allData = new float[totalSize];
    int loc = 0;
    for (int i = 0; i < chBlock; i++) {
      // Example: blocks 1-2 and 4-5 produce a packed array of four values, with tag 3 left out.
      retdata = getData(allTagDatas, from[i], to[i]);
      if (retdata == null) {
				// 正常時はここを通らない。
        throw new Exception("Null Exception..");
      }
			// 取り込んだ Data を AllData へ入れる。
      System.arraycopy(retdata, 0, allData, loc, retdata.length);
      loc += to[i] - from[i] + 1;
      retdata = null;
    }
  
    return allData;
  }

  /**
   * Returns a new array of to - from + 1 values starting at tag index from - 1, since from is
   * 1-based; block 4-5 takes allTagDatas[3] and [4].
   */
  private float[] getData(float[] allTagDatas, int from, int to)
          throws Exception {

    float[] retdata = new float[to-from+1];
    System.arraycopy(allTagDatas, from-1, retdata, 0, to-from+1);
 
    return retdata;
  }


  /** channel文字列をチェックする */
  private String channelText;

  /**
   * Accepts 0 to 99 and pads single digits to two characters; other values throw.
   */
  private String intToString(int num) throws Exception {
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

  String fromString;
  String toString;
  int nsize;

  /**
   * Returns what one socket read delivers, up to 512 bytes, decoded with the platform charset; if
   * that text ends with a newline, every newline is removed. Returns null at end of stream, and a
   * reply split across reads is not joined.
   */
  private String readString() throws IOException {
    // データ行の受け取り
    byte[] bytebuffer = new byte[512];
    byte[] bytedata = null;
    int totalSize = 0;
    int rcvSize = 0;
    if ((rcvSize=sockin.read(bytebuffer)) != -1) {
      totalSize += rcvSize;
      bytedata = new byte[rcvSize];
      System.arraycopy(bytebuffer,0,bytedata,0,rcvSize);
      String a = new String (bytedata);
      if (a.endsWith("\n")) {
        a=a.replaceAll("\n","");
      }
      bytebuffer = null;
      bytedata = null;
      return a;
    }
    return null;

  }
  
  /**
   * Byte counters used by getData's chunked receive loop.
   */
  int receivedSize;
  int totalRecievedSize;
  
  /**
   * Demo against port 7778 with blocks 1-2 and 4-5; totalSize is summed from the blocks, giving 4.
   */
  public static void main(String argv[]) {

    MDTPComunicator dx = new MDTPComunicator();
    dx.chBlock = 2;
    dx.ipAddress = "127.0.0.1";
    dx.port = 7778;
    dx.user = "user";
    dx.from = new int[dx.chBlock];
    dx.to = new int[dx.chBlock];
    dx.from[0] = 1;
    dx.to[0] = 2;
    dx.from[1] = 4;
    dx.to[1] = 5;
    
    for (int j = 0; j < dx.chBlock; j++) {
      dx.totalSize =
        dx.totalSize + dx.to[j] - dx.from[j] + 1;
    }


    try {
      if (dx.connect()) {
        // OKなとき。        
        try {
          float[] data  = dx.getData();
         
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
