/*
 * Drives the write-speed window on the Swing thread. An interval of 0 must be refused with a
 * message; an interval of 2 must then start writing random values into a fresh database, and
 * Cancel stops it. The rows written in the first second from the database's start date are read
 * back, and their values are checked to lie in [0, 1).
 */
package agcc.checksample.dbwritevelocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agc.tool.accessdatabase.dBProp;
import agcc.customer.mhi.Dialogs;
import agcc.tools.csvtodb.ConverterDB;

/** The DB write-speed check as its users run it: the window, Start, random rows written each interval, Cancel. */
public class DBWriteVelocityFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Interval 0 is refused with its message; then each pass writes interval-many random rows from its start time. */
	@Test
	public void startWritesRandomRowsUntilCancel() throws Exception {
		String db = ConverterDB.make(tmp.getRoot(), "d1", 1, 7200, "T1", "T2");
		DBWriteVelocityFrame.main(new String[0]);
		DBWriteVelocityFrame frame = Property.frame;
		SwingUtilities.invokeAndWait(() -> {
			frame.jTextFieldCheckInterval.setText("0");
			frame.jTextFieldDB.setText(db);
			frame.isLog.setSelected(false);
		});
		SwingUtilities.invokeLater(() -> frame.StartButton.doClick());
		assertEquals("CSVチェック間隔は1秒以上を指定してください。", Dialogs.answer(5000));

		SwingUtilities.invokeAndWait(() -> frame.jTextFieldCheckInterval.setText("2"));
		SwingUtilities.invokeLater(() -> frame.StartButton.doClick());
		File lasttime = new File(new dBProp(db).lastTimeInfoFileName);
		// Polls up to 100 times at 100 ms for the last-time info file before cancelling.
		for (int i = 0; i < 100 && !lasttime.exists(); i++) Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> frame.jButtonCancel.doClick());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		long start = new dBProp(db).startDateOfDataBase.getTime();
		// The range covers the start time and one second later, and exactly two rows are expected
		// in it.
		List<String> rows = ConverterDB.read(db, sdf.format(start), sdf.format(start + 1000));
		assertEquals(2, rows.size());
		for (String row : rows) {
			String[] v = row.split(",");
			// Checks the two value columns that follow the first field of each row.
			for (int i = 1; i <= 2; i++) assertTrue(row, Float.parseFloat(v[i]) >= 0 && Float.parseFloat(v[i]) < 1);
		}
		frame.dispose();
	}
}
