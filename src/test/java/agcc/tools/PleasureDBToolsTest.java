/*
 * Checks the DB command-line tools on DBs made in a temporary folder by dBPropTest.makeDB. Some
 * tools run in a child JVM through run, and only their output files are checked. Others run in
 * this JVM, while answerDialogs clicks their dialogs and collects the messages. ringValues and
 * ringStartAddress read a tag's ring file directly. The answering flag is the one piece of state
 * shared between the test thread and the answerer thread.
 */
package agcc.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import agc.tool.accessdatabase.dBProp;
import agc.tool.accessdatabase.dBPropTest;
import agcc.customer.mhi.Dialogs;
import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;
import agcc.tools.dbExtend.DBExtender;
import agcc.tools.dbinfo.DBInfoMain;
import agcc.tools.dbswing.DBSwingMain;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The DB command-line tools, each on a DB made by agcc.tools.dbmaker.SecDBMaker and written by WriteDataToDB2. */
public class PleasureDBToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Starts the same java with the test classpath and the given main class and arguments. Output
	 * and errors go together into a new temp file, so the child never blocks on a full pipe. The
	 * call waits for the child and returns its exit code.
	 */
	private int run(String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(tmp.newFile()).start();
		return p.waitFor();
	}

	/**
	 * volatile so the answerer thread sees the test thread set it to false.
	 */
	private volatile boolean answering;

	/** Answers every dialog through Dialogs.answer (the first button: Yes / OK) and records its message, until stopAnswering. */
	private Thread answerDialogs(final List<String> messages) {
		// Set before the thread starts, so the loop cannot see false and end at once.
		answering = true;
		Thread t = new Thread() {
			public void run() {
				while (answering) {
					try {
						// Each call waits up to 300 ms. An AssertionError is ignored and polling
						// goes on; any other exception ends the thread.
						messages.add(Dialogs.answer(300));
					} catch (AssertionError e) {
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Lets the answerer record the dialog it is answering, then stops it. */
	private void stopAnswering(Thread answerer) throws InterruptedException {
		// The loop ends only after its current answer call returns. join waits for that call, so a
		// dialog being answered is still recorded. join also makes the messages list safe to read
		// afterwards.
		answering = false;
		answerer.join();
	}

	/**
	 * Skips the 8-byte header and 4 bytes per earlier slot; from = 20 skips 88 bytes. Slots are
	 * stored little-endian, so each int is byte-reversed before becoming a float.
	 */
	private static float[] ringValues(File file, int from, int n) throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		in.skipBytes(8 + 4 * from);
		float[] v = new float[n];
		for (int i = 0; i < n; i++) v[i] = Float.intBitsToFloat(Integer.reverseBytes(in.readInt()));
		in.close();
		return v;
	}

	/**
	 * The ring start address is the little-endian int at offset 4.
	 */
	private static int ringStartAddress(File file) throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		in.skipBytes(4);
		int a = Integer.reverseBytes(in.readInt());
		in.close();
		return a;
	}

	@Test
	public void dbInfoMainWritesNameFolderSamplingAndDates() throws Exception {
		File root = tmp.getRoot();
		String plsloc = dBPropTest.makeDB(root, "info", "2026/04/01 08:00:00", 6);
		File out = new File(root, "info.txt");
		assertEquals(0, run("agcc.tools.dbinfo.DBInfoMain", plsloc, out.getPath()));
		// Six rows at 10 seconds put the latest write 50 seconds after the start; the directory
		// line ends with a separator.
		assertEquals(Arrays.asList("DBName,info", "DBDirectory," + new File(root, "info").getPath() + File.separator,
				"SamplingTime[sec],10", "SampingN,8641", "Start date,2026/04/01 08:00:00",
				"Latest writed date,2026/04/01 08:00:50"), Files.readAllLines(out.toPath()));
	}

	@Test
	public void dbInfoMainReportsADBWithoutTimeInfo() throws Exception {
		File root = tmp.getRoot();
		// No start date and no rows, so the DB has no time information.
		String plsloc = dBPropTest.makeDB(root, "empty", null, 0);
		File out = new File(root, "info.txt");
		List<String> messages = new ArrayList<String>();
		Thread answerer = answerDialogs(messages);
		// Run in this JVM so its dialog is answered and its message recorded.
		new DBInfoMain(plsloc, out.getPath());
		stopAnswering(answerer);
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals("Error", lines.get(4));
		assertEquals(Arrays.asList(lines.get(5)), messages);
	}

	@Test
	public void dbToCSVWritesTheValuesRowByRow() throws Exception {
		File root = tmp.getRoot();
		String plsloc = dBPropTest.makeDB(root, "csv", "2026/04/01 00:00:00", 1005);
		File csv = new File(root, "out.csv");
		// The exit code is not checked here; the CSV content is.
		run("agcc.tools.dbtocsv.DBToCSV", plsloc, "2026/04/01 00:00:10", "2026/04/01 02:47:30", csv.getPath());
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals(1005, lines.size());
		// A row's index is its seconds from the start divided by 10, and its values are 100 +
		// index and 200 + index. Index 1 gives 101 and 201, and index 1004 gives 1104 and 1204.
		// Index 1005 was never written, so it reads -9999.
		assertEquals("2026/04/01 00:00:10,101.0,201.0", lines.get(0));
		assertEquals("2026/04/01 02:47:20,1104.0,1204.0", lines.get(1003));
		assertEquals("2026/04/01 02:47:30,-9999.0,-9999.0", lines.get(1004));
	}

	/** Runs DBSwingMain answering Yes / OK (its System.exit is stopped); returns the dialogs' messages. */
	private List<String> swing(String plsloc, String date) throws Exception {
		List<String> messages = new ArrayList<String>();
		Thread answerer = answerDialogs(messages);
		SecurityManager sm = System.getSecurityManager();
		// Allows everything except System.exit, which throws instead of ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			new DBSwingMain(plsloc, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(date));
		} finally {
			// Restored in finally, so later tests run without this manager even when DBSwingMain
			// throws.
			System.setSecurityManager(sm);
			stopAnswering(answerer);
		}
		return messages;
	}

	@Test
	public void dbSwingMainMovesTheRingStartAndRewritesTimeInfo() throws Exception {
		File root = tmp.getRoot();
		String plsloc = dBPropTest.makeDB(root, "swing", "2026/04/01 00:00:00", 40);
		// Swinging 40 rows to 200 s moves the start to slot 20, since 200 / 10 = 20; two dialogs
		// are answered on the way.
		assertEquals(2, swing(plsloc, "2026/04/01 00:03:20").size());
		File layerdata = new File(root, "swing" + File.separator + "layerdata");
		File tag2 = new File(layerdata, "1l" + File.separator + "Tag-2");
		assertEquals(20, ringStartAddress(tag2));
		// Slot 19 is cleared to -9999, and slots 20 to 39 keep 220 to 239. Slot 40 was never
		// written.
		assertArrayEquals(new float[] {-9999f, 220f, 239f, -9999f}, new float[] {ringValues(tag2, 19, 1)[0],
				ringValues(tag2, 20, 1)[0], ringValues(tag2, 39, 1)[0], ringValues(tag2, 40, 1)[0]}, 0f);
		assertEquals(2, ringStartAddress(new File(layerdata, "2l" + File.separator + "max" + File.separator + "Tag-2")));
		dBProp p = new dBProp(plsloc);
		// The DB start date is rewritten to the swing date.
		assertEquals("2026/04/01 00:03:20", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(p.startDateOfDataBase));
	}

	/** Rows dated in the period a swing gained lie past the ring's end: they are written from its head. */
	@Test
	public void rowsWrittenIntoThePeriodASwingGainedReadBack() throws Exception {
		File root = tmp.getRoot();
		String plsloc = dBPropTest.makeDB(root, "gain", "2026/04/01 00:00:00", 3);
		swing(plsloc, "2026/04/01 00:01:40");
		WriteDataToDB2 writer = new WriteDataToDB2(plsloc);
		writer.setSilentMode(true);
		// The write starts a day later, past the ring's end, so the rows go in from the ring's
		// head. 500 lands at +20 s and 501 at +30 s; Tag-2 gets nothing and stays -9999.
		assertTrue(writer.setWriteStartDate("2026/04/02 00:00:20"));
		assertTrue("error " + writer.errorCode, writer.addData(new float[] {500f, 501f}, "Tag-1"));
		File csv = new File(root, "out.csv");
		run("agcc.tools.dbtocsv.DBToCSV", plsloc, "2026/04/02 00:00:10", "2026/04/02 00:00:40", csv.getPath());
		assertEquals(Arrays.asList("2026/04/02 00:00:10,-9999.0,-9999.0", "2026/04/02 00:00:20,500.0,-9999.0",
				"2026/04/02 00:00:30,501.0,-9999.0", "2026/04/02 00:00:40,-9999.0,-9999.0"), Files.readAllLines(csv.toPath()));
	}

	/** As CSVToDB -dbextend calls it. */
	@Test
	public void dbExtenderAppendsEmptySlotsAndRewritesLayerDataInf() throws Exception {
		File root = tmp.getRoot();
		String plsloc = dBPropTest.makeDB(root, "ext", "2026/04/01 00:00:00", 3);
		// Adds 100 empty slots; the first layer goes from the 8641 slots the info test reports to
		// 8741.
		new DBExtender().addEmptyDataToDB(new dBProp(plsloc), 100);
		dBProp p = new dBProp(plsloc);
		assertArrayEquals(new int[] {8741, 875}, p.dataDrawSizeOfLayer);
		File tag1 = new File(p.dataBaseDirectory, "1l" + File.separator + "Tag-1");
		// File length is the 8-byte header plus 4 bytes per slot.
		assertEquals(8 + 4 * 8741, tag1.length());
		// The three original rows, 100 + index, keep their slots.
		assertArrayEquals(new float[] {100f, 101f, 102f}, ringValues(tag1, 0, 3), 0f);
		assertArrayEquals(new float[] {-9999f}, ringValues(tag1, 8740, 1), 0f);
		// The second layer's min file grows to 875 slots.
		assertEquals(8 + 4 * 875, new File(p.dataBaseDirectory, "2l" + File.separator + "min" + File.separator + "Tag-1").length());
	}
}
