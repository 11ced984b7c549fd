package agcc.customer.sae.csv.csvt3500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** CSVToDBT3500 (and the SAE task scheduler) writes each T3500 CSV through this class. */
public class ReadAndWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The file name gives the time, the 5th field of each tag line its value (tags in the tag file's order); the CSV
	 * is deleted. A file whose name is no time is refused with error 105 and kept.
	 */
	@Test
	public void fileNameGivesTheTime() throws Exception {
		String plsloc = ConverterDB.make(tmp.getRoot(), "d60", 60, 86400, "T1", "T2", "T3");
		File log = new File(tmp.getRoot(), "t3500.log");
		// The tag file gives the tag count on its first line, then the tags in the order the CSV
		// lines give their values (T3, T1, T2).
		Property.tagFileName = ConverterDB.write(tmp.newFile("tags.txt"), "3", "T3", "T1", "T2").getPath();
		Property.logFileName = log.getPath();
		Property.isNomsg = true;
		// monid.bin goes to the install folder's DBBuilder, which a test does not have
		Property.isMonitorMakerAtDBFolder = false;
		String[] lines = {"No,Tag,TagName,Unit,Value", "1,T3,Level,mm,12.5", "2,T1,Melter,degC,1450.5", "3,T2,Crown,degC,1520.25"};
		File csv = ConverterDB.write(tmp.newFile("20261201150000.csv"), lines);
		// The same content under a name that is not a yyyyMMddHHmmss time.
		File bad = ConverterDB.write(tmp.newFile("melter.csv"), lines);
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		assertTrue(rw.write(csv.getPath()));
		assertFalse(rw.write(bad.getPath()));

		// Columns follow the DB's tag order (T1, T2, T3), not the CSV order. The following minute
		// was not written and reads -9999.
		assertEquals(Arrays.asList("2026/12/01 15:00:00,1450.5,1520.25,12.5", "2026/12/01 15:01:00,-9999.0,-9999.0,-9999.0"),
				ConverterDB.read(plsloc, "2026/12/01 15:00:00", "2026/12/01 15:01:00"));
		assertFalse(csv.exists());
		assertTrue(bad.exists());
		List<String> logLines = Files.readAllLines(log.toPath());
		// The log records result 0, the file and the time taken from its name.
		assertTrue(logLines.get(1).contains(",0," + csv.getPath() + ",2026/12/01 15:00:00,1,"));
		// Refused with 105, and no time is recorded for it.
		assertTrue(logLines.get(2).contains(",105," + bad.getPath() + ",null,"));
	}
}
