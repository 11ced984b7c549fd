/*
 * Creates 40000 empty files Tag-1..Tag-40000 in the temp folder, then clicks the list timing and
 * the existence timing buttons in turn. Each click is queued with invokeLater, and the message of
 * the dialog it opens is read with Dialogs.answer within 10 s.
 */
package agcc.customer.mhi.fileInfoGetTest;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;

public class FrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Both timings run on a folder holding Tag-1..Tag-40000 and report the count and the times. */
	@Test
	public void listAndExistTimingsOnTagFiles() throws Exception {
		File dir = tmp.getRoot();
		// The list message must count exactly 40000 entries, so nothing else may sit in this
		// folder.
		for (int i = 1; i <= 40000; i++) {
			new File(dir, "Tag-" + i).createNewFile();
		}
		final Frame frame = new Frame();
		frame.folderTF.setText(dir.getPath());
		frame.setVisible(true);
		try {
			SwingUtilities.invokeLater(() -> frame.listStartButton.doClick());
			String message = Dialogs.answer(10000);
			assertTrue(message, message.startsWith("40000個のファイルまたはフォルダが存在します。\n計測結果"));

			SwingUtilities.invokeLater(() -> frame.existButton.doClick());
			message = Dialogs.answer(10000);
			assertTrue(message, message.startsWith("Fileオブジェクト作成40000個作成"));
			// The existence message must report both the creation of the File objects and the
			// check itself.
			assertTrue(message, message.contains("\n有無チェック"));
		} finally {
			frame.dispose();
		}
	}
}
