package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the PHP alarm-mail server that JDBBuilder's alarm-mail variant (agcc.monitor.denyu.HaisuiMonitor,
 * through HTTPAccess) calls; the customer's mail server is not part of this tree.
 * Usage: java standin.AlarmMailServer <port> <record file>; HTTP on loopback only, any path.
 * Like a server behind BASIC authentication it answers a request without an Authorization header with 401 and a
 * Basic challenge. Each authorized GET (query) or POST (body) is appended to the record file as one UTF-8 line:
 * method, path, the decoded parameters (mail, title, content, ...) and the Authorization header, tab separated;
 * the reply (200) gives the date, title and content it took.
 */
public class AlarmMailServer implements HttpHandler {
	final String recordFile;

	public AlarmMailServer(String recordFile) {
		this.recordFile = recordFile;
	}

	public void handle(HttpExchange ex) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
		// Any Authorization header is accepted. The credentials are only recorded, not checked,
		// unlike a server behind BASIC authentication, which answers wrong ones with 401.
		if (auth == null) {
			ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"alarm mail\"");
			ex.sendResponseHeaders(401, -1);
			ex.close();
			return;
		}
		String params = ex.getRequestMethod().equals("POST") ? body.toString("UTF-8") : ex.getRequestURI().getRawQuery();
		StringBuilder line = new StringBuilder(ex.getRequestMethod() + "\t" + ex.getRequestURI().getPath());
		StringBuilder reply = new StringBuilder("date," + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + "\n");
		for (String p : (params == null ? "" : params).split("&")) {
			String value = URLDecoder.decode(p, "UTF-8").replace('\n', ' ');
			line.append("\t" + value);
			if (value.startsWith("title=") || value.startsWith("content=")) reply.append(value.replaceFirst("=", ",") + "\n");
		}
		synchronized (this) {
			PrintWriter pr = new PrintWriter(new OutputStreamWriter(new FileOutputStream(recordFile, true), "UTF-8"));
			pr.println(line + "\t" + auth);
			pr.close();
		}
		byte[] answer = reply.toString().getBytes("UTF-8");
		ex.sendResponseHeaders(200, answer.length);
		OutputStream out = ex.getResponseBody();
		out.write(answer);
		out.close();
	}

	public static HttpServer start(int port, String recordFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.createContext("/", new AlarmMailServer(recordFile));
		server.start();
		System.out.println("AlarmMailServer listening on " + server.getAddress());
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}
}
