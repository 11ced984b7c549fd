package agcc.customer.fusedcast.NR350CsvToWave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.Charset;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;

public class CsvToWaveFrameTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * An NR-350 CSV (read in the platform encoding, MS932 on the logger's PC) becomes a 16-bit mono WAV at
   * 1/period Hz (rounded: 1/0.001f is 999.99994) that javax.sound reads back: every value scaled so that the
   * largest magnitude is 30000; the RIFF size counts all the file but its first 8 bytes.
   */
  @Test
  public void convertsNr350CsvToWave() throws Exception {
    int n = 10005; // one 10000-sample block and a remainder
    float[] v = new float[n];
    File csv = tmp.newFile("nr350.csv");
    PrintWriter pw = new PrintWriter(csv, Charset.defaultCharset().name());
    pw.println("ﾚｺｰﾀﾞ名,NR-350");
    pw.println("ﾄﾘｶﾞ,ﾏﾆｭｱﾙ");
    pw.println("更新日時,2026/12/10 21:00:00");
    pw.println("ﾀｲﾑｽｹｰﾙ,");
    pw.println("ｻﾝﾌﾟﾘﾝｸﾞ周期,0.001");
    pw.println("ﾃﾞｰﾀ数," + n);
    pw.println("ｽｹｰﾙ,A");
    pw.println("単位,V");
    pw.println("上限,10");
    pw.println("下限,-10");
    for (int i = 0; i < n; i++) {
      // Values run from -2.5 (i % 200 == 0) to 2.475, so the scale is 30000 / 2.5 = 12000. For
      // example, i = 1 gives -99/40 = -2.475, which becomes -29700.
      v[i] = (i % 200 - 100) / 40f;
      pw.println((i + 1) + "," + v[i]);
    }
    pw.close();

    final CsvToWaveFrame frame = new CsvToWaveFrame();
    frame.InputBinFileTextField.setText(csv.getPath());
    frame.OutputWaveFileTextField.setText(new File(tmp.getRoot(), "out").getPath());
    // invokeLater, because the click ends in a modal message that blocks the event thread.
    SwingUtilities.invokeLater(() -> frame.StartButton.doClick());
    String said = Dialogs.answer(20000);
    assertTrue(said, said.contains("サンプリング周期=1000[Hz]") && said.contains("サンプリング数=" + n));
    frame.dispose();

    File out = new File(tmp.getRoot(), "out.wav");
    byte[] head = java.nio.file.Files.readAllBytes(out.toPath());
    // Bytes 4..7 hold the RIFF size little-endian. The top byte is unmasked, which is harmless
    // while the size stays below 2^31.
    assertEquals(out.length() - 8, (head[4] & 0xff) | (head[5] & 0xff) << 8 | (head[6] & 0xff) << 16 | head[7] << 24);

    AudioInputStream in = AudioSystem.getAudioInputStream(out);
    AudioFormat f = in.getFormat();
    assertEquals(1000f, f.getSampleRate(), 0f);
    assertEquals(16, f.getSampleSizeInBits());
    assertEquals(1, f.getChannels());
    assertFalse(f.isBigEndian());
    assertEquals(n, in.getFrameLength());
    // One byte more than 2n, so surplus sample data shows up in len rather than being cut off.
    byte[] b = new byte[2 * n + 1];
    int len = 0;
    // AudioInputStream.read may return fewer bytes than asked, so it is read until it returns -1
    // or 0.
    for (int r; (r = in.read(b, len, b.length - len)) > 0;) len += r;
    in.close();
    assertEquals(2 * n, len);
    for (int i = 0; i < n; i++) {
      // A sample is the little-endian pair with a signed high byte. The expected value is
      // truncated by the cast as a short, not rounded.
      assertEquals((short) (v[i] * (30000f / 2.5f)), (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8)));
    }
  }

  /** Started with no CSV chosen, the frame says so and writes no WAV. */
  @Test
  public void missingCsvIsReported() throws Exception {
    final CsvToWaveFrame frame = new CsvToWaveFrame();
    File wav = new File(tmp.getRoot(), "none.wav");
    frame.OutputWaveFileTextField.setText(wav.getPath());
    SwingUtilities.invokeLater(() -> frame.StartButton.doClick());
    assertEquals("が存在しません。", Dialogs.answer(10000));
    frame.dispose();
    assertFalse(wav.exists());
  }
}
