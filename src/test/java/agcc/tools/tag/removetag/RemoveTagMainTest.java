/*
 * Runs RemoveTagMain as a separate command on a database built by TagTools.makeDB, which the
 * assertions show to hold tags T1 to T3. It then checks the tag list, the min/max CSV, gui.csv,
 * the ring files of each layer, the select-tag file and the log in the run folder. An unknown tag
 * in a list must stop the whole run before any file changes.
 */
package agcc.tools.tag.removetag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import agc.tool.accessdatabase.dBProp;
import agcc.tools.tag.TagTools;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoveTagMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The tag leaves the tag list and gui.csv, its ring files of every layer are deleted. */
	@Test
	public void removesTagAndItsRingFiles() throws Exception {
		File plsloc = TagTools.makeDB(tmp.newFolder("db"));
		File dir = tmp.newFolder("run");
		TagTools.run(dir, RemoveTagMain.class.getName(), plsloc.getPath(), "-t", "T1");

		dBProp db = new dBProp(plsloc.getPath());
		assertEquals(Arrays.asList("T2", "T3"), Arrays.asList(db.tagName));
		// The count line drops to 2 and the T1 line is gone; the lines of T2 and T3 follow in
		// their order.
		assertEquals(Arrays.asList("2", "\"T2\",\"ch2\",,,,", "\"T3\",\"ch3\",0.0,100.0,,"),
				Files.readAllLines(new File(db.channelFileName).toPath(), Charset.defaultCharset()));
		// gui.csv loses the entry of T1, while the group lines and the other entries remain.
		assertEquals(Arrays.asList("2,,", "1,\"G1\"", "\"Temp 2\",\"T2\"", "1,\"G2\"", "\"Temp 3\",\"T3\""), Files.readAllLines(
				new File(db.dataBaseRouteDirectory, "gui/gui.csv").toPath(), Charset.defaultCharset()));
		for (String layer : new String[] {"1l/", "2l/", "2l/min/", "2l/max/"}) {
			// The ring files of T1 go from every layer and those of T2 stay, so only the removed
			// tag's files are deleted.
			assertFalse(layer, new File(db.dataBaseDirectory, layer + "T1").exists());
			assertTrue(layer, new File(db.dataBaseDirectory, layer + "T2").exists());
		}
		assertTrue(TagTools.read(new File(dir, "TagRemover.log")).contains("タグ削除が正常に行われました。\nT1"));
	}

	/** Without dbinfo/tag.dat, a dbinfo/selecttag.dat (one channel per line, as MonitorDataMaker makes it) stays. */
	@Test
	public void selectTagFileStaysWithoutATagDataFile() throws Exception {
		File plsloc = TagTools.makeDB(tmp.newFolder("db"));
		File select = new File(tmp.getRoot(), "db/d1/dbinfo/selecttag.dat");
		// The file holds channel names, including ch1 of the tag that is about to be removed.
		Files.write(select.toPath(), Arrays.asList("ch1", "ch2", "ch3"), Charset.defaultCharset());
		TagTools.run(tmp.newFolder("run"), RemoveTagMain.class.getName(), plsloc.getPath(), "-t", "T1");
		assertEquals(Arrays.asList("T2", "T3"), Arrays.asList(new dBProp(plsloc.getPath()).tagName));
		// Even ch1 stays, since without tag.dat the file is left as it was.
		assertEquals(Arrays.asList("ch1", "ch2", "ch3"), Files.readAllLines(select.toPath(), Charset.defaultCharset()));
	}

	/** A listed tag that is not in the DB: the message, nothing changed. */
	@Test
	public void unknownTagChangesNothing() throws Exception {
		File plsloc = TagTools.makeDB(tmp.newFolder("db"));
		File db = new File(tmp.getRoot(), "db/d1");
		File dir = tmp.newFolder("run");
		// One tag per line; T1 exists and NOPE does not.
		Files.write(new File(dir, "tags.csv").toPath(), Arrays.asList("T1", "NOPE"), Charset.defaultCharset());
		Map<String, String> before = TagTools.snapshot(db);
		String out = TagTools.run(dir, RemoveTagMain.class.getName(), plsloc.getPath(), "-f", "tags.csv");
		assertTrue(out.contains("DIALOG: Tag NOPE not exists."));
		// T1 is still present as well: the unknown tag stops the run before the known one is
		// removed.
		assertEquals(before, TagTools.snapshot(db));
		// The same message that appears in the dialog also goes to the log in the run folder.
		assertTrue(TagTools.read(new File(dir, "TagRemover.log")).contains("Tag NOPE not exists."));
	}
}
