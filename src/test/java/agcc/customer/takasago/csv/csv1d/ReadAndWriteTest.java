package agcc.customer.takasago.csv.csv1d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** CSVToDBMain1d (and the Takasago task scheduler) writes each daily CSV through this class. */
public class ReadAndWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 10-minute DB of tags A and B from 2026/12/01, its tag file and log set for the converter. */
	private String db() throws Exception {
		// Each step is 600 s (ten minutes), and 864000 s is ten days.
		String plsloc = ConverterDB.make(tmp.getRoot(), "tk", 600, 864000, "A", "B");
		ConverterDB.start(plsloc, "2026/12/01 00:00:00");
		// The tag file gives the tag count first, then one tag name per line.
		Property.tagFileName = ConverterDB.write(tmp.newFile("tags.txt"), "2", "A", "B").getPath();
		Property.logFileName = new File(tmp.getRoot(), "1d.log").getPath();
		Property.isNomsg = true;
		return plsloc;
	}

	/** A daily row fills the day from 15:00 of the day before up to its 15:00; the CSV is deleted. */
	@Test
	public void rowFillsTheDayBefore() throws Exception {
		String plsloc = db();
		// The 08:00 row of 12/03 fills the slots from 12/02 15:00 through 12/03 14:50, which is
		// 144 ten-minute slots.
		File csv = ConverterDB.write(tmp.newFile("r1d.csv"), "2026/12/03 08:00:00,1.25,2.5");
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		assertTrue(rw.write(csv.getPath()));

		// From 14:50 to 15:00 the next day is 24 h 10 min. That is 145 steps, so 146 rows, and
		// only the first and last rows stay -9999.
		List<String> rows = ConverterDB.read(plsloc, "2026/12/02 14:50:00", "2026/12/03 15:00:00");
		assertEquals(146, rows.size());
		assertEquals("2026/12/02 14:50:00,-9999.0,-9999.0", rows.get(0));
		assertEquals("2026/12/02 15:00:00,1.25,2.5", rows.get(1));
		assertEquals("2026/12/03 14:50:00,1.25,2.5", rows.get(144));
		assertEquals("2026/12/03 15:00:00,-9999.0,-9999.0", rows.get(145));
		assertFalse(csv.exists());
	}

	/** A row the DB cannot take (its day starts before the DB's first date) is logged and its CSV kept. */
	@Test
	public void csvStaysWhenTheDBRefusesItsRow() throws Exception {
		String plsloc = db();
		// Delete is switched on, so the kept CSV shows that the refusal keeps it, not the setting.
		Property.isDelete = true;
		// The day of this row would start on 11/30 at 15:00, which is before the DB's first date
		// of 12/01 00:00.
		File csv = ConverterDB.write(tmp.newFile("r1d.csv"), "2026/12/01 08:00:00,1.25,2.5");
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		assertFalse(rw.write(csv.getPath()));
		assertTrue(csv.exists());
	}
}
