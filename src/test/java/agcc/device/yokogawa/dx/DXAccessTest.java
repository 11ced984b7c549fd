/*
 * Starts CSVDirect's MDTP text server with one stored row and reads that row through DXAccess.
 */
package agcc.device.yokogawa.dx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import agcc.tools.csvDirect3.Property;
import agcc.tools.csvDirect3.server.MDTPTextMultiServer;

import java.net.ServerSocket;
import java.util.Date;

import javax.swing.JLabel;

import org.junit.Test;

/** DXAccess against CSVDirect's DX text server (MDTPTextMultiServer) on loopback. */
public class DXAccessTest {

	@Test
	public void readsTheServersLatestRowAndRefusesThreeDigitChannels() throws Exception {
		// Opens and closes a socket on port 0 to find a free port for the server.
		ServerSocket free = new ServerSocket(0);
		Property.port_mdtpTxtServer = free.getLocalPort();
		free.close();
		Property.setData(new Date(), new float[] {1.5f, -2f, 300.25f});
		MDTPTextMultiServer server = new MDTPTextMultiServer(new JLabel());
		server.setDaemon(true);
		server.start();
		// Gives the server thread time to start listening before the connect.
		Thread.sleep(300);

		DXAccess dx = new DXAccess();
		assertTrue(dx.connect("127.0.0.1", Property.port_mdtpTxtServer, "user"));
		assertArrayEquals(new float[] {1.5f, -2f, 300.25f}, dx.getData(1, 3), 0f);
		// Channel 100 has three digits, so the read returns null.
		assertNull(dx.getData(1, 100));
		dx.disconnect();
	}
}
