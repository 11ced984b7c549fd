/*
 * Runs AddTagMain as a separate command on a throwaway database built by TagTools.makeDB and
 * checks the files it leaves behind: the tag list, the min/max CSV, the ring files of each layer,
 * the builder's select-tag file and the log in the run folder. The assertions show that the fresh
 * database holds tags T1 to T3, so each added tag is appended after them. A refused run must leave
 * the setting files as they were before it.
 */
package agcc.tools.tag.addtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import agc.pleasure.TrendGraph.ReadMinMaxFile;
import agc.tool.accessdatabase.dBProp;
import agcc.tools.tag.TagTools;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AddTagMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** One tag with -t, two from a list with -f: tag list, min/max lines, empty ring files of every layer, log. */
	@Test
	public void addsTagsWithTheirRingFiles() throws Exception {
		File plsloc = TagTools.makeDB(tmp.newFolder("db"));
		File dir = tmp.newFolder("run");
		// The first run adds one tag from the command line; the second, in the same run folder,
		// adds the two tags listed in tags.csv, so both runs write to one database.
		TagTools.run(dir, AddTagMain.class.getName(), plsloc.getPath(), "-t", "T4", "-c", "ch4");
		// The second line is quoted, and the channel assertion expects the quotes to be dropped
		// and the space in "ch 6" to be kept.
		Files.write(new File(dir, "tags.csv").toPath(), Arrays.asList("T5,ch5", "\"T6\",\"ch 6\""), Charset.defaultCharset());
		TagTools.run(dir, AddTagMain.class.getName(), plsloc.getPath(), "-f", "tags.csv");

		dBProp db = new dBProp(plsloc.getPath());
		assertEquals(Arrays.asList("T1", "T2", "T3", "T4", "T5", "T6"), Arrays.asList(db.tagName));
		assertEquals(Arrays.asList("ch1", "ch2", "ch3", "ch4", "ch5", "ch 6"), Arrays.asList(db.channelName));
		// six columns tag,channel,fixMin,fixMax,cutMin,cutMax: an absent range is two empty fields
		List<String> lines = Files.readAllLines(new File(db.channelFileName).toPath(), Charset.defaultCharset());
		// The first line is the tag count, which is six after both runs.
		assertEquals(Arrays.asList("6", "\"T1\",\"ch1\",,,-5.0,5.0", "\"T2\",\"ch2\",,,,", "\"T3\",\"ch3\",0.0,100.0,,",
				"\"T4\",\"ch4\",,,,", "\"T5\",\"ch5\"", "\"T6\",\"ch 6\""), lines);
		ReadMinMaxFile minmax = new ReadMinMaxFile(db.channelFileName);
		assertEquals(5f, minmax.getDisplayCutMax("T1"), 0f);
		assertEquals(100f, minmax.getFixedMax("T3"), 0f);
		for (String tag : new String[] {"T4", "T5", "T6"}) {
			for (String layer : new String[] {"1l/", "2l/", "2l/min/", "2l/max/"}) {
				// The expected length is 8 plus 4 bytes per slot: 8 + 4 * 43201 = 172812 bytes in
				// 1l, and 8 + 4 * 4321 = 17292 bytes in each 2l layer.
				int size = layer.equals("1l/") ? 43201 : 4321;
				assertEquals(layer + tag, 8 + 4 * size, new File(db.dataBaseDirectory, layer + tag).length());
			}
		}
		// After a run that succeeds, no file with the _r suffix is left beside the min/max file.
		assertFalse(new File(db.channelFileName + "_r").exists());
		// The log of the second run lists T5 and T6 with their channels right after the success
		// message.
		assertTrue(TagTools.read(new File(dir, "TagAddition.log")).contains("タグ追加が正常に行われました。\nT5 : ch5\nT6 : ch 6"));
	}

	/** A tag that exists already, or a ring file that cannot be made: the message, the setting files put back. */
	@Test
	public void refusedAdditionPutsTheSettingFilesBack() throws Exception {
		File plsloc = TagTools.makeDB(tmp.newFolder("db"));
		File db = new File(tmp.getRoot(), "db/d1");
		File dir = tmp.newFolder("run");
		// The snapshot is taken before the run, so any change to the database directory shows up
		// as a difference.
		Map<String, String> before = TagTools.snapshot(db);
		// T2 already exists, so the addition must be refused.
		String out = TagTools.run(dir, AddTagMain.class.getName(), plsloc.getPath(), "-t", "T2", "-c", "ch9");
		assertTrue(out.contains("DIALOG: 追加指定タグ名T2が既に存在するか、\n2重に追加指定されています。"));
		assertEquals(before, TagTools.snapshot(db));
		assertTrue(TagTools.read(new File(dir, "TagAddition.log")).contains("追加指定タグ名T2が既に存在するか"));

		// With the 2l/min folder renamed away, the ring file 2l/min/T4 cannot be created, so the
		// second run fails.
		new File(db, "layerdata/2l/min").renameTo(new File(db, "layerdata/2l/min0"));
		out = TagTools.run(dir, AddTagMain.class.getName(), plsloc.getPath(), "-t", "T4", "-c", "ch4");
		assertTrue(out.contains("min" + File.separator + "T4を作成できません"));
		Map<String, String> after = TagTools.snapshot(db);
		// The rename alone changes the tree, so only the two setting files are compared with the
		// earlier snapshot.
		for (String file : new String[] {"tagminmax/default.csv", "gui/gui.csv"}) assertEquals(before.get(file), after.get(file));
		assertFalse(new File(db, "tagminmax/default.csv_r").exists());
	}

	/** -dbbuilder with a select-tag file that holds some of the channels: the selection stays, the added tag follows it. */
	@Test
	public void builderModeKeepsTheSelectedTags() throws Exception {
		File plsloc = TagTools.makeDB(tmp.newFolder("db"));
		File dbinfo = new File(tmp.getRoot(), "db/d1/dbinfo");
		Charset cs = Charset.defaultCharset();
		// tag.dat starts with a count line and pairs tags with channels; the select file names
		// channels ch1 and ch3 and leaves out ch2.
		Files.write(new File(dbinfo, "tag.dat").toPath(), Arrays.asList("3,", "T1,ch1", "T2,ch2", "T3,ch3"), cs);
		Files.write(new File(dbinfo, "selecttag.dat").toPath(), Arrays.asList("ch1", "ch3"), cs);
		TagTools.run(tmp.newFolder("run"), AddTagMain.class.getName(), plsloc.getPath(), "-t", "T4", "-c", "ch4", "-dbbuilder");
		// The selection keeps its two channels in order, and the new tag is appended under its tag
		// name in quotes.
		assertEquals(Arrays.asList("ch1", "ch3", "\"T4\""), Files.readAllLines(new File(dbinfo, "selecttag.dat").toPath(), cs));
	}
}
