/*
 * A console client that runs one scripted session against a monitor service on localhost port
 * 7777, mixing text and binary replies on a single socket. After the greeting and user-name
 * exchange, it downloads a file whose length arrives first as a long. It then asks for the clock,
 * starts the timer, polls the latest data three times one second apart, stops the timer, reads the
 * latest date as a long, and ends the session. Text replies go through readString and binary ones
 * through DataInputStream wrappers over the same input stream, so each reply must be fully
 * consumed before the next command is sent.
 */
package agcc.monitor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestClient {
    Socket socket;
    InputStream  sockin;
    OutputStream sockout;
    
    public TestClient(){
        try {
            Socket socket = new Socket("localhost",7777);
            sockout = socket.getOutputStream();
            sockin  = socket.getInputStream();
            System.out.println(this.readString());//ホストからの確認メッセージの読み込み
            
            String user = "sampleuser";
            System.out.println("Send:" + user);
            String message = user + "\n";
            sockout.write(message.getBytes()); //ユーザ名の送信
            System.out.println("[From server1]:" + readString());
            
            // The server answers this request with an 8-byte long size followed by the file's
            // bytes.
            message = "getfile モニターコマンドリスト.doc\n";
            sockout.write(message.getBytes());
            DataInputStream dis = new DataInputStream(sockin);
            long filesize = dis.readLong();
            System.out.println("[From server3] FileSize:" + filesize);
            byte[] byteBuffer = new byte[1024];
            int receivedSize;
            int totalSize = 0;
            // A size of zero or less skips the download, and no local file is created.
            if(filesize > 0){
                FileOutputStream fo = new FileOutputStream("recieved.doc");
                // Chunks are copied until the running total reaches filesize or the stream ends.
                // For example, a 2500-byte file arrives in reads of up to 1024 bytes, and the loop
                // stops once totalSize reaches 2500 or more.
                while((receivedSize=sockin.read(byteBuffer)) != -1){
                    totalSize += receivedSize;
                    byte[] byteData = new byte[receivedSize];
                    System.arraycopy(byteBuffer,0,byteData,0,receivedSize);
                    fo.write(byteData);
                    if(totalSize >= filesize){
                        break;
                    }
                }
                fo.close();
            }
            System.out.println();
            //----------------------------------------------------------------
            // getclock
            //----------------------------------------------------------------
            message = "getclock\n";
            System.out.print(message);
            // The clock answer is a text line, read with readString.
            sockout.write(message.getBytes());
            System.out.println("[From server]:" + readString());
            System.out.println();
            //----------------------------------------------------------------

            //----------------------------------------------------------------
            // starttimer
            //----------------------------------------------------------------
            message = "starttimer\n";
            System.out.print(message);
            sockout.write(message.getBytes());
            sockout.flush();
            System.out.println("[From server]:" + readString());

            //----------------------------------------------------------------
            // getlatestdatas
            //----------------------------------------------------------------

            //サンプリングタイマーが起動・停止されていること。
            for(int nn = 0; nn < 3; nn++){
                // Waits one second before each of the three polls. An interrupt only cuts that
                // wait short.
                try{Thread.sleep(1000);}catch(Exception e){}
            message = "getlatestdatas\n";
            System.out.print(message);
            sockout.write(message.getBytes());

            //送信データのサイズを受信する。
            dis = new DataInputStream(sockin);
            // The reply starts with a 4-byte int payload length. The payload is an 8-byte
            // timestamp followed by one 4-byte float per tag.
            int size = dis.readInt();
            int tagNum;
            System.out.println("[From server3]:"+size);

            // Because of the timestamp, the tag count is (size-8)/4: a size of 48 gives 10 floats.
            // Integer division drops any bytes left over.
            if(size > 0){
                //日付け(long:8byte)が含まれているのでタグ数を復元
                tagNum = (size-8)/4;
                totalSize = 0;
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // Gathers the payload into memory until size bytes have been counted, so it can be
                // decoded afterwards without touching the socket.
                while((receivedSize=sockin.read(byteBuffer)) != -1){
                    totalSize += receivedSize;
                    System.out.println(receivedSize+"/"+totalSize);
                    byte[] byteData = new byte[receivedSize];
                    System.arraycopy(byteBuffer,0,byteData,0,receivedSize);
                    bao.write(byteData);
                    if(totalSize >= size){
                        break;
                    }
                }

                byte[] byteData = bao.toByteArray();

                // Re-reads the buffered payload so readLong and readFloat decode it big-endian in
                // the order the server wrote it.
                ByteArrayInputStream  bis = new ByteArrayInputStream(byteData);
                dis = new DataInputStream(bis);
                long current = dis.readLong();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                System.out.println("current=" + sd.format(new Date(current)));
                // If the payload holds fewer than tagNum floats, readFloat throws EOFException,
                // which the outer catch handles.
                float[] datas = new float[tagNum];
                for(int i = 0; i < tagNum; i++){
                    datas[i] = dis.readFloat();
                    System.out.println((i+1) + "," + datas[i]);
                }
            }
            }
            System.out.println();
            //----------------------------------------------------------------

            //----------------------------------------------------------------
            // stoptimer
            //----------------------------------------------------------------
            message = "stoptimer\n";
            System.out.print(message);
            // The stoptimer answer is a text line.
            sockout.write(message.getBytes());
            sockout.flush();
            System.out.println("[From server]:" + readString());
            System.out.println();
            //----------------------------------------------------------------

            //----------------------------------------------------------------
            // getlatestdate
            //----------------------------------------------------------------
            message = "getlatestdate\n";
            System.out.print(message);
            sockout.write(message.getBytes());
            sockout.flush();
            // getlatestdate answers with a raw long of epoch milliseconds, not text.
            DataInputStream din = new DataInputStream(sockin);
            long latest = din.readLong();
            System.out.println("[From server]:" + new Date(latest));
            System.out.println();
            //----------------------------------------------------------------
            
            message = "end\n";
            // Sends "end" to close the session and prints the host's final reply.
            sockout.write(message.getBytes());
            System.out.println("[From server]:" + readString());
            
            sockout.close();
            sockin.close();
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of a single read() call of up to 512 bytes. If that chunk ends with a
     * newline, every newline in it is removed; at end of stream it returns null.
     */
    private String readString() throws IOException{
        byte[] bytebuffer = new byte[512];
        byte[] bytedata = null;
        int totalSize = 0;
        int rcvSize=0;
        String text = null;
        if((rcvSize=sockin.read(bytebuffer)) != -1){
            totalSize += rcvSize;
            bytedata = new byte[rcvSize];
            System.arraycopy(bytebuffer,0,bytedata,0,rcvSize);
            text = new String(bytedata);
            if(text.endsWith("\n")){
                text = text.replaceAll("\n","");
            }
            bytebuffer = null;
            bytedata = null;
        }
        else{
            text = null;
        }
        return text;
    }
    
    /**
     * The entire session runs inside the constructor, so constructing the client is all main does.
     */
    public static void main(String args[]){
        new TestClient();
    }
}
