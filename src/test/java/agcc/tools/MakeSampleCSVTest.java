package agcc.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MakeSampleCSVTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Each row: the fixed date, then the tag index as the value of each tag. */
	@Test
	public void makesRowsOfDateAndTagIndex() throws Exception {
		File csv = new File(tmp.getRoot(), "data.csv");
		// Two rows of three tags, matching the two lines of 0, 1, 2 below.
		new MakeSampleCSV().make(csv.getPath(), 2, 3);
		assertEquals(Arrays.asList("2004/10/6 4:00:00,0,1,2", "2004/10/6 4:00:00,0,1,2"), Files.readAllLines(csv.toPath()));
	}
}
