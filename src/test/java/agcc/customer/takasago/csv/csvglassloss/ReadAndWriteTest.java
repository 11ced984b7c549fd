/*
 * Checks that ReadAndWrite, set up only through static Property fields and a tag file, writes an
 * hourly glass-loss CSV into a DB with 10-minute rows and then deletes the CSV. Each CSV row fills
 * the six slots of the hour that ends at its time, so the 10:00 row covers 09:00 to 09:50.
 */
package agcc.customer.takasago.csv.csvglassloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** CSVToDBMainGlassloss (and both task schedulers) writes each glass-loss CSV through this class. */
public class ReadAndWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An hourly row fills the hour before its time (a missing value with -9999); the CSV is deleted. */
	@Test
	public void rowFillsTheHourBefore() throws Exception {
		String plsloc = ConverterDB.make(tmp.getRoot(), "tk", 600, 864000, "A", "B");
		ConverterDB.start(plsloc, "2026/12/01 00:00:00");
		Property.tagFileName = ConverterDB.write(tmp.newFile("tags.txt"), "2", "A", "B").getPath();
		Property.logFileName = new File(tmp.getRoot(), "gls.log").getPath();
		Property.isNomsg = true;
		// The second row has one value for two tags, so B gets -9999 in 10:00-10:50.
		File csv = ConverterDB.write(tmp.newFile("g.csv"), "2026/12/04 10:00:00,7.5,8.5", "2026/12/04 11:00:00,9.5");
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		assertTrue(rw.write(csv.getPath()));

		List<String> rows = ConverterDB.read(plsloc, "2026/12/04 08:50:00", "2026/12/04 11:00:00");
		assertEquals("2026/12/04 08:50:00,-9999.0,-9999.0", rows.get(0));
		for (int i = 1; i <= 6; i++) assertEquals("2026/12/04 09:" + (i - 1) + "0:00,7.5,8.5", rows.get(i));
		for (int i = 7; i <= 12; i++) assertEquals("2026/12/04 10:" + (i - 7) + "0:00,9.5,-9999.0", rows.get(i));
		// The row stamped 11:00 ends at 10:50, so 11:00 and 08:50 stay empty.
		assertEquals("2026/12/04 11:00:00,-9999.0,-9999.0", rows.get(13));
		assertFalse(csv.exists());
	}
}
