package agcc.customer.takasago.csv.csv2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** CSVToDBMain2m (and the Takasago task scheduler) writes each 2-minute CSV through this class. */
public class ReadAndWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * 2-minute rows land at their times in the DB and in the (empty) mirror DB without a start-date dialog, a missing
	 * row leaves its slot empty; the CSV is deleted.
	 */
	@Test(timeout = 60000)
	public void rowsLandAtTheirTimes() throws Exception {
		// Three tags against a tag file naming only A and B, so C stays -9999.
		String plsloc = ConverterDB.make(tmp.getRoot(), "m2", 120, 86400, "A", "B", "C");
		// The mirror gets no start date. Writing to it must still go through without a dialog, and
		// the timeout stops a blocked run.
		String mirror = ConverterDB.make(tmp.getRoot(), "mirror", 120, 86400, "A", "B", "C");
		Property.tagFileName = ConverterDB.write(tmp.newFile("tags.txt"), "2", "A", "B").getPath();
		Property.logFileName = new File(tmp.getRoot(), "2m.log").getPath();
		Property.isNomsg = true;
		// monid.bin goes to the install folder's DBBuilder, which a test does not have
		Property.isMonitorMakerAtDBFolder = false;
		// No row is given for 10:04, so that slot must stay empty in both DBs.
		File csv = ConverterDB.write(tmp.newFile("r2m.csv"), "2026/12/05 10:00:00,1,2", "2026/12/05 10:02:00,3,4",
				"2026/12/05 10:06:00,5,6");
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		rw.setting_MirrorDB(mirror);
		assertTrue(rw.write(csv.getPath()));

		List<String> rows = Arrays.asList("2026/12/05 10:00:00,1.0,2.0,-9999.0", "2026/12/05 10:02:00,3.0,4.0,-9999.0",
				"2026/12/05 10:04:00,-9999.0,-9999.0,-9999.0", "2026/12/05 10:06:00,5.0,6.0,-9999.0");
		assertEquals(rows, ConverterDB.read(plsloc, "2026/12/05 10:00:00", "2026/12/05 10:06:00"));
		assertEquals(rows, ConverterDB.read(mirror, "2026/12/05 10:00:00", "2026/12/05 10:06:00"));
		assertFalse(csv.exists());
	}
}
