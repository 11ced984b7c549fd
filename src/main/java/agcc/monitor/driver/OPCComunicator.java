/*
 * Reads the current value of each configured tag from an OPC server through the JOpc library.
 * connect sets totalSize from tagName, calls JOpc.coInitialize, builds one group holding an item
 * per tag and registers it with the server. getData then reads those items one by one in tagName
 * order. jopc, group and item are set only by connect, so it must run before getData.
 */
package agcc.monitor.driver;

import java.io.DataInputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import javafish.clients.opc.JOpc;
import javafish.clients.opc.component.OpcGroup;
import javafish.clients.opc.component.OpcItem;
import javafish.clients.opc.exception.ComponentNotFoundException;
import javafish.clients.opc.exception.ConnectivityException;
import javafish.clients.opc.exception.SynchReadException;
import javafish.clients.opc.exception.UnableAddGroupException;
import javafish.clients.opc.exception.UnableAddItemException;

public class OPCComunicator extends AbstractComunicator {
	Socket client;
	DataInputStream in;
	PrintWriter out;
	String status;
	String sendMsg;
	
	StringTokenizer st;
	private static boolean debug = false;
	
	private HashMap<Integer,float[]> map = new HashMap<Integer,float[]>();
	
	private JOpc jopc = null;
	private OpcItem[] item = null;
	private OpcGroup group=null;
	 
	float[] allData;
	float[] retdata;
	String fromString;
	String toString;
	
	public OPCComunicator() {
		this.interfaceType=0;
		this.ipAddress ="localhost";
		this.opcName = "RW.FASERVER.5";
	}

	@Override
	public String getDeviceName() {
		return "OPC";
	}

	@Override
	public Date getCurrentTime() throws Exception {
		return new Date();
	}

	@Override
	public boolean connect() throws Exception {
		// A null tag list is rejected before any server call. totalSize is then overwritten with
		// the tag count, replacing any earlier value.
		if(this.tagName==null){
			throw new NullPointerException("Tag name not setted.");
		}
		this.totalSize = tagName.length;
		
		JOpc.coInitialize();
		jopc = new JOpc(ipAddress, opcName, "");
		item = new OpcItem[this.totalSize];

		group = new OpcGroup("group1", true, 500, 0.0f);
		for(int i=0;i<this.totalSize;i++){
			item[i] = new OpcItem(tagName[i], true, "");
			group.addItem(item[i]);
		}
		jopc.addGroup(group);
		try {
			jopc.connect();
		} catch (ConnectivityException e2) {
			e2.printStackTrace();
			throw e2;
		}
		try {
			jopc.registerGroups();
		} catch (UnableAddGroupException e2) {
			e2.printStackTrace();
			throw e2;
		} catch (UnableAddItemException e2) {
			e2.printStackTrace();
			throw e2;
		}
		isConnect = true;
		Thread.sleep(100);
		return true;
	}

	@Override
	public boolean disconnect() throws Exception {
		try {
			try {
				// isConnect is cleared before coUninitialize, so it stays false even if that call
				// throws, and the exception is rethrown unchanged.
				isConnect = false;
				JOpc.coUninitialize();
				jopc = null;
				return true;
			} catch (Exception ee) {
				throw ee;
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	@Override
	public float[] getData() throws Exception {
		if(allData==null || allData.length != this.totalSize ){
			allData = new float[this.totalSize];
		}
	    try {
			for(int i=0;i<totalSize;i++){
				 OpcItem responseItem = jopc.synchReadItem(group,item[i]);
				 String val = responseItem.getValue().toString().trim();
				 // Values are trimmed and compared without regard to case, so "TRUE" gives 1 and "
				 // false " gives 0. Other text is parsed as a float, e.g. "12.5" gives 12.5, and
				 // anything unparsable is stored as -9999.
				 if(val.toLowerCase().equals("true")){
					 allData[i]=1f;
				 }else if(val.toLowerCase().equals("false")){
					 allData[i]=0f;
				 }else{
					 try{
						 allData[i]=Float.valueOf(val);
					 }catch(Exception ee){
						 allData[i]=-9999;
					 }
				 }
			}
		} catch (ComponentNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (SynchReadException e) {
			e.printStackTrace();
			throw e;
		}
		return allData;
	}

	/**
	 * Demo: reads ten tags named U01.F01.SD0000 to U01.F01.SD0009 from a local server and prints
	 * their values.
	 */
	public static void main(String[] argv) {
		OPCComunicator da = new OPCComunicator();
		da.ipAddress = "localhost";
		da.opcName = "RW.FASERVER.5";
		
		int ch = 10;
		da.tagName = new String[ch];
		for(int i=0;i<ch;i++){
			da.tagName[i]= "U01.F01.SD000"+i;
		}
		try {
			if(da.connect()){
				try {
					float[] data = da.getData();
					for(int i=0;i<data.length;i++){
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
