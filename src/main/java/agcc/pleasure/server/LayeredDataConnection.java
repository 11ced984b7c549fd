/*
 * Loads a window of 4-byte float records, either from a local file or URL or from a socket server,
 * into a fixed buffer. Callers first size the buffer with setMemoryBufferSize, then set the start
 * record and ring capacity, then call load(String), which routes to openConnection or openFile.
 * Both paths copy raw bytes into bbuf and decode them with convertByteToFloat into data, padding
 * unused slots with -9999. A file has an 8-byte header whose second word, when nonzero, marks it
 * as a ring of dataSize records that wraps around.
 */
package agcc.pleasure.server;

import com.agc.apputil.i18n.I18NSupport;
import com.agc.pub.appl.I18N;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitorInputStream;

public class LayeredDataConnection {

	 static I18NSupport i18n = I18NSupport.get(LayeredDataConnection.class);

	   FileInputStream fis;
	   DataInputStream dis,in;
	   PrintWriter out;
	   /**
	    * bufferSize is the window length in floats, initialPos a byte offset from the file start
	    * with the header included, and dataSize the ring capacity in records.
	    */
	   public int bufferSize,initialPos,dataSize;
	   public float[] data;        //Floating values to be retrieved
	   public byte[] bbuf;         //bytes to be retrieved and kept as they are.
	   String hostname,filename;
	   /**
	    * sz holds the byte count of the last read, returned by getByteLength.
	    */
	   int portNo,sz;
	   float min,max;
	   public boolean BIG_ENDIAN=true;
	   final static boolean debug=false;
	   /**
	    * Index of the last slot written by convertByteToFloat.
	    */
	   int arraySize;

	   public LayeredDataConnection() {

	   }

	   // url is either "hostName:portNumber,fileName" for the server, or a URL / local file path
	   public int load(String url) throws IOException {
	     // A drive-letter path with no comma makes the host the drive letter and the port the rest
	     // of the path, which fails Integer parsing; the NumberFormatException then sends the
	     // whole string to openFile. Without a comma, filename keeps its earlier value.
	     try{
	       StringTokenizer tokenized1=new StringTokenizer(url,",");
	       if(tokenized1.hasMoreTokens()) {//hostName:portNumber
	         String header=tokenized1.nextToken();
	         StringTokenizer tokenized2=new StringTokenizer(header,":");
	         if(tokenized2.hasMoreTokens()){
	           hostname=tokenized2.nextToken();
	             if(tokenized2.hasMoreTokens())
	               portNo=Integer.valueOf(tokenized2.nextToken()).intValue();
	         }
	         if(tokenized1.hasMoreTokens()){
	           // Everything after the first comma is taken, so the file name may itself contain
	           // commas.
	           filename=url.substring(url.indexOf(",")+1);
	         }
	       }
	       int rtn=openConnection(hostname,portNo,filename);
	       return rtn;
	     }catch(UnknownHostException e){
	       return openFile(url);
	     }catch(NumberFormatException e){
	       return openFile(url);
	     }

	   }

	public int openFile(String url) throws IOException {

		try {
			// A plain file path has no known protocol, so new URL throws MalformedURLException and
			// the catch opens it as a local file instead.
			URL urlobj = new URL(url);
			URLConnection con = urlobj.openConnection();
			con.setDoInput(true);
			InputStream in = con.getInputStream();
			Date date0 = new Date();
			long time0 = date0.getTime();
			int rtn = load(in);
			Date date1 = new Date();
			long time1 = date1.getTime();
			in.close();
			return rtn;
		}catch (MalformedURLException e) {
			FileInputStream in = new FileInputStream(url);
			int rtn = load(in);
			in.close();
			return rtn;
		}
	}

