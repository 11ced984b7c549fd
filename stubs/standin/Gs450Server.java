package standin;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Stand-in for a Graphtec GS450 logger's command port (the instrument is not here).
 * Usage: java standin.Gs450Server <port>; listens on loopback only, any number of clients.
 * Each command line (such as ":MEAS:OUTP:CLR?") is answered with one 4-byte big-endian int:
 * the byte count of the command received.
 */
public class Gs450Server extends LoopbackServer {

	public Gs450Server(int port) throws IOException {
		super(port);
	}

	void talk(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
		DataOutputStream out = new DataOutputStream(client.getOutputStream());
		String line;
		while ((line = in.readLine()) != null) {
			out.writeInt(line.length());
			out.flush();
		}
		client.close();
	}

	public static void main(String[] args) throws IOException {
		new Gs450Server(Integer.parseInt(args[0])).start();
	}
}
