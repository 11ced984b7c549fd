/*
 * Sets the frame up for three channels, a make interval of 2 and a sampling time of 1, starts its
 * timer on the event thread, waits up to 6 s for the first file, stops the timer and checks the
 * file's name and bytes. Each row in the file is a little-endian int time stamp followed by one
 * float per channel, 16 bytes here.
 */
package agcc.customer.mhi.dsvFile.sampleMake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DSVMakeTimerJFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Started, the timer writes ht10_<first row time>.dsv files of buffer rows into the folder. */
	@Test
	public void timerWritesDsvFilesIntoTheFolder() throws Exception {
		File dir = tmp.getRoot();
		final DSVMakeTimerJFrame frame = new DSVMakeTimerJFrame();
		frame.dsvFolderTextField.setText(dir.getPath());
		frame.tagNumberJTextField.setText("3");
		frame.makeInterval.setText("2");
		frame.samplingTimesec.setText("1");
		frame.setVisible(true);
		try {
			SwingUtilities.invokeAndWait(() -> frame.StartJButton.doClick());
			// Six seconds covers a few make intervals; the loop ends as soon as the first file
			// appears.
			long end = System.currentTimeMillis() + 6000;
			while (dir.list().length == 0 && System.currentTimeMillis() < end) Thread.sleep(100);
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.timer.stop()); // lets a save in progress end
			frame.dispose();
		}
		File[] files = dir.listFiles();
		// Only one file is expected, since the timer is stopped right after the first one appears.
		assertEquals(1, files.length);
		String name = files[0].getName();
		assertTrue(name, name.matches("ht10_\\d{14}\\.dsv"));
		ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(files[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// 2 rows x 4 bytes x (3 channels + 1 time stamp) = 32 bytes.
		assertEquals(2 * 4 * (3 + 1), bytes.capacity());
		// Characters 5..19 are the 14 digits after "ht10_", parsed in the local zone and turned
		// into UNIX seconds.
		long firstRow = new SimpleDateFormat("yyyyMMddHHmmss").parse(name.substring(5, 19)).getTime() / 1000;
		assertEquals(firstRow, bytes.getInt(0));
		// The second row starts at byte 16 and is 1 s later, matching the sampling time of 1.
		assertEquals(firstRow + 1, bytes.getInt(16));
	}
}
