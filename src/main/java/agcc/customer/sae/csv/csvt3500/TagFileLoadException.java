/*
 * Checked exception with a message, thrown by TagNameLoader1 on a malformed tag-list file.
 */
package agcc.customer.sae.csv.csvt3500;

public class TagFileLoadException extends Exception{

	public TagFileLoadException(String message) {
		super(message);
	}

	
}
