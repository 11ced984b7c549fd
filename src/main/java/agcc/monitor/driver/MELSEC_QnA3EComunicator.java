/*
 * Reads blocks of 16-bit PLC words over TCP with binary request frames and returns them as one
 * float array. connect opens the socket. getData() then sends one request per configured block
 * (device, from, num) through the private getData, which waits for the whole reply, checks its end
 * code and decodes the words. The words go into allData in block order. The reply buffers are
 * instance fields that every call reuses, so calls must not overlap.
 */
package agcc.monitor.driver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public class MELSEC_QnA3EComunicator extends AbstractComunicator {
	Socket client;
	DataInputStream in;
	DataOutputStream out;
	String status;
	String sendMsg;

	private float[] allData;
	private float[] retdata;
	StringTokenizer st;
	
	//------------DBG
	private final boolean debug = false;
	
	private HashMap<Integer,float[]> map = new HashMap<Integer,float[]>();
		
	public MELSEC_QnA3EComunicator() {
		interfaceType = 0;
		port = 8192;
	}

	@Override
	public String getDeviceName() {
		return "MELSEC_QnA3E";
	}

	@Override
	public Date getCurrentTime() throws Exception {
		return new Date();
	}

	@Override
	public boolean connect() throws Exception {
		// On an IOException, disconnect nulls the socket and streams in its finally block, and
		// then the original exception is rethrown.
		try {
			client = new Socket(ipAddress, port);
			in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
			out = new DataOutputStream(client.getOutputStream());
			
			isConnect = true;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			disconnect();
			throw e;
		}
	}
	
	public void sendByteDataTest(byte[] byteData) throws Exception {
        out.write(byteData);
        out.flush();
	}

	@Override
	public boolean disconnect() throws Exception {
		try {
			if (!isConnect) {
				return true;
			}
			client.close();
			in.close();
			out.close();
			return true;
		} catch (IOException ex) {
			throw ex;
		} finally {
			isConnect = false;
			client = null;
			in = null;
			out = null;
		}
	}

	@Override
	public float[] getData() throws Exception {
		// allData is reused while totalSize is unchanged, so each call overwrites the array that
		// an earlier call returned to the caller.
		if(allData==null || allData.length!= totalSize){
			allData = new float[totalSize];
		}
		int loc=0;
				
		Date start = new Date();
		// Blocks are packed back to back: with num = {1,1,1}, as in main, the words land at
		// indexes 0, 1 and 2. If totalSize is smaller than the sum of num, arraycopy throws.
		for (int i = 0; i < chBlock; i++) {
			float[] retdata = getData(device[i], from[i], num[i]);
			System.arraycopy(retdata, 0, allData, loc, retdata.length);
			loc+=retdata.length;
			retdata = null;
		}
		Date end = new Date();
		System.out.println("Time[msec]="+(end.getTime()-start.getTime()));
		return allData;
	}

	
	private byte[] buffer4096 = new byte[4096];
	private String text;
	/**
	 * Sends one request for n words and returns them as signed values. The first read may hold
	 * only part of the reply, so the loop keeps reading into buffer4096. The reply must fit in its
	 * 4096 bytes, which limits n to 2042 words.
	 */
	private float[] getData(String strDevice, int startAddress, int n) throws Exception{
		    byte[] sendByteData = makeSendByte(strDevice,startAddress,n);
	        out.write(sendByteData);
	        out.flush();
	        
	        int retval = in.read(buffer4096);
	        if (retval <= 0) {
	            throw new Exception("PLC disconnect.");
	        }
	        // read until the 9-byte header and the data length it announces are received
	        while (retval < 9 || retval < 9 + ((buffer4096[7] & 0xFF) | ((buffer4096[8] & 0xFF) << 8))) {
	            int r = in.read(buffer4096, retval, buffer4096.length - retval);
	            if (r <= 0) {
	                throw new Exception("PLC disconnect.");
	            }
	            retval += r;
	        }
	        
	        if(bdata==null || bdata.length != retval){
	        	bdata = new byte[retval];
	        }
	        System.arraycopy(buffer4096, 0, bdata, 0, retval);
	        
	        // bytes 9-10: end code (0 = normal)
	        if(bdata[9]==0 && bdata[10]==0){
		        // Formatting a byte as hex and parsing it back yields the unsigned value, e.g.
		        // (byte)0xE0 gives "e0" and then 224.
		        String dlen_l = String.format("%02x",bdata[7]);
		        String dlen_h = String.format("%02x",bdata[8]);
		        int idlen_l = Integer.parseInt(dlen_l,16);
		        int idlen_h = Integer.parseInt(dlen_h,16);
		        int dlen = (int)(idlen_l & 0xFF)+(int)((idlen_h & 0xFF)<<8);
		        // The announced length covers the 2-byte end code plus 2 bytes per word, so 14
		        // bytes means 14/2-1 = 6 words.
		        dlen =(int)(dlen/2)-1;
		        if(n!=dlen){
		        	throw new Exception("Data size not identify. Request ndata ="+n+" Recieve ndata="+dlen);
		        }
		        float[] data = new float[n];
		        for(int i=0;i<n;i++){
		        	dlen_l = String.format("%02x",bdata[11+2*i]);
		        	dlen_h = String.format("%02x",bdata[11+2*i+1]);
		        	idlen_l = Integer.parseInt(dlen_l,16);
		        	idlen_h = Integer.parseInt(dlen_h,16);
		        	// Words are little-endian: bytes 0x34, 0x12 give 4660 (0x1234), and 0xFE, 0xFF
		        	// give 65534, which the check below turns into -2.
		        	data[i] = (idlen_l & 0xFF)+((idlen_h & 0xFF)<<8);
		        	// signed 16-bit word
		        	if(data[i]>=32768f){
		        		data[i] -= 65536f;
		        	}
		        }
		        return data;
	        }
	        // The end code is reported high byte first, e.g. bytes 0x01, 0x02 give "02-01".
	        String error_l = String.format("%02x",bdata[9]);
	        String error_h = String.format("%02x",bdata[10]);
	        throw new Exception("Error code="+error_h+"-"+error_l);
	}

	/**
	 * Parses a text reply. Characters 18 to 21 must read "0000", and word i is the four hex digits
	 * starting at 22+4i, returned unsigned from 0 to 65535. A reply too short for nCount words
	 * throws.
	 */
	private int[] getAsciiData(String retMsg, int nCount) throws Exception{
		String strRetCode = retMsg.substring(18,22);
		if(!strRetCode.equals("0000")){
			throw new Exception("MELSEC Return code trouble. code="+strRetCode);
		}
		int[] wValue = new int[nCount];
		for(int i=0;i<nCount;i++){
			String strWord;
			try{
				strWord = retMsg.substring(22+4*i,26+4*i);
			}catch(IndexOutOfBoundsException ie){
				ie.printStackTrace();
				throw new Exception("応答文の長さが測定点情報と一致しません。");
			}
			wValue[i] = Integer.parseInt(strWord,16);
		}
		return wValue;
	}

	/**
	 * Builds the same request as hex text. Four spaces reserve the length field, which is later
	 * filled with the number of characters after the first 18.
	 */
	private String makeSendAsciiText(String strDevice, int nstartAddress, int nCount) throws Exception{
		String networkNo = "00";
		String pcNo = "FF";
		String unitIONo = "03FF";
		String unitKyokuNo = "00";
		String cpuWatchTimer = "0010";
		String strSendMsg = "5000";
		strSendMsg = strSendMsg + networkNo;
		strSendMsg = strSendMsg + pcNo;
		strSendMsg = strSendMsg + unitIONo;
		strSendMsg = strSendMsg + unitKyokuNo;
		// placeholder for the request data length
		strSendMsg = strSendMsg + "    ";
		strSendMsg = strSendMsg + cpuWatchTimer;
		strSendMsg = strSendMsg + "0401";
		strSendMsg = strSendMsg + "0000";
		if(strDevice.equals("X")){
			strSendMsg = strSendMsg + "X*";
		}else if(strDevice.equals("M")){
			strSendMsg = strSendMsg + "M*";
		}else if(strDevice.equals("L")){
			strSendMsg = strSendMsg + "L*";
		}else if(strDevice.equals("B")){
			strSendMsg = strSendMsg + "B*";
		}else if(strDevice.equals("D")){
			strSendMsg = strSendMsg + "D*";
		}else if(strDevice.equals("W")){
			strSendMsg = strSendMsg + "W*";
		}else if(strDevice.equals("R")){
			strSendMsg = strSendMsg + "R*";
		}else{
			if(!strDevice.equals("ZR")){
				throw new Exception("MELSEC QnA3E Sentence error."+strSendMsg);
			}
			strSendMsg = strSendMsg + "ZR";
		}
		strSendMsg = strSendMsg + String.format("%06x",nstartAddress);
		strSendMsg = strSendMsg + String.format("%04x",nCount);
		// For addresses up to 0xFFFFFF and counts up to 0xFFFF, that tail is 24 characters long,
		// so the field becomes "0018". Address 2000 appears as "0007D0" after upper-casing.
		int nn = strSendMsg.length()-18;
		String stTarget = strSendMsg.replaceAll("    ", String.format("%04x",nn));
		return stTarget.toUpperCase();
	}

	/**
	 * Builds the 21-byte binary request. Only byte 18 (device code), bytes 15 to 17 (start
	 * address) and bytes 19 and 20 (word count) depend on the arguments.
	 */
	private byte[] makeSendByte(String strDevice, int nstartAddress, int nCount) throws Exception{
		String networkNo = "00";
		String pcNo = "FF";
		String unitIONo = "03FF";
		String unitKyokuNo = "00";
		String cpuWatchTimer = "0010";
		String strSendMsg = "5000";
		strSendMsg = strSendMsg + networkNo;
		strSendMsg = strSendMsg + pcNo;
		strSendMsg = strSendMsg + unitIONo;
		strSendMsg = strSendMsg + unitKyokuNo;
		strSendMsg = strSendMsg + "    ";
		strSendMsg = strSendMsg + cpuWatchTimer;
		strSendMsg = strSendMsg + "0401";
		strSendMsg = strSendMsg + "0000";
		byte[] bsendMsg = new byte[21];
		bsendMsg[0] = 80;
		bsendMsg[1] = 0;
		bsendMsg[2] = 0;
		bsendMsg[3] = -1;
		bsendMsg[4] = -1;
		bsendMsg[5] = 3;
		bsendMsg[6] = 0;
		bsendMsg[7] = 12;
		bsendMsg[8] = 0;
		String.format("%02X",bsendMsg[3]);
		bsendMsg[9] = 16;
		bsendMsg[10] = 0;
		bsendMsg[11] = 1;
		bsendMsg[12] = 4;
		bsendMsg[13] = 0;
		bsendMsg[14] = 0;
		// device code
		if(strDevice.equals("X")){
			bsendMsg[18] = -100;
		}else if(strDevice.equals("M")){
			bsendMsg[18] = -112;
		}else if(strDevice.equals("L")){
			bsendMsg[18] = -110;
		}else if(strDevice.equals("B")){
			bsendMsg[18] = -96;
		}else if(strDevice.equals("D")){
			bsendMsg[18] = -88;
		}else if(strDevice.equals("W")){
			bsendMsg[18] = -76;
		}else if(strDevice.equals("R")){
			bsendMsg[18] = -81;
		}else{
			if(!strDevice.equals("ZR")){
				throw new Exception("MELSEC QnA3E Sentence error."+strSendMsg);
			}
			bsendMsg[18] = -80;
		}
		// The address takes three bytes, low byte first: 2000 = 0x0007D0 becomes D0, 07, 00, and
		// any bits above 24 are dropped.
		bsendMsg[15] = (byte)(nstartAddress & 0xFF);
		bsendMsg[16] = (byte)((nstartAddress & 0xFF00)>>8);
		bsendMsg[17] = (byte)((nstartAddress & 0xFF0000)>>16);
		// The count takes two bytes, low byte first: 6 becomes 06, 00.
		bsendMsg[19] = (byte)(nCount & 0xFF);
		bsendMsg[20] = (byte)((nCount & 0xFF00)>>8);
		return bsendMsg;
	}

	/**
	 * Writes two upper-case hex digits per byte, joined by separator: {-1, 10} with ":" gives
	 * "FF:0A", and an empty array gives an empty string.
	 */
	public String getOctet(byte[] macbyte, String separator){
		String str = "";
		for(int i=0;i<macbyte.length;i++){
			int d = macbyte[i];
			if(d<0){
				d += 256;
			}
			if(d<16){
				str = str + "0";
			}
			str = str + Integer.toString(d,16);
			if(i!=macbyte.length-1){
				str = str + separator;
			}
		}
		return str.toUpperCase();
	}

	/**
	 * Holds the last reply copied by getData or readReturnData, and is resized only when the reply
	 * length changes.
	 */
	byte[] bdata = null;

	/**
	 * Does a single read of up to 2048 bytes, without waiting for the length announced in the
	 * header.
	 */
	public void readReturnData() throws Exception{
		byte[] buffer = new byte[2048];
		int retval = in.read(buffer);
		if(retval<=0){
			throw new Exception("No return data.");
		}
		if(bdata==null || bdata.length != retval){
			bdata = new byte[retval];
		}
		System.arraycopy(buffer, 0, bdata, 0, retval);
	}

	public static void main(String[] argv) {
		MELSEC_QnA3EComunicator melQ = new MELSEC_QnA3EComunicator();
		String strDevice = "D";
		int nstartAddress = 2000;
		int nCount = 80;
		strDevice = "D";
		nstartAddress = 2000;
		nCount = 6;
		melQ.ipAddress = "127.0.0.1";
		melQ.port = 8195;
		melQ.chBlock = 3;
		melQ.from = new int[melQ.chBlock];
		melQ.num = new int[melQ.chBlock];
		melQ.device = new String[melQ.chBlock];
		melQ.from[0] = 2000;
		melQ.from[1] = 2010;
		melQ.from[2] = 2020;
		melQ.num[0] = 1;
		melQ.num[1] = 1;
		melQ.num[2] = 1;
		melQ.device[0] = "D";
		melQ.device[1] = "D";
		melQ.device[2] = "D";
		melQ.totalSize = 0;
		for(int i=0;i<melQ.chBlock;i++){
			melQ.totalSize += melQ.num[i];
		}
		try {
			melQ.connect();
			float[] data = melQ.getData();
			for(int i=0;i<data.length;i++){
				System.out.println((i+1)+"="+data[i]);
			}
			melQ.disconnect();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		// 256 splits into high byte 1 and low byte 0, and v1 and v2 both rebuild 256.
		int val = 256;
		byte high = (byte)((val & 0xFF00)>>8);
		byte low = (byte)(val & 0xFF);
		int val1 = high;
		int val2 = low;
		if(high<0){
			val1 = high+256;
		}
		if(low<0){
			val2 = low+256;
		}
		String s1 = String.format("%02x",val1);
		String s2 = String.format("%02x",val2);
		int v1 = (val2 & 0xFF)+((val1 & 0xFF)<<8);
		int x1 = Integer.parseInt(s1,16);
		int x2 = Integer.parseInt(s2,16);
		int v2 = (x2 & 0xFF)+((x1 & 0xFF)<<8);
		// "56AB" parses to 22187, which formats as "56ab", and 597 in base 2 prints 1001010101.
		String ss = String.format("%04x",22187);
		int xx = Integer.parseInt("56AB",16);
		System.out.println("xx="+xx);
		byte aa = 101;
		byte bb = 85;
		byte cc = -70;
		System.out.println(aa+" "+bb+" "+cc);
		ss = Integer.toString(597,2);
		System.out.println(ss);
	}
}
