package standin;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Stand-in for the PLEASURE DB server's PDTP port (the product's server is not part of this tree).
 * Usage: java standin.PdtpServer <port> <x.plsloc>; listens on loopback only.
 * Each SET DATA / SET BINDATA is stored into the file DB of the .plsloc through the project's
 * WriteDataToDB2; GET CHLIST * NAME|DESC answers the DB's tag / channel names.
 * Replies are 4-byte big-endian ints (status: value count on success, -1 on error), lists are
 * an int count followed by writeUTF strings; "end" closes the connection.
 */
public class PdtpServer extends LoopbackServer {
	final WriteDataToDB2 writer = new WriteDataToDB2();

	public PdtpServer(String plsloc, int port) throws IOException {
		super(port);
		writer.setDataBase(plsloc);
		writer.setSilentMode(true);
		writer.setConfirmStartDateWhenFirstDataWriting(false);
	}

	void talk(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
		DataOutputStream out = new DataOutputStream(client.getOutputStream());
		String line;
		while ((line = readLine(in)) != null && !line.trim().equalsIgnoreCase("end")) {
			StringTokenizer st = new StringTokenizer(line);
			String cmd = st.countTokens() < 2 ? line : (st.nextToken() + " " + st.nextToken()).toUpperCase();
			if (cmd.equals("SET PROPERTY")) {
				out.writeInt(0);
			} else if (cmd.equals("SET DATA") || cmd.equals("SET BINDATA")) {
				String tag = st.nextToken();
				st.nextToken(); // NORMAL
				String date = st.nextToken();
				float[] values = new float[Integer.parseInt(st.nextToken())];
				for (int i = 0; i < values.length; i++) {
					values[i] = cmd.equals("SET DATA") ? Float.parseFloat(st.nextToken()) : in.readFloat();
				}
				out.writeInt(store(tag, date, values));
			} else if (cmd.equals("GET CHLIST")) {
				st.nextToken(); // *
				String[] list = st.nextToken().equalsIgnoreCase("NAME") ? writer.dbprop.getTagName() : writer.dbprop.getChannelName();
				out.writeInt(list.length);
				for (int i = 0; i < list.length; i++) {
					out.writeUTF(list[i]);
				}
			} else {
				System.out.println("PdtpServer: unknown command " + line);
				out.writeInt(-1);
			}
			out.flush();
		}
		client.close();
	}

	// Writes the values from date (yyyy/M/d-H:mm:ss) on; returns their count or -1.
	int store(String tag, String date, float[] values) {
		synchronized (writer) {
			try {
				writer.setWriteStartDate(new SimpleDateFormat("yyyy/M/d-H:mm:ss").parse(date));
			} catch (java.text.ParseException e) {
				System.out.println("PdtpServer: " + e);
				return -1;
			}
			if (!writer.addData(values, tag)) {
				System.out.println("PdtpServer: " + tag + " " + date + " error " + writer.errorCode + " " + writer.errorString);
				return -1;
			}
			return values.length;
		}
	}

	// One command line; "\n" or "\r\n" ends it. null at the end of the stream.
	static String readLine(DataInputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0) {
				return line.size() == 0 ? null : line.toString();
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString();
	}

	public static void main(String[] args) throws IOException {
		new PdtpServer(args[1], Integer.parseInt(args[0])).start();
	}
}
