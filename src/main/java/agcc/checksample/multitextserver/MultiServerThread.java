/*
 * Serves one client socket. It sends back each received line in upper case until the client sends
 * end or closes the stream, then closes the socket.
 */
package agcc.checksample.multitextserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * <p>タイトル: 文字列変換サーバのクライアント通信スレッド</p>
 * <p>説明: 受信した行を大文字に変換して返す。null または end で終了</p>
 */
public class MultiServerThread extends Thread {

	private Socket socket;

	public MultiServerThread(Socket socket) {
		this.socket = socket;
	}

	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// Auto-flush makes each println reach the client at once.
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			String line;
			// The match on end is exact and case-sensitive.
			while ((line = in.readLine()) != null && !line.equals("end")) {
				out.println(line.toUpperCase());
			}
			socket.close();
		} catch (IOException e) {
			System.out.println("I/O Error has occured.");
		}
	}
}
