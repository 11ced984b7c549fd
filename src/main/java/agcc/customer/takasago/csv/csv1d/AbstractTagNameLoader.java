package agcc.customer.takasago.csv.csv1d;

/**
 * <P>タグらのリス（ASCIIファイル）を読み取るためのAbstractクラス</P>
 * 
 * 
 */
abstract public class AbstractTagNameLoader {
	/**　タグのリストを保持 */	
	protected String[] tagName = null;
	/**コンストラクタ*/
	public AbstractTagNameLoader(){}
	
	/**
	 * タグファイル名を引数に、データをロードする
	 * @param filename タグファイル名
	 */
	abstract public void load(String filename) throws Exception;
	/**
	 * タグリストを出力する
	 * @return タグリスト
	 */
	public String[] getTags(){ return tagName;}
	/**
	 * タグ数を出力する
	 * @return tagの数
	 */
	public int getTagNumber(){ if(tagName == null) return -1; else return tagName.length;}
}
