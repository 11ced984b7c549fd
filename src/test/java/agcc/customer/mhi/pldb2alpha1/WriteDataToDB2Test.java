/*
 * Writes float arrays through WriteDataToDB2 into DBs made by dBPropTest.makeDB, then checks the
 * ring files byte by byte and the latest date that dBProp reads. writer gives a silent writer with
 * start-date confirmation off and asserts that the start date was accepted. value reads a ring
 * file as 8 header bytes followed by little-endian floats.
 */
package agcc.customer.mhi.pldb2alpha1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import agc.tool.accessdatabase.dBProp;
import agc.tool.accessdatabase.dBPropTest;

import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WriteDataToDB2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static WriteDataToDB2 writer(String plsloc, String start) {
		WriteDataToDB2 writer = new WriteDataToDB2(plsloc);
		writer.setSilentMode(true);
		writer.setConfirmStartDateWhenFirstDataWriting(false);
		// setWriteStartDate returns whether the date was accepted; the assert stops the test there
		// when it is not.
		assertTrue(writer.setWriteStartDate(start));
		return writer;
	}

	/** Layer 2 (100 s) keeps the average, min and max of each ten layer-1 values, negative ones too. */
	@Test
	public void upperLayerMinMaxOfNegativeValues() throws Exception {
		String plsloc = dBPropTest.makeDB(tmp.getRoot(), "neg", null, 0);
		float[] data = new float[11];
		// Eleven values, -100 down to -110.
		for (int i = 0; i < data.length; i++) data[i] = -100 - i;
		WriteDataToDB2 writer = writer(plsloc, "2026/04/01 00:00:00");
		assertTrue("error " + writer.errorCode, writer.addData(data, "Tag-1"));
		File layer2 = new File(new dBProp(plsloc).dataBaseDirectory, "2l");
		// The first layer-2 slot covers the first ten values, -100..-109: average -104.5, min
		// -109, max -100; -110 falls into the next block.
		assertEquals(-104.5f, firstValue(new File(layer2, "Tag-1")), 0f);
		assertEquals(-109f, firstValue(new File(layer2, "min" + File.separator + "Tag-1")), 0f);
		assertEquals(-100f, firstValue(new File(layer2, "max" + File.separator + "Tag-1")), 0f);
	}

	/** In a msec DB the date of the last value is start + address x samplingTime [ms], on the first and later writes. */
	@Test
	public void msecDBLastTimeInfo() throws Exception {
		String plsloc = dBPropTest.makeDB(tmp.getRoot(), "ms", null, 0);
		// Replaces the layer info so layer 1 samples every 100 ms and layer 2 every 1000 ms.
		Files.write(new File(new dBProp(plsloc).layerDataInfoFileName).toPath(),
				Arrays.asList("2,samplingtime,sizeofdata,msec", "1l,100,8641", "2l,1000,865"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// 31 values from 00:00:00 at 100 ms: the last is at address 30, i.e. 3000 ms, giving
		// 00:00:03.
		assertTrue(writer(plsloc, "2026/04/01 00:00:00").addData(new float[31], "Tag-1"));
		assertEquals("2026/04/01 00:00:03", sdf.format(new dBProp(plsloc).latestDateOfDataBase));
		// 11 values from 00:00:10: the last is at 10 s + 10 x 100 ms, giving 00:00:11.
		assertTrue(writer(plsloc, "2026/04/01 00:00:10").addData(new float[11], "Tag-1"));
		assertEquals("2026/04/01 00:00:11", sdf.format(new dBProp(plsloc).latestDateOfDataBase));
	}

	/** The first write into a DB whose start the user designates in the dialog is placed from that start. */
	@Test
	public void firstWriteFromADesignatedStartDate() throws Exception {
		String plsloc = dBPropTest.makeDB(tmp.getRoot(), "dsg", null, 0);
		WriteDataToDB2 writer = writer(plsloc, "2026/04/01 00:01:40");
		// writer() turned confirmation off; it is turned back on so the start date dialog opens.
		writer.setConfirmStartDateWhenFirstDataWriting(true);
		// Plays the user: finds the showing StartDateSelectionDialog, waits 300 ms, then on the
		// event thread picks designate mode, types 00:00:00 and clicks OK.
		Thread user = new Thread() {
			public void run() {
				try {
					while (true) {
						for (Window w : Window.getWindows()) {
							if (!(w instanceof StartDateSelectionDialog) || !w.isShowing()) continue;
							final StartDateSelectionDialog d = (StartDateSelectionDialog) w;
							Thread.sleep(300);
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									d.DesignateModeJRadioButton.doClick();
									d.DesignateDateTextField.setText("2026/04/01 00:00:00");
									for (java.awt.Component c : d.getContentPane().getComponents())
										if (c instanceof JButton && "OK".equals(((JButton) c).getText())) ((JButton) c).doClick();
								}
							});
							// Ends the thread after one dialog has been answered.
							return;
						}
						Thread.sleep(50);
					}
				} catch (Exception e) {
					// An exception ends only this thread; the value asserts below then catch the
					// failure.
					throw new RuntimeException(e);
				}
			}
		};
		user.start();
		assertTrue("error " + writer.errorCode, writer.addData(new float[] {7f, 8f}, "Tag-1"));
		// Joins so the helper thread has finished before the file is read.
		user.join();
		File tag = new File(new dBProp(plsloc).dataBaseDirectory, "1l" + File.separator + "Tag-1");
		// The write starts at 00:01:40, 100 s after the designated 00:00:00; at 10 s per layer-1
		// slot that is slot 10, and slot 0 keeps -9999.
		assertEquals(-9999f, value(tag, 0), 0f);
		assertEquals(7f, value(tag, 10), 0f);
		assertEquals(8f, value(tag, 11), 0f);
	}

	private static float firstValue(File ringFile) throws Exception {
		return value(ringFile, 0);
	}

	/**
	 * Skips 8 + 4 x slot bytes (slot 10 is at byte 48); reverseBytes turns the big-endian readInt
	 * into the file's little-endian order.
	 */
	private static float value(File ringFile, int slot) throws Exception {
		DataInputStream in = new DataInputStream(new FileInputStream(ringFile));
		try {
			in.skipBytes(8 + 4 * slot);
			return Float.intBitsToFloat(Integer.reverseBytes(in.readInt()));
		} finally {
			in.close();
		}
	}
}
