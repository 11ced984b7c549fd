/*
 * Base for tag-list loaders. load fills tagName, getTags returns that array, and getTagNumber
 * returns its length, or -1 before a load has set it.
 */
package agcc.customer.sae.csv.csvt3500;

public abstract class AbstractTagNameLoader {
	protected String[] tagName=null;
	
	public abstract void load(String filename) throws Exception;
	
	public String[] getTags(){
		return tagName;
	}
	
	public int getTagNumber(){
		if(tagName==null)return -1;
		return tagName.length;
	}
}
