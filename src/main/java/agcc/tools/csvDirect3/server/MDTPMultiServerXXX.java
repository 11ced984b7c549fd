/*
 * Runs a TCP server that gives each accepted client its own thread; the thread asks for a user
 * name, then answers text commands until the client sends "end" or closes. The outer thread holds
 * the latest record time, tag names and float values. Other code sets these through the
 * synchronized setters, and connection threads read them for getlatestdatas and getlatestdate.
 * Connection threads join the shared vector when built and leave it on disconnect, while a monitor
 * thread scans that vector once a second. A status label, when given, shows waiting or connecting
 * state.
 */
package agcc.tools.csvDirect3.server;

import agcc.tools.csvDirect3.CSVDirectJPanel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;

public class MDTPMultiServerXXX extends Thread {

	/**
	 * Live connection threads: connect adds, disconnect and the monitor remove, each call relying
	 * on Vector's own per-call locking.
	 */
	Vector<EachServerThread> threadVector = new Vector<EachServerThread>();
	private int port = 55057;
	private String user;
	private String password;
	CSVDirectJPanel parent;

	//MDTP取得用
	/**最後に取得したデータの時刻*/
	private Date latestRecordDate = null;
	/**最後に取得したデータ名*/
	private String[] tagNames = null;
	/**最後に取得したデータ値*/
	private float[] datas = null;
	private JLabel statusLabel = null;

	public MDTPMultiServerXXX(CSVDirectJPanel parent,int port,JLabel label) {
		this.port = port;
		this.parent = parent;
		this.statusLabel = label;
	}

	public void setStatusJLabel(JLabel label){
		this.statusLabel = label;
	}

	/**データ名配列を設定し、データ値をNaNで初期化する*/
	public synchronized void setTagNames(String[] tagNames){
		this.tagNames = tagNames;
		// The array is sized to the tag count, so three tags give {NaN, NaN, NaN} until the first
		// setLatestDatas, whose length check then expects arrays of that same size.
		datas = new float[tagNames.length];
		for(int i = 0; i < datas.length; i++){
			datas[i] = Float.NaN;
		}
	}

	/**getLatestRecordDate()とgetDatas()で返す値を設定する*/
	public synchronized void setLatestDatas(Date latestRecordDate,float[] datas) throws Exception{
		// Both fields are stored before validation, so when an exception is thrown the new date
		// and array are already in place.
		this.latestRecordDate = latestRecordDate;
		this.datas = datas;
		if(this.tagNames != null && datas != null){
			if(datas.length != tagNames.length){
				throw new Exception("Exception:tagNames.length != datas.length");
			}
		}else{
			// Also reached when setTagNames was never called, so tag names must be set before
			// data.
			throw new Exception("Exception: tagNames or datas = null.");
		}
	}

	/**現在のデータ値を返す*/
	public synchronized float[] getDatas(){
		return datas;
	}

	/**取得したデータの最終時刻を返す*/
	public synchronized Date getLatestRecordDate(){
		return latestRecordDate;
	}

	ServerSocket serverSocket = null;
	boolean isServerStart = true;

