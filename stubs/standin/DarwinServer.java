package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for a Yokogawa DARWIN data acquisition unit's ASCII port (the instrument is not here).
 * Usage: java standin.DarwinServer <port>; listens on loopback only, any number of clients.
 * Lines end CR LF. "TS0" and ESC "T" answer E0; "FM0,fff,ttt" answers two header lines, then one
 * line "N,<value>" per channel fff..ttt, the value computed from the channel and the time
 * (channel * 10 + sine of the seconds). Anything else answers E1.
 */
public class DarwinServer extends LoopbackServer {

	public DarwinServer(int port) throws IOException {
		super(port);
	}

	void talk(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
		PrintWriter out = new PrintWriter(client.getOutputStream());
		String line;
		while ((line = in.readLine()) != null) {
			if (line.isEmpty()) {
				continue;
			}
			if (line.equals("TS0") || line.equals("\033T")) {
				out.print("E0\r\n");
			} else if (line.startsWith("FM0,") && line.length() == 11) {
				int from = Integer.parseInt(line.substring(4, 7));
				int to = Integer.parseInt(line.substring(8, 11));
				Date now = new Date();
				out.print(new SimpleDateFormat("yyyyMMdd,HHmmss").format(now) + "\r\n");
				out.print(line.substring(4) + "," + (to - from + 1) + "\r\n");
				double sec = now.getTime() / 1000.0;
				for (int c = from; c <= to; c++) {
					out.print(String.format(Locale.ROOT, "N,%.2f\r\n", c * 10 + Math.sin(sec / 10 + c)));
				}
			} else {
				out.print("E1\r\n");
			}
			out.flush();
		}
		client.close();
	}

	public static void main(String[] args) throws IOException {
		new DarwinServer(Integer.parseInt(args[0])).start();
	}
}
