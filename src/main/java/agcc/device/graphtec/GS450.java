/*
 * Talks to a measuring instrument over a TCP socket using text command lines and text replies.
 * connect opens the socket, wraps its streams, waits 100 ms and sends a query whose reply it reads
 * as a binary int. getData sends a channel-range request, checks the reply codes before and after
 * the data, and parses one line per channel into a float array, using -9999.0 where a value is
 * missing or unreadable. disconnect sends a close command, reads its reply and closes the socket
 * and streams, but only when isConnect is set.
 */
package agcc.device.graphtec;

import agcc.customer.toyo.siga.darwin.i18n.I18n;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * GRAPHTEC log 用 再生プロセス
 */
public class GS450 {
	/** Client */
	Socket client;
	/** Input */
	DataInputStream in;
	/** Output */
	PrintWriter out;
	/*host address*/
	String host;
	/*port number*/
	int port;
	/**
	 * Last reply line read from the instrument; each command overwrites it.
	 */
	String status;
	String sendMsg;
	/** flgs */
	public boolean isConnect = false;
	/**
	 * Holds the array built by the most recent getData call, which also returns it.
	 */
	private float[] data;
	StringTokenizer st;
	private Logger logger = null;
	private final boolean debug = false;

	/**
	 * ロガーのセッタ。
	 * @param logger ロガー
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * サーバーとコネクション。
	 * @param host ホスト名
	 * @param port ポート番号
	 * @param user コネクションユーザー名
	 */
	public boolean connect(String host, int port, String user) {
		try {
			this.host = host;
			this.port = port;
			// The socket is opened before the streams are wrapped; autoflush on the PrintWriter
			// applies to println but not print, which is why print calls are followed by flush.
			client = new Socket(host, port);
			in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
			out = new PrintWriter(client.getOutputStream(), true);

			try {
				Thread.sleep(100);//100msec wait
			} catch (InterruptedException e) {
			}

			System.out.println("Hello");
			sendMsg =  ":MEAS:OUTP:CLR?";
			out.println(sendMsg);
			out.flush();					
			// DataInputStream.readInt takes the next four bytes as a big-endian int.
			int retval = in.readInt();
			System.out.println(retval);
			System.exit(1);
			
			sendMsg =  ":MEAS:OUTP:ONE?";
			out.print(sendMsg +"\n");

			out.flush();	
			System.out.println(retval);
			
			System.exit(1);

			sendMsg = user + "\r\n";
			out.print(sendMsg);
			out.flush();

			try {
				Thread.sleep(100);//100msec wait
			} catch (InterruptedException e) {
			}
			status = in.readLine();
			if (!status.equals("E0")) {
				isConnect = false;
				if (logger != null) {
					logger.log(Level.WARNING, I18n.getString("LoginErrorMessage") + status);
				}
				return false;
			} else {
				isConnect = true;
				return true;
			}
		} catch (IOException e) {
			if (logger != null) {
				logger.log(Level.WARNING, "DX connect error" + e);
			}
			e.printStackTrace();
			isConnect = false;
			return false;
		}
	}

	/**
	 * サーバーとのコネクションを切る。
	 */
	public void disconnect() {
		try {
			if (isConnect == true) {
				// Sent only while isConnect is true; the reply line is read before the socket and
				// streams are closed.
				sendMsg = "CC 0\r\n";
				out.print(sendMsg);
				out.flush();
				try {
					Thread.sleep(100);//100msec wait
				} catch (InterruptedException e) {
				}
				status = in.readLine();
				client.close();
				in.close();
				out.close();
				isConnect = false;
			}
		} catch (IOException ex) {
			if (logger != null) {
				logger.log(Level.WARNING, "DX disconnect error" + ex);
			}
		}
	}

	/**
	 * DX本体からデータを取得する。
	 * @param from 取得し始めのチャンネル番号
	 * @param to 取得し終わりのチャンネル番号
	 * @return 取得したデータの配列　取得できなかった場合は null を返す
	 * @exception Exception データ取得時エラー
	 */
	public float[] getData(int from, int to) throws Exception {
		// Channel numbers are sent as two digits; a number of 100 or more makes intToString return
		// null, and getData then returns null before anything is sent.
		String fromString = intToString(from);
		if (fromString == null) {
			return null;
		}
		String toString = intToString(to);
		if (toString == null) {
			return null;
		}

		// Channels 1 to 4 produce the command FD 0,01,04 followed by CR LF.
		sendMsg = "FD 0," + fromString + "," + toString + "\r\n";
		out.print(sendMsg);
		out.flush();

		Thread.sleep(100); //100m sec wait

		status = in.readLine();
		// The first reply line must be EA; any other code returns null and leaves the rest of the
		// reply unread.
		if (!status.equals("EA")) {
			return null;
		}
		// Two further lines are skipped before the per-channel lines.
		status = in.readLine();
		status = in.readLine();

		// One line is expected per channel, inclusive at both ends, so channels 1 to 4 give four
		// values.
		int n = to - from + 1;
		data = new float[n];
		for (int i = 0; i < n; i++) {
			status = in.readLine();
			st = new StringTokenizer(status, " ");
			// A line counts only if it splits into exactly four space-separated tokens and the
			// first begins with N; the value is the fourth token, and every other case stores
			// -9999.0.
			if (st.countTokens() == 4) {// 4 tokens
				if (st.nextToken().charAt(0) == 'N') { // normal data
					try {
						st.nextToken();
						st.nextToken();
						data[i] = Float.valueOf(st.nextToken()).floatValue();

					} catch (NumberFormatException ex) {
						data[i] = (float) -9999.0;
					}
				} else {
					data[i] = (float) -9999.0;
				}
			} else {
				data[i] = (float) -9999.0;
			}
		}

		// A closing line other than EN only prints a warning; the data is still returned.
		status = in.readLine();
		if (!status.equals("EN")) {
			System.out.println("Warning: Return code is not EN :" + status);
		}
		return data;
	}

	private String intToString(int num) {
		String str;
		// Values under 10 get a leading zero, so 7 becomes 07; values 10 to 99 are used as they
		// are, and 100 or more yields null.
		if (num < 10) {
			str = "0" + num;
		} else if (num >= 10 && num < 100) {
			str = "" + num;
		} else {
			return null;
		}
		return str;
	}

	public static void main(String argv[]) {
		// Connects with a fixed host, port and user name, reads channels 1 to 4, and disconnects
		// only if the connection succeeded.
		GS450 dx = new GS450();
		if (dx.connect("192.168.0.100", 8023, "user")) {
			try {
				dx.getData(1, 4);
			} catch (Exception e) {
				e.printStackTrace();
			}

			dx.disconnect();
		}
	}
}
