package agcc.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agc.tool.accessdatabase.dBProp;
import agc.tool.accessdatabase.dataToBinFile;
import agcc.customer.mhi.Dialogs;
import agcc.tools.dbmaker.SecDBMaker;

/** JDBBuilder as its users run it: a setting folder, devices, the MDTP service and its remote controller. */
public class MonitorApplicationMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	MonitorApplicationMain app;
	Process peer;

	static Process trayer;

	/** JDBBuilder needs a system tray: start one on this display when it has none. */
	public static void ensureTray() throws Exception {
		if (!SystemTray.isSupported() && trayer == null) {
			trayer = new ProcessBuilder("trayer").start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					trayer.destroy();
				}
			});
			for (int i = 0; i < 50 && !SystemTray.isSupported(); i++) Thread.sleep(100);
		}
		assertTrue("JDBBuilder needs a system tray (trayer)", SystemTray.isSupported());
	}

	/** Starts JDBBuilder on a setting folder as `-f folder -p port` does. */
	public static MonitorApplicationMain start(File folder, String setting) throws Exception {
		ensureTray();
		write(new File(folder, "DBBuilderDeviceSetting.prop"), setting);
		return new MonitorApplicationMain(folder.getPath(), freePort());
	}

	/** A setting with the given device items and tags, started automatically, logging into the folder. */
	public static String setting(File folder, String devices, String tags, String db, String monidbin, String alarm) {
		return "DeviceNumber," + (devices.split("<DeviceItem>").length - 1) + "\n" + devices
				+ "<SamplingTimeMsec>\n1000\n</SamplingTimeMsec>\n<Tag>\n" + tags + "</Tag>\n"
				+ "<PLEASUREDB>," + db + "</PLEASUREDB>\n<PLEASUREWriteTag>\n</PLEASUREWriteTag>\n"
				+ "<monid.bin>," + monidbin + "</monid.bin>\n<StartUp>\nAutoStart,true\n</StartUp>\n"
				+ "<Alarm>," + alarm + "</Alarm>\n<Log>,true\n" + new File(folder, "log") + "\n</Log>\n"
				+ "<RemoteTransferCSV>,true\n" + new File(folder, "RemoteTransferCSV") + "\n</RemoteTransferCSV>\n";
	}

	public static final String CSV_DEVICE = "<DeviceItem>,CSVFile\nType,3\nFileName,%s\n</DeviceItem>\n";
	static final String CSV_TAGS = "T1,Temp,2,1\nT2,Press,0.5,0\nT3,Flow,1,-10\n";
	static final String ROWS = "2026/12/10 22:00:00,10,20,30\n2026/12/10 22:00:01,60,40,35\n";

	/** Writes the device's CSV file the way a logger hands it over: whole, under its final name. */
	public static void feed(File csv, String rows) throws Exception {
		File part = new File(csv.getPath() + ".part");
		write(part, rows);
		assertTrue(part.renameTo(csv));
	}

	public static void write(File file, String text) throws Exception {
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}

	public static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			try {
				if (condition.call()) return;
			} catch (Exception notYet) {
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The first component of the type (with the text, for buttons and text fields) under c. */
	public static <T> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(c instanceof AbstractButton ? ((AbstractButton) c).getText()
				: ((JTextComponent) c).getText()))) return type.cast(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@After
	public void stop() throws Exception {
		stop(app, peer);
	}

	/** Ends the peer process and stops and closes the instance (each when there is one). */
	public static void stop(MonitorApplicationMain app, Process peer) throws Exception {
		if (peer != null) peer.destroyForcibly().waitFor();
		if (app != null) {
			app.stopTimer();
			app.dispose();
		}
	}

	/** Starts JDBBuilder as its own program (`-f folder -p port`, run in the folder, output to out.txt there). */
	public static Process startProcess(File folder, int port) throws Exception {
		return new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), MonitorApplicationMain.class.getName(),
				"-f", folder.getPath(), "-p", "" + port).directory(folder).redirectErrorStream(true).redirectOutput(new File(folder, "out.txt")).start();
	}

	/** CSV rows: gain/offset applied, the table shows them, T1 over its limit is alarmed, monid.bin and the DB hold the last values. */
	@Test
	public void csvDeviceRowsAreScaledAlarmedAndStored() throws Exception {
		File dir = tmp.getRoot();
		new SecDBMaker().make(7200, 1, dir.getPath(), "mon", new String[] {"T1", "T2", "T3"}, new String[] {"Temp", "Press", "Flow"});
		final File plsloc = new File(dir, "mon.plsloc");
		write(plsloc, "PleasureDBName,mon\nDBRoutePath," + new File(dir, "mon") + File.separator + "\n"
				+ "TrendInfoFile,trendgraph.inf\nGuiInfoFile,gui.inf\n");
		File csv = new File(dir, "in.csv");
		File monid = new File(dir, "monid.bin");
		app = start(dir, setting(dir, String.format(CSV_DEVICE, csv), CSV_TAGS, "true\n" + plsloc + "\n", "true\n" + monid + "\n",
				"true,false\nT1,0,100\n"));
		feed(csv, ROWS);
		assertEquals("StartDateSelectionDialog", Dialogs.answer(10000)); // the DB's first date, confirmed
		final MonitorTable table = find(app, MonitorTable.class, null);
		waitFor("the last row in the table", new Callable<Boolean>() {
			public Boolean call() {
				return "25.0".equals(table.getValueAt(2, 3));
			}
		});
		assertEquals("121.0", table.getValueAt(0, 3));
		assertEquals("20.0", table.getValueAt(1, 3));
		assertTrue(Prop.max_AlarmState[0]);
		assertEquals(Prop.upperAlarmBackgroundColor, table.prepareRenderer(table.getCellRenderer(0, 3), 0, 3).getBackground());
		assertEquals(table.getBackground(), table.prepareRenderer(table.getCellRenderer(1, 3), 1, 3).getBackground());

		// monid.bin: seconds since 1980/01/01, tag count, the values; little-endian
		ByteBuffer bin = ByteBuffer.wrap(Files.readAllBytes(monid.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		assertEquals(sd.parse("2026/12/10 22:00:01").getTime() - sd.parse("1980/01/01 00:00:00").getTime(), bin.getInt(0) * 1000L);
		assertEquals(3, bin.getInt(4));
		assertEquals(121f, bin.getFloat(8), 0f);
		assertEquals(25f, bin.getFloat(16), 0f);

		final dataToBinFile reader = new dataToBinFile();
		waitFor("both rows in the DB", new Callable<Boolean>() {
			public Boolean call() {
				dBProp prop = new dBProp(plsloc.getPath());
				reader.setDB(prop);
				return reader.getdata("T3", prop.startDateOfDataBase, 2, 0)[1] == 25f;
			}
		});
		dBProp prop = new dBProp(plsloc.getPath());
		assertEquals(21f, reader.getdata("T1", prop.startDateOfDataBase, 2, 0)[0], 0f);
		assertEquals(20f, reader.getdata("T2", prop.startDateOfDataBase, 2, 0)[1], 0f);
		assertEquals(20f, reader.getdata("T3", prop.startDateOfDataBase, 2, 0)[0], 0f);
	}

	/** A NaN value (a device that is down, as JDBBuilder's own CSV writes it) is no return into range: T1 stays alarmed. */
	@Test
	public void nanValueKeepsTheAlarm() throws Exception {
		File dir = tmp.getRoot();
		final File csv = new File(dir, "in.csv");
		app = start(dir, setting(dir, String.format(CSV_DEVICE, csv), CSV_TAGS, "false\n", "false\n", "true,false\nT1,0,100\n"));
		feed(csv, "2026/12/10 22:00:00,60,40,35\n2026/12/10 22:00:01,NaN,40,35\n");
		final MonitorTable table = find(app, MonitorTable.class, null);
		waitFor("both rows processed", new Callable<Boolean>() {
			public Boolean call() {
				return "NaN".equals(table.getValueAt(0, 3)) && !new File(csv.getPath() + "_ren").exists();
			}
		});
		assertTrue(Prop.max_AlarmState[0]);
	}

	/** A second instance reads the first one's values over MDTP, calculates tags on the Dummy's channels and writes them to its daily CSV. */
	@Test
	public void secondInstanceReadsFirstOverMdtpAndCalculates() throws Exception {
		ensureTray();
		File a = tmp.newFolder("A");
		File csv = new File(a, "in.csv");
		write(new File(a, "DBBuilderDeviceSetting.prop"), setting(a, String.format(CSV_DEVICE, csv), CSV_TAGS, "false\n", "false\n", "false,false\n"));
		int port = freePort();
		peer = startProcess(a, port);
		feed(csv, ROWS);

		File b = tmp.newFolder("B");
		write(new File(b, "TagCalculationSetting.prop"), "\"U4\"= \"U1\" + \"U2\"\n\"U5\"= (\"U1\" > 100) ? 1 : 0\n");
		app = start(b, setting(b, "<DeviceItem>,MDTP\nIPAddress,127.0.0.1," + port + "\nChannel,1\n1,3\n</DeviceItem>\n"
				+ "<DeviceItem>,Dummy\nType,2\nChannel,1\n1,2\n</DeviceItem>\n", "U1\nU2\nU3\nU4,Sum\nU5,Over\n", "false\n", "false\n", "false,false\n"));
		final MonitorTable table = find(app, MonitorTable.class, null);
		final File daily = new File(b, "RemoteTransferCSV/20261210.csv");
		waitFor("the first instance's values in the daily CSV", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return daily.exists() && Files.readAllLines(daily.toPath()).contains("2026/12/10 22:00:01,121.0,20.0,25.0,141.0,1.0");
			}
		});
		assertEquals("121.0", table.getValueAt(0, 3));
		assertEquals("25.0", table.getValueAt(2, 3));
		assertEquals("141.0", table.getValueAt(3, 3));
		assertEquals("1.0", table.getValueAt(4, 3)); // an integer result of the formula
	}

	/** getfile over MDTP sends a file of the working folder, and nothing of a file outside it. */
	@Test
	public void getfileSendsOnlyFilesOfTheWorkingFolder() throws Exception {
		startServicingDummy();
		assertArrayEquals(Files.readAllBytes(new File("pom.xml").toPath()), getfile(app.serverPort, "pom.xml"));
		assertEquals(0, getfile(app.serverPort, new File(tmp.getRoot(), "DBBuilderDeviceSetting.prop").getPath()).length);
	}

	/** Sends `getfile path` to the MDTP server on the port and returns the bytes it answers. */
	public static byte[] getfile(int port, String path) throws Exception {
		Socket socket = new Socket("127.0.0.1", port);
		DataInputStream in = new DataInputStream(socket.getInputStream());
		while (in.read() != '\n') ;
		socket.getOutputStream().write("user\n".getBytes());
		while (in.read() != '\n') ;
		socket.getOutputStream().write(("getfile " + path + "\n").getBytes());
		byte[] file = new byte[(int) in.readLong()];
		in.readFully(file);
		socket.close();
		return file;
	}

	/** RemoteMonitorControllerApp stops and starts the service over MDTP. */
	@Test
	public void remoteControllerStopsAndStartsTheService() throws Exception {
		startServicingDummy();
		RemoteMonitorControllerApp controller = new RemoteMonitorControllerApp();
		find(controller, JTextField.class, "localhost").setText("127.0.0.1");
		find(controller, JTextField.class, "7778").setText("" + app.serverPort);
		click(find(controller, AbstractButton.class, "サービス停止"));
		assertTrue(!app.isServicing());
		assertTrue(find(controller, JTextArea.class, null).getText().endsWith("[Receive]:0"));
		click(find(controller, AbstractButton.class, "サービス開始"));
		waitFor("the service again", new Callable<Boolean>() {
			public Boolean call() {
				return servicing(app);
			}
		});
		controller.dispose();
	}

	/** Starts JDBBuilder on the temporary folder with a Dummy device of two tags and waits until it services and its MDTP server listens. */
	private void startServicingDummy() throws Exception {
		File dir = tmp.getRoot();
		app = start(dir, setting(dir, "<DeviceItem>,Dummy\nType,2\nChannel,1\n1,2\n</DeviceItem>\n", "D1\nD2\n", "false\n", "false\n", "false,false\n"));
		waitFor("the service and its MDTP server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				new Socket("127.0.0.1", app.serverPort).close();
				return servicing(app);
			}
		});
	}

	/** Servicing, with the device thread's timer set (the thread reports servicing before it sets it). */
	static boolean servicing(MonitorApplicationMain app) {
		return app.isServicing() && app.monitorThread != null && app.monitorThread.dtimer != null;
	}

	static void click(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** A tag list that does not match the channels: the setting check's message, then exit 1. */
	@Test
	public void tagCountNotMatchingChannelsIsReported() throws Exception {
		File dir = tmp.getRoot();
		write(new File(dir, "DBBuilderDeviceSetting.prop"), setting(dir, "<DeviceItem>,Dummy\nType,2\nChannel,1\n1,2\n</DeviceItem>\n",
				"D1\n", "false\n", "false\n", "false,false\n"));
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), AnswerAndRun.class.getName(),
				"-f", dir.getPath(), "-p", "" + freePort()).directory(dir).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		String message = null;
		while ((line = out.readLine()) != null) {
			if (line.startsWith("DIALOG:")) message = line;
		}
		assertEquals(1, p.waitFor());
		assertEquals("DIALOG:java.lang.Exception: Load setting,Comunication channel number is not equal to taglist. TagNumber=1  total=2", message);
	}

	/** Runs JDBBuilder's main and answers its first dialog as a user would, printing the message. */
	public static class AnswerAndRun {
		public static void main(String[] args) throws Exception {
			Thread answer = new Thread() {
				public void run() {
					try {
						while (true) {
							for (Window w : Window.getWindows()) {
								JOptionPane pane = find(w, JOptionPane.class, null);
								if (pane != null && w.isShowing()) {
									System.out.println("DIALOG:" + pane.getMessage());
									Dialogs.answer(1000);
									return;
								}
							}
							Thread.sleep(50);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			answer.setDaemon(true);
			answer.start();
			MonitorApplicationMain.main(args);
		}
	}
}
