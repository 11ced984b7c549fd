/*
 * Runs a TCP command server for the monitor application. A listener thread accepts sockets on the
 * configured port (7777 unless one is given) and starts one handler thread per client. Each
 * handler registers itself in a shared vector. A monitor thread polls that vector every second and
 * drops entries whose socket reports keep-alive off. Each handler first asks for a user name, then
 * reads text commands and answers with text lines or binary DataOutputStream values. It takes the
 * latest record and tag values from Prop and starts or stops the parent's timer.
 */
package agcc.monitor;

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
import javax.swing.JOptionPane;

public class MultiServer extends Thread {
	/**
	 * Shared registry of handlers, touched by several threads. Handlers add themselves in connect
	 * and remove themselves in disconnect, and the monitor thread also removes entries.
	 */
	Vector<EachServerThread> threadVector = new Vector<EachServerThread>();
	private int port = 7777;
	/**
	 * Overwritten by every handler's certification step, so it holds the name sent by the most
	 * recent client.
	 */
	private String user;
	private String password;
	MonitorApplicationMain parent;

	public MultiServer(MonitorApplicationMain parent){
		this.parent = parent;
	}
	public MultiServer(MonitorApplicationMain parent, int port){
		this.port = port;
		this.parent = parent;
	}
	public void run(){
		try {
			// Clears any handlers left from an earlier run before the monitor starts polling.
			threadVector.removeAllElements();
			DeadThreadMonitor deadmonitor = new DeadThreadMonitor(this);
			deadmonitor.start();

			// If binding fails, for example because the port is already taken, the catch below
			// shows a dialog and ends the whole JVM.
			ServerSocket serverSocket = new ServerSocket(port);
			while(true){
				Socket socket = serverSocket.accept();
				System.out.println("connect form:" + socket.getInetAddress());
				// The constructor opens the streams and registers the handler, so the size printed
				// next already counts it.
				EachServerThread serverThread = new EachServerThread(this, socket);
				System.out.println("Now contact number=" + threadVector.size());
				serverThread.start();
			}

		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(
					null,
					"Server can't be started because JDBBuilder may already executed.\n "
							+ e, "", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	public class DeadThreadMonitor extends Thread{
		MultiServer parent;
		EachServerThread each;

		public DeadThreadMonitor(MultiServer parent) {
			this.parent = parent;
		}

		public void run(){
			while(true){
				try {
					// Polls once per second; any exception during a pass is ignored and the loop
					// continues.
					Thread.sleep(1000);
					for(int i = 0; i < parent.threadVector.size(); i ++){
						each = parent.threadVector.elementAt(i);
						// A handler whose socket has keep-alive off is only removed from the
						// registry; its socket and thread are left as they are.
						if(!each.socket.getKeepAlive()){
							each = null;
							parent.threadVector.removeElementAt(i);
							System.out.println("Thread=" + i
									+ " is closed by monitor. size="
									+ parent.threadVector.size());

						}
					}
				} catch (Exception e) {}
			}

		}
	}

	public class EachServerThread extends Thread{
		MultiServer parent;
		Socket socket;
		InputStream sockin;
		OutputStream sockout;
		JLabel statusJLabel;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		/**
		 * Registers itself through connect before start is called, so the registry can hold
		 * handlers that have not begun running.
		 */
		public EachServerThread(MultiServer parent, Socket s) throws Exception{
			this.parent = parent;
			socket = s;
			connect();
		}

		private void connect() throws Exception {
			sockin = socket.getInputStream();
			sockout = socket.getOutputStream();
			parent.threadVector.add(this);
		}

		/**
		 * Closes the streams and socket and ignores failures; the finally block clears the
		 * references and unregisters even if a close throws.
		 */
		private void disconnect() {
			try {
				sockin.close();
				sockout.close();
				socket.close();
			} catch (Exception e) {
			} finally {
				sockin = null;
				sockout = null;
				socket = null;
				parent.threadVector.remove(this);
			}
		}

		/**
		 * Returns the bytes of a single read call, at most 512, as a string. A command split
		 * across reads, or two commands in one read, is not separated. When the chunk ends with a
		 * newline, every newline in it is removed. Returns null at end of stream, which ends the
		 * command loop in run.
		 */
		private String readString() throws IOException {
			byte[] bytebuffer = new byte[512];
			byte[] bytedata = null;

			int totalSize = 0;
			int rcvSize;
			if ((rcvSize = sockin.read(bytebuffer)) != -1) {
				totalSize += rcvSize;
				bytedata = new byte[rcvSize];
				System.arraycopy(bytebuffer, 0, bytedata, 0, rcvSize);
				String text = new String(bytedata);
				if (text.endsWith("\n")) {
					text = text.replaceAll("\n", "");
				}
				bytebuffer = null;
				bytedata = null;
				return text;
			}
			return null;
		}

		/**
		 * Prompts for a user name, stores the reply in the outer user field and echoes it back. No
		 * password is read, and the method returns true.
		 */
		private boolean getCertification() throws IOException{
			String message = "Input user name\n";
			sockout.write(message.getBytes());
			MultiServer.this.user = readString();

			message = "Certification OK. user=" + MultiServer.this.user + "\n";
			System.out.println("send:" + message);
			sockout.write(message.getBytes());
			return true;
		}

		public void run() {
			try {
				String message;
				boolean isCertification = getCertification();

				if (!isCertification) {
					String str = "Not certification.";
					sockout.write(str.getBytes());
					disconnect();
					return;
				}

				// Commands are matched by lower-cased prefix, so extra text after the keyword is
				// allowed. Unknown input is echoed back upper-cased with a newline. An IOException
				// ends the loop silently.
				while ((message = readString()) != null) {
					System.out.println("[From client]:" + message);
					if (message.toLowerCase().startsWith("end")) {
						command_end(message);
						return;
					} else if (message.toLowerCase().startsWith("getfile")) {
						command_getfile(message);
					} else if (message.toLowerCase().startsWith("getclock")) {
						command_getclock();
					} else if (message.toLowerCase().startsWith("getlatestdatas")) {
						command_getlatestdatas();
					} else if (message.toLowerCase().startsWith("stoptimer")) {
						command_stoptimer();
					} else if (message.toLowerCase().startsWith("starttimer")) {
						command_starttimer();
					} else if (message.toLowerCase().startsWith("getlatestdate")) {
						command_getlatestdate();
					} else {
						message += "\n";
						sockout.write(message.toUpperCase().getBytes());
					}
					yield();
				}
			} catch (IOException e) {
			}
		}
		DataOutputStream out = null;
		ByteArrayOutputStream bout = null;
		DataOutputStream dos = null;
		// Sends the payload size, then the record time and one float per tag
		private void command_getlatestdatas() throws IOException{
			byte[] buffer = null;
			try{
				out = new DataOutputStream(sockout);

				System.out.println("server lastestData=" + Prop.latestRecordDate.getTime());
				// A zero time means there is no record yet, so only an int 0 is sent and no body
				// follows.
				if(Prop.latestRecordDate.getTime() == 0){
					out.writeInt(0);
					out.flush();
				} else{

					// The body is one long plus one float per tag. With three tags that is 8 + 3*4
					// = 20, sent as the int header before the 20-byte body.
					int byteSize = 8 + 4 * Prop.tagNames.length;
					out.writeInt(byteSize);
					out.flush();

					// The body is built in memory and written in one block after the header.
					bout = new ByteArrayOutputStream();
					dos = new DataOutputStream(bout);

					dos.writeLong(Prop.latestRecordDate.getTime());

					for(int i = 0; i < Prop.tagNames.length; i++){
						dos.writeFloat(Prop.datas[i]);
					}

					buffer = bout.toByteArray();
					System.out.println("buffer.size=" + buffer.length);
					sockout.write(buffer);
					sockout.flush();
					bout.close();
					dos.close();
				}
			} catch(IOException e){
				throw e;
			} finally{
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

			// The command must be exactly 'getfile' followed by a path. For example, 'getfilex a'
			// passes the prefix test in run but fails here. That case, and a missing path, get a
			// long -1 reply with no body.
			StringTokenizer st = new StringTokenizer(command, " ");
			DataOutputStream dos = new DataOutputStream(sockout);
			if (!(st.nextToken().toLowerCase().equals("getfile") && st
					.hasMoreTokens())) {
				dos.writeLong(-1);
				dos.flush();
				return;
			}
			FileInputStream tmpFI = null;
			ByteArrayOutputStream receivedBuffer = null;
			try{
				File file = new File(st.nextToken());
				// The size stays 0 for a missing file or a file outside the working folder, so the
				// client gets a 0 header and no content.
				long filesize = 0;

				// only files under the working folder are sent
				if (file.exists() && file.getCanonicalPath().startsWith(new File(".").getCanonicalPath() + File.separator)) {
					filesize = file.length();
				}

				System.out.println("filesize=" + filesize);
				dos.writeLong(filesize);
				dos.flush();
				if (filesize > 0) {
					// The whole file is buffered in memory, then written after the 8-byte size
					// header.
					tmpFI = new FileInputStream(file);
					receivedBuffer = new ByteArrayOutputStream();
					byte[] b = new byte[256];
					int len = -1;
					while ((len = tmpFI.read(b, 0, b.length)) != -1) {
						receivedBuffer.write(b, 0, len);
					}
					receivedBuffer.flush();
					byte[] buf2 = receivedBuffer.toByteArray();

					sockout.write(buf2, 0, buf2.length);
					sockout.flush();
				}
			} catch(IOException e){
				throw e;
			} finally{
				if (tmpFI != null) {
					tmpFI.close();
				}
				if (receivedBuffer != null) {
					receivedBuffer.close();
				}
				tmpFI = null;
				receivedBuffer = null;
				st = null;
				dos = null;
			}
		}

		private void command_stoptimer() throws IOException{

			// Replies 0 when the timer was running and is now stopped, or -1 when it was already
			// idle; starttimer below mirrors this.
			if (parent.parent.isServicing()) {
				parent.parent.stopTimer();
				String retval = "0\n";
				sockout.write(retval.getBytes());
			} else {
				String retval = "-1\n";
				sockout.write(retval.getBytes());
			}
		}

		private void command_starttimer() throws IOException{

			if (parent.parent.isServicing()) {
				String retval = "-1\n";
				sockout.write(retval.getBytes());
			} else {
				parent.parent.startTimer();
				String retval = "0\n";
				sockout.write(retval.getBytes());
			}
		}
		private void command_getlatestdate() throws IOException{
			try{
				out = new DataOutputStream(sockout);
				// Sends the raw epoch milliseconds as an 8-byte long, the same value that
				// getlatestdatas treats as meaning no record when it is 0.
				out.writeLong(Prop.latestRecordDate.getTime());
				out.flush();
			} catch(IOException e){
				throw e;
			} finally{
				out = null;
			}
		}

	}
}
