/*
 * Tests the Sanyo sample maker. The test sets the folder, 3 tags and the prefix GP, runs the timer
 * for 2.5 seconds and stops it. It then reads every file and checks each row's four fields, the
 * file name for the row's hour, the value ranges and the steps of one second between rows.
 */
package agcc.customer.sanyo.samplecsvmaker;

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

	/** Started, the maker appends one row `date,values` a second to <prefix>yyyyMMddHH.csv of the row's hour. */
	@Test
	public void makerWritesOneRowASecondToTheFileOfTheHour() throws Exception {
		File dir = tmp.getRoot();
		final CsvMakerTimerJFrame frame = new CsvMakerTimerJFrame();
		frame.csvFolderTextField.setText(dir.getPath());
		frame.tagNumberJTextField.setText("3");
		frame.csvHeaderTextField.setText("GP");
		frame.setVisible(true);
		try {
			SwingUtilities.invokeAndWait(() -> frame.StartJButton.doClick());
			// 2.5 seconds at one row a second gives at least the two rows checked at the end.
			Thread.sleep(2500);
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.timer.stop());
			frame.dispose();
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		long last = 0;
		int rows = 0;
		// If the hour turns during the run, the rows fall into two files, so each row is checked
		// against the name of its own file.
		for (File file : dir.listFiles()) {
			List<String> lines = Files.readAllLines(file.toPath());
			for (String line : lines) {
				String[] token = line.split(",");
				assertEquals(line, 4, token.length);
				long time = df.parse(token[0]).getTime();
				// A row at 2026/03/01 15:00:07 must lie in GP2026030115.csv.
				assertEquals("GP" + new SimpleDateFormat("yyyyMMddHH").format(time) + ".csv", file.getName());
				for (int i = 0; i < 3; i++) {
					float v = Float.parseFloat(token[i + 1]);
					assertTrue(line, v >= i && v < i + 1);
				}
				// last == 0 lets the first row through; after it, each row read must be exactly
				// 1000 ms after the one before.
				assertTrue(line, last == 0 || time - last == 1000);
				last = time;
				rows++;
			}
		}
		assertTrue("rows " + rows, rows >= 2);
	}
}
