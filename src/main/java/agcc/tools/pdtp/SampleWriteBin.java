/*
 * Writes binary data to a server: for each of ten tags it sends a SET BINDATA header line followed
 * by sixty floats as raw bytes. After each tag it reads an int status and prints it. It then sends
 * "end" and closes the connection. makeByteData turns the shared data array into the byte payload,
 * so data must be filled before the send loop.
 */
package agcc.tools.pdtp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;

public class SampleWriteBin{
  Socket client;

  /*　通信関連　*/
  DataInputStream in;
  DataOutputStream out;

  float[] data;

  /**
   * コンストラクタ 
   *
   */
  public SampleWriteBin(String host, int port){
  	int chnum = 10;
    int number = 60;
    	// Every element is 52.0f, so all ten tags send the same payload.
    	data = new float[number];
    	for (int i=0; i < number; i++){
    		data[i] = Double.valueOf("52").floatValue();
    	}
    try{
      //　サーバへの接続
      client = new Socket(host, port);
      in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
      // The output is buffered, so each flush below is needed to push the request out before
      // readInt blocks for the reply.
      out = new DataOutputStream(new BufferedOutputStream(client.getOutputStream()));
      //　メッセージ送信
      for(int i=0; i < chnum; i++){
		  String sendMsg = "SET BINDATA Tag-" + (i+1) +" NORMAL 2006/8/1-00:00:00 "+ number +" ";
		  out.write(sendMsg.getBytes());
		  // The header is ended with an explicit CR LF rather than a platform line separator.
		  out.write('\r');
		  out.write('\n');
		  out.flush();
		  // Sixty floats give a 240-byte payload, matching the count of 60 in the header.
		  out.write(makeByteData());
		  out.flush();
      //　ステータスを受信
		  int status = in.readInt();	
		  // The int status is printed as a number of lines.
		  System.out.println("message from server:\t" + status + " lines");
      }	 
	  String sendMsg = "end";
	  out.write(sendMsg.getBytes());
	  out.write('\r');
	  out.write('\n');
	  out.flush();
      //　接続の解除
      client.close();
    } catch(IOException e) { e.printStackTrace(); }
  }
  /**
  * バイト表現発生
  */
  
  public byte[] makeByteData(){
  	int cc = 0, bit;
  	// Each float takes four bytes, most significant first, so 52.0f (bits 0x42500000) becomes 42
  	// 50 00 00.
  	byte[] bbuf = new byte[data.length * 4];
  	// The loop stops on cc, which grows by four per pass, so i reaches data.length - 1 at the last
  	// pass.
  	for(int i = 0; cc < data.length * 4; i++ ){
  		bit = Float.floatToIntBits(data[i]);
  		bbuf[cc++] = (byte) (0xff & ( bit>>24 ) );
  		bbuf[cc++] = (byte) (0xff & ( bit>>16 ) );
  		bbuf[cc++] = (byte) (0xff & ( bit>>8 ) );
  		bbuf[cc++] = (byte) (0xff & ( bit ) );
  	}
  	return bbuf;
  }
  
  //main文
  static public void main(String argv[]){
    //　処理時間の測定
    Date start = new Date();

    //　主処理
    new SampleWriteBin( "127.0.0.1" , 55055); 
    
    //　処理時間の測定
    Date end = new Date();
    System.out.println("Process time[msec]=" + (end.getTime() - start.getTime()));
    System.exit(0);
  }
}
