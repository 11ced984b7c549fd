/*
 * Launches the panel's own main, takes the showing JFrame, and paints its first content component
 * into an image of the same size. It then counts the pixels that are exactly 0xff5555 and exactly
 * 0x5555ff, and more than 20 of each must be found.
 */
package yfc.panel.graph;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TimeSeriesGraphJPanelTest {

	/** The sample opens a frame with both data sets drawn in their colours. */
	@Test
	public void mainDrawsBothSampleDataSets() throws Exception {
		TimeSeriesGraphJPanel.main(new String[0]);
		JFrame frame = null;
		// The last showing JFrame in the list wins; if none is showing, frame stays null and the
		// next line fails with a NullPointerException.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof JFrame && f.isShowing()) frame = (JFrame) f;
		}
		final TimeSeriesGraphJPanel graph = (TimeSeriesGraphJPanel) frame.getContentPane().getComponent(0);
		final BufferedImage image = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
		try {
			SwingUtilities.invokeAndWait(() -> graph.paint(image.getGraphics()));
		} finally {
			frame.dispose();
		}
		int red = 0, blue = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// getRGB returns an alpha byte as well, so it is masked off before comparing with
				// the 24-bit colours.
				int rgb = image.getRGB(x, y) & 0xffffff;
				if (rgb == 0xff5555) red++;
				if (rgb == 0x5555ff) blue++;
			}
		}
		assertTrue("red " + red + " blue " + blue, red > 20 && blue > 20);
	}
}
