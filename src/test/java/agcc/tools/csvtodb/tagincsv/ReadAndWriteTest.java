package agcc.tools.csvtodb.tagincsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** CSVToDBMain (tags in the CSV's first line) writes each CSV through this class. */
public class ReadAndWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The first line names the tags of the columns; the rows land at their times. */
	@Test
	public void firstLineNamesTheTags() throws Exception {
		String plsloc = ConverterDB.make(tmp.getRoot(), "d60", 60, 86400, "T1", "T2", "T3");
		Property.logFileName = new File(tmp.getRoot(), "t.log").getPath();
		// The first field of the heading line stands over the date column. T1 gets no column, and
		// 14:01 has no row.
		File csv = ConverterDB.write(tmp.newFile("t.csv"), "TagName,T2,T3", "2026/12/01 14:00:00,42,43", "2026/12/01 14:02:00,44,45");
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		assertTrue(rw.write(csv.getPath()));

		assertEquals(Arrays.asList("2026/12/01 14:00:00,-9999.0,42.0,43.0", "2026/12/01 14:01:00,-9999.0,-9999.0,-9999.0",
				"2026/12/01 14:02:00,-9999.0,44.0,45.0"), ConverterDB.read(plsloc, "2026/12/01 14:00:00", "2026/12/01 14:02:00"));
	}

	/** An empty field is a missing value of its own column: the values after it stay under their tags. */
	@Test
	public void emptyFieldKeepsTheColumns() throws Exception {
		String plsloc = ConverterDB.make(tmp.getRoot(), "d60", 60, 86400, "T1", "T2", "T3");
		Property.logFileName = new File(tmp.getRoot(), "t.log").getPath();
		// If the empty field were skipped, 3 would move under T2 and T3 would stay empty.
		File csv = ConverterDB.write(tmp.newFile("t.csv"), "TagName,T1,T2,T3", "2026/12/01 14:00:00,1,,3");
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		assertTrue(rw.write(csv.getPath()));

		assertEquals(Arrays.asList("2026/12/01 14:00:00,1.0,-9999.0,3.0"),
				ConverterDB.read(plsloc, "2026/12/01 14:00:00", "2026/12/01 14:00:00"));
	}
}
