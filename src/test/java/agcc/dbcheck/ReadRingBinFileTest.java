package agcc.dbcheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import agcc.customer.mhi.pldb2.WriteDataToDB4;
import agcc.tools.dbmaker.SecPLDB2Maker;

import java.io.File;
import java.io.PrintWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadRingBinFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An upper layer of a PLDB2 DB (SecPLDB2Maker, written by WriteDataToDB4), read as the dev main reads one. */
	@Test
	public void loadReadsTheUpperLayerOfAPLDB2DB() throws Exception {
		File root = tmp.getRoot();
		// The lowest layer holds 24 h at 10 s a sample.
		new SecPLDB2Maker().make(24L * 3600, 10, root.getPath(), "pl2", new String[] {"Tag1"}, new String[] {"c1"});
		File plsloc = new File(root, "pl2.plsloc");
		PrintWriter pr = new PrintWriter(plsloc);
		pr.println("PleasureDBName,pl2");
		pr.println("DBRoutePath," + root.getPath() + File.separator + "pl2" + File.separator);
		pr.println("TrendInfoFile,trendgraph.inf");
		pr.println("GuiInfoFile,gui.inf");
		pr.close();
		WriteDataToDB4 writer = new WriteDataToDB4(plsloc.getPath());
		writer.setSilentMode(true);
		writer.setConfirmStartDateWhenFirstDataWriting(false);
		writer.setWriteStartDate("2026/05/01 00:00:00");
		// 25 samples, 0 to 24, at 10 s each.
		float[] data = new float[25];
		for (int i = 0; i < data.length; i++) data[i] = i;
		assertTrue(writer.addData(data, "Tag1"));

		ReadRingBinFile reader = new ReadRingBinFile();
		// Nine floats are three slots of average, min and max.
		reader.load(new File(root, "pl2/layerdata/2l/Tag1".replace('/', File.separatorChar)).getPath(), 9);
		// 865 is 86400 / 100 + 1: one slot per 100 s of the day, plus one.
		assertEquals(865, reader.bufferSize);
		assertEquals(0, reader.address);
		// average, min, max of each 100 s slot; the slot still being filled stays in the storage file
		assertArrayEquals(new float[] {4.5f, 0f, 9f, 14.5f, 10f, 19f, -9999f, -9999f, -9999f}, reader.data, 0f);
	}
}