	   public int load(InputStream fis)throws IOException {
	       // The whole stream is buffered in memory so its length is known for the bounds checks
	       // below.
	       byte[] all = readAll(new BufferedInputStream(fis));
	       dis = new DataInputStream(new ByteArrayInputStream(all));
	       int fileSize=all.length;
			byte[] head = new byte[4];
			dis.readFully(head, 0, 4);
			int big_endian=(0xff & head[0]) << 24 |
	                       (0xff & head[1]) << 16 |
	                       (0xff & head[2]) << 8 |
	                       (0xff & head[3]);
	        int little_endian=(0xff & head[0]) << 0  |
	                          (0xff & head[1]) << 8 |
	                          (0xff & head[2]) << 16 |
	                          (0xff & head[3]) << 24;

	        if(big_endian==dataSize)BIG_ENDIAN=true;
	        else if(little_endian==dataSize)BIG_ENDIAN=false;
	        BIG_ENDIAN = false;

	        // The second header word is the ring start record, always decoded little-endian; zero
	        // means a flat file.
	        head=new byte[4];
	        dis.readFully(head,0,4);
	        int ringStartAddress=(0xff & head[0]) << 0  |
	                             (0xff & head[1]) << 8 |
	                             (0xff & head[2]) << 16 |
	                             (0xff & head[3]) << 24;
	        if(ringStartAddress==0){// not a ring file
	          // The stream is 8 bytes in after the header, so skipping initialPos-8 lands on the
	          // first wanted record.
	          dis.skipBytes(initialPos-8);
	          try{
	            // Reads at most bufferSize records, fewer near the end: with bufferSize 20000,
	            // initialPos 8 and a 40008-byte file, sz is 40000, so 10000 values are decoded and
	            // the rest stay padded with -9999.
	            sz=initialPos+bufferSize*4<=fileSize?bufferSize*4:fileSize-initialPos;
	            if(sz >0 ){
	              dis.readFully(bbuf,0,sz);
	              convertByteToFloat(sz);
	            }
	          dis.skipBytes(fileSize-8);
	          dis.close();
	          return 1;
	        }catch(EOFException e){
	          System.out.println("Reached EOF");
	         // On a short file the slots after the last decoded index are reset to -9999.
	         for(int i=arraySize+1;i<bufferSize;i++)
	             data[i]=-9999;
	           return 1;
	         }
	       }
	//	Searching for initial position
	       int fromtimeInfoAddress=(initialPos-8)/4;
	       int ringAddress=fromtimeInfoAddress+ringStartAddress;

	       int b1start,b1size,b2start,b2size,bstart,bend;
	       byte[] block2buf,block1buf;
	       // Contiguous case: the window starting at record ringStart+index fits before the ring
	       // end, so it is read in one piece.
	       if(fromtimeInfoAddress+ringStartAddress+bufferSize<=dataSize){
	         dis.skipBytes(initialPos-8+ringStartAddress*4);
	         sz=bufferSize*4;
	         if(sz>0){
	           dis.readFully(bbuf,0,sz);
	           convertByteToFloat(sz);
	         }
	       dis.skipBytes(fileSize-8);
			dis.close();
			return 1;
		} else {
			// Wrapped case: the window starts before the ring end and continues from record 0.
			// Example with dataSize 100, ringStart 30, index 50 and bufferSize 40: b1start 80,
			// b1size 20, b2size 20.
			if (ringStartAddress + fromtimeInfoAddress <= dataSize) {
				b1start = ringStartAddress + fromtimeInfoAddress;
				b1size = dataSize - b1start;
				b2start = 0;
				b2size = bufferSize - b1size;
				// The continuation from record 0 never reads past ringStartAddress.
				if (b2start + b2size > ringStartAddress) {
					b2size = ringStartAddress;
					System.out.println("Warning(100)");
				}
				// Block 2 lies first in the file, so it is read first and placed after block 1's
				// slot in bbuf, keeping the window in order.
				sz = b2size * 4;
				block2buf = new byte[b2size * 4];
				if (sz > 0)
					dis.readFully(block2buf, 0, sz);
				System.arraycopy(block2buf, 0, bbuf, b1size * 4, sz);

				// The stream now sits at record b2size; skipping (b1start-b2size) records reaches
				// b1start, e.g. (80-20)*4 = 240 bytes.
				dis.skipBytes((ringStartAddress + fromtimeInfoAddress - b2size) * 4);
				sz = b1size * 4;
				block1buf = new byte[b1size * 4];
				if (sz > 0)
					dis.readFully(block1buf, 0, sz);
				System.arraycopy(block1buf, 0, bbuf, 0, sz);
				convertByteToFloat((b1size + b2size) * 4);
				dis.skipBytes(fileSize - 8);
				dis.close();
				return 1;
			} else {
				// Here the start itself lies past the ring end, so it wraps to record bstart
				// counted from 0 and reads up to ringStartAddress. With dataSize 100, ringStart
				// 30, index 80 and bufferSize 40: bstart 10, bend 30, so 20 records are read. A
				// bstart at or past ringStartAddress gives sz <= 0 and nothing is decoded.
				bstart = ringStartAddress + fromtimeInfoAddress - dataSize;
				bend = bstart + bufferSize;
				if (bend > ringStartAddress)
					bend = ringStartAddress;
				System.out.println("ringStartAddress="
						+ ringStartAddress);
				System.out.println("bstart=" + bstart);
				System.out.println("bend=" + bend);
				dis.skipBytes(bstart * 4);
				sz = (bend - bstart) * 4;
				if (sz > 0) {
					dis.readFully(bbuf, 0, sz);
					convertByteToFloat(sz);
				}
			}
	        dis.skipBytes(fileSize-8);
			dis.close();
	       return 1;
	    }
	   }

