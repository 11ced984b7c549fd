/*
 * Runs DSVDirect as a separate JVM in a temporary folder against a DB made by TestFiles, then
 * checks what ends up in the DB, the DSV folder and the day log. Each test builds its own DB, tag
 * list and DSV files and starts the program through start. DB contents are read back with dbDate
 * and assertInDB and compared with the pattern 100 * channel + row that TestFiles.values writes.
 * The one-shot and no-argument tests wait for the process to exit; the interval test waits for
 * files to vanish and then destroys the process itself.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.TestFiles;

public class DSVDirectMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Time stamp of the first row in every DSV file these tests write; the interval test starts
	 * its second file at FIRST_SEC + 60.
	 */
	static final long FIRST_SEC = 1120176000L; // 2005/07/01 00:00:00 UTC

	/** Starts DSVDirect in the temp folder with these arguments. */
	Process start(String... args) throws Exception {
		// The child uses this JVM's java binary and class path, so it runs the same compiled
		// classes as the test.
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), DSVDirectMain.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// The child's output and errors are merged into out.txt in the temp folder, so the test
		// never has to read its streams while it waits.
		return new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true)
				.redirectOutput(new File(tmp.getRoot(), "out.txt")).start();
	}

	/** The date DSVDirect gives a DSV time stamp: UNIX seconds + the local UTC offset + -tmz minutes. */
	static Date dbDate(long unixSec, int tmzMin) {
		// Example: with -tmz 1:30 (90 min) and a raw offset of +9 h, FIRST_SEC becomes
		// 1120176000000 - 32400000 + 5400000 ms; getRawOffset leaves daylight saving out.
		return new Date(unixSec * 1000 - TimeZone.getDefault().getRawOffset() + tmzMin * 60000L);
	}

	/**
	 * Checks 60 one-second values of Tag1..Tag3 starting at from + rowOffset seconds; a rowOffset
	 * of 60 checks the rows of a second file that starts one minute later.
	 */
	static void assertInDB(String plsloc, Date from, int rowOffset) {
		for (int j = 0; j < 3; j++) {
			float[] expected = new float[60];
			for (int i = 0; i < 60; i++) expected[i] = 100 * j + i;
			// Layer 0 is the 1-second layer, and a delta of 0 demands exact floats.
			assertArrayEquals(expected, TestFiles.read(plsloc, "Tag" + (j + 1), new Date(from.getTime() + rowOffset * 1000L), 60, 0), 0f);
		}
	}

	/** Without -int one pass: channel i to the i-th tag at the time + -tmz; files that don't fit go to errorfiles/; a day log. */
	@Test
	public void oneShotWritesDsvFilesAndMovesMisfitsToErrorfiles() throws Exception {
		String plsloc = TestFiles.makeDB(tmp.getRoot(), "db", 3);
		Files.write(new File(tmp.getRoot(), "Tags.csv").toPath(), Arrays.asList("Tag1", "Tag2", "Tag3"));
		File dsv = tmp.newFolder("DSV");
		// This file matches the three tags and is the only one expected to be written.
		TestFiles.writeDsv(new File(dsv, "ht10_a.dsv"), FIRST_SEC, TestFiles.values(60, 3));
		// Four channels for three tags, which the log reports as "Tag number is incorrect.".
		TestFiles.writeDsv(new File(dsv, "ht10_4ch.dsv"), FIRST_SEC, TestFiles.values(60, 4));
		// 100 zero bytes, which the log reports as a file size error.
		Files.write(new File(dsv, "ht10_short.dsv").toPath(), new byte[100]);

		Process p = start("-dsv", dsv.getPath(), "-tag", new File(tmp.getRoot(), "Tags.csv").getPath(), "-p", plsloc,
				"-log", new File(tmp.getRoot(), "Log").getPath(), "-tmz", "1:30");
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		// The test expects exit code 1 after this single pass, even though one file was written.
		assertEquals(1, p.exitValue());

		// -tmz 1:30 is passed to dbDate as 90 minutes.
		assertInDB(plsloc, dbDate(FIRST_SEC, 90), 0);
		// Without -del, the written file stays where it is.
		assertTrue(new File(dsv, "ht10_a.dsv").exists());
		// File.list gives no defined order, so the names are sorted before comparing.
		assertEquals(Arrays.asList("ht10_4ch.dsv", "ht10_short.dsv"), sorted(new File(dsv, "errorfiles").list()));
		assertFalse(new File(dsv, "ht10_4ch.dsv").exists() || new File(dsv, "ht10_short.dsv").exists());

		// The log is named after the date of the run, not the dates of the DSV data.
		File log = new File(tmp.getRoot(), "Log/PL_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals("Date&Time,ErrorNumber,DSVFileName,DSVFirstDate&Time,Buffer,ProcessTime[msec]", lines.get(0));
		// A header plus one line per DSV file: three files make 4 lines.
		assertEquals(4, lines.size());
		String all = String.join("\n", lines);
		// Error number 0, the file's first date in local time after the -tmz shift, and a buffer
		// of 60 rows.
		assertTrue(all, all.contains(",0," + new File(dsv, "ht10_a.dsv").getAbsolutePath() + ","
				+ new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(dbDate(FIRST_SEC, 90)) + ",60,"));
		// Rejected files log error 500 with "-" in place of a first date.
		assertTrue(all, all.contains(",500," + new File(dsv, "ht10_4ch.dsv").getAbsolutePath() + ",-,Tag number is incorrect."));
		assertTrue(all, all.contains(",500," + new File(dsv, "ht10_short.dsv").getAbsolutePath() + ",-,File size"));
	}

	/** With -int the folder is read again every interval; -del deletes each file written; -tmz in whole hours. */
	@Test
	public void intervalModeWritesNewFilesAndDeletesThem() throws Exception {
		String plsloc = TestFiles.makeDB(tmp.getRoot(), "db", 3);
		Files.write(new File(tmp.getRoot(), "tags.csv").toPath(), Arrays.asList("Tag1", "Tag2", "Tag3"));
		File dsv = tmp.newFolder("dsv");
		File first = new File(dsv, "ht10_1.dsv");
		File second = new File(dsv, "ht10_2.dsv");
		TestFiles.writeDsv(first, FIRST_SEC, TestFiles.values(60, 3));
		// -int 1 selects interval mode; -tmz -2 is in whole hours, so dbDate gets -120 minutes.
		Process p = start("-dsv", dsv.getPath(), "-tag", new File(tmp.getRoot(), "tags.csv").getPath(), "-p", plsloc,
				"-int", "1", "-del", "-tmz", "-2");
		try {
			// The file disappears only after -del removes it, and that happens only once it has
			// been written.
			waitGone(first);
			// The file is written outside the DSV folder and then renamed into it, so the next
			// pass cannot pick up a half-written file.
			File temp = new File(tmp.getRoot(), "next.dsv");
			TestFiles.writeDsv(temp, FIRST_SEC + 60, TestFiles.values(60, 3));
			assertTrue(temp.renameTo(second));
			waitGone(second);
			// The process is still running after two passes, which shows interval mode keeps
			// going.
			assertTrue(p.isAlive());
		} finally {
			// Destroyed in finally, so the child does not outlive a failing test.
			p.destroy();
			p.waitFor();
		}
		assertInDB(plsloc, dbDate(FIRST_SEC, -120), 0);
		// The second file starts at FIRST_SEC + 60, so its rows follow at a row offset of 60.
		assertInDB(plsloc, dbDate(FIRST_SEC, -120), 60);
	}

	/** Without arguments an error window says so for a while, then the program ends. */
	@Test
	public void noArgumentsShowsErrorWindowAndExits() throws Exception {
		long start = System.currentTimeMillis();
		Process p = start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, p.exitValue());
		// The program stays up for at least Property.errorWindowOpenTime ms, showing its window,
		// before it exits.
		assertTrue(System.currentTimeMillis() - start >= Property.errorWindowOpenTime);
	}

	static void waitGone(File file) throws Exception {
		// Polls every 100 ms for up to 30 s, then asserts the file is gone.
		long end = System.currentTimeMillis() + 30000;
		while (file.exists() && System.currentTimeMillis() < end) Thread.sleep(100);
		assertFalse(file + " still there", file.exists());
	}

	static List<String> sorted(String[] names) {
		// The copy is sorted in natural order, so the assertion does not depend on the order
		// File.list returns.
		List<String> list = new ArrayList<String>(Arrays.asList(names));
		java.util.Collections.sort(list);
		return list;
	}
}
