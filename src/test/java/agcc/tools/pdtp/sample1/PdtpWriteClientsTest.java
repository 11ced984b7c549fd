/*
 * Checks that the PDTP write clients and Write1DBFrame store what they send in a file DB. Each
 * test builds a DB with SecDBMaker and writes a .plsloc naming it. It then starts a PdtpServer on
 * that .plsloc, points a client at the server's port and reads the stored layer values back
 * through dataToBinFile. The server field links startServer and stopServer, so every test must
 * call startServer before the After method closes the server socket.
 */
package agcc.tools.pdtp.sample1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agc.tool.accessdatabase.dBProp;
import agc.tool.accessdatabase.dataToBinFile;
import agcc.tools.dbmaker.SecDBMaker;
import agcc.tools.pdtp.SampleWriteAscii;
import agcc.tools.pdtp.SampleWriteBin;
import agcc.tools.pdtp.sample1.process.Property;
import standin.PdtpServer;

/** The PDTP write clients against the PLEASURE server stand-in: what they send ends up in the file DB. */
public class PdtpWriteClientsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by startServer and closed by stopServer after each test, so each test must start a
	 * server.
	 */
	PdtpServer server;

	/** Makes a 2-hour 1-second DB with the project's maker, its .plsloc, and a PDTP server on it. */
	String startServer(String[] tags) throws Exception {
		// Channel names ch1, ch2, … are paired by index with the given tags.
		String[] channels = new String[tags.length];
		for (int i = 0; i < tags.length; i++) {
			channels[i] = "ch" + (i + 1);
		}
		new SecDBMaker().make(7200, 1, tmp.getRoot().getPath(), "pdtp", tags, channels);
		File plsloc = new File(tmp.getRoot(), "pdtp.plsloc");
		PrintWriter w = new PrintWriter(plsloc);
		w.println("PleasureDBName,pdtp");
		// The route path ends with a separator, the same form the DB maker wizard writes into its
		// location files.
		w.println("DBRoutePath," + new File(tmp.getRoot(), "pdtp").getAbsolutePath() + File.separator);
		w.println("TrendInfoFile,trendgraph.inf");
		w.println("GuiInfoFile,gui.inf");
		w.close();
		// The port given is 0, and the tests read the real port back through
		// server.server.getLocalPort(); the daemon flag keeps a server thread from holding the JVM
		// open.
		server = new PdtpServer(plsloc.getPath(), 0);
		server.setDaemon(true);
		server.start();
		return plsloc.getPath();
	}

	@After
	public void stopServer() throws Exception {
		server.server.close();
	}

	/** Layer-1 values of a tag from the DB's first date on. */
	static float[] read(String plsloc, String tag, int n) {
		// Opens the DB from its .plsloc and reads n values of layer 0 (the last argument) from the
		// DB's first date; slots never written read as -9999, which the tests check at the last
		// index.
		dBProp prop = new dBProp(plsloc);
		dataToBinFile reader = new dataToBinFile();
		reader.setDB(prop);
		return reader.getdata(tag, prop.startDateOfDataBase, n, 0);
	}

	static String[] tags(int n) {
		String[] tags = new String[n];
		for (int i = 0; i < n; i++) {
			tags[i] = "Tag-" + (i + 1);
		}
		return tags;
	}

	@Test
	public void sampleWriteAsciiStoresTenValuesPerTag() throws Exception {
		String plsloc = startServer(tags(10));
		// The constructor does the writing itself, so the values are expected in the DB once it
		// returns.
		new SampleWriteAscii("127.0.0.1", server.server.getLocalPort());
		assertEquals("2006/08/01 00:00:00", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new dBProp(plsloc).startDateOfDataBase));
		float[] v = read(plsloc, "Tag-10", 11);
		for (int i = 0; i < 10; i++) {
			assertEquals(i + 1, v[i], 0f);
		}
		// Values 1 to 10 fill slots 0 to 9 of Tag-10, and slot 10 stays at the empty value -9999.
		assertEquals(-9999f, v[10], 0f);
	}

	@Test
	public void sampleWriteBinStoresSixtyValuesPerTag() throws Exception {
		String plsloc = startServer(tags(10));
		new SampleWriteBin("127.0.0.1", server.server.getLocalPort());
		float[] v = read(plsloc, "Tag-1", 61);
		for (int i = 0; i < 60; i++) {
			// Each of the first 60 seconds of Tag-1 holds 52, and slot 60 stays empty.
			assertEquals(52f, v[i], 0f);
		}
		assertEquals(-9999f, v[60], 0f);
	}

	/** Start with two tag groups every second, then Cancel: each tag gets random values, the task ends. */
	@Test
	public void write1DBFrameWritesRandomValuesUntilCancelled() throws Exception {
		// A and B are the two groups asserted below as two threads; A holds t1 and t2, B holds t3.
		final String[] tags = {"A>t1", "A>t2", "B>t3"};
		String plsloc = startServer(tags);
		final Write1DBFrame frame = new Write1DBFrame();
		frame.portTextField.setText("" + server.server.getLocalPort());
		frame.bufferSpinner.setValue(1);
		frame.intervalTextField.setText("1");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Called through invokeLater because it shows a modal message first; closeMessage
				// dismisses that message from the test thread.
				frame.startButton_actionPerformed(null);
			}
		});
		closeMessage(); // "Thread Number=2で書き込みを行います。"
		// Waits up to 10 s (100 × 100 ms) for the DB's last-time info file to get content, which
		// shows a first write arrived, then 1.5 s more before cancelling.
		for (int i = 0; i < 100 && new File(new dBProp(plsloc).lastTimeInfoFileName).length() == 0; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(1500);
		// invokeAndWait makes cancel finish on the event thread before the checks read Property
		// and the DB.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.cancelButton_actionPerformed(null);
			}
		});
		assertEquals(2, Property.threadNumber);
		for (int i = 0; i < tags.length; i++) {
			float[] v = read(plsloc, tags[i], 2);
			for (int j = 0; j < 2; j++) {
				// Every written value of every tag lies in [0, 100).
				assertTrue(tags[i] + " " + v[j], v[j] >= 0 && v[j] < 100);
			}
		}
		frame.dispose();
	}

	/**
	 * Polls for up to 10 s and disposes the first visible JDialog, whatever its message; it
	 * returns without error if none appears.
	 */
	static void closeMessage() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isVisible()) {
					w.dispose();
					return;
				}
			}
			Thread.sleep(100);
		}
	}
}
