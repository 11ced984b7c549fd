package agcc.monitor.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.monitor.DeviceTable;
import agcc.monitor.MonidBinFile;
import agcc.monitor.MonitorApplicationMain;
import agcc.monitor.MonitorApplicationMainTest;
import agcc.monitor.MonitorTable;
import agcc.tools.csvDirect3.server.MDTPTextMultiServer;
import standin.DarwinServer;
import standin.MelsecQnA3EServer;

/** Each JDBBuilder device driver reads once from its peer on 127.0.0.1, set up as DBBuilderDeviceSetting.prop sets it. */
public class ComunicatorTest {

	/**
	 * Holds the monid.bin, CSV and application setting files these tests write.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** IPAddress,127.0.0.1,port / Channel,n / from,to[,device] lines. */
	static <T extends AbstractComunicator> T setting(T c, int port, Object[]... blocks) {
		c.ipAddress = "127.0.0.1";
		c.port = port;
		c.chBlock = blocks.length;
		c.from = new int[c.chBlock];
		c.to = new int[c.chBlock];
		c.num = new int[c.chBlock];
		c.device = new String[c.chBlock];
		for (int j = 0; j < c.chBlock; j++) {
			c.from[j] = (Integer) blocks[j][0];
			c.to[j] = (Integer) blocks[j][1];
			// Blocks given only as from,to leave the device entry null.
			c.device[j] = blocks[j].length > 2 ? (String) blocks[j][2] : null;
			c.num[j] = c.to[j] - c.from[j] + 1;
			c.totalSize += c.num[j];
		}
		return c;
	}

	/**
	 * A varargs helper, so each block reads as one array argument to setting.
	 */
	static Object[] block(Object... b) {
		return b;
	}

	@Test
	public void darwinReadsEachBlockFromTheUnit() throws Exception {
		// Port 0 lets the system pick a free port; the test then reads it back from the server
		// socket.
		DarwinServer darwin = new DarwinServer(0);
		// Daemon threads do not keep the JVM alive if a server never returns from accept.
		darwin.setDaemon(true);
		darwin.start();
		DarwinComunicator c = setting(new DarwinComunicator(), darwin.server.getLocalPort(), block(1, 3), block(998, 999));
		assertTrue(c.connect());
		float[] data = c.getData();
		c.disconnect();
		darwin.server.close();
		// Data comes back in block order, each block from low to high channel.
		int[] channels = {1, 2, 3, 998, 999};
		assertEquals(channels.length, data.length);
		for (int i = 0; i < channels.length; i++) {
			// The tolerance of just over 1 covers the sine term, which lies between -1 and 1.
			assertEquals(channels[i] * 10, data[i], 1.001f); // channel * 10 + sin
		}
	}

	@Test
	public void melsecReadsWordBlocksOfEachDevice() throws Exception {
		MelsecQnA3EServer plc = new MelsecQnA3EServer(0);
		plc.setDaemon(true);
		plc.start();
		MELSEC_QnA3EComunicator c = setting(new MELSEC_QnA3EComunicator(), plc.server.getLocalPort(), block(2000, 2002, "D"),
				block(16, 17, "W"));
		assertTrue(c.connect());
		float[] data = c.getData();
		c.disconnect();
		plc.server.close();
		// Each value is its block's base plus a seconds term of 0 to 59, so base+30 with a
		// tolerance of 30 covers that whole range.
		float[] base = {0xA8 * 100 + 2000, 0xA8 * 100 + 2001, 0xA8 * 100 + 2002, 0xB4 * 100 + 16, 0xB4 * 100 + 17};
		for (int i = 0; i < base.length; i++) {
			assertEquals(base[i] + 30, data[i], 30f); // device code * 100 + address + second
		}
		// Neighbouring words come from one read and share the seconds term, so they differ by
		// exactly the address step of 1.
		assertEquals(data[1] - data[0], 1f, 0f);
		assertEquals(data[4] - data[3], 1f, 0f);
	}

