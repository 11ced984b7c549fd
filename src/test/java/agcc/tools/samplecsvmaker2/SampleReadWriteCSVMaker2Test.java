package agcc.tools.samplecsvmaker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SampleReadWriteCSVMaker2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A save writes the buffer rows from the latest date, one sampling apart: channel 1 a saw wave, 2 a square
	 * wave, the others random + index; to read.csv first, then appended to write.csv.
	 */
	@Test
	public void saveWritesReadThenWriteCsv() throws Exception {
		SampleReadWriteCSVMaker2 maker = new SampleReadWriteCSVMaker2();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		maker.csvFolder = tmp.getRoot();
		maker.tagNum = 3;
		maker.sampTimeMsec = 1000;
		maker.bufferNum = 2;
		// Two saves, two seconds apart. The first creates read.csv. The second finds it present
		// and goes to write.csv.
		maker.latestDate = sdf.parse("2026/12/10 21:58:02");
		maker.saveSecCSV();
		maker.latestDate = sdf.parse("2026/12/10 21:58:04");
		maker.saveSecCSV();
		maker.dispose();

		List<String> read = Files.readAllLines(new File(tmp.getRoot(), "read.csv").toPath());
		List<String> write = Files.readAllLines(new File(tmp.getRoot(), "write.csv").toPath());
		// Channel 3 is random plus 2, so only its integer part is checked.
		assertTrue(read.get(0), read.get(0).startsWith("2026/12/10 21:58:02,1580.6,7.0,2."));
		assertTrue(read.get(1), read.get(1).startsWith("2026/12/10 21:58:03,1581.2,7.0,2."));
		assertTrue(write.get(1), write.get(1).startsWith("2026/12/10 21:58:05,1582.3999,7.0,2."));
		// write.csv holds only the second save's two rows.
		assertEquals(2, write.size());
	}
}
