package agcc.device.yokogawa.darwin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * Talks to the device over one socket. Every command ends in CR LF and each reply is read line by
 * line, so reads must follow the reply order exactly.
 */
public class DarwinAccess {
	Socket client;
	DataInputStream in;
	PrintWriter out;
	String host;
	int port;
	String status;
	String sendMsg;
	public boolean isConnect=false;
	public float[] data;
	StringTokenizer st;
	private static boolean debug=false;

	/**
	 * Returns true only when the device answers "E0" to TS0. On any other answer the socket is
	 * closed here and isConnect stays false, so disconnect skips closing.
	 */
	public boolean connect(String host,int port){
		try{
			this.host=host;
			this.port=port;
			client = new Socket(host,port);
			in=new DataInputStream(new BufferedInputStream(client.getInputStream()));
			out=new PrintWriter(client.getOutputStream(),true);
			// Waiting
			try{Thread.sleep(100);}catch(InterruptedException e){}
			// Operation Command
			sendMsg="TS0\r\n";
			out.print(sendMsg);
			out.flush();
			// Waiting
			try{Thread.sleep(100);}catch(InterruptedException e){}
			// Read a line
			status=in.readLine();
			// Response
			if(!"E0".equals(status)){
				if(debug) System.out.println("Error "+status);
				isConnect=false;
				client.close();
				return false;
			}else{
				isConnect=true;
				return true;
			}
		}catch(IOException e){
			isConnect=false;
			return false;
		}
	}

	/**
	 * Closes the TCP/IP connection
	 */
	public void disconnect(){
		try{
			if(debug) System.out.println("isConnect="+isConnect);
			if(isConnect==true){
				client.close();
				in.close();
				out.close();
			}
		}catch(IOException e){}
	}

	/**
	 * Gets data from Darwin
	 * @param from start channel
	 * @param to end channel
	 * @return -9999 means that error occurred.
	 * @throws Exception if communication with the device fails
	 */
	public float[]getData(int from,int to) throws Exception {
		// Operation Command
		sendMsg = new String(new byte[]{27,(byte)'T'})+"\r\n";
		out.print(sendMsg);
		out.flush();
		// Read a line
		status=in.readLine();
		// Response
		if(!status.equals("E0")){
			if(debug) System.out.println("Error "+status);
			return null;
		}
		// Start and end channels
		String fromString=intToString(from);
		if(fromString==null) return null;
		String toString=intToString(to);
		if(toString==null) return null;
		// Operation Command
		sendMsg="FM0,"+fromString+","+toString+"\r\n";
		// The reply starts with two header lines; both are read and dropped below so the loop
		// begins on the first channel line.
		out.print(sendMsg);
		out.flush();
		// Response, e.g.,
		// 01018982,5,0.0001
		status=in.readLine();
		if(debug) System.out.println(status);
		// Response e.g.,
		// 01,26,10000,0,160,TCP4
		status=in.readLine();
		if(debug) System.out.println(status);
		// One line per channel: a status flag and a value
		int n=to-from+1;
		// The data field is replaced on each call, and the returned array is that same field.
		data=new float[n];
		for(int i=0;i<n;i++){
			status=in.readLine();
			st=new StringTokenizer(status,",");
			if(st.countTokens()==2){
				// Only lines flagged 'N' carry a usable value.
				if(st.nextToken().charAt(0)=='N'){
					try{
						data[i]=Float.valueOf(st.nextToken());
						// Readings of 9999 or more share the -9999 marker with bad flags,
						// unparsable numbers and lines without two fields.
						if(data[i]>=9999){
							data[i]=-9999;
						}
					}catch(NumberFormatException ex){
						data[i]=-9999;
					}
				}else{
					data[i]=-9999;
				}
			}else{
				data[i]=-9999;
			}
			if(debug) System.out.println(status);
		}
		return data;
	}
	
	/**
	 * Formats a channel number as three digits.
	 * @param num channel number
	 * @return the padded number, or null if it is 1000 or more
	 */
	private String intToString(int num){
		String result;
		// Pads to three digits, e.g. 7 gives "007" and 42 gives "042". A value of 1000 or more
		// gives null, and getData then returns null before sending FM0.
		if(num<10){
			result =new String("00"+num);
		}else if(num>=10 && num<100){
			result =new String("0"+num);
		}else if(num>=100 && num<1000){
			result =new String(""+num);
		}else{
			return null;
		}
		return result;
	}

	public static void main(String[] argv){
		DarwinAccess da=new DarwinAccess();
		// 127.0.0.1 refers to local PC. To get data from Darwin, change this address.
		if(da.connect("127.0.0.1",34150)){
			try {
				// Get data from channel 1 to 10.
				da.getData(1,10);
				if(debug) System.out.println();
				da.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
