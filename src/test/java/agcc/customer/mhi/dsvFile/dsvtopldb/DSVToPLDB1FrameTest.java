/*
 * Fills the frame's DSV and plsloc fields, clicks its start button from the event queue, and
 * answers the modal dialogs with Dialogs.answer: first the start date selection, then the closing
 * message. Afterwards the DB is read back through TestFiles.read on layer 0 and on the 10 s layer.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;
import agcc.customer.mhi.TestFiles;

public class DSVToPLDB1FrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 書込開始 writes the 600 rows of each channel to the DB's tags, upper layer average/min/max included. */
	@Test
	public void startWritesA600RowDsvIntoTheDB() throws Exception {
		String plsloc = TestFiles.makeDB(tmp.getRoot(), "db", 3);
		File dsv = new File(tmp.getRoot(), "ht10_600.dsv");
		// The same first time stamp as FIRST_SEC in DSVDirectMainTest.
		long firstSec = 1120176000L;
		TestFiles.writeDsv(dsv, firstSec, TestFiles.values(600, 3));

		final DSVToPLDB1Frame frame = new DSVToPLDB1Frame();
		frame.dsvFileTF.setText(dsv.getPath());
		frame.plslocTF.setText(plsloc);
		frame.setVisible(true);
		try {
			// invokeLater rather than invokeAndWait: the click opens a modal dialog, so waiting
			// for it would block the test thread that has to answer that dialog.
			SwingUtilities.invokeLater(() -> frame.startButton.doClick());
			assertEquals("StartDateSelectionDialog", Dialogs.answer(20000));
			// Between the two answers, the progress dialog shows while the writing runs.
			assertTrue(frame.progressdialog.isShowing());
			String message = Dialogs.answer(60000);
			assertTrue(message, message.startsWith("Total time="));
			// Gives the frame half a second to hide the progress dialog after the final message
			// has closed.
			Thread.sleep(500);
			assertFalse(frame.progressdialog.isShowing());
		} finally {
			frame.dispose();
		}

		Date first = new Date(firstSec * 1000);
		for (int j = 0; j < 3; j++) {
			float[] expected = new float[600];
			for (int i = 0; i < 600; i++) expected[i] = 100 * j + i;
			// Tag(j+1) must hold 100 * j + i for all 600 one-second slots from firstSec on; for
			// Tag2 that is 100..699.
			assertArrayEquals(expected, TestFiles.read(plsloc, "Tag" + (j + 1), first, 600, 0), 0f);
		}
		// 10 s layer: averages of 0..9, 10..19, ...
		assertArrayEquals(new float[] { 104.5f, 114.5f }, TestFiles.read(plsloc, "Tag2", first, 2, 1), 0f);
	}
}