	   /**
	    * Reads in 8 KB chunks until end of stream and returns every byte.
	    */
	   private static byte[] readAll(InputStream is) throws IOException {
	     ByteArrayOutputStream bos = new ByteArrayOutputStream();
	     byte[] chunk = new byte[8192];
	     int n;
	     while ((n = is.read(chunk)) != -1)
	       bos.write(chunk, 0, n);
	     return bos.toByteArray();
	   }

	   /**
	    * size is a byte count, consumed four bytes per value from the start of bbuf into data from
	    * index 0. Little-endian bytes 00 00 80 3F form 0x3F800000, which decodes to 1.0f.
	    */
	   public void convertByteToFloat(int size){
	     int i=0;
	     int cc=0;
	     min=Float.MAX_VALUE;
	     max=Float.MIN_VALUE;
	     for (i = 0, cc = 0; cc < size;) {
	       if(BIG_ENDIAN){
	       data[i]=Float.intBitsToFloat((0xff & bbuf[cc++])<<24|(0xff & bbuf[cc++])<<16|(0xff & bbuf[cc++])<<8|(0xff & bbuf[cc++]));
	       }else{
	       data[i]=Float.intBitsToFloat((0xff & bbuf[cc++])<<0|(0xff & bbuf[cc++])<<8|(0xff & bbuf[cc++])<<16|(0xff & bbuf[cc++])<<24);
	       }
	       if(data[i]<min)min=data[i];
	       if(data[i]>max)max=data[i];
	       arraySize=i;
	       i++;
	     }
	     // Slots after the last decoded index are filled with -9999; when the buffer is full the
	     // loop runs zero times.
	     if(arraySize<bufferSize){
	       for(int j=arraySize+1;j<bufferSize;j++){
	         data[j]=-9999;
	         arraySize=j;
	       }
	       if(min>-9999)min=-9999;
	       if(max<-9999)max=-9999;
	     }
	   }

	   public float getValue(int i){
	     return data[i];
	   }

