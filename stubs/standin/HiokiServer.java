package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Stand-in for the HIOKI 8420/8421/8422 HiLogger's command port (the instrument is not part of this tree).
 * Usage: java standin.HiokiServer <port>; listens on loopback only, any number of clients.
 * Lines end with CR LF. Lines without '?' (":HEADER OFF", ":MEMORY:GETREAL") are taken without a reply;
 * ":MEMORY:MAXPOINT?" answers the seconds since the connection began (points in memory at 1 s),
 * ":MEMORY:AREAL? CH<n>" answers the integer n * 100 + the second of the current minute.
 */
public class HiokiServer extends LoopbackServer {

	public HiokiServer(int port) throws IOException {
		super(port);
	}

	void talk(Socket client) throws IOException {
		long connected = System.currentTimeMillis();
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "US-ASCII"));
		PrintWriter out = new PrintWriter(client.getOutputStream());
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim().toUpperCase();
			if (line.indexOf('?') < 0) {
				continue;
			}
			long now = System.currentTimeMillis();
			if (line.startsWith(":MEMORY:MAXPOINT?")) {
				out.print((now - connected) / 1000 + "\r\n");
			} else if (line.startsWith(":MEMORY:AREAL?") && line.indexOf("CH") > 0) {
				int ch = Integer.parseInt(line.substring(line.indexOf("CH") + 2).trim());
				out.print(ch * 100 + now / 1000 % 60 + "\r\n");
			} else {
				System.out.println("HiokiServer: unknown query " + line);
			}
			out.flush();
		}
		client.close();
	}

	public static void main(String[] args) throws IOException {
		new HiokiServer(Integer.parseInt(args[0])).start();
	}
}
