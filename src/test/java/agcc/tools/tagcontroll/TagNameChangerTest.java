/*
 * Runs TagNameChanger in its own JVM on a makeDB database. The first test writes five minute
 * values into T2 with WriteDataToDB2 and renames T2 to T2b. It then checks the setting files and
 * the ring files, and that the data written before the rename reads back and keeps aggregating
 * when the same writer goes on under the new name. The other tests cover refused renames and a
 * tag.dat that holds a row of its own.
 */
package agcc.tools.tagcontroll;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import agc.tool.accessdatabase.dBProp;
import agc.tool.accessdatabase.dataToBinFile;
import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;
import agcc.tools.tag.TagTools;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TagNameChangerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Tag and channel renamed in the setting files, the ring and storage files renamed: data kept, later writes go on. */
	@Test
	public void renamesTagAndKeepsItsData() throws Exception {
		File plsloc = TagTools.makeDB(tmp.newFolder("db"));
		// The same writer instance writes again after the rename, so the test shows that writing
		// carries on across it.
		WriteDataToDB2 writer = new WriteDataToDB2(plsloc.getPath());
		writer.setSilentMode(true);
		writer.setConfirmStartDateWhenFirstDataWriting(false);
		for (int i = 0; i < 5; i++) {
			// Minutes 00:00 to 00:04 get 100 to 104, one per 60-second layer-1 slot.
			writer.setWriteStartDate("2026/12/01 00:0" + i + ":00");
			assertTrue(writer.addData(new float[] {100 + i}, "T2"));
		}
		File dir = tmp.newFolder("run");
		TagTools.run(dir, TagNameChanger.class.getName(), plsloc.getPath(), "-t", "T2", "T2b", "ch2b");

		dBProp db = new dBProp(plsloc.getPath());
		assertEquals(Arrays.asList("T1", "T2b", "T3"), Arrays.asList(db.tagName));
		assertEquals(Arrays.asList("ch1", "ch2b", "ch3"), Arrays.asList(db.channelName));
		// The rewritten min/max file quotes range values as well, so -5 becomes "-5.0"; T2b keeps
		// empty ranges.
		assertEquals(Arrays.asList("3", "\"T1\",\"ch1\",,,\"-5.0\",\"5.0\"", "\"T2b\",\"ch2b\",,,,",
				"\"T3\",\"ch3\",\"0.0\",\"100.0\",,"),
				Files.readAllLines(new File(db.channelFileName).toPath(), Charset.defaultCharset()));
		assertTrue(TagTools.read(new File(db.dataBaseRouteDirectory, "gui/gui.csv")).contains("\"ch2b\",\"T2b\""));
		for (String layer : new String[] {"1l/", "2l/", "2l/min/", "2l/max/"}) {
			assertFalse(layer, new File(db.dataBaseDirectory, layer + "T2").exists());
			assertTrue(layer, new File(db.dataBaseDirectory, layer + "T2b").exists());
		}
		dataToBinFile reader = new dataToBinFile();
		reader.setDB(db);
		Date start = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2026/12/01 00:00:00");
		// The five written values come back, then -9999 for the unwritten sixth minute.
		assertArrayEquals(new float[] {100, 101, 102, 103, 104, -9999}, reader.getdata("T2b", start, 6, 0), 0f);
		// a write into the next 10-minute slot closes slot 0 of layer 2 with the average kept before the rename
		writer.setWriteStartDate("2026/12/01 00:10:00");
		assertTrue(writer.addData(new float[] {110}, "T2b"));
		// Slot 0 of layer 2 gets (100+101+102+103+104) / 5 = 102 from values written before the
		// rename, and slot 1 is still -9999.
		assertArrayEquals(new float[] {102, -9999}, reader.getdata("T2b", start, 2, 1), 0f);
		assertTrue(TagTools.read(new File(dir, "TagNameChange.log")).contains("T2--->T2b :ch2b"));
	}

	/** A new name that is taken, or an old name that is not there: the message, nothing changed. */
	@Test
	public void refusedRenameChangesNothing() throws Exception {
		File plsloc = TagTools.makeDB(tmp.newFolder("db"));
		File db = new File(tmp.getRoot(), "db/d1");
		File dir = tmp.newFolder("run");
		Map<String, String> before = TagTools.snapshot(db);
		String out = TagTools.run(dir, TagNameChanger.class.getName(), plsloc.getPath(), "-t", "T3", "T1", "ch9");
		// Renaming T3 to the existing T1 is refused, and the snapshot stays equal.
		assertTrue(out.contains("DIALOG: 変更後タグ T1 は既に存在します。"));
		assertEquals(before, TagTools.snapshot(db));

		// Each line of a -f file is old name, new name, channel.
		Files.write(new File(dir, "rename.csv").toPath(), Arrays.asList("NOPE,T9,ch9"), Charset.defaultCharset());
		out = TagTools.run(dir, TagNameChanger.class.getName(), plsloc.getPath(), "-f", "rename.csv");
		assertTrue(out.contains("DIALOG: 変更前タグNOPEが存在しません。"));
		assertEquals(before, TagTools.snapshot(db));
	}

	/** dbinfo/tag.dat keeps its own rows (a manual tag after the DB's tags), the tag renamed in it. */
	@Test
	public void tagDatKeepsItsOwnRows() throws Exception {
		File plsloc = TagTools.makeDB(tmp.newFolder("db"));
		File dbinfo = new File(tmp.getRoot(), "db/d1/dbinfo");
		dbinfo.mkdirs();
		Charset cs = Charset.defaultCharset();
		// tag.dat counts 4 rows, and its fourth row, M1, is not among the DB's tags; the rename
		// must keep it.
		Files.write(new File(dbinfo, "tag.dat").toPath(), Arrays.asList("4", "T1,ch1", "T2,ch2", "T3,ch3", "M1,manual"), cs);
		Files.write(new File(dbinfo, "selecttag.dat").toPath(), Arrays.asList("ch1", "ch2", "ch3", "manual"), cs);
		TagTools.run(tmp.newFolder("run"), TagNameChanger.class.getName(), plsloc.getPath(), "-t", "T2", "T2b", "ch2b");

		List<String> tagdat = Files.readAllLines(new File(dbinfo, "tag.dat").toPath(), cs);
		// The file has a count line plus four rows: row 2 is renamed, and row 4 is still M1.
		assertEquals(5, tagdat.size());
		assertTrue(tagdat.get(2), tagdat.get(2).startsWith("\"T2b\",\"ch2b\""));
		assertTrue(tagdat.get(4), tagdat.get(4).startsWith("\"M1\",\"manual\""));
	}
}
