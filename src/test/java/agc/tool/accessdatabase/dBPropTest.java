/*
 * Tests dBProp against databases built in a temporary folder. makeDB creates a one-day, 10-second
 * database with SecDBMaker, writes a location file pointing to it, and can fill both tags through
 * WriteDataToDB2. The tests then check what dBProp reads: the paths, tag and channel names, layer
 * settings and written date range. They also check the flags it takes from hand-written
 * layerdata.inf headers, and what it gives when nothing was written or the location file is
 * missing.
 */
package agc.tool.accessdatabase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;
import agcc.tools.dbmaker.SecDBMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class dBPropTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Makes a sec DB of 1 day at 10 s (layers 1l 10 s x 8641, 2l 100 s x 865) with the tags Tag-1, Tag-2 under
	 * root, and root/location/name.plsloc as the DB maker wizard writes it. When start is given, n values
	 * (tag k: k*100 + i) are written into each tag through WriteDataToDB2 in silent mode.
	 */
	public static String makeDB(File root, String name, String start, int n) throws Exception {
		// Arguments: 86400 seconds of history, 10 s sampling, the parent folder, the name, then
		// the tags and their channels.
		new SecDBMaker().make(24L * 3600, 10, root.getAbsolutePath(), name,
				new String[] {"Tag-1", "Tag-2"}, new String[] {"ch1", "ch2"});
		File plsloc = new File(root, "location" + File.separator + name + ".plsloc");
		plsloc.getParentFile().mkdirs();
		PrintWriter pr = new PrintWriter(new OutputStreamWriter(new FileOutputStream(plsloc),
				System.getProperty("file.encoding")));
		pr.println("PleasureDBName," + name);
		pr.println("DBRoutePath," + root.getAbsolutePath() + File.separator + name + File.separator);
		pr.println("TrendInfoFile,trendgraph.inf");
		pr.println("GuiInfoFile,gui.inf");
		pr.close();
		if (start != null) {
			WriteDataToDB2 writer = new WriteDataToDB2(plsloc.getPath());
			writer.setSilentMode(true);
			writer.setConfirmStartDateWhenFirstDataWriting(false);
			assertTrue(writer.setWriteStartDate(start));
			for (int k = 1; k <= 2; k++) {
				float[] data = new float[n];
				// Tag-1 gets 100, 101, ... and Tag-2 gets 200, 201, ..., so the two tags hold
				// different values.
				for (int i = 0; i < n; i++) data[i] = k * 100 + i;
				assertTrue("error " + writer.errorCode, writer.addData(data, "Tag-" + k));
			}
		}
		return plsloc.getPath();
	}

	@Test
	public void secDBGivesItsSettingsAndTheDatesTheWriterWrote() throws Exception {
		File root = tmp.getRoot();
		dBProp p = new dBProp(makeDB(root, "db1", "2026/03/01 12:00:00", 30));
		File db = new File(root, "db1");
		assertEquals("db1", p.dataBaseName);
		assertEquals(db.getPath() + File.separator, p.dataBaseRouteDirectory);
		assertEquals(new File(db, "layerdata").getPath(), p.dataBaseDirectory);
		assertEquals(new File(db, "tagminmax/default.csv").getPath(), p.channelFileName);
		assertEquals(new File(db, "layerdata.inf").getPath(), p.layerDataInfoFileName);
		assertArrayEquals(new String[] {"Tag-1", "Tag-2"}, p.getTagName());
		assertArrayEquals(new String[] {"ch1", "ch2"}, p.getChannelName());
		assertEquals(2, p.channelNumber);
		assertArrayEquals(new String[] {"1l", "2l"}, p.getDataDirectoryOfLayer());
		assertArrayEquals(new int[] {10, 100}, p.getSamplingTime());
		// Layer sizes are 86400 / 10 + 1 = 8641 and 86400 / 100 + 1 = 865.
		assertArrayEquals(new int[] {8641, 865}, p.getDataDrawSizeOfLayer());
		assertEquals(10, p.samplingTime);
		assertFalse(p.isMsec || p.isCustmizeTimeType || p.isBigEndian);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		assertEquals("2026/03/01 12:00:00", sdf.format(p.startDateOfDataBase));
		// 30 values at 10 s span 29 intervals, so 12:00:00 plus 290 s gives 12:04:50.
		assertEquals("2026/03/01 12:04:50", sdf.format(p.latestDateOfDataBase));
	}

	/** The msec and CustmizeTimeType header forms of layerdata.inf, and the quoted tag list of the wizard's makers. */
	@Test
	public void msecAndCustmizeTimeTypeHeadersSetTheirFlags() throws Exception {
		// A null start skips writing and leaves the database empty.
		String plsloc = makeDB(tmp.getRoot(), "db2", null, 0);
		File db = new File(tmp.getRoot(), "db2");
		// Replaces the channel file with a count line and quoted tag and channel pairs, one of
		// which holds a comma, to check that the quotes are honoured.
		Files.write(new File(db, "tagminmax/default.csv").toPath(), Arrays.asList("2,", "\"A 1\",\"x, y\"", "\"B\",\"z\""));
		File inf = new File(db, "layerdata.inf");
		// A header ending in msec sets isMsec, and samplingTime then comes from the first layer,
		// 100.
		Files.write(inf.toPath(), Arrays.asList("2,samplingtime,sizeofdata,msec", "1l,100,36001", "2l,1000,3601"));
		dBProp p = new dBProp(plsloc);
		assertTrue(p.isMsec);
		assertFalse(p.isCustmizeTimeType);
		assertEquals(100, p.samplingTime);
		assertArrayEquals(new String[] {"A 1", "B"}, p.tagName);
		assertArrayEquals(new String[] {"x, y", "z"}, p.channelName);

		// The CustmizeTimeType header carries its real sampling time and its unit string after the
		// keyword.
		Files.write(inf.toPath(), Arrays.asList("2,samplingtime,sizeofdata,CustmizeTimeType,250,[microsec]",
				"1l,1,10001", "2l,10,1001"));
		p = new dBProp(plsloc);
		assertFalse(p.isMsec);
		assertTrue(p.isCustmizeTimeType);
		assertEquals(250L, p.getRealSamplingTimeOfCustmizeTimeTypeDB());
		assertEquals("[microsec]", p.getSamplingTimeUnitStringOfCustmizeTimeTypeDB());
		assertArrayEquals(new int[] {10001, 1001}, p.dataDrawSizeOfLayer);
	}

	@Test
	public void missingTimeInfoMeansNothingWrittenYet() throws Exception {
		dBProp p = new dBProp();
		assertTrue(p.setDataBase(makeDB(tmp.getRoot(), "db3", null, 0)));
		// Nothing has been written, so loadTimeInfo returns false and both dates stay null.
		assertFalse(p.loadTimeInfo());
		assertNull(p.startDateOfDataBase);
		assertNull(p.latestDateOfDataBase);
		// A location file that does not exist makes setDataBase return false.
		assertFalse(new dBProp().setDataBase(new File(tmp.getRoot(), "none.plsloc").getPath()));
	}
}
