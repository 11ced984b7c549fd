/*
 * Drives the Takasago scheduler window through its six tasks over one DB with mirroring off. The
 * test writes the properties file and the five CSV inputs, and sends each task's log to the temp
 * folder. It then clicks Start on the Swing thread and polls until every input CSV is gone and the
 * time-setting command has made its marker file. Read-back rows, two minutes apart from 14:58 the
 * day before, show which time span each tag's value fills. A restart then has to end the first
 * run's status and memory threads.
 */
package agcc.customer.takasago.taskscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** The Takasago task scheduler's six tasks take their CSVs into the DB and start the time-setting program. */
public class Frame1Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void sixTasksTakeTheirCsvsIntoTheDB() throws Exception {
		File dir = tmp.getRoot();
		// The tag order here sets the column order of the rows read back: A1, A2, H1, B1, D1, G1.
		String plsloc = ConverterDB.make(dir, "tk", 120, 864000, "A1", "A2", "H1", "B1", "D1", "G1");
		ConverterDB.start(plsloc, "2026/12/01 00:00:00");
		File gls = tmp.newFolder("gls");
		File timeSet = new File(dir, "timesetting.done");
		Properties p = new Properties();
		p.setProperty("PlslocFileName", plsloc);
		p.setProperty("R2mCsvFileName", new File(dir, "r2m.csv").getPath());
		p.setProperty("R2mTagFileName", ConverterDB.write(tmp.newFile("r2mtag.csv"), "2", "A1", "A2").getPath());
		p.setProperty("R8haCsvFileName", new File(dir, "r8ah.csv").getPath());
		p.setProperty("R8haTagFileName", ConverterDB.write(tmp.newFile("r8ahtag.csv"), "1", "H1").getPath());
		p.setProperty("R8hbCsvFileName", new File(dir, "r8bh.csv").getPath());
		p.setProperty("R8hbTagFileName", ConverterDB.write(tmp.newFile("r8bhtag.csv"), "1", "B1").getPath());
		p.setProperty("R1dCsvFileName", new File(dir, "r1d.csv").getPath());
		p.setProperty("R1dTagFileName", ConverterDB.write(tmp.newFile("r1dtag.csv"), "1", "D1").getPath());
		p.setProperty("RglsCsvFolderName", gls.getPath());
		p.setProperty("RglsTagFileName", ConverterDB.write(tmp.newFile("glstag.csv"), "1", "G1").getPath());
		// The command creates timesetting.done, so that file's existence shows the scheduler ran
		// the program.
		p.setProperty("TimerSettingAplName", "touch " + timeSet.getPath());
		p.setProperty("IsMirror", "false");
		p.store(new FileOutputStream(new File(dir, "Pleasure50RFileName.prop")), null);
		Property.propertiesFileName = new File(dir, "Pleasure50RFileName.prop").getPath();
		Property.memoryCheckLogFileName = new File(dir, "memoryCheck.csv").getPath();
		// One entry per task, six in all.
		Property.samplingTime = new int[] {2, 2, 2, 2, 2, 2};
		agcc.customer.takasago.csv.csv2m.Property.logFileName = new File(dir, "2m.log").getPath();
		agcc.customer.takasago.csv.csv2m.Property.isMonitorMakerAtDBFolder = false;
		agcc.customer.takasago.csv.csv8ha.Property.logFileName = new File(dir, "8ha.log").getPath();
		agcc.customer.takasago.csv.csv8hb.Property.logFileName = new File(dir, "8hb.log").getPath();
		agcc.customer.takasago.csv.csv1d.Property.logFileName = new File(dir, "1d.log").getPath();
		agcc.customer.takasago.csv.csvglassloss.Property.logFileName = new File(dir, "gls.log").getPath();

		// The r2m file has two rows at 20:00 and 20:02, while each other source has a single row.
		File[] csvs = {ConverterDB.write(new File(dir, "r2m.csv"), "2026/12/04 20:00:00,1,2", "2026/12/04 20:02:00,3,4"),
				ConverterDB.write(new File(dir, "r8ah.csv"), "2026/12/04 20:00:00,5"),
				ConverterDB.write(new File(dir, "r8bh.csv"), "2026/12/04 20:00:00,7"),
				ConverterDB.write(new File(dir, "r1d.csv"), "2026/12/04 08:00:00,9"),
				ConverterDB.write(new File(gls, "g1.csv"), "2026/12/04 12:00:00,11")};
		// A one-element array lets the lambdas below assign the frame.
		final Frame1[] frame = new Frame1[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new Frame1());
		SwingUtilities.invokeAndWait(() -> frame[0].startButton.doClick());
		// At most 400 × 100 ms = 40 s of polling, inside the 60 s timeout; the loop stops early
		// once the condition holds.
		for (int i = 0; i < 400 && !(allGone(csvs) && timeSet.exists()); i++) Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> frame[0].stopButton.doClick());
		// These asserts are needed because the loop can also end by count.
		assertTrue(allGone(csvs));
		assertTrue(timeSet.exists());

		// A1 A2 H1 (shift 15-23) B1 (shift 7-15) D1 (from 15:00 the day before) G1 (the hour before 12:00)
		List<String> rows = ConverterDB.read(plsloc, "2026/12/03 14:58:00", "2026/12/04 20:04:00");
		// Row 0 is 14:58, before any source has data.
		assertEquals("2026/12/03 14:58:00,-9999.0,-9999.0,-9999.0,-9999.0,-9999.0,-9999.0", rows.get(0));
		// Row 1 is 14:58 + 2 min; D1's 9.0 starts here.
		assertEquals("2026/12/03 15:00:00,-9999.0,-9999.0,-9999.0,-9999.0,9.0,-9999.0", rows.get(1));
		// 14:58 + 481 × 2 min = 16 h 02 min later, which is 07:00; B1's shift value starts here.
		assertEquals("2026/12/04 07:00:00,-9999.0,-9999.0,-9999.0,7.0,9.0,-9999.0", rows.get(481));
		// 14:58 + 601 × 2 min is 11:00, where G1 fills the hour before 12:00.
		assertEquals("2026/12/04 11:00:00,-9999.0,-9999.0,-9999.0,7.0,9.0,11.0", rows.get(601));
		// At 15:00 the H1 shift starts, while the B1 and D1 spans have ended.
		assertEquals("2026/12/04 15:00:00,-9999.0,-9999.0,5.0,-9999.0,-9999.0,-9999.0", rows.get(721));
		// A1 and A2 take the second r2m row.
		assertEquals("2026/12/04 20:02:00,3.0,4.0,5.0,-9999.0,-9999.0,-9999.0", rows.get(872));
		// Two minutes later A1 and A2 are -9999.0 again, while H1 keeps its shift value.
		assertEquals("2026/12/04 20:04:00,-9999.0,-9999.0,5.0,-9999.0,-9999.0,-9999.0", rows.get(873));
		frame[0].dispose();
		// started again, the scheduler ends the first run's status and memory threads
		agcc.customer.sae.taskscheduler.Frame1Test.restartEndsTheThreadsOf(Frame1.class, () -> {
			// invokeAndWait throws checked exceptions, which a Runnable cannot pass on.
			try {
				SwingUtilities.invokeAndWait(() -> frame[0].startButton.doClick());
				SwingUtilities.invokeAndWait(() -> frame[0].stopButton.doClick());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * This returns true for an empty array.
	 */
	static boolean allGone(File[] files) {
		for (File f : files) {
			if (f.exists()) return false;
		}
		return true;
	}
}
