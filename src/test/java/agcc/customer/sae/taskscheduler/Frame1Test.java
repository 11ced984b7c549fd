package agcc.customer.sae.taskscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** The SAE task scheduler: Start, each task takes its CSVs on its period into the DB and the mirror DB, Stop. */
public class Frame1Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void tasksMoveTheCsvsIntoBothDBs() throws Exception {
		String[] tags = {"T1", "T2", "T3", "G1", "G2"};
		String plsloc = ConverterDB.make(tmp.getRoot(), "sae", 60, 86400, tags);
		String mirror = ConverterDB.make(tmp.getRoot(), "saeMirror", 60, 86400, tags);
		// the glass-loss writer asks for the start date of a DB that has none; the mirror is left empty
		ConverterDB.start(plsloc, "2026/12/01 00:00:00");
		File t3500 = tmp.newFolder("T3500"), quality = tmp.newFolder("Quality");
		File t3500Csv = ConverterDB.write(new File(t3500, "20261201150000.csv"), "No,Tag,TagName,Unit,Value",
				"1,T1,Melter,degC,1450.5", "2,T2,Crown,degC,1520.25", "3,T3,Level,mm,12.5");
		File prop = ConverterDB.write(tmp.newFile("PleasureSAEFileName.prop"), "PlslocFileName=" + plsloc,
				"MirrorDBPlsLocName=" + mirror, "IsMirror=true", "ReadT3500CsvFileName=" + t3500,
				"ReadT3500TagFileName=" + ConverterDB.write(tmp.newFile("t.csv"), "3", "T1", "T2", "T3"),
				"RglsCsvFolderName=" + quality, "RglsTagFileName=" + ConverterDB.write(tmp.newFile("g.csv"), "2", "G1", "G2"),
				"T3500CSVlog=" + new File(tmp.getRoot(), "T3500Log.csv"), "GlsCSVlog=" + new File(tmp.getRoot(), "GlsLossLog.csv"));
		Property.propertiesFileName = prop.getPath();
		Property.memoryCheckLogFileName = new File(tmp.getRoot(), "memoryCheck.csv").getPath();
		Property.samplingTime = new int[] {1, 1};
		// monid.bin goes to the install folder's DBBuilder, which a test does not have
		agcc.customer.sae.csv.csvt3500.Property.isMonitorMakerAtDBFolder = false;


		Frame1 frame = new Frame1();
		frame.startButton.doClick();
		waitFor(new File(tmp.getRoot(), "T3500Log.csv"), ",0," + t3500Csv.getPath() + ",2026/12/01 15:00:00,1,");
		// a glass-loss CSV comes later (two first writes at once into the empty mirror DB would race)
		File glsCsv = ConverterDB.write(new File(quality, "gls.csv"), "2026/12/01 16:00:00,7.5,8.5");
		waitFor(new File(tmp.getRoot(), "GlsLossLog.csv"), ",0," + glsCsv.getPath() + ",2026/12/01 16:00:00,1,");
		while (glsCsv.exists() || Property.lastTimeLog[1] == null) Thread.sleep(100);
		Thread.sleep(200);
		assertFalse(t3500Csv.exists());
		assertEquals("Melter", frame.table.getValueAt(0, 1));
		assertEquals("Quality", frame.table.getValueAt(1, 1));
		assertEquals(Property.lastTimeLog[1], frame.table.getValueAt(1, 4));
		frame.stopButton.doClick();
		assertFalse(frame.clientthread[0].isAlive() || frame.clientthread[1].isAlive());
		while (!"-".equals(frame.table.getValueAt(0, 2))) Thread.sleep(50);
		assertTrue(frame.jTextArea1.getText().contains("Stop!!"));
		frame.dispose();

		for (String db : new String[] {plsloc, mirror}) {
			assertEquals("2026/12/01 15:00:00,1450.5,1520.25,12.5,7.5,8.5",
					ConverterDB.read(db, "2026/12/01 15:00:00", "2026/12/01 15:59:00").get(0));
			assertEquals("2026/12/01 15:59:00,-9999.0,-9999.0,-9999.0,7.5,8.5",
					ConverterDB.read(db, "2026/12/01 15:59:00", "2026/12/01 16:00:00").get(0));
		}
		// started again, the scheduler ends the first run's status and memory threads
		restartEndsTheThreadsOf(Frame1.class, () -> {
			frame.startButton.doClick();
			frame.stopButton.doClick();
		});
	}

	/** The status and memory threads of a scheduler window (its own anonymous classes) end when it restarts. */
	public static void restartEndsTheThreadsOf(Class<?> frame, Runnable restart) throws Exception {
		List<Thread> first = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getClass().getEnclosingClass() == frame) first.add(t);
		assertEquals(2, first.size());
		restart.run();
		for (Thread t : first) t.join(5000);
		for (Thread t : first) assertFalse(t.isAlive());
	}

	private static void waitFor(File log, String line) throws Exception {
		while (!log.exists() || !new String(Files.readAllBytes(log.toPath())).contains(line)) Thread.sleep(100);
	}

	/** A task's failure is logged in the window; past 1000 lines the log is cleared. */
	@Test
	public void logIsClearedPastAThousandLines() throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 1000; i++) lines.append(i).append('\n');
		Property.logArea = new JTextArea(lines.toString());
		Property.readT3500csvfoldername = tmp.getRoot().getPath();
		ConverterDB.write(tmp.newFile("20261201150000.csv"), "No,Tag,TagName,Unit,Value");
		Property.rwt3500 = null;
		new ConcreteRequest1("Task0", 0).execute();
		assertEquals("", Property.logArea.getText());

		Property.logArea = new JTextArea();
		new ConcreteRequest1("Task0", 0).execute();
		assertTrue(Property.logArea.getText().startsWith("java.lang.NullPointerException"));
	}
}
