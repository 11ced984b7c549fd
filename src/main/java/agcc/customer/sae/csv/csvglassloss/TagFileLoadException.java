/*
 * Checked exception carrying a text message, raised when a tag-list file has a bad format.
 */
package agcc.customer.sae.csv.csvglassloss;

public class TagFileLoadException extends Exception{

	public TagFileLoadException(String message) {
		super(message);
	}

	
}
