/*
 * Checked exception carrying the message for a malformed tag list file.
 */
package agcc.customer.takasago.csv.csv1d;

/**
 * タグファイルの読み込みエラー
 */
public class TagFileLoadException extends Exception {
	/**　タグファイルのエラーを表すクラス */
	public TagFileLoadException(String message){
		super(message);
	}
}
