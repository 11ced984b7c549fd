/*
 * Drives the file-access timing frame: click queues a button press and returns the message of the
 * next modal dialog once Dialogs has answered it. The first test runs ring file creation in both
 * modes, a random read and a DB write timing, then reads the DB back. The second test closes the
 * overwrite question with a window-closing event instead of a button and checks that the file is
 * left unchanged.
 */
package agcc.customer.mhi.fileAccessTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;
import agcc.customer.mhi.TestFiles;

public class Frame1Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * invokeLater keeps the click's modal dialog from blocking the test thread; the answer is
	 * awaited for up to 60 s.
	 */
	static String click(AbstractButton button) throws Exception {
		SwingUtilities.invokeLater(() -> button.doClick());
		return Dialogs.answer(60000);
	}

	/** The three timings: empty ring files (one per channel, or one), random reads of a file, writes to every tag of a DB. */
	@Test
	public void timingsMakeReadAndWriteFiles() throws Exception {
		File dir = tmp.newFolder("files");
		// Two tags, Tag1 and Tag2, for the write timing.
		String plsloc = TestFiles.makeDB(tmp.getRoot(), "db", 2);
		Frame1 frame = new Frame1();
		frame.folderTextField.setText(dir.getPath());
		frame.samplingNumberTextField.setText("10");
		frame.channelNumberTextField.setText("3");
		// The random read targets Tag-2, which the first creation run makes.
		frame.readTF.setText(new File(dir, "Tag-2").getPath());
		frame.startAddressTF.setText("0");
		frame.skipByteTF.setText("1");
		frame.nTF.setText("5");
		frame.writeDBTF.setText(plsloc);
		// A buffer of 20 writes 20 values per tag; the end of the test expects them to be 0..19.
		frame.bufferTF.setText("20");
		frame.setVisible(true);
		try {
			String message = click(frame.startButton1);
			assertTrue(message, message.startsWith("完了。\n経過時間=") && message.endsWith("作成ファイル数=3\n"));
			// Each file is 8 header bytes plus 10 samples x 4 bytes = 48.
			for (int i = 1; i <= 3; i++) assertEquals(8 + 4 * 10, new File(dir, "Tag-" + i).length());

			message = click(frame.randomreadButton);
			assertTrue(message, message.endsWith("msecで読み込みました。"));

			// The first dialog is a confirmation, answered with its first option; the start date
			// dialog and the result follow.
			assertEquals("書込時間計測を開始します。よろしいですか?", click(frame.writeCheckButton));
			assertEquals("StartDateSelectionDialog", Dialogs.answer(20000));
			message = Dialogs.answer(60000);
			assertTrue(message, message.endsWith("ミリ秒で書込ました。"));

			SwingUtilities.invokeAndWait(() -> frame.unitFileModeJCheckBox.setSelected(true));
			// Tag-1 is deleted so the unit-file run is not asked about overwriting; the second
			// test covers that question.
			new File(dir, "Tag-1").delete();
			message = click(frame.startButton1);
			assertTrue(message, message.startsWith("完了。　経過時間="));
			// One file for all three channels: 8 + 4 x 10 x 3 = 128 bytes.
			assertEquals(8 + 4 * 10 * 3, new File(dir, "Tag-1").length());
		} finally {
			frame.dispose();
		}
		float[] expected = new float[20];
		for (int i = 0; i < 20; i++) expected[i] = i;
		for (String tag : new String[] { "Tag1", "Tag2" }) {
			// Both tags must hold 0..19 from 2005/7/5 14:00:00, parsed in the local zone.
			assertArrayEquals(expected, TestFiles.read(plsloc, tag, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2005/7/5 14:00:00"), 20, 0), 0f);
		}
	}

	/** Closing the question whether to overwrite the existing file, instead of answering it, keeps the file. */
	@Test
	public void closingTheOverwriteQuestionKeepsTheFile() throws Exception {
		File dir = tmp.newFolder("files");
		File tag1 = new File(dir, "Tag-1");
		// A 3-byte Tag-1 already exists, so the unit-file run asks whether to overwrite it.
		Files.write(tag1.toPath(), new byte[] { 1, 2, 3 });
		Frame1 frame = new Frame1();
		frame.folderTextField.setText(dir.getPath());
		frame.samplingNumberTextField.setText("10");
		frame.channelNumberTextField.setText("3");
		frame.unitFileModeJCheckBox.setSelected(true);
		frame.setVisible(true);
		try {
			SwingUtilities.invokeLater(() -> frame.startButton1.doClick());
			JDialog question = null;
			// Polls up to 600 x 100 ms = 60 s for a showing dialog; if several show, the last one
			// found is taken.
			for (int i = 0; i < 600 && question == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) question = (JDialog) w;
			}
			// Lets the modal dialog settle before it is closed, as Dialogs.answer does.
			Thread.sleep(300);
			final JDialog closed = question;
			// A WINDOW_CLOSING event closes the question the way the window's close box would,
			// without choosing an answer.
			SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
			String message = Dialogs.answer(60000);
			assertTrue(message, message.startsWith("完了。　経過時間="));
		} finally {
			frame.dispose();
		}
		// The file keeps its original 3 bytes.
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(tag1.toPath()));
	}
}
