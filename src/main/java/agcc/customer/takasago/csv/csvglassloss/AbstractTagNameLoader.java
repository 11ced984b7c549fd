/*
 * Base for loaders that fill the tag name array from a CSV file: subclasses implement load, and
 * the getters expose the result.
 */
package agcc.customer.takasago.csv.csvglassloss;

public abstract class AbstractTagNameLoader{
	/**
	 * タグ名の配列
	 */
	protected String[] tagName = null;
	
	/**
	 * CSVのフォーマットから，タグ名を読み込みます。
	 * @param filename CSVファイルのフルパス
	 */
	public abstract void load(String filename) throws Exception;
	
	/**
	 * タグ名の配列を返します。
	 */
	public String[] getTags(){
		return tagName;
	}
	
	/** 
	 * タグの数を返します。未読込の場合は-1。
	 */
	public int getTagNumber(){
		// Returning -1 separates "load not yet run" from a file that declared zero tags.
		if(tagName == null) return -1;
		return tagName.length;
	}
	
	
}
