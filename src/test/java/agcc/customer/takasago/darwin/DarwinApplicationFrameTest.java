package agcc.customer.takasago.darwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;
import agcc.customer.takasago.AlarmCheckerTest;
import agcc.customer.mhi.TestFiles;
import agcc.tools.csvtodb.ConverterDB;
import standin.DarwinServer;

/**
 * The DARWIN logger against the DARWIN stand-in on its fixed port 34150: each sampling writes every tag and the six
 * gas-flow totals into the DB and monid.bin, and the tags' monitor data goes through the alarm check.
 * It writes in the working directory as the program does (DBBuilder/monid.bin, the alarm ini, Alarm.log, its error log)
 * and removes what it made there.
 */
public class DarwinApplicationFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Files created in the working directory are kept in creation order. Cleanup walks them
	 * backwards, so DBBuilder is emptied and removed after what it holds.
	 */
	final List<File> made = new ArrayList<File>();
	DarwinServer darwin;
	DarwinApplicationFrame frame;

	/** The tags of the three gas-flow groups as darwin.regist lists them: 2161-2169, 2561-2569 and 2761-2769 without x4 for the last two, G and A. */
	static String[] darwinTags() {
		List<String> tags = new ArrayList<String>();
		for (String plant : new String[] {"21", "25", "27"}) {
			for (String kind : new String[] {"G", "A"}) {
				for (int i = 1; i <= 9; i++) {
					// The plant 21 groups have 9 tags each and the others 8. That gives 18 + 16 +
					// 16 = 50, matching channels 1-50.
					if (i != 4 || plant.equals("21")) tags.add("FI-" + plant + "6" + i + kind);
				}
			}
		}
		return tags.toArray(new String[0]);
	}

	File inWorkingDirectory(String name) {
		File file = new File(name);
		// Only files that did not exist before are recorded, so cleanup never removes something
		// the test did not create.
		if (!file.exists()) made.add(file);
		return file;
	}

	@After
	public void cleanUp() throws Exception {
		if (frame != null) {
			// The timer stops before the log handlers close, so no sampling writes to a closed
			// handler or to files being deleted.
			SwingUtilities.invokeAndWait(() -> frame.taskTimer.stop());
			// The handlers are closed so that the error log file is released before its delete.
			for (Handler h : frame.logger.getHandlers()) {
				h.close();
				frame.logger.removeHandler(h);
			}
			new File("DarwinAccess.errorlog").delete();
			frame.dispose();
		}
		if (darwin != null) darwin.server.close();
		for (int i = made.size() - 1; i >= 0; i--) {
			for (File f : made.get(i).listFiles() == null ? new File[0] : made.get(i).listFiles()) f.delete();
			made.get(i).delete();
		}
	}

	@Test(timeout = 120000)
	public void tagsAndGasFlowTotalsGoToTheDBAndMonitorData() throws Exception {
		String[] tags = darwinTags();
		String[] totals = {"FI-2160G", "FI-2160A", "FI-2560G", "FI-2560A", "FI-2760G", "FI-2760A"};
		String[] dbTags = new String[tags.length + totals.length];
		System.arraycopy(tags, 0, dbTags, 0, tags.length);
		System.arraycopy(totals, 0, dbTags, tags.length, totals.length);
		String plsloc = ConverterDB.make(tmp.getRoot(), "dw", 1, 3600, dbTags);
		// The start is one minute back, on a whole minute, so the samplings of the coming seconds
		// fall inside the one-hour DB.
		ConverterDB.start(plsloc, new SimpleDateFormat("yyyy/MM/dd HH:mm:00").format(new Date(System.currentTimeMillis() - 60000)));

		// what darwin.regist holds: DARWIN at 127.0.0.1, 1 s sampling, the DB, 50 tags on channels 1-25 and 26-50
		Property.frameTitle = "Darwin";
		Property.IPAddress = "127.0.0.1";
		Property.samplingTimeSec = 1;
		Property.plslocFileName = plsloc;
		Property.tag = tags;
		Property.fromChannel = new int[] {1, 26};
		Property.toChannel = new int[] {25, 50};
		Property.isMonitorBinMake = true;
		Property.isAutoStart = false;
		// monid.bin goes to DBBuilder of the install folder, the working directory here; tag 3 (channel 3, about 30) over 25 is an alarm
		inWorkingDirectory("DBBuilder").mkdir();
		File monitorDat = ConverterDB.write(tmp.newFile("monitor.dat"), AlarmCheckerTest.alarmSetting("1,1,1,4,ch,25,0,#TRUE#,3"));
		ConverterDB.write(inWorkingDirectory("Monitor_AlarmCusomize.ini"), "SecondMonid," + tmp.getRoot() + ",false",
				"AlarmSetting," + monitorDat);
		File alarmLog = inWorkingDirectory("Alarm.log");
		darwin = new DarwinServer(34150);
		darwin.setDaemon(true);
		darwin.start();

		SwingUtilities.invokeAndWait(() -> frame = new DarwinApplicationFrame());
		SwingUtilities.invokeLater(() -> frame.startButtonEvent());
		// the WinTool library is missing: one message per monitor data maker
		assertTrue(Dialogs.answer(40000).contains("WinTool"));
		assertTrue(Dialogs.answer(5000).contains("WinTool"));
		// The loop waits up to 10 s for the first completed sampling. The extra 2.5 s lets more
		// one-second samplings run.
		for (int i = 0; i < 100 && !frame.latestTimeLabel.getText().startsWith("正常終了"); i++) Thread.sleep(100);
		Thread.sleep(2500);
		SwingUtilities.invokeAndWait(() -> frame.taskTimer.stop());
		Date last = Property.latestTaskDate;

		float[] db = new float[dbTags.length];
		for (int i = 0; i < dbTags.length; i++) db[i] = TestFiles.read(plsloc, dbTags[i], last, 1, 0)[0];
		// Tag i is on channel i+1 and reads about 10 × (i+1), within 1.0.
		for (int i = 0; i < tags.length; i++) assertEquals(tags[i], 10 * (i + 1), db[i], 1.0f);
		for (int t = 0; t < totals.length; t++) {
			float sum = 0;
			for (int i = 0; i < tags.length; i++) {
				// A total matches on its plant prefix and its G/A suffix. For example, FI-2160G
				// sums every FI-216xG.
				if (tags[i].substring(0, 5).equals(totals[t].substring(0, 5)) && tags[i].endsWith(totals[t].substring(7))) sum += db[i];
			}
			assertEquals(totals[t], sum, db[tags.length + t], 0.01f);
		}

		// monid.bin is little-endian: an int of seconds since 1980/01/01 local time, an int tag
		// count, then one float per DB tag in DB order.
		ByteBuffer monid = ByteBuffer.wrap(Files.readAllBytes(new File("DBBuilder", "monid.bin").toPath())).order(ByteOrder.LITTLE_ENDIAN);
		long sec1980 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("1980/01/01 00:00:00").getTime() / 1000;
		assertEquals(last.getTime() / 1000 - sec1980, monid.getInt());
		assertEquals(dbTags.length, monid.getInt());
		for (int i = 0; i < dbTags.length; i++) assertEquals(dbTags[i], db[i], monid.getFloat(), 0f);

		String log = new String(Files.readAllBytes(alarmLog.toPath()), "UTF-8");
		// Tag 3 is FI-2163G on channel 3, reading about 30. That is over its max of 25, so it
		// raises the alarm.
		assertTrue(log, log.contains("chFI-2163Gが設定値から外れました。") && log.contains("AlarmOn.exe"));
	}
}
