/*
 * Tests for the MHI task scheduler window, which share one helper. The helper uses ConverterDB to
 * build a main DB and an empty mirror DB, a folder with one good CSV and one header-only CSV, and
 * a properties file that points at them. It also sets static Property fields, starts the frame by
 * its button or by auto-start, and polls the DSV log until both outcomes appear. After Stop, both
 * DBs must hold the same two rows.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** The MHI task scheduler: Start, every period each CSV of the folder goes into the DB and the empty mirror DB, Stop. */
public class Frame1Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The 60000 ms timeout is the only bound on the helper's polling loops.
	 */
	@Test(timeout = 60000)
	public void taskWritesTheCsvsIntoBothDBs() throws Exception {
		// The helper has already disposed the frame it returns, yet its buttons are still clicked
		// for the restart check.
		final Frame1 frame = writesTheCsvsIntoBothDBs(false);
		// started again, the scheduler ends the first run's status and memory threads
		agcc.customer.sae.taskscheduler.Frame1Test.restartEndsTheThreadsOf(Frame1.class, () -> {
			frame.startButton.doClick();
			frame.stopButton.doClick();
		});
	}

	/** Saved as auto-start (TaskScheduler.prop in the working directory), the task starts once its settings are loaded. */
	@Test(timeout = 60000)
	public void autoStartedTaskWritesTheCsvsIntoBothDBs() throws Exception {
		// The auto-start file has to exist before Frame1 is built, so that loading the settings
		// starts the task and no click is needed.
		ConverterDB.write(Property.propFile, "isAutoStart=true", "isMinimize=false", "isLock=false");
		try {
			writesTheCsvsIntoBothDBs(true);
		} finally {
			// Deleting the file in finally keeps later tests in the same working directory from
			// auto-starting.
			Property.propFile.delete();
		}
	}

	private Frame1 writesTheCsvsIntoBothDBs(boolean autoStart) throws Exception {
		String plsloc = ConverterDB.make(tmp.getRoot(), "mhi", 5, 86400, "A1", "A2", "A3");
		String mirror = ConverterDB.make(tmp.getRoot(), "mhiMirror", 5, 86400, "A1", "A2", "A3");
		File folder = tmp.newFolder("dsvdata"), log = new File(tmp.getRoot(), "log/log.csv");
		File csv = ConverterDB.write(new File(folder, "20261201150005.csv"), "ts,msec,station,tag,value",
				"15:00:05,0,APP,A1,50.5", "15:00:05,0,APP,A2,-3.25", "15:00:05,0,APP,A3,abc");
		// A header-only CSV, which the log expects to report with code 105 and a null date.
		File bad = ConverterDB.write(new File(folder, "bad.csv"), "ts,msec,station,tag,value");
		Property.propertiesFileName = ConverterDB.write(tmp.newFile("PleasureDSVFileName.prop"), "PlslocFileName=" + plsloc,
				"MirrorDBPlsLocName=" + mirror, "IsMirror=true", "readDSVFolderName=" + folder,
				"readDSVTagFileName=" + ConverterDB.write(tmp.newFile("tag.csv"), "3", "A1", "A2", "A3"), "DSVlog=" + log).getPath();
		Property.memoryCheckLogFileName = new File(tmp.getRoot(), "memoryCheck.csv").getPath();
		// One entry, for the single task.
		Property.samplingTime = new int[] {1};

		Frame1 frame = new Frame1();
		if (!autoStart) frame.startButton.doClick();
		// Each fragment holds a status code, the CSV path, the data time and a count, so it
		// matches one whole log line.
		String error = ",105," + bad.getPath() + ",null,", written = ",0," + csv.getPath() + ",2026/12/01 15:00:05,1,";
		String lines = "";
		while (!lines.contains(error) || !lines.contains(written)) {
			Thread.sleep(100);
			// The log may not exist before the first period ends.
			if (log.exists()) lines = new String(Files.readAllBytes(log.toPath()));
		}
		frame.stopButton.doClick();
		assertEquals("DSVFile", frame.table.getValueAt(0, 1));
		while (!"-".equals(frame.table.getValueAt(0, 2))) Thread.sleep(50);
		frame.dispose();

		// Both CSVs are still in place after processing.
		assertTrue(csv.exists() && bad.exists());
		for (String db : new String[] {plsloc, mirror}) {
			// The "abc" value of A3 is stored as -9999.0, and so are all values at 15:00:10, a
			// time for which no CSV row exists.
			assertEquals(Arrays.asList("2026/12/01 15:00:05,50.5,-3.25,-9999.0", "2026/12/01 15:00:10,-9999.0,-9999.0,-9999.0"),
					ConverterDB.read(db, "2026/12/01 15:00:05", "2026/12/01 15:00:10"));
		}
		return frame;
	}
}
