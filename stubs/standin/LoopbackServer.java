package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Common part of the stand-in servers: listens on loopback only and talks to each client in its own thread.
 */
public abstract class LoopbackServer extends Thread {
	public final ServerSocket server;

	protected LoopbackServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println(getClass().getSimpleName() + " listening on " + server.getLocalSocketAddress());
	}

	public void run() {
		while (true) {
			try {
				final Socket client = server.accept();
				new Thread() {
					public void run() {
						try {
							talk(client);
						} catch (IOException e) {
							System.out.println(LoopbackServer.this.getClass().getSimpleName() + ": " + e);
						}
					}
				}.start();
			} catch (IOException e) {
				System.out.println(getClass().getSimpleName() + ": " + e);
				return;
			}
		}
	}

	abstract void talk(Socket client) throws IOException;
}
