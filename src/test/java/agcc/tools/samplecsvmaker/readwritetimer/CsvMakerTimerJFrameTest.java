/*
 * Starts the CSV maker frame's timer with 3 tags, 1-second sampling and a make interval of 2, and
 * waits up to 8 s for read.csv to appear. The timer is always stopped and the frame closed, then
 * the two rows are checked for spacing, width and value ranges.
 */
package agcc.tools.samplecsvmaker.readwritetimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvMakerTimerJFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Every sampling·buffer seconds the buffer rows are appended to write.csv, renamed read.csv when none is there. */
	@Test
	public void timerWritesReadCsvRows() throws Exception {
		File csv = new File(tmp.getRoot(), "read.csv");
		final CsvMakerTimerJFrame frame = new CsvMakerTimerJFrame();
		frame.csvFolderTextField.setText(tmp.getRoot().getPath());
		frame.tagNumberJTextField.setText("3");
		frame.samplingTimesec.setText("1");
		frame.makeInterval.setText("2");
		// The finally block stops the timer even when the wait fails, so it does not go on writing
		// into the temporary folder.
		try {
			SwingUtilities.invokeAndWait(() -> frame.StartJButton.doClick());
			long end = System.currentTimeMillis() + 8000;
			while (!csv.exists() && System.currentTimeMillis() < end) Thread.sleep(100);
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.timer.stop());
			frame.dispose();
		}
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals(2, lines.size());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String[] first = lines.get(0).split(",");
		String[] second = lines.get(1).split(",");
		// Rows are one sampling (1000 ms) apart; each has a date and 3 values, and the value at
		// column i + 1 lies in [i, i + 1).
		assertEquals(1000, sdf.parse(second[0]).getTime() - sdf.parse(first[0]).getTime());
		assertEquals(4, second.length);
		for (int i = 0; i < 3; i++) {
			float v = Float.parseFloat(second[i + 1]);
			assertTrue(v >= i && v < i + 1);
		}
	}
}
