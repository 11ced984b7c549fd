/*
 * Runs a line-based text server on Property.port_mdtpTxtServer with one thread per client and a
 * shared list of connection threads. After a user-name exchange answered with E0, each thread
 * answers FD range requests from Property's current date and data. "CC 0" ends a session with E0.
 * DeadThreadMonitor can prune the list, checking every ten seconds.
 */
package agcc.tools.csvDirect3.server;

import agcc.tools.csvDirect3.Property;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;

public class MDTPTextMultiServer extends Thread {

	Vector<MDTPTextMultiServer.EachServerThread> threadVector = new Vector<MDTPTextMultiServer.EachServerThread>();

	JLabel statusLabel;

	public MDTPTextMultiServer( JLabel statusLabel) {
		this.statusLabel = statusLabel;
	}

	public void run() {
		try{

			threadVector.removeAllElements();

			// An IOException from opening the port or from accept ends the whole process through
			// System.exit(0); a failure while creating one connection thread is only printed, and
			// the loop goes on.
			ServerSocket serverSocket = new ServerSocket(Property.port_mdtpTxtServer);
			statusLabel.setText("MDTPText:Waiting. Port=" + Property.port_mdtpTxtServer);
			while(true){
				Socket socket = serverSocket.accept();

				statusLabel.setText("MDTPText:Connection");
				try{
					EachServerThread serverThread = new EachServerThread(this,socket);
					serverThread.start();
				}catch(Exception ee){
					ee.printStackTrace();
				}
			}

		}catch(IOException e){
			System.out.println("I/O Error has occured.");
			System.exit(0);
		}
	}

	public class DeadThreadMonitor extends Thread{
		MDTPTextMultiServer parent;

		public DeadThreadMonitor(MDTPTextMultiServer parent){
			this.parent = parent;
		}

		EachServerThread each;
		public void run(){
			for(;;){
				try{
					sleep(10000);
					for(int i = 0; i < parent.threadVector.size(); i++){
						each = (EachServerThread) parent.threadVector.elementAt(i);
						if(each.socket.getKeepAlive() == false){
							each = null;
							parent.threadVector.removeElementAt(i);
							System.out.println("Thread=" + i + " is closed by DeadThreadMonitor.");
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

	}

	public class EachServerThread extends Thread {

		MDTPTextMultiServer parent;
		Socket socket;
		BufferedReader in;
		PrintWriter out;
		Date latestDate;
		float[] latestData;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		public EachServerThread(MDTPTextMultiServer parent,Socket s) throws Exception {

			this.parent = parent;
			this.socket = s;
		}

		private void connect() throws Exception{

			try{
				this.in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// Autoflush makes every println reach the client at once.
				this.out = new PrintWriter(socket.getOutputStream(),true);

				String message = "Select username from 'admin' or 'user'.";
				out.println(message);
				// The single reply line is only printed; E0 is sent whatever it says, and the
				// thread joins threadVector only after this exchange.
				message = in.readLine();
				System.out.println("From Client:" + message);
				out.println("E0");

				parent.threadVector.add(this);
			}catch(IOException e){
				System.out.println("I/O Error has occured.");
				throw e;
			}
		}

		@Override
		public void run() {
			try {
				connect();
				String message = null;
				while((message = in.readLine()) != null){

					// "CC 0" is answered with E0; the code then closes the streams, restores the
					// waiting label and leaves the loop, and finally closes the socket again and
					// repeats the removal.
					if(message.equals("CC 0")){
						out.println("E0");
						System.out.println("Send E0");
						out.close();
						in.close();
						socket.close();
						System.out.println("Socket close.");
						parent.statusLabel.setText("MDTPText:Waiting. Port=" + Property.port_mdtpTxtServer);
						parent.threadVector.remove(this);
						break;
					}

					System.out.println("From Client:" + message);


					//データ取得リクエストの場合
					if(message != null && message.startsWith("FD")){
						latestDate = Property.getCurrentDate();
						latestData = Property.getData();
						StringTokenizer st = new StringTokenizer(message,",");
						//FDだけ取得

						out.println("EA");
						if(latestDate == null){
							out.println(0);
						}else{
							out.println(latestDate.getTime());
						}
						out.println("TIME");
						st.nextToken();
						// A missing or non-numeric bound throws; the outer catch prints it and
						// finally closes the connection.
						int from = Integer.parseInt(st.nextToken());
						int to = Integer.parseInt(st.nextToken());
						// Example: "FD,2,4" against 3 values prints the values at array indexes 1
						// and 2, then "N 0 0 -9999" for index 3, which is past the end; when there
						// is no data at all, every line is -9999.
						for(int i = 0; i < to - from + 1; i++){
							if(latestData != null && from - 1 + i < latestData.length){
								out.println("N 0 0 " + latestData[from - 1 + i]);
							}else{
								out.println("N 0 0 -9999");
							}
						}
						out.println("EN");
					}

					yield();
				}

			}catch(IOException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try{
					socket.close();
				}catch(IOException e){
					e.printStackTrace();
				}
				parent.threadVector.remove(this);
			}
		}
	}
}
