/*
 * Drives the older CSVDirect window through its static main and the frame it leaves in
 * Property.frame. An interval of 0 must be refused with a dialog; an interval of 1 s must then
 * write the CSV into a fresh DB and log the pass before Cancel stops it.
 */
package agcc.tools.csvdirectr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;
import agcc.tools.csvtodb.ConverterDB;

/** The older CSVDirect as its users run it: the window, Start, the CSV written on each interval, Stop. */
public class CSVDirectFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Interval 0 is refused with its message; then each interval writes the CSV into the DB and logs the pass. */
	@Test
	public void startWritesTheCSVOnEachInterval() throws Exception {
		String db = ConverterDB.make(tmp.getRoot(), "d1", 1, 7200, "T1", "T2", "T3");
		File csv = ConverterDB.write(tmp.newFile("in.csv"), "2026/12/10 11:00:00,1,2,3", "2026/12/10 11:00:01,4,5,6",
				"2026/12/10 11:00:03,7,8,9");
		File log = new File(tmp.getRoot(), "csvdirect.log");
		CSVDirectFrame.main(new String[0]);
		CSVDirectFrame frame = Property.frame;
		// The fields are set on the event thread and finished before Start is clicked, so the
		// click sees them.
		SwingUtilities.invokeAndWait(() -> {
			frame.jTextFieldCheckInterval.setText("0");
			frame.jTextFieldInputCSV.setText(csv.getPath());
			frame.jTextFieldDB.setText(db);
			frame.isLog.setSelected(true);
			frame.jTextFieldLogFile.setText(log.getPath());
		});
		// invokeLater, not invokeAndWait, lets this thread go on to Dialogs.answer while the
		// click's dialog is open.
		SwingUtilities.invokeLater(() -> frame.StartButton.doClick());
		assertEquals("CSVチェック間隔は1秒以上を指定してください。", Dialogs.answer(5000));

		SwingUtilities.invokeAndWait(() -> frame.jTextFieldCheckInterval.setText("1"));
		SwingUtilities.invokeLater(() -> frame.StartButton.doClick());
		// Waits up to 10 s (100 × 100 ms) for the log's third line, the first pass's entry. That
		// line must show error 0, the CSV path, the first row's date and its 3 rows; the missing
		// 11:00:02 row reads -9999 in every tag.
		for (int i = 0; i < 100 && (!log.exists() || Files.readAllLines(log.toPath()).size() < 3); i++) Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> frame.jButtonCancel.doClick());

		List<String> lines = Files.readAllLines(log.toPath());
		assertTrue(lines.toString(), lines.size() >= 3);
		assertTrue(lines.get(2), lines.get(2).contains(",0," + csv.getPath() + ",2026/12/10 11:00:00,3,"));
		assertEquals(Arrays.asList("2026/12/10 11:00:00,1.0,2.0,3.0", "2026/12/10 11:00:01,4.0,5.0,6.0",
				"2026/12/10 11:00:02,-9999.0,-9999.0,-9999.0", "2026/12/10 11:00:03,7.0,8.0,9.0"),
				ConverterDB.read(db, "2026/12/10 11:00:00", "2026/12/10 11:00:03"));
		frame.dispose();
	}
}
