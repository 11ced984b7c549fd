/*
 * Checked exception thrown by TagNameLoader1 for a malformed tag file.
 */
package agcc.customer.takasago.csv.csvglassloss;

public class TagFileLoadException extends Exception {

	public TagFileLoadException(String message) {
		super(message);
	}
}
