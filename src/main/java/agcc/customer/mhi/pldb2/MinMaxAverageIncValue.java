package agcc.customer.mhi.pldb2;

/**
 * 最小値・最大値・平均値とインクリメンタル位置を保持する
 * データ受け渡しオブジェクトです。
 *
 */
public class MinMaxAverageIncValue {
	public float min;	//最小値
	public float max;	//最高値
	public float average;	//平均値
	/**
	 * Holds the absolute position. vectorToArray in BufferingMinMaxAverageInc turns it into an
	 * offset from the first element.
	 */
	public int inc;		//インクリメンタル位置
}
