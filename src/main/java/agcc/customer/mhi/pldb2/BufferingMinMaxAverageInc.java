/*
 * Collects min, average and max triples with increment positions as MinMaxAverageIncValue objects
 * in a Vector. vectorToArray then copies them into four parallel public arrays. The copied
 * increments are rebased so that the first entry is 0. The arrays stay null until vectorToArray
 * succeeds and are replaced on each successful call.
 */
package agcc.customer.mhi.pldb2;

import java.util.Vector;

/**
 * データ受け渡しオブジェクトです。
 * すべてのフィールドはパブリックで宣言されています。
 * Vector型に一時的にデータを追加(addData)していき、すべてのデータを追加後に
 * vectorToArray()で通常のfloat型の配列に変換できます。
 * できない場合はfalseが返ってきますので、エラー処理を入れてください。
 *
 */
public class BufferingMinMaxAverageInc {
	public Vector vector = new Vector();	//Vectorデータ型(java.utilにある）
	public float[] min;	//最小値
	public float[] max;	//最高値
	public float[] average;	//平均値
	public int[] inc;		//インクリメンタル位置

	/**
	 * Holds the first entry's original increment, recorded by vectorToArray and subtracted from
	 * every entry.
	 */
	public int startAddress;

	/**
	 * Scratch reference reused for each element while copying, so it is left holding the last
	 * element.
	 */
	MinMaxAverageIncValue buffer;

	/**
	 * データを最小値・最大値・平均値を追加します。
	 * インクリメンタルには追加済みのデータ数が自動で登録されます。
	 * @param min
	 * @param average average = (max+min)/2にする必要性はありません。
	 * @param max
	 */
	public void addData(float min,float average,float max){
		MinMaxAverageIncValue value = new MinMaxAverageIncValue();
		value.min = min;
		value.max =max;
		value.average = average;
		// The automatic increment is the number of entries added so far, giving 0, 1, 2 and so on
		// for consecutive calls.
		value.inc = vector.size();

		vector.addElement(value);
	}

	/**
	 * インクリメンタルデータを指定して、データを追加します。
	 * @param inc インクリメンタルデータの位置
	 * @param min
	 * @param average   average = (max+min)/2にしなくてもよい
	 * @param max
	 */
	public void addData(int inc,float min,float average,float max){
		MinMaxAverageIncValue value = new MinMaxAverageIncValue();
		value.min = min;
		value.max =max;
		value.average = average;
		value.inc = inc;

		vector.addElement(value);
	}

	public int getSize(){
		return vector.size();
	}

	/**
	 * すべてのデータをクリアします。
	 */
	public void clear(){
		// Only the Vector is emptied. The arrays and startAddress from the previous conversion
		// remain until the next successful vectorToArray.
		vector.removeAllElements();
	}

	/**
	 * すべてのデータの追加が終ったら、配列にVector型からコピーします。
	 * インクリメンタルは先頭データのインクリメンタルからの相対位置になります。
	 * @return データがひとつもないときはfalseが返ります。
	 */
	public boolean vectorToArray(){
		// With no entries, the arrays and startAddress are left exactly as they were.
		if(this.getSize()==0){
			return false;
		}

		//配列作り
		min = new float[this.getSize()];
		max = new float[this.getSize()];
		average = new float[this.getSize()];
		inc = new int[this.getSize()];

		//初期インクリメンタル記憶
		this.startAddress =((MinMaxAverageIncValue)this.vector.elementAt(0)).inc;

		//データ書き込み
		for(int i = 0;i<this.getSize();i++){
			buffer = (MinMaxAverageIncValue)this.vector.elementAt(i);
			min[i] = buffer.min;
			max[i] = buffer.max;
			average[i] = buffer.average;
			// Example: stored increments 4, 6 and 8 give a startAddress of 4 and relative values
			// 0, 2 and 4.
			inc[i]= buffer.inc - this.startAddress;
		}
		return true;
	}

	public static void main(String[] argv){
		BufferingMinMaxAverageInc mytest = new BufferingMinMaxAverageInc();
		for(int i=0;i<10;i++){
			// The demo adds explicit increments 0, 2, …, 18, so the rebased values match the
			// originals because the first is 0.
			mytest.addData(2*i,i+0.1f,i+0.2f,i+0.3f);
		}
		System.out.println(mytest.getSize());
		mytest.vectorToArray();
		for(int i = 0;i<mytest.getSize();i++){
			System.out.println(mytest.inc[i]+" min="+mytest.min[i]+"  average="+mytest.average[i]+"  max="+mytest.max[i]);
		}
	}
}
