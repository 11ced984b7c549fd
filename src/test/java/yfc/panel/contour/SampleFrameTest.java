/*
 * Builds a SampleFrame, paints its contour panel into an 800×600 offscreen image on the event
 * thread, and checks that the pixel 5 px inside the panel's left and top offsets is neither black
 * nor white.
 */
package yfc.panel.contour;

import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SampleFrameTest {

	/** The sample frame opens with its sample data drawn as coloured elements. */
	@Test
	public void opensWithTheSampleDataDrawn() throws Exception {
		final SampleFrame frame = new SampleFrame();
		final BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		try {
			SwingUtilities.invokeAndWait(() -> frame.contpanel.paint(image.getGraphics()));
		} finally {
			frame.dispose();
		}
		int x = frame.contpanel.left_offset + 5, y = frame.contpanel.top_offset + 5;
		assertNotEquals(Color.black.getRGB(), image.getRGB(x, y));
		assertNotEquals(Color.white.getRGB(), image.getRGB(x, y));
	}
}
