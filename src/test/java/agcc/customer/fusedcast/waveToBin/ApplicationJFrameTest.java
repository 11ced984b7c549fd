package agcc.customer.fusedcast.waveToBin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;

public class ApplicationJFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes a PCM WAV of the given channels and sample size around data. */
	private File wave(String name, int channels, int bits, byte[] data) throws Exception {
		ByteBuffer b = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) channels).putInt(8000).putInt(8000 * channels * bits / 8)
				.putShort((short) (channels * bits / 8)).putShort((short) bits).put("data".getBytes())
				.putInt(data.length).put(data);
		File f = tmp.newFile(name);
		Files.write(f.toPath(), b.array());
		return f;
	}

	/** Loads the WAV and the bin names as the file chooser does, presses the button, answers its message. */
	private String convert(File wav, String bin1, String bin2) throws Exception {
		final ApplicationJFrame frame = new ApplicationJFrame();
		if (wav != null) frame.waveloader.propertyLoad(wav.getPath());
		frame.binFolderTextField.setText(tmp.getRoot().getPath());
		frame.binFileNameTextField1.setText(bin1);
		frame.binFileNameTextField2.setText(bin2);
		SwingUtilities.invokeLater(() -> frame.binButton.doClick());
		String message = Dialogs.answer(10000);
		frame.dispose();
		return message;
	}

	/** Returns what follows the text header and its 0x1A end mark. */
	private byte[] samples(String bin, String headerLine) throws Exception {
		byte[] all = Files.readAllBytes(new File(tmp.getRoot(), bin).toPath());
		int end = 0;
		while (all[end] != 0x1A) end++;
		assertTrue(new String(all, 0, end).contains(headerLine));
		return Arrays.copyOfRange(all, end + 1, all.length);
	}

	/** A mono 8-bit WAV becomes one bin file: each 0-255 sample as a 16-bit little-endian value. */
	@Test
	public void monoWaveBecomesOneBin() throws Exception {
		byte[] data = new byte[1203];
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
		assertEquals("バイナリファイルを作成しました。", convert(wave("m.wav", 1, 8, data), "WaveFile_m.bin", ""));
		byte[] out = samples("WaveFile_m.bin", "1chあたりのサンプリング数1203");
		assertEquals(2 * data.length, out.length);
		for (int i = 0; i < data.length; i++) {
			assertEquals(data[i], out[2 * i]);
			assertEquals(0, out[2 * i + 1]);
		}
	}

	/** A stereo 16-bit WAV is split: first channel to the -L file, second to -R, each sample moved from -32768..32767 to 0..65535, the frames after the last block too. */
	@Test
	public void stereoWaveIsSplitIntoLAndR() throws Exception {
		int n = 1234;
		ByteBuffer data = ByteBuffer.allocate(4 * n).order(ByteOrder.LITTLE_ENDIAN);
		ByteBuffer left = ByteBuffer.allocate(2 * n).order(ByteOrder.LITTLE_ENDIAN);
		ByteBuffer right = ByteBuffer.allocate(2 * n).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < n; i++) {
			data.putShort((short) (i * 13 - 32768)).putShort((short) -i);
			left.putShort((short) (i * 13));
			right.putShort((short) (32768 - i));
		}
		convert(wave("s.wav", 2, 16, data.array()), "WaveFile_s-L.bin", "WaveFile_s-R.bin");
		assertArrayEquals(left.array(), samples("WaveFile_s-L.bin", "ステレオ(2)=,2"));
		assertArrayEquals(right.array(), samples("WaveFile_s-R.bin", "サンプリング周波数(Hz)=,8000"));
	}

	/** With no WAV chosen, the button says the format is not handled. */
	@Test
	public void noWaveChosenIsReported() throws Exception {
		assertEquals("このフォーマットには対応していません。", convert(null, "", ""));
	}
}