	public void run() {

		// Reset on every run so a restarted server loops again after an earlier stopServer set it
		// false.
		isServerStart = true;

		try{

			//無効ソケットスレッド消去モニタスレッドを起動
			threadVector.removeAllElements();
			DeadThreadMonitor deadmonitor = new DeadThreadMonitor(this);
			deadmonitor.start();

			this.serverSocket = new ServerSocket(this.port);
			if(statusLabel != null){
				statusLabel.setText("MDTP:Wating. Port=" + port);
			}
			System.out.println("*******MDTP Server start!*******");

			while(isServerStart){
				if(serverSocket != null && !serverSocket.isClosed()){
					// Blocks until a client connects; stopServer closing the socket makes this
					// throw, which ends run through the catch below.
					Socket socket = serverSocket.accept();
					System.out.println("connect form:" + socket.getInetAddress());
					// The constructor opens the streams and adds the thread to threadVector before
					// start, so the count printed next already includes this client.
					EachServerThread serverThread = new EachServerThread(this,socket);
					System.out.println("Now contact number=" + threadVector.size());
					serverThread.start();
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**サーバを停止する。実際に停止するまでの時間がかかる場合がある。*/
	public synchronized void stopServer() throws Exception{
		// Clearing the flag alone would not end a blocked accept; closing the socket is what
		// releases it.
		isServerStart = false;
		if(serverSocket != null){
			try{
				serverSocket.close();
			}catch(Exception e){
				//何もしない
			}finally{
				serverSocket = null;
			}
		}
	}

	public class DeadThreadMonitor extends Thread{

		MDTPMultiServerXXX parent;

		public DeadThreadMonitor(MDTPMultiServerXXX parent){
			this.parent = parent;
		}
		EachServerThread each;
		public void run(){
			for(;;){
				try{
					sleep(1000);
					for(int i = 0; i < parent.threadVector.size(); i++){
						each = (EachServerThread) parent.threadVector.elementAt(i);
						// Entries whose socket reports SO_KEEPALIVE off are dropped; any exception
						// from this check is swallowed and the scan runs again after the next
						// sleep.
						if(each.socket.getKeepAlive() == false){
							each = null;
							parent.threadVector.removeElementAt(i);
							System.out.println("Thread=" + i + " is closed by monitor. size=" + parent.threadVector.size());
						}
					}
				}catch(Exception e){
				}
			}
		}

	}

	public class EachServerThread extends Thread {

		MDTPMultiServerXXX parent;
		Socket socket;
		InputStream sockin;
		OutputStream sockout;
		JLabel statusJLabel;
		/**
		 * Formats getclock replies as year/month/day and 24-hour time to the second.
		 */
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		public EachServerThread(MDTPMultiServerXXX parent,Socket s) throws Exception {
			this.parent = parent;
			socket = s;
			connect();
		}

		private void connect() throws Exception{
			sockin = socket.getInputStream();
			sockout = socket.getOutputStream();
			parent.threadVector.add(this);
			if(statusLabel != null){
				statusLabel.setText("MDTP:Conecting");
			}
		}

		/**
		 * The null checks let this run a second time, since command_end calls it and run's finally
		 * calls it again.
		 */
		private void disconnect(){
			try{
				if(sockin != null){
					sockin.close();
				}
				if(sockout != null){
					sockout.close();
				}
				if(socket != null){
					socket.close();
				}
			}catch(Exception e){
				//何もしない
			}finally{
				sockin = null;
				sockout = null;
				socket = null;
				parent.threadVector.remove(this);
				if(statusLabel != null){
					statusLabel.setText("MDTP:Waiting.");
				}
			}
		}

		/**
		 * 1回の読み込みで受信した文字列を返す。末尾が改行の場合は改行を取り除く。
		 * 接続が終了している場合はnullを返す。
		 */
		private String readString() throws IOException{
				//ブロック読み込み
				byte[] bytebuffer = new byte[512];
				byte[] bytedata = null;
				int rcvSize,totalSize = 0;
				// Reads at most one chunk of up to 512 bytes and then breaks, so one call returns
				// whatever that single read delivered; -1 on the first read means the peer closed
				// and null is returned.
				while((rcvSize = sockin.read(bytebuffer)) != -1){
					totalSize += rcvSize;
					bytedata = new byte[rcvSize];
					System.arraycopy(bytebuffer, 0, bytedata, 0, rcvSize);
					break;
				}
				if(bytedata == null) return null;

				//String変換
				String received = new String(bytedata);
				if(received.endsWith("\n")){
					// Every newline is removed, not only the last, so "a\nb\n" becomes "ab"; text
					// without a trailing newline keeps its inner newlines.
					received = received.replaceAll("\n", "");
				}

				//解放
				bytebuffer = null;
				bytedata = null;

				return received;
		}

		/**
		 * サーバ側に認証させる
		 */
		private boolean getCertification() throws IOException{
			//クライアントにユーザー名を送信
			String message = "Input user name\n";
			// The reply is stored in the outer user field, which all connection threads share.
			sockout.write(message.getBytes());

			//クライアントからユーザー名を受信
			user = readString();

			//クライアントに「認証決定」を送信
			//現在は常に認証ＯＫ
			message = "Certification OK. user=" + user + "\n";
			System.out.println("send:" + message);
			sockout.write(message.getBytes());
			return true;
		}

		public void run() {

			try{

				boolean isCertification = getCertification();

				if(isCertification == false){
					String str = "Not certification.";
					sockout.write(str.getBytes());
					disconnect();
					return;
				}

				String message = null;
				// A null from readString means the client closed, ending the loop and going to
				// disconnect in finally.
				while((message = readString()) != null){

					System.out.println("[From client]:" + message);

					// Commands match by case-insensitive prefix, so order matters:
					// "getlatestdatas" must be tested before "getlatestdate", which is also its
					// prefix and would otherwise catch it.
					if(message.toLowerCase().startsWith("end")){
						command_end(message);
						break;
					}else if(message.toLowerCase().startsWith("getfile")){
						command_getfile(message);
					}else if(message.toLowerCase().startsWith("getclock")){
						command_getclock();
					}else if(message.toLowerCase().startsWith("getlatestdatas")){
						command_getlatestdatas();
					}else if(message.toLowerCase().startsWith("stoptimer")){
						command_stoptimer();
					}else if(message.toLowerCase().startsWith("starttimer")){
						command_starttimer();
					}else if(message.toLowerCase().startsWith("getlatestdate")){
						command_getlatestdate();
					}else{
						// Unknown commands are echoed in upper case, e.g. "hello" is answered with
						// "HELLO\n".
						message += "\n";
						sockout.write(message.toUpperCase().getBytes());
					}

					yield();
				}
			}catch(IOException e){

			}finally{
				disconnect();
			}
		}

		/**
		 * Per-connection scratch fields shared by the command methods and cleared after each use.
		 */
		DataOutputStream out = null;
		ByteArrayOutputStream bout = null;
		DataOutputStream dos = null;
		Date ret_latestRecDate = null;
		float[] ret_datas = null;

		private void command_getlatestdatas() throws IOException{
			byte[] buffer = null;
			ret_latestRecDate = parent.getLatestRecordDate();
			ret_datas = parent.getDatas();
			try{
				out = new DataOutputStream(sockout);

				// A 4-byte zero tells the client no record exists yet and that no payload follows.
				if(ret_latestRecDate == null || ret_latestRecDate.getTime() == 0){
					out.writeInt(0);
					out.flush();
				}else{
					// Payload is an 8-byte timestamp plus 4 bytes per tag, e.g. 3 tags give 8 + 12
					// = 20; the tag count comes from the outer tagNames, and ret_datas must be at
					// least that long.
					int byteSize = 8 + 4 * tagNames.length;
					// The length prefix goes straight to the socket, then the payload is built in
					// memory and sent in one write, all in big-endian order.
					out.writeInt(byteSize);
					out.flush();

					bout = new ByteArrayOutputStream();
					dos = new DataOutputStream(bout);

					dos.writeLong(ret_latestRecDate.getTime());
					for(int i = 0; i < tagNames.length; i++){
						dos.writeFloat(ret_datas[i]);
					}
					buffer = bout.toByteArray();

					System.out.println("buffer.size=" + buffer.length);
					sockout.write(buffer);
					sockout.flush();
					bout.close();
					dos.close();

				}
			}catch(IOException e){
				throw e;
			}finally{
				//解放
				buffer = null;
				out = null;
				bout = null;
				dos = null;
			}
		}

		private void command_getclock() throws IOException{
			String retval = sd.format(new Date()) + "\n";
			sockout.write(retval.getBytes());
		}

		private void command_end(String command) throws IOException{
			String retval = "bye\n";
			sockout.write(retval.getBytes());
			disconnect();
		}

		private void command_getfile(String command) throws IOException{
			StringTokenizer st = new StringTokenizer(command," ");
			DataOutputStream dos = new DataOutputStream(sockout);
			// The first token must be exactly "getfile" and a second token must follow as the
			// path; only that second space-separated token is used.
			if(st.nextToken().toLowerCase().equals("getfile") && st.hasMoreTokens()){

				FileInputStream tmpFI = null;
				ByteArrayOutputStream receivedBuffer = null;
				try{
					File file = new File(st.nextToken());
					long filesize = 0;
					//作業フォルダ内のファイルだけを送る
					if(file.exists() && file.getCanonicalPath().startsWith(new File(".").getCanonicalPath() + File.separator)){
						filesize = file.length();
					}
					System.out.println("filesize=" + filesize);
					// Reply is an 8-byte length followed by that many raw file bytes.
					dos.writeLong(filesize);
					dos.flush();

					if(filesize > 0){
						tmpFI = new FileInputStream(file);
						receivedBuffer = new ByteArrayOutputStream();

						//可変長のファイルを読み込む
						byte[] chunk = new byte[256];
						int len = -1;
						// The whole file is buffered in memory before sending.
						while((len = tmpFI.read(chunk,0,chunk.length)) != -1){
							receivedBuffer.write(chunk,0,len);
						}
						receivedBuffer.flush();

						//ファイル内容を送信
						byte[] fileBytes = receivedBuffer.toByteArray();
						sockout.write(fileBytes,0,fileBytes.length);
						sockout.flush();
					}
				}catch(IOException e){
					throw e;
				}finally{
					//なにがなんでもクローズする
					if(tmpFI != null){
						tmpFI.close();
					}
					if(receivedBuffer != null){
						receivedBuffer.close();
					}

					//解放
					tmpFI = null;
					receivedBuffer = null;
					st = null;
					dos = null;
				}
			}else{
				//ファイル名が指定されていない場合は-1を送る
				dos.writeLong(-1);
				dos.flush();
			}
		}

		private void command_stoptimer() throws IOException{
			// Both timer commands are answered with "-1\n" and change nothing.
			String retval = "-1\n";
			sockout.write(retval.getBytes());
		}

		private void command_starttimer() throws IOException{
			String retval = "-1\n";
			sockout.write(retval.getBytes());
		}

		private void command_getlatestdate() throws IOException{
			ret_latestRecDate = parent.getLatestRecordDate();
			try{
				out = new DataOutputStream(sockout);
				// Sends the record time as 8-byte epoch milliseconds, or 0 when no record has been
				// set.
				out.writeLong(ret_latestRecDate == null ? 0 : ret_latestRecDate.getTime());
				out.flush();
			}catch(IOException e){
				throw e;
			}finally{
				//解放
				out = null;
			}
		}

	}

}
