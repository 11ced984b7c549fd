/*
 * Runs one scripted session against a server on localhost port 7777 from the constructor, printing
 * each exchange to standard output. The order is fixed: read the greeting, send a user name, read
 * the reply, send a text line, read the reply, send getfile, read the size, copy that many bytes
 * into a local file, then send a closing line, read the reply and close. readString reads the text
 * replies, and the copy loop reads the same stream directly, so each text reply must arrive in its
 * own read.
 */
package agcc.monitor.servertest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TestClient3 {
		Socket socket;
		OutputStream sockout;
		InputStream sockin;

        public TestClient3() {
                try {
                	// Only this local variable holds the connection; readString and the rest of
                	// the constructor use the two stream fields, so they are set before the first
                	// read.
                	Socket client = new Socket("localhost", 7777);
                	sockout = client.getOutputStream();
                	sockin = client.getInputStream();
                	
                	String modules = this.readString();
                	System.out.println(modules);
                	String user = "testuser";
                	System.out.println("Send:" + user);
                	String tmp = user + "\n";
                	sockout.write( tmp.getBytes() );
                	
                	
                	String fromServer = null;
                	fromServer = this.readString();
                	System.out.println("[From server1]:"+fromServer);
                	
                	tmp = "Hello world!" + "\n";
                	sockout.write( tmp.getBytes() );

                	fromServer = this.readString();
                	System.out.println("[From server1]:"+fromServer);
                	
                	String sendmsg = "getfile\n";
                	sockout.write( sendmsg.getBytes() );
                	
                	//ファイルサイズを受信
                	String fileSizeStr = this.readString();
                	
                	// The size arrives as decimal text; a null or non-numeric reply throws an
                	// unchecked exception that the IOException handler below does not catch.
                	long fileSize = Long.valueOf(fileSizeStr);
                	System.out.println("[From server3] FileSize:"+fileSize);

                	byte[] byteBuffer = new byte[1024];
                	int rs = 0;		//決まったサイズの値をサーバから受け取ることができないため
                					//受け取れた量を保持する
                	
                	int totalSize = 0;
                	// A size of zero or less skips the download, so no output file is created.
                	if ( fileSize > 0) {
                		//ファイル情報を受信
                		FileOutputStream fo = new FileOutputStream("recieved.png");
                		// Each read may return fewer than 1024 bytes, so rs, not the buffer
                		// length, decides how much is written. For a 2500-byte file the reads
                		// could be 1024, 1024 and 452, bringing totalSize to 2500. The loop also
                		// ends if the server closes the stream early.
                		while( (rs=sockin.read( byteBuffer )) != -1) {
		                	totalSize += rs;
		                	byte[] byteData = new byte[rs];
		                	System.arraycopy(byteBuffer, 0, byteData, 0, rs);
		                	
		                	//ファイル出力
		                	fo.write(byteData);
		                	System.out.println("receivedSize="+rs+"/"+totalSize);
		                	// Stopping at the announced size keeps the connection open for the
		                	// closing exchange; reading on to -1 would wait until the server
		                	// closed.
		                	if ( totalSize >= fileSize ) {
		                		break;
		                	}
                		}
                		fo.close();
                	}

                	//完了メッセージ
                	sendmsg = "Picture is download?\n";
                	System.out.print( sendmsg );
                	sockout.write( sendmsg.getBytes() );
                	fromServer = readString();
                	System.out.println("[From server3]:"+fromServer);

                	//切断
                	sockout.close();
                	sockin.close();
                	client.close();
                } catch (IOException ex) {
                        ex.printStackTrace();
                }
        }
        
     /**
      * Returns the text of one read of at most 512 bytes, or null when the stream has ended, so
      * the result may hold part of a line or several lines. Newlines are stripped only when the
      * text ends in one: a reply of OK plus a newline becomes OK.
      */
     private String readString() throws IOException{
    	 byte[] bytebuffer = new byte[512];
    	 byte[] bytedata = null;
    	 int rcvsize = 0;
    	 int totalSize = 0;
    	 if ( ( rcvsize = sockin.read( bytebuffer ) ) != -1 ) {
        	totalSize += rcvsize;
        	bytedata = new byte[rcvsize];
        	System.arraycopy(bytebuffer, 0, bytedata, 0, rcvsize);
        	
        	String a = new String( bytedata );
        	if ( a.endsWith("\n") ) {
        		a = a.replaceAll("\n","");
        	}
        	bytebuffer = null;
        	bytedata = null;
        	return a;
    	 }
    	 return null;
     }
		
        public static void main(String[] args) {
                new TestClient3();
        }
}
