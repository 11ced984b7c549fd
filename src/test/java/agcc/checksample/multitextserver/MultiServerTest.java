/*
 * Starts the text server on a daemon thread with a fixed port. It sends one line and expects it
 * back upper-cased, then sends end and expects the stream to close.
 */
package agcc.checksample.multitextserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.junit.Test;

public class MultiServerTest {

	/** The server answers each line of a client upper-cased, and closes on "end". */
	@Test
	public void answersEachLineUpperCased() throws Exception {
		final int port = 43193;
		Thread server = new Thread(() -> new MultiServer(port));
		server.setDaemon(true);
		server.start();
		Socket socket = null;
		// Retries the connection every 100 ms until the server listens, and rethrows the
		// ConnectException if the 51st attempt also fails.
		for (int i = 0; socket == null; i++) {
			try {
				socket = new Socket("127.0.0.1", port);
			} catch (java.net.ConnectException e) {
				if (i == 50) throw e;
				Thread.sleep(100);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		out.println("hello, world");
		assertEquals("HELLO, WORLD", in.readLine());
		out.println("end");
		assertNull(in.readLine());
		socket.close();
	}
}
