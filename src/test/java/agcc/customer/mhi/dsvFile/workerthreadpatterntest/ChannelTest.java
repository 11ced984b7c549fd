/*
 * Captures System.out, starts a one-worker Channel and a single client thread, and waits until the
 * worker prints Alice's request No.1. It then interrupts the client, restores System.out and
 * checks that the first printed line was request No.0.
 */
package agcc.customer.mhi.dsvFile.workerthreadpatterntest;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The worker-thread sample as its Main joins it: Alice's requests are executed by the channel's worker. */
public class ChannelTest {

	@Test(timeout = 20000)
	public void workerExecutesTheClientsRequests() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush pushes each println into buf at once, so the polling loop sees it.
		System.setOut(new PrintStream(buf, true));
		try {
			Channel channel = new Channel(1);
			channel.startWorks();
			ClientThread alice = new ClientThread("Alice", channel);
			alice.start();
			while (!buf.toString().contains("Worker-0 executes [ Request from Alice No.1 ]")) Thread.sleep(50);
			alice.interrupt();
		} finally {
			// System.out is restored even when the 20 s timeout ends the wait.
			System.setOut(out);
		}
		// The output must begin with request No.0, so requests run in the order the client sent
		// them.
		assertTrue(buf.toString().startsWith("Worker-0 executes [ Request from Alice No.0 ]"));
	}
}
