/*
 * Fills DummyDBWriterFrame's text fields, presses its button and answers the dialogs that follow.
 * It then reads the layerdata files of a SecDBMaker DB to check the written samples. With no
 * .plsloc given, only the error dialog is expected.
 */
package agcc.customer.ube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;
import agcc.tools.dbmaker.SecDBMaker;

public class DummyDBWriterFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Fills the frame as its user does and presses 書込開始. */
	private DummyDBWriterFrame startWriting(String plsloc, String start, String sampN) {
		final DummyDBWriterFrame frame = new DummyDBWriterFrame();
		frame.plslocTextField.setText(plsloc);
		frame.startDateTextField.setText(start);
		frame.sampNTextField.setText(sampN);
		// Clicked through invokeLater so the test thread stays free to answer the dialogs the
		// click opens.
		SwingUtilities.invokeLater(() -> frame.jButton1.doClick());
		return frame;
	}

	/** N random samples go to every tag from the start date: tag i gets values in [i, i+1), the rest stays -9999. */
	@Test
	public void writesRandomSamplesToEveryTag() throws Exception {
		File root = tmp.getRoot();
		// A day of 60-second slots is 86400 / 60 = 1440; the ring header checked below reads 1441.
		new SecDBMaker().make(86400L, 60, root.getPath(), "ube", new String[] {"T1", "T2"}, new String[] {"C1", "C2"});
		File plsloc = new File(root, "ube.plsloc");
		// The .plsloc names the DB and its route folder, with a trailing separator.
		PrintWriter pw = new PrintWriter(plsloc);
		pw.println("PleasureDBName,ube");
		pw.println("DBRoutePath," + new File(root, "ube").getPath() + File.separator);
		pw.println("TrendInfoFile,trendgraph.inf");
		pw.println("GuiInfoFile,gui.inf");
		pw.close();

		DummyDBWriterFrame frame = startWriting(plsloc.getPath(), "2026/12/01 00:00:00", "100");
		assertEquals("StartDateSelectionDialog", Dialogs.answer(10000)); // the DB's first write: its start date
		assertEquals("書込終了", Dialogs.answer(20000));
		frame.dispose();

		File layerdata = new File(root, "ube" + File.separator + "layerdata");
		// time.inf starts with the year, month and day of the start date entered, as little-endian
		// ints.
		ByteBuffer time = ByteBuffer.wrap(Files.readAllBytes(new File(layerdata, "time.inf").toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(2026, time.getInt(0));
		assertEquals(12, time.getInt(4));
		assertEquals(1, time.getInt(8));
		for (int t = 0; t < 2; t++) {
			ByteBuffer ring = ByteBuffer.wrap(Files.readAllBytes(new File(layerdata, "1l" + File.separator + "T" + (t + 1)).toPath()))
					.order(ByteOrder.LITTLE_ENDIAN);
			assertEquals(1441, ring.getInt(0));
			for (int i = 0; i < 100; i++) {
				// Samples start at byte 8, after two header ints, at four bytes each; sample 100,
				// at byte 408, is the first one not written.
				float v = ring.getFloat(8 + 4 * i);
				assertTrue(v >= t && v < t + 1);
			}
			assertEquals(-9999f, ring.getFloat(8 + 4 * 100), 0f);
		}
	}

	/** Started with no DB chosen, the frame says so. */
	@Test
	public void noDBChosenIsReported() throws Exception {
		DummyDBWriterFrame frame = startWriting("", "2026/12/01 00:00:00", "100");
		assertEquals("plslocファイルが選択されていません。", Dialogs.answer(10000));
		frame.dispose();
	}
}
