package agcc.customer.takasago.csv.csv8ha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** The 8-hour shift rules of r8ah.csv (csv8ha) and r8bh.csv (csv8hb): shifts 7-15, 15-23 and 23-7. */
public class ShiftReadAndWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Each row's values fill, from the top of the hour on, the 8 hours from the start the rule gives; returns those starts. */
	List<String> starts(ReadAndWrite rw, String... rows) throws Exception {
		// Each call gets a fresh folder, so the 8ha and 8hb runs never share one hourly DB.
		String plsloc = ConverterDB.make(tmp.newFolder(), "tk", 3600, 864000, "A");
		ConverterDB.start(plsloc, "2026/12/01 00:00:00");
		rw.setting(plsloc);
		assertTrue(rw.write(ConverterDB.write(tmp.newFile(), rows).getPath()));
		// Row n of the result is 12/03 14:00 plus n hours. For example, index 9 is 12/03 23:00 and
		// index 33 is 12/04 23:00.
		return ConverterDB.read(plsloc, "2026/12/03 14:00:00", "2026/12/05 07:00:00");
	}

	@Test
	public void shiftOfTheRowAndTheShiftBefore() throws Exception {
		// Each package keeps its own static Property, so both are set to the same tag file, log
		// and no-message flag.
		Property.tagFileName = agcc.customer.takasago.csv.csv8hb.Property.tagFileName = ConverterDB.write(tmp.newFile("tags.txt"), "1", "A").getPath();
		Property.isNomsg = agcc.customer.takasago.csv.csv8hb.Property.isNomsg = true;
		Property.logFileName = agcc.customer.takasago.csv.csv8hb.Property.logFileName = tmp.newFile("8h.log").getPath();

		// 8ha: the shift that holds the row time; a row at 03:00 belongs to the shift from 23:00 of the day before
		List<String> a = starts(new ReadAndWrite(), "2026/12/04 03:00:00,1", "2026/12/04 07:00:00,2", "2026/12/04 22:59:00,3");
		// Index 8 is 22:00, the hour before the 23-7 shift, and it must stay empty.
		assertEquals("2026/12/03 22:00:00,-9999.0", a.get(8));
		assertEquals("2026/12/03 23:00:00,1.0", a.get(9));
		assertEquals("2026/12/04 06:00:00,1.0", a.get(16));
		assertEquals("2026/12/04 07:00:00,2.0", a.get(17));
		assertEquals("2026/12/04 14:00:00,2.0", a.get(24));
		// 22:59 still falls in the 15-23 shift, so its 8 hours start at 15:00.
		assertEquals("2026/12/04 15:00:00,3.0", a.get(25));
		assertEquals("2026/12/04 23:00:00,-9999.0", a.get(33));

		// 8hb: the shift before it
		List<String> b = starts(new agcc.customer.takasago.csv.csv8hb.ReadAndWrite(), "2026/12/04 03:00:00,4", "2026/12/04 14:00:00,5", "2026/12/04 23:30:00,6");
		assertEquals("2026/12/03 14:00:00,-9999.0", b.get(0));
		assertEquals("2026/12/03 15:00:00,4.0", b.get(1));
		assertEquals("2026/12/03 23:00:00,5.0", b.get(9));
		// No row maps to the 7-15 shift of 12/04, so its first hour stays empty.
		assertEquals("2026/12/04 07:00:00,-9999.0", b.get(17));
		assertEquals("2026/12/04 15:00:00,6.0", b.get(25));
		assertEquals("2026/12/04 23:00:00,-9999.0", b.get(33));
	}
}
