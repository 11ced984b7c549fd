/*
 * Feeds a six-line heap log to LogFiles2CSVFrame with a group size of 3 and clicks its button.
 * Dialogs.answer then closes the save message and returns its text. The test checks that message
 * and the CSV rows of increases.
 */
package agcc.tools.memoryCheckTool;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;

public class LogFiles2CSVFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Each group of heap log lines becomes one CSV row of the increases between its steps. */
	@Test
	public void heapLogBecomesCsvOfIncreases() throws Exception {
		File log = tmp.newFile("heap.log");
		File csv = new File(tmp.getRoot(), "out.csv");
		Files.write(log.toPath(), Arrays.asList("main,heap,100", "main,heap,150", "main,heap,175",
				"main,heap,200", "main,heap,260", "main,heap,300"));
		final LogFiles2CSVFrame frame = new LogFiles2CSVFrame();
		frame.jTextField1.setText(log.getPath());
		frame.jTextField2.setText("3");
		frame.jTextField3.setText(csv.getPath());
		// The click goes through invokeLater because the save message is a modal dialog; clicking
		// on this thread would block before Dialogs.answer could close it.
		SwingUtilities.invokeLater(() -> frame.jButton1.doClick());
		assertEquals(csv.getAbsolutePath() + "を保存しました。", Dialogs.answer(5000));
		frame.dispose();
		// In groups of 3 values, 100,150,175 give increases 50 and 25, and 200,260,300 give 60 and
		// 40; both rows end with a trailing comma.
		assertEquals(Arrays.asList("50,25,", "60,40,"), Files.readAllLines(csv.toPath()));
	}
}
