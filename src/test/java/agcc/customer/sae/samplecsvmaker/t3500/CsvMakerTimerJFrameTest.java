/*
 * Tests the T3500 sample maker. With the folder set, 3 tags and a one-second sampling time, the
 * test presses Start on the event thread. It waits up to six seconds for any file in the folder,
 * then stops the timer and checks that file's name, its header and its three tag lines.
 */
package agcc.customer.sae.samplecsvmaker.t3500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvMakerTimerJFrameTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Every sampling time a yyyyMMddHHmmss.csv in the T3500 format: header, then No,Tag,TagName,Unit,Value per tag. */
  @Test
  public void timerWritesT3500Csv() throws Exception {
    File dir = tmp.getRoot();
    final CsvMakerTimerJFrame frame = new CsvMakerTimerJFrame();
    frame.csvFolderTextField.setText(dir.getPath());
    frame.tagNumberJTextField.setText("3");
    // A one-second sampling time lets the first CSV appear well within the six-second wait.
    frame.samplingTimesec.setText("1");
    try {
      SwingUtilities.invokeAndWait(() -> frame.StartJButton.doClick());
      long end = System.currentTimeMillis() + 6000;
      while (dir.list().length == 0 && System.currentTimeMillis() < end) Thread.sleep(100);
    } finally {
      SwingUtilities.invokeAndWait(() -> frame.timer.stop());
      frame.dispose();
    }
    // The folder may hold more than one file once the timer has been stopped; the first one listed
    // is checked, and every file must follow the same format.
    File csv = dir.listFiles()[0];
    assertTrue(csv.getName(), csv.getName().matches("\\d{14}\\.csv"));
    List<String> lines = Files.readAllLines(csv.toPath());
    assertEquals(4, lines.size());
    assertEquals("No,Tag,TagName,Unit,Value", lines.get(0));
    for (int i = 1; i <= 3; i++) {
      // Here tags count from 1, so tag i writes the line "i,Tag-i,TagNamei,[Unit]," followed by a
      // value in [i, i+1), for example 2,Tag-2,TagName2,[Unit],2.x.
      assertTrue(lines.get(i).startsWith(i + ",Tag-" + i + ",TagName" + i + ",[Unit],"));
      float v = Float.parseFloat(lines.get(i).split(",")[4]);
      assertTrue(v >= i && v < i + 1);
    }
  }
}
