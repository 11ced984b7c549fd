/*
 * Tests TaskSettingDialog. The test shows the dialog, adds a new task in the task editor and
 * presses OK, first with gaps to get the message for an empty name and for an empty CSV folder,
 * and then with every field filled in. It then reads ./sanyo.inf back through TaskInfoHolder and
 * compares each saved field.
 */
package agcc.customer.sanyo.TaskSetter;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;

public class TaskSettingDialogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A task made in the dialog (after the messages for an empty name and an empty folder) is saved to
	 * ./sanyo.inf, the file the program reads its tasks from at the next start.
	 */
	@Test
	public void taskMadeInTheDialogIsSavedToSanyoInf() throws Exception {
		final File inf = new File("sanyo.inf");
		final File tag = tmp.newFile("tag.csv"), plsloc = tmp.newFile("db.plsloc");
		final TaskSettingDialog dialog = new TaskSettingDialog(null, "", true);
		dialog.setTaskInfoHolder(new TaskInfoHolder());
		try {
			// Showing the dialog and the first clicks are queued with invokeLater, so the test
			// thread does not wait on them; the poll on taskeditor.isShowing then waits for the
			// editor window.
			SwingUtilities.invokeLater(() -> dialog.setVisible(true));
			SwingUtilities.invokeLater(() -> dialog.newTaskMakeButton.doClick());
			while (!dialog.taskeditor.isShowing()) Thread.sleep(20);
			// The editor's OK with no task name gives the name message, which is compared with the
			// text that Dialogs.answer returns.
			SwingUtilities.invokeLater(() -> dialog.taskeditor.OKJButton.doClick());
			assertEquals("タスク名を入力して下さい。", Dialogs.answer(5000));
			SwingUtilities.invokeAndWait(() -> {
				dialog.taskeditor.taskNameJTextField.setText("GPtask");
				dialog.taskeditor.OKJButton.doClick();
			});
			// OK in the dialog before any CSV folder is given gives the folder message.
			SwingUtilities.invokeLater(() -> dialog.OKJButton.doClick());
			assertEquals("CSVフォルダーが指定されていません。", Dialogs.answer(5000));
			SwingUtilities.invokeAndWait(() -> {
				dialog.folderJTextField.setText(tmp.getRoot().getPath());
				dialog.tagFileNameTextField.setText(tag.getPath());
				dialog.outputPlslocJTextField.setText(plsloc.getPath());
				// With the default transfer mode 0, hourly, the "15" is saved as transferMin 15.
				dialog.hourminTextField.setText("15");
				// Clicking the check box turns backup on, which is saved as DataCsvBuckupMode 1.
				dialog.buckupJCheckBox.doClick();
				dialog.buckupFolderJTextField.setText(tmp.getRoot().getPath());
				dialog.OKJButton.doClick();
			});
			assertEquals(false, dialog.isShowing());
			TaskInfoHolder read = new TaskInfoHolder(inf.getPath());
			assertEquals(1, read.getTaskNumber());
			TaskInfoObject task = read.getTaskInfoObject(0);
			assertEquals("GPtask", task.TaskName);
			assertEquals(tmp.getRoot().getPath(), task.DataCsvFolderName);
			// The prefix "GP" is never typed in this test, yet it is what gets saved.
			assertEquals("GP", task.DataCsvFileHeaderName);
			assertEquals(tag.getPath(), task.TagFileName);
			assertEquals(plsloc.getPath(), task.plslocFileName);
			assertEquals(0, task.transferMode);
			assertEquals(15, task.transferMin);
			assertEquals(1, task.DataCsvBuckupMode);
			assertEquals(tmp.getRoot().getPath(), task.DataCsvBuckupFolder);
		} finally {
			dialog.dispose();
			// sanyo.inf lies in the working folder, so it is deleted in finally even when an
			// assertion fails.
			inf.delete();
		}
	}
}
