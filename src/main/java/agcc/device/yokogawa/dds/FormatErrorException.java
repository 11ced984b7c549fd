/*
 * Checked exception that carries only a message text.
 */
package agcc.device.yokogawa.dds;

public class FormatErrorException extends Exception {

	public FormatErrorException(String message) {
	  super(message);
	}
}