	   /**
	    * Must be called before any load, since data and bbuf start null. The arrays are
	    * reallocated only when too small, and then the first n slots of data are reset to -9999.
	    */
	   public void setMemoryBufferSize(int n){
	     bufferSize=n;
	     if(data==null)
	       data=new float[bufferSize];
	     else if(data.length<n)
	       data=new float[bufferSize];
	     for(int i=0;i<bufferSize;i++)
	       data[i]=-9999;
	     if(bbuf==null)
	       bbuf=new byte[bufferSize*4];
	     else if(bbuf.length<(n*4))
	       bbuf=new byte[bufferSize*4];
	   }

	   public void setInitialPosition(int n){
	     // Stores record n as a byte offset past the 8-byte header: record 0 is byte 8, record 10
	     // is byte 48.
	     initialPos=n*4+8;
	   }

	   public void setMaximumDataSize(int n){
	     dataSize=n;
	   }

	   public boolean getByteFormat(){
	     return BIG_ENDIAN;
	   }

	   public byte[] getDataInByteFormat(){
	     return bbuf;
	   }

	   public int getByteLength(){
	     return sz;
	   }

////////////////////////////////////////////////////////////////////////////////

	   public int openConnection(String hostName,int portNo,String fileName) throws UnknownHostException, IOException{

	         // initialPos/4-2 recovers the record index, e.g. (10*4+8)/4-2 = 10. The trailing end
	         // line closes the request.
	         String dataToSend="getData,"+"\""+fileName+"\""+","+
	         bufferSize+","+(initialPos/4-2)+","+dataSize+"\nend";

	         Socket client=new Socket(hostName,portNo);

	         // Replies are read through a progress monitor parented to a new Frame.
	         in=new DataInputStream(new BufferedInputStream(new ProgressMonitorInputStream(new Frame(),"data loading",client.getInputStream())));

	         // Autoflush makes println send the request at once.
	         out = new PrintWriter(client.getOutputStream(), true);
	         out.println(dataToSend);
	         Date date0=new Date();
	         long time0=date0.getTime();
	         int flag=loadStream();
	         Date date1=new Date();
	         long time1=date1.getTime();

	         in.close();
	         out.close();
	         client.close();
	         return flag;
	   }
	   public int loadStream()throws IOException{
	         // The reply starts with a payload length; Integer.MIN_VALUE signals failure and is
	         // returned as-is after an error dialog.
	         int size=in.readInt();
	         if(size==Integer.MIN_VALUE) {
	           javax.swing.JOptionPane.showMessageDialog(new Frame(),
	           I18N.get("Failed to get data from server!"),
	           I18N.get("ERROR in I/O"),
	           javax.swing.JOptionPane.ERROR_MESSAGE);
	          return size; //failed
	         }
	         byte[] buff = new byte[size];
	         in.readFully(buff,0,size);
	         ByteArrayInputStream bin=new ByteArrayInputStream(buff,0,buff.length);
	         DataInputStream din=new DataInputStream(bin);
	         // The payload holds a status flag, a byte-order boolean, a byte count, then that many
	         // bytes; the count must not exceed bbuf's length.
	         int flag=din.readInt();
	         boolean end=din.readBoolean();
	         int num=din.readInt();
	         BIG_ENDIAN=end;
	         BIG_ENDIAN = false;

	         if(num>0){
	           din.readFully(bbuf,0,num);
	           convertByteToFloat(num);
	         }
	        // The server's flag becomes the return value of load.
	        return flag;
	   }
	public static void main(String[] argv) throws IOException {

		String filename="d:\\db30000\\layerdata\\1l\\tag1";

		LayeredDataConnection ldc=new LayeredDataConnection();

      	ldc.setMemoryBufferSize(20000);
      	ldc.setMaximumDataSize(30001);
      	ldc.setInitialPosition(0);

  		int index=-999;
   	    index=ldc.load(filename);

      	// The file path returns 1 from load, so every buffered value is printed.
      	if(index>0){
      	  for(int i=0;i<ldc.bufferSize;i++){
      	      System.out.println(i+"    "+ldc.getValue(i));
      	    }
      	}
  	}
}
