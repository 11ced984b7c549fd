package agcc.device.yokogawa.darwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.DarwinServer;

/** DarwinAccess against the DARWIN stand-in on loopback. */
public class DarwinAccessTest {

	@Test
	public void readsEachChannelOfABlockAndRefusesFourDigitChannels() throws Exception {
		DarwinServer server = new DarwinServer(0);
		int port = server.server.getLocalPort();
		server.setDaemon(true);
		server.start();

		DarwinAccess da = new DarwinAccess();
		assertTrue(da.connect("127.0.0.1", port));
		// Channels 8 to 12 inclusive give five values, with channel c reading about 10 c.
		float[] data = da.getData(8, 12);
		assertEquals(5, data.length);
		for (int i = 0; i < data.length; i++) {
			assertEquals((8 + i) * 10, data[i], 1.0f);
		}
		// A range that ends at the four-digit channel 1000 returns null.
		assertNull(da.getData(1, 1000));
		da.disconnect();
		server.server.close();
	}
}
