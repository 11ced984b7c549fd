/*
 * Declares an empty class whose only constructor does nothing.
 */
package agcc.customer.mhi.pldb2;

public class MemoryReekChecker {

	public MemoryReekChecker(){
	}

}
