package agcc.device.graphtec;

import static org.junit.Assert.assertTrue;

import agcc.tools.tag.TagTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Gs450Server;

/** GS450 sends its one query to the GS450 stand-in, prints the int answered and ends its JVM. */
public class GS450Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The developer sample's connect, pointed at this machine (run in its own JVM: it calls System.exit). */
	public static void main(String[] a) {
		new GS450().connect("127.0.0.1", Integer.parseInt(a[0]), "user");
	}

	@Test
	public void printsTheReplyToItsQueryAndExits() throws Exception {
		// Port 0 lets the OS pick a free port, read back below.
		Gs450Server server = new Gs450Server(0);
		int port = server.server.getLocalPort();
		// Daemon, so a server still waiting does not keep the test JVM alive.
		server.setDaemon(true);
		server.start();

		// connect ends its JVM, so the sample runs in a child process whose output is returned.
		String out = TagTools.run(tmp.getRoot(), GS450Test.class.getName(), "" + port);
		assertTrue(out, out.contains("Hello\n15\n"));
		server.server.close();
	}
}
