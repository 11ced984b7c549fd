package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stand-in for a Mitsubishi MELSEC QnA PLC's Ethernet port speaking the MC protocol 3E frame, binary
 * (the PLC is not here). Usage: java standin.MelsecQnA3EServer <port>; listens on loopback only.
 * Answers the batch word read (command 0401, sub 0000) of devices X M L B D W R ZR with n words,
 * each computed from the device code, the word's address and the second of the minute:
 * (short) (deviceCode * 100 + address + second). Other requests get end code C059.
 */
public class MelsecQnA3EServer extends LoopbackServer {

	public MelsecQnA3EServer(int port) throws IOException {
		super(port);
	}

	void talk(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		OutputStream out = client.getOutputStream();
		byte[] head = new byte[9];
		try {
			while (true) {
				in.readFully(head); // subheader 50 00, network, PC, I/O 2 bytes, station, length 2 bytes
				byte[] req = new byte[(head[7] & 0xFF) | (head[8] & 0xFF) << 8];
				in.readFully(req); // timer 2, command 2, sub 2, then the command's data
				int command = word(req, 2);
				int sub = word(req, 4);
				int device = req.length >= 12 ? req[9] & 0xFF : 0;
				byte[] words = null;
				if (command == 0x0401 && sub == 0 && req.length == 12 && "9C 90 92 A0 A8 B4 AF B0".contains(String.format("%02X", device))) {
					int address = word(req, 6) | (req[8] & 0xFF) << 16;
					int n = word(req, 10);
					int second = (int) (System.currentTimeMillis() / 1000 % 60);
					words = new byte[2 * n];
					for (int i = 0; i < n; i++) {
						int v = device * 100 + address + i + second;
						words[2 * i] = (byte) v;
						words[2 * i + 1] = (byte) (v >> 8);
					}
				}
				out.write(reply(words));
				out.flush();
			}
		} catch (EOFException e) {
			client.close();
		}
	}

	// D0 00, network 00, PC FF, I/O FF 03, station 00, length, end code, words (end code C059 when null)
	static byte[] reply(byte[] words) {
		int n = words == null ? 0 : words.length;
		byte[] r = new byte[11 + n];
		// The route is fixed at network 00, PC FF, I/O 03FF, station 00 whatever the request
		// carried, while a real PLC answers with the request's own route.
		byte[] head = {(byte) 0xD0, 0, 0, (byte) 0xFF, (byte) 0xFF, 3, 0, (byte) (2 + n), (byte) ((2 + n) >> 8)};
		System.arraycopy(head, 0, r, 0, head.length);
		if (words == null) {
			r[9] = 0x59;
			r[10] = (byte) 0xC0;
		} else {
			System.arraycopy(words, 0, r, 11, n);
		}
		return r;
	}

	static int word(byte[] b, int i) {
		return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
	}

	public static void main(String[] args) throws IOException {
		new MelsecQnA3EServer(Integer.parseInt(args[0])).start();
	}
}
