/*
 * Talks to a device over a line-based TCP text protocol. connect opens the socket, sends TS0 and
 * keeps the connection only if the reply line is E0, recording the outcome in isConnect. getData
 * sends an escape-T command, expects E0, then sends FM0 with the from and to bounds padded to
 * three digits by intToString, and reads one value line per index. The socket, streams, last reply
 * and data array are fields shared by these calls, so getData needs a successful connect first.
 */
package agcc.customer.toyo.siga.darwin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.StringTokenizer;

public class DarwinAccess{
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

    //test switch
    private static boolean debug = false;

    public boolean connect(String host,int port){
	try{
	    this.host=host;
	    this.port=port;

	    client= new Socket(host,port);

	    in = new DataInputStream(new BufferedInputStream(
				  client.getInputStream()));
	    out = new PrintWriter(client.getOutputStream(),true);

	    //接続テスト
	    try{
		// Each step waits 100 ms before sending and before reading; an interrupt only ends the
		// wait early.
		Thread.sleep(100);
	    }catch(InterruptedException e){}
	    sendMsg="TS0\r\n";
	    out.print(sendMsg);
	    out.flush();

	    try{
		Thread.sleep(100);
	    }catch(InterruptedException e){}
	    // A closed stream yields null here, which fails the E0 test, so the socket is closed and
	    // false returned.
	    status= in.readLine();
	    if(!"E0".equals(status)){
		if(debug)System.out.println("Error " +status);
		isConnect=false;
		client.close();
		return false;
	    }
	    isConnect=true;
	    return true;
	}catch(IOException e){
	    isConnect=false;
	    return false;
	}
    }

    /**
     * Acts only after a successful connect, so a second call or a call after a failed connect does
     * nothing; close errors are ignored.
     */
    public void disconnect(){
	try{
	    if(debug)System.out.println("isConnect=" + isConnect);
	    if(isConnect){
		client.close();
		in.close();
		out.close();
		isConnect=false;
	    }
	}catch(IOException e){}
    }

    public float[] getData(int from, int to)throws Exception{
	sendMsg="\033T\r\n";
	out.print(sendMsg);
	out.flush();
	status= in.readLine();
	if(!status.equals("E0")){
	    if(debug)System.out.println("Error " +status);
	    return null;
	}
	// A bound of 1000 or more makes intToString return null, and getData then returns null after
	// the escape-T exchange has already happened.
	String fromString = intToString(from);
	if(fromString==null)return null;
	String toString = intToString(to);
	if(toString==null)return null;

	sendMsg="FM0,"+fromString+","+toString+"\r\n";
	out.print(sendMsg);
	out.flush();
	// The two lines that follow FM0 are skipped; they are printed only in debug mode.
	status= in.readLine();
	if(debug)System.out.println(status);
	status= in.readLine();
	if(debug)System.out.println(status);
	// One line is read per index, both ends included: from=1, to=200 gives 200 lines. A line such
	// as "N,12.5" gives 12.5. Any line without exactly two comma-separated tokens, any line whose
	// first token does not start with N, any unparsable number and any value of 9999 or more
	// becomes -9999.
	int i,n=to-from+1;
	data= new float[n];
	for(i=0; i<n; i++){
	    status= in.readLine();
	    st=new StringTokenizer(status,",");
	    if(st.countTokens()==2){
		if(st.nextToken().charAt(0)=='N'){
		    try{
			data[i]=Float.valueOf(st.nextToken()).floatValue();
			if(data[i]>=9999F)data[i]=-9999F;
		    }catch(NumberFormatException ex){
			data[i]=-9999F;
		    }
		}else data[i]=-9999F;
	    }else data[i]=-9999F;
	    if(debug)System.out.println(status);
	}
	return data;
    }


    /**
     * Pads to three digits: 5 gives "005", 42 gives "042", 200 gives "200", 1000 gives null.
     * Negatives take the first branch, so -3 gives "00-3".
     */
    private String intToString(int num){
	String text;
	if(num<10){
	    text="00"+num;
	}else if(num>=10 && num<100){
	    text="0"+num;
	}else if(num>=100 && num<1000){
	    text=""+num;
	}else{
	    return null;
	}
	return text;
    }



    //for Debug
    public static void main(String[] argv){
	DarwinAccess da = new DarwinAccess();
	// Debug run against a local port that reads indices 1 to 200 and prints each value.
	if(da.connect("127.0.0.1",34150)){
	    try{
		float[] data=da.getData(1,200);
		for(int i=0; i<data.length; i++){
		    System.out.println(data[i]);
		}
		da.disconnect();
	    }catch(Exception e){
		e.printStackTrace();
	    }
	}
    }

}
