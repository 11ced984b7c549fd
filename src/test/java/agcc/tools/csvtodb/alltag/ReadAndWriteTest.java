package agcc.tools.csvtodb.alltag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agc.tool.accessdatabase.dBProp;
import agcc.tools.csvtodb.ConverterDB;
import agcc.tools.tag.TagTools;

/** CSVToDBMain (alltag, and csvdirectr's i18n twin) writes each CSV through this class. */
public class ReadAndWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Rows land at their own times in DB tag order (a skipped minute stays empty), -r -del remove the CSV, the log has the run. */
	@Test
	public void rowsLandAtTheirTimes() throws Exception {
		// 60-second sampling over one day.
		String plsloc = ConverterDB.make(tmp.getRoot(), "d60", 60, 86400, "T1", "T2", "T3");
		// The 10:01 row has only two values, so T3 stays empty there. There is no 10:02 row, so
		// that whole minute stays empty.
		File csv = ConverterDB.write(tmp.newFile("a.csv"), "2026/12/01 10:00:00,1.5,2.5,3.5",
				"2026/12/01 10:01:00,1.6,2.6", "2026/12/01 10:03:00,1.8,2.8,3.8");
		File log = new File(tmp.getRoot(), "a.log");
		// Property fields are static and outlive the test, so each test sets every one it depends
		// on.
		Property.logFileName = log.getPath();
		Property.isDelete = true;
		Property.isRenameCSVBeforeRead = true;
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		assertTrue(rw.write(csv.getPath()));

		assertEquals(Arrays.asList("2026/12/01 10:00:00,1.5,2.5,3.5", "2026/12/01 10:01:00,1.6,2.6,-9999.0",
				"2026/12/01 10:02:00,-9999.0,-9999.0,-9999.0", "2026/12/01 10:03:00,1.8,2.8,3.8"),
				ConverterDB.read(plsloc, "2026/12/01 10:00:00", "2026/12/01 10:03:00"));
		assertFalse(csv.exists());
		// With rename before read, no renamed copy of a.csv may remain either.
		assertEquals(0, tmp.getRoot().list((d, n) -> n.startsWith("a.csv")).length);
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]", lines.get(0));
		// The fields are error 0, the CSV path, the first row's date and 3 rows.
		assertTrue(lines.get(1), lines.get(1).contains(",0," + csv.getPath() + ",2026/12/01 10:00:00,3,"));
	}

	/** -d writes a folder's time-named files in name order: created shuffled, all land in an empty DB. */
	@Test
	public void folderInNameOrder() throws Exception {
		String plsloc = ConverterDB.make(tmp.getRoot(), "d1", 1, 3600, "T1");
		File dir = tmp.newFolder("csv");
		for (int i : new int[] {7, 3, 5, 0, 6, 2, 4, 1})
			ConverterDB.write(new File(dir, "2024050110000" + i + ".csv"), "2024/05/01 10:00:0" + i + "," + i + ".5");
		// This runs in its own JVM. -nomsg keeps dialogs away.
		TagTools.run(tmp.getRoot(), CSVToDBMain.class.getName(), "-p", plsloc, "-d", dir.getPath(), "-nomsg");
		// The DB starts at the time of its first write, so a start of 10:00:00 shows the earliest
		// file went first.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2024/05/01 10:00:00"), new dBProp(plsloc).startDateOfDataBase);
		List<String> rows = ConverterDB.read(plsloc, "2024/05/01 10:00:00", "2024/05/01 10:00:07");
		assertEquals(8, rows.size());
		// All eight seconds are filled, with no gap value.
		assertFalse(rows.toString(), rows.toString().contains("-9999"));
	}

	/** A row whose date cannot be read stops the file: error 105 in the log, nothing written, the CSV kept. */
	@Test
	public void badDateIsLogged() throws Exception {
		String plsloc = ConverterDB.make(tmp.getRoot(), "d60", 60, 86400, "T1");
		// The second row's date uses another format.
		File csv = ConverterDB.write(tmp.newFile("b.csv"), "2026/12/01 10:00:00,1", "01.12.2026 10:01,2");
		File log = new File(tmp.getRoot(), "b.log");
		Property.logFileName = log.getPath();
		Property.isDelete = true;
		Property.isRenameCSVBeforeRead = false;
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		assertFalse(rw.write(csv.getPath()));

		assertTrue(csv.exists());
		// Error 105, after the first row's date.
		assertTrue(Files.readAllLines(log.toPath()).get(1).contains(",105," + csv.getPath() + ",2026/12/01 10:00:00,"));
		// No start date means not even the valid first row reached the DB.
		assertNull(new dBProp(plsloc).startDateOfDataBase);
	}
}
