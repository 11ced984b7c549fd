/*
 * Tests the glass-loss sample maker's hourly read.csv. The test fills in the folder and a tag
 * count of 3, turns FTP off, and presses Start on the event thread. It then sets the frame's last
 * write date back one hour so the next timer tick finds the hour changed. It polls up to six
 * seconds for read.csv, stops the timer and checks 8 rows, each a date followed by one value per
 * tag.
 */
package agcc.customer.sae.samplecsvmaker.gls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvMakerTimerJFrameTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** When the hour turns, read.csv holds the 8 hourly rows up to that hour: date, then one value per tag. */
  @Test
  public void hourTurnWritesGlassLossReadCsv() throws Exception {
    File csv = new File(tmp.getRoot(), "read.csv");
    final CsvMakerTimerJFrame frame = new CsvMakerTimerJFrame();
    frame.csvFolderTextField.setText(tmp.getRoot().getPath());
    frame.tagNumberJTextField.setText("3");
    frame.isFTP.setSelected(false);
    final long[] hour = new long[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
        frame.StartJButton.doClick();
        hour[0] = frame.lastWriteDate.getTime();
        // hour[0] keeps the last write date as it was before the shift, so the expected row dates
        // are counted back from that time, not from the shifted one.
        frame.lastWriteDate.setTime(hour[0] - 3600000L); // as an hour later
      });
      // If read.csv never appears within the six seconds, the loop just ends, and readAllLines
      // below fails the test.
      long end = System.currentTimeMillis() + 6000;
      while (!csv.exists() && System.currentTimeMillis() < end) Thread.sleep(100);
    } finally {
      // The timer is stopped on the event thread inside finally, so it stops ticking even when the
      // wait or the setup throws.
      SwingUtilities.invokeAndWait(() -> frame.timer.stop());
      frame.dispose();
    }
    List<String> lines = Files.readAllLines(csv.toPath());
    assertEquals(8, lines.size());
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    for (int r = 0; r < 8; r++) {
      String[] f = lines.get(r).split(",");
      assertEquals(4, f.length);
      // Row r is (7 - r) hours before hour[0]: row 0 is 7 hours earlier and row 7 equals it, which
      // gives 8 rows an hour apart.
      assertEquals(hour[0] - (7 - r) * 3600000L, sdf.parse(f[0]).getTime());
      for (int i = 0; i < 3; i++) {
        float v = Float.parseFloat(f[i + 1]);
        // Tag i, counted from 0, lies in [i, i+1): with 3 tags, the first value is in [0,1), the
        // second in [1,2) and the third in [2,3).
        assertTrue(v >= i && v < i + 1);
      }
    }
  }
}