	/** A PLC reply that arrives in two pieces (header, then end code and words) is read whole. */
	@Test
	public void melsecReadsAReplyThatArrivesInPieces() throws Exception {
		// A hand-written server, so the test controls how the reply is split.
		final ServerSocket server = new ServerSocket(0);
		Thread plc = new Thread() {
			public void run() {
				try {
					Socket s = server.accept();
					// The request is read as 21 bytes, and bytes 19 and 20 give the word count low
					// byte first; block(100,102) gives n = 3.
					byte[] request = new byte[21];
					new DataInputStream(s.getInputStream()).readFully(request);
					int n = (request[19] & 0xFF) | (request[20] & 0xFF) << 8;
					OutputStream out = s.getOutputStream();
					// The first piece ends with the length still to come, 2 + 2n bytes; for n = 3
					// that is 8.
					out.write(new byte[] {(byte) 0xD0, 0, 0, (byte) 0xFF, (byte) 0xFF, 3, 0, (byte) (2 + 2 * n), 0});
					out.flush();
					// The pause makes the client see the reply in two separate reads.
					Thread.sleep(200);
					byte[] rest = new byte[2 + 2 * n]; // end code 00 00, then the words
					// Word i is written low byte first with only the low byte set, so the words
					// read as 1, 2, 3.
					for (int i = 0; i < n; i++) rest[2 + 2 * i] = (byte) (i + 1);
					out.write(rest);
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		plc.setDaemon(true);
		plc.start();
		MELSEC_QnA3EComunicator c = setting(new MELSEC_QnA3EComunicator(), server.getLocalPort(), block(100, 102, "D"));
		assertTrue(c.connect());
		assertArrayEquals(new float[] {1, 2, 3}, c.getData(), 0f);
		c.disconnect();
		server.close();
	}

	@Test
	public void mdtpTextTakesValuesAndRecordTimeFromTheTextServer() throws Exception {
		// A free port is found by binding port 0 and closing it again; the same static port is
		// later given to the communicator.
		ServerSocket free = new ServerSocket(0);
		agcc.tools.csvDirect3.Property.port_mdtpTxtServer = free.getLocalPort();
		free.close();
		Date record = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2026/12/10 10:00:02");
		// The record time and values stored here are what the server is expected to return.
		agcc.tools.csvDirect3.Property.setData(record, new float[] {7, 8, 9});
		MDTPTextMultiServer server = new MDTPTextMultiServer(new JLabel());
		server.setDaemon(true);
		server.start();
		MDTPComunicatorText c = setting(new MDTPComunicatorText(), agcc.tools.csvDirect3.Property.port_mdtpTxtServer, block(1, 3));
		// Up to 50 tries 100 ms apart, about 5 s, until isConnect turns true.
		for (int i = 0; i < 50 && !c.isConnect; i++) {
			try {
				c.connect();
			} catch (java.net.ConnectException e) {
				Thread.sleep(100); // the server thread is still opening its port
			}
		}
		assertArrayEquals(new float[] {7, 8, 9}, c.getData(), 0f);
		// Compared in milliseconds against the stored record time.
		assertEquals(record.getTime(), c.getCurrentDateTime());
		c.disconnect();
	}

	@Test
	public void monidBinReadsTheBlocksOfTheFile() throws Exception {
		File file = new File(tmp.getRoot(), "monid.bin");
		Date record = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2026/12/10 10:00:02");
		MonidBinFile writer = new MonidBinFile();
		writer.setFileName(file.getPath());
		writer.writeData(record, new float[] {1, 2, 3, 4, 5, 6});
		// Port -1 since this device reads a file; channels 2-3 and 5-6 of the six written values
		// give {2, 3, 5, 6}.
		MonitorBinComunicator c = setting(new MonitorBinComunicator(), -1, block(2, 3), block(5, 6));
		c.fileName = file.getPath();
		assertTrue(c.connect());
		assertArrayEquals(new float[] {2, 3, 5, 6}, c.getData(), 0f);
		assertEquals(record, c.getCurrentTime());
	}

	/** The CSV device opens and reads its file on connect. */
	@Test
	public void csvConnectReadsItsFile() throws Exception {
		File file = tmp.newFile("in.csv");
		Files.write(file.toPath(), "2026/12/10 10:00:00,1,2\n".getBytes());
		CSVComunicator c = new CSVComunicator();
		c.fileName = file.getPath();
		// Only the connect result is checked; no data is read.
		assertTrue(c.connect());
	}

	/** JDBBuilder with a DARWIN, a MELSEC, a monid.bin, a Dummy and an OPC device shows what each peer served. */
	@Test
	public void jdbBuilderShowsTheValuesOfEachDevice() throws Exception {
		DarwinServer darwin = new DarwinServer(0);
		darwin.setDaemon(true);
		darwin.start();
		MelsecQnA3EServer plc = new MelsecQnA3EServer(0);
		plc.setDaemon(true);
		plc.start();
		File dir = tmp.getRoot();
		File monid = new File(dir, "monid.bin");
		MonidBinFile writer = new MonidBinFile();
		writer.setFileName(monid.getPath());
		writer.writeData(new Date(), new float[] {1.5f, 2.5f});
		// Five device blocks in this order; the device and monitor tables below are read by row in
		// that same order, rows 0 to 4.
		String devices = "<DeviceItem>,Darwin(Yokogawa)\nIPAddress,127.0.0.1," + darwin.server.getLocalPort() + "\nChannel,1\n2,2\n</DeviceItem>\n"
				+ "<DeviceItem>,MELSEC_QnA3E(Mitsubishi)\nIPAddress,127.0.0.1," + plc.server.getLocalPort() + "\nChannel,1\n100,100,R\n</DeviceItem>\n"
				+ "<DeviceItem>,MonidBin\nType,4\nFileName," + monid + "\nChannel,1\n2,2\n</DeviceItem>\n"
				+ "<DeviceItem>,Dummy\nType,2\nChannel,1\n1,1\n</DeviceItem>\n"
				+ "<DeviceItem>,OPC\nType,1\nOPCName,127.0.0.1,RW.FASERVER.5\n<ComunicateTagNames>\nU01.F01.SD0001\n</ComunicateTagNames>\n</DeviceItem>\n";
		final MonitorApplicationMain app = MonitorApplicationMainTest.start(dir,
				MonitorApplicationMainTest.setting(dir, devices, "DA2\nME100\nMB2\nDU1\nOP1\n", "false\n", "false\n", "false,false\n"));
		try {
			final MonitorTable table = MonitorApplicationMainTest.find(app, MonitorTable.class, null);
			final DeviceTable devicesTable = MonitorApplicationMainTest.find(app, DeviceTable.class, null);
			// The condition waits on row 4, the OPC device, rather than a fixed sleep; its poll is
			// expected to end in "Connect error" with a NaN value.
			MonitorApplicationMainTest.waitFor("a poll of every device", new Callable<Boolean>() {
				public Boolean call() {
					return "Connect error".equals(devicesTable.getValueAt(4, 1)) && "NaN".equals(table.getValueAt(4, 3));
				}
			});
			// Every other device, rows 0 to 3, must report OK.
			for (int i = 0; i < 4; i++) {
				assertEquals("OK", devicesTable.getValueAt(i, 1));
			}
			assertEquals(20f, Float.parseFloat((String) table.getValueAt(0, 3)), 1.001f); // channel 2 * 10 + sin
			// Same pattern as the MELSEC test: base for R100 plus a seconds term, hence the
			// tolerance of 30.
			assertEquals(0xAF * 100 + 100 + 30, Float.parseFloat((String) table.getValueAt(1, 3)), 30f); // R100
			// The second value written to monid.bin is the one picked by channel 2.
			assertEquals("2.5", table.getValueAt(2, 3));
			assertEquals("NaN", table.getValueAt(3, 3));
		} finally {
			// The finally block stops the timer and closes both servers even when an assertion
			// fails.
			app.stopTimer();
			app.dispose();
			darwin.server.close();
			plc.server.close();
		}
	}
}
