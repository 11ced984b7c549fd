/*
 * Checks the i18n sample by capturing System.out while its main runs, restoring the stream in
 * finally, and comparing the trimmed output with "Hello World".
 */
package agcc.checksample.i18n;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HelloWorldi18nTest {

	/** The sample prints the message of its MyMessage bundle. */
	@Test
	public void printsTheBundleMessage() {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			HelloWorldi18n.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertEquals("Hello World", bytes.toString().trim());
	}
}
