package agcc.tools.csvtodb.designatetag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** CSVToDBMain -t tagfile writes each CSV through this class. */
public class ReadAndWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The CSV's columns go to the tags of the tag file, in its order; the other tags stay empty; without -del the CSV stays. */
	@Test
	public void columnsGoToTheTagFileTags() throws Exception {
		String plsloc = ConverterDB.make(tmp.getRoot(), "d60", 60, 86400, "T1", "T2", "T3");
		// The tag file starts with the count 2, then T3 and T1. CSV column 1 goes to T3 and column
		// 2 to T1.
		Property.tagFileName = ConverterDB.write(tmp.newFile("tags.txt"), "2", "T3", "T1").getPath();
		Property.logFileName = new File(tmp.getRoot(), "t.log").getPath();
		// With -nomsg, errors go to the log instead of a dialog.
		Property.isNomsg = true;
		Property.isDelete = false;
		File csv = ConverterDB.write(tmp.newFile("t.csv"), "2026/12/01 13:00:00,100,300", "2026/12/01 13:01:00,101,301");
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		assertTrue(rw.write(csv.getPath()));

		// Read back in DB order T1,T2,T3: 100 lands under T3 and 300 under T1, and T2 stays empty.
		assertEquals(Arrays.asList("2026/12/01 13:00:00,300.0,-9999.0,100.0", "2026/12/01 13:01:00,301.0,-9999.0,101.0"),
				ConverterDB.read(plsloc, "2026/12/01 13:00:00", "2026/12/01 13:01:00"));
		assertTrue(csv.exists());
	}

	/** A tag file that cannot be read is reported in the log (no dialog with -nomsg). */
	@Test
	public void missingTagFileIsLogged() throws Exception {
		String plsloc = ConverterDB.make(tmp.getRoot(), "d60", 60, 86400, "T1");
		File log = new File(tmp.getRoot(), "t.log");
		// This file is never created.
		Property.tagFileName = new File(tmp.getRoot(), "missing.txt").getPath();
		Property.logFileName = log.getPath();
		Property.isNomsg = true;
		new ReadAndWrite().setting(plsloc);

		assertTrue(Files.readAllLines(log.toPath()).get(1).startsWith("java.io.FileNotFoundException: " + Property.tagFileName));
	}
}
