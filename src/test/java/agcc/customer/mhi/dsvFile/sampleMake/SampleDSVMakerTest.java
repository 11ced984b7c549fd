package agcc.customer.mhi.dsvFile.sampleMake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect.DsvFileLoader;

/**
 * Writes a DSV file with the sample maker and reads it back with DSVDirect's loader, checking the
 * file size, the timestamps and the range of every value.
 */
public class SampleDSVMakerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A DSV file written by the sample maker reads back row by row through DSVDirect's loader. */
	@Test
	public void loaderReadsBackWhatTheMakerWrote() throws Exception {
		File dsv = new File(tmp.getRoot(), "ht10_sample.dsv");
		// A fixed start makes every expected timestamp exact.
		Date start = new Date(1120143600000L);
		SampleDSVMaker maker = new SampleDSVMaker();
		maker.setDsvFileName(dsv.getPath());
		maker.setStartDate(start);
		maker.setChNum(5);
		maker.setBufferN(4);
		maker.setSamplingTimeSec(10);
		maker.save();
		// The length is 4 rows x (5 channels + 1) x 4 bytes = 96, so the file has no header.
		assertEquals(4 * 4 * (5 + 1), dsv.length());

		DsvFileLoader loader = new DsvFileLoader();
		// The loader must use the maker's 5 channels and 4 rows, since nothing in the file records
		// them.
		loader.setChNumAndBufferNum(5, 4);
		loader.setDsvFileName(dsv.getPath());
		loader.load();
		for (int i = 0; i < 4; i++) {
			// Row i is stamped start + i x 10 s; for example, row 3 is at start + 30000 ms.
			assertEquals(start.getTime() + i * 10000L, loader.timeStampLong[i]);
			for (int j = 0; j < 5; j++) {
				// the maker writes channel j as j + a random fraction
				assertTrue(loader.data[i][j] >= j && loader.data[i][j] <= j + 1);
			}
		}
	}
}
