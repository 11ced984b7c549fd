package agcc.tools.csvDirect3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;
import agcc.monitor.MonitorApplicationMainTest;
import agcc.monitor.driver.DXComunicator;
import agcc.monitor.driver.MDTPComunicator;
import agcc.tools.csvtodb.ConverterDB;

/** CSVDirect as its users run it: a setting file, a CSV, the DB (and its mirror), the tray and the two servers. */
public class CSVDirectJFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static Process trayer;

	/** CSVDirect needs a system tray: start one on this display when it has none. */
	static void ensureTray() throws Exception {
		if (!SystemTray.isSupported() && trayer == null) {
			trayer = new ProcessBuilder("trayer").start();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> trayer.destroy()));
			for (int i = 0; i < 50 && !SystemTray.isSupported(); i++) Thread.sleep(100);
		}
		assertTrue("CSVDirect needs a system tray (trayer)", SystemTray.isSupported());
	}

	/** Opens CSVDirect on the setting lines as its constructor and main do: load CSVDirectSetting.inf, show, auto-start. */
	CSVDirectJFrame start(String... setting) throws Exception {
		ensureTray();
		CSVDirectJFrame win = new CSVDirectJFrame();
		win.csvpanel.settingFile = ConverterDB.write(new File(tmp.getRoot(), "CSVDirectSetting.inf"), setting);
		win.csvpanel.loadSettingFile();
		SwingUtilities.invokeAndWait(() -> win.setVisible(true));
		win.autoStartCheck();
		return win;
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) Thread.sleep(100);
		assertTrue("timed out waiting for " + what, condition.call());
	}

	static <T extends Component> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && text.equals(c instanceof AbstractButton ? ((AbstractButton) c).getText() : ((JTextField) c).getText())) return type.cast(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void click(CSVDirectJFrame win, String button) {
		AbstractButton b = find(win, AbstractButton.class, button);
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** Hands a CSV over as a logger does: written whole, then given its name. */
	static void feed(File csv, String... rows) throws Exception {
		assertTrue(ConverterDB.write(new File(csv.getPath() + ".part"), rows).renameTo(csv));
	}

	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** Start with an empty CSV name is refused; with the name, one pass writes every row into the DB and the mirror. */
	@Test
	public void startReadsTheCSVOnceIntoTheDBAndItsMirror() throws Exception {
		String db = ConverterDB.make(tmp.getRoot(), "d1", 1, 7200, "T1", "T2", "T3");
		String mirror = ConverterDB.make(tmp.getRoot(), "d2", 1, 7200, "M1", "M2", "M3");
		File csv = ConverterDB.write(tmp.newFile("in.csv"), "2026/12/10 10:00:00,1,2,3", "2026/12/10 10:00:01,4,5,6",
				"2026/12/10 10:00:03,7,8,9");
		CSVDirectJFrame win = start("InputCSVFile," + csv, "isService,false", "OutputDB," + db, "isMirror,true",
				"MirrorDBName," + mirror, "isLog,false", "isAutoStart,false", "isTaskTray,false", "isMDTPTextStart,false,0");

		JTextField csvField = find(win, JTextField.class, csv.getPath());
		SwingUtilities.invokeAndWait(() -> csvField.setText(""));
		click(win, "開始");
		assertEquals("Input CSV is empty.", Dialogs.answer(5000));

		SwingUtilities.invokeAndWait(() -> csvField.setText(csv.getPath()));
		click(win, "開始");
		waitFor("the pass", () -> new File(tmp.getRoot(), "d2/layerdata/lasttime.inf").exists() && !win.csvpanel.isProcessing);
		for (String plsloc : new String[] {db, mirror}) {
			assertEquals(Arrays.asList("2026/12/10 10:00:00,1.0,2.0,3.0", "2026/12/10 10:00:01,4.0,5.0,6.0",
					"2026/12/10 10:00:02,-9999.0,-9999.0,-9999.0", "2026/12/10 10:00:03,7.0,8.0,9.0"),
					ConverterDB.read(plsloc, "2026/12/10 10:00:00", "2026/12/10 10:00:03"));
		}
		win.dispose();
	}

	/**
	 * Auto-start into the tray as a service: each CSV that appears is written and removed; the DX text server answers
	 * the latest row for any channel block (channels past the tags as -9999), the binary MDTP server its time and values.
	 */
	@Test
	public void serviceWritesEachCSVAndServesTheLatestRow() throws Exception {
		String db = ConverterDB.make(tmp.getRoot(), "d1", 1, 7200, "T1", "T2", "T3");
		File csv = new File(tmp.getRoot(), "in.csv");
		int textPort = freePort();
		int mdtpPort = freePort();
		CSVDirectJFrame win = start("InputCSVFile," + csv, "isService,true", "IntervalSec,1", "OutputDB," + db,
				"isMirror,false", "isLog,false", "isAutoStart,true", "isTaskTray,true", "isMDTPTextStart,true," + textPort,
				"isMDTPStart,true," + mdtpPort);
		assertFalse(win.isVisible());
		assertTrue(SystemTray.getSystemTray().getTrayIcons().length > 0);

		feed(csv, "2026/12/10 10:00:00,1,2,3", "2026/12/10 10:00:01,4,5,6");
		waitFor("the first CSV", () -> !csv.exists());
		feed(csv, "2026/12/10 10:00:02,7,8,9");
		waitFor("the second CSV", () -> !csv.exists());
		assertEquals(Arrays.asList("2026/12/10 10:00:00,1.0,2.0,3.0", "2026/12/10 10:00:01,4.0,5.0,6.0",
				"2026/12/10 10:00:02,7.0,8.0,9.0"), ConverterDB.read(db, "2026/12/10 10:00:00", "2026/12/10 10:00:02"));

		DXComunicator dx = new DXComunicator();
		dx.ipAddress = "127.0.0.1";
		dx.port = textPort;
		dx.chBlock = 2;
		dx.from = new int[] {2, 3};
		dx.to = new int[] {3, 5};
		dx.totalSize = 5;
		dx.connect();
		assertArrayEquals(new float[] {8, 9, 9, -9999, -9999}, dx.getData(), 0f);
		dx.disconnect();

		assertLatestRow(mdtpPort, "2026/12/10 10:00:02", 7, 8, 9);
		assertArrayEquals(Files.readAllBytes(new File("pom.xml").toPath()), MonitorApplicationMainTest.getfile(mdtpPort, "pom.xml"));
		assertEquals(0, MonitorApplicationMainTest.getfile(mdtpPort, db).length);
		win.dispose();
	}

	/** Asks the binary MDTP server (getlatestdatas) for the latest row: its date and channels 1-3 (the server takes the row after the CSV is gone). */
	static void assertLatestRow(int port, String date, float... values) throws Exception {
		for (int i = 0; ; i++) {
			try {
				latestRow(port, date, values);
				return;
			} catch (Throwable notYet) {
				if (i == 50) throw notYet;
				Thread.sleep(100);
			}
		}
	}

	static void latestRow(int port, String date, float... values) throws Exception {
		MDTPComunicator mdtp = new MDTPComunicator();
		mdtp.ipAddress = "127.0.0.1";
		mdtp.port = port;
		mdtp.user = "user";
		mdtp.chBlock = 1;
		mdtp.from = new int[] {1};
		mdtp.to = new int[] {3};
		mdtp.totalSize = 3;
		mdtp.connect();
		assertArrayEquals(values, mdtp.getData(), 0f);
		assertEquals(date, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(mdtp.current));
		mdtp.disconnect();
	}

	/** A CSV that cannot be written is moved to Error/ beside it; after Stop and Start the MDTP server serves again. */
	@Test
	public void badCSVGoesToErrorFolderAndRestartServesAgain() throws Exception {
		String db = ConverterDB.make(tmp.getRoot(), "d1", 1, 7200, "T1", "T2", "T3");
		File csv = new File(tmp.newFolder("in"), "in.csv");
		int mdtpPort = freePort();
		CSVDirectJFrame win = start("InputCSVFile," + csv, "isService,true", "IntervalSec,1", "OutputDB," + db,
				"isMirror,false", "isLog,false", "isAutoStart,true", "isTaskTray,false", "isMDTPTextStart,false,0",
				"isMDTPStart,true," + mdtpPort);
		feed(csv, "10:00 2026-12-10,1,2,3");
		waitFor("the bad CSV", () -> !csv.exists());
		String[] moved = new File(csv.getParentFile(), "Error").list();
		assertEquals(1, moved.length);
		assertTrue(moved[0], moved[0].matches("\\d{14}_in\\.csv"));

		click(win, "停止");
		assertEquals("Process stop. OK?", Dialogs.answer(5000));
		waitFor("the stop", () -> find(win, AbstractButton.class, "開始").isEnabled());
		click(win, "開始");
		feed(csv, "2026/12/10 10:00:05,1,2,3");
		waitFor("the CSV after the restart", () -> !csv.exists());
		assertLatestRow(mdtpPort, "2026/12/10 10:00:05", 1, 2, 3);
		win.dispose();
	}
}
