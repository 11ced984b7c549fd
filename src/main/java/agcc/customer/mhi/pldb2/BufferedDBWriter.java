/*
 * Collects float samples per tag in memory and hands them to WriteDataToDB2R in batches. Each
 * batch carries an increment array that gives each sample's offset from the batch's first sample
 * in sampling-time steps. setDataBase must run first, either from a constructor or explicitly,
 * because it sizes every buffer from the delegate's tag list. addData fills a tag's row and writes
 * it once the row is full. close writes any rows that are only partly filled.
 */
package agcc.customer.mhi.pldb2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * WriteDataToDB2Rをラップしたクラスです。タグごとにデータをバッファリングし、
 * バッファがいっぱいになったときに一括で書き込みます。
 *
(使用例)
・バッファリングクラスの初期化
　	BufferedDBWriter writer = new BufferedDBWriter("プロジェクトのパス\\mylocation.plsloc");

・データの登録
インクリメンタルは登録時の時刻と開始時刻の差から自動で計算されます。
addData(tagName,DateOfWritingData,value)

　	writer.addData("DT-1",new Date(date.getTime()+500L*i),(float)Math.random());

・クローズ処理
バッファ上に残っている未書き込みのデータを書き込みます。

　	writer.close();
 *
 */
public class BufferedDBWriter {
	/**
	 * The delegate that performs the writes; its dbprop supplies the tag names and the sampling
	 * time used by this class.
	 */
	WriteDataToDB2R	writedata2 = new WriteDataToDB2R();
	/**
	 * Rows are allocated with this capacity in setDataBase, so a size passed to a constructor
	 * takes effect only because it is assigned before setDataBase runs.
	 */
	int defaultBufferSize = 100;
	float[][]	dataBuffer;	//データバッファ(メモリ)
	int[][]	inc;	//Incデータバッファ(メモリ)
	Date[]	startDate;	//開始時間
	/**
	 * The count of filled slots per tag. A value of 0 means the next addData for that tag starts a
	 * new batch and resets the start time.
	 */
	int[]	nowDataBufferSize;	//バッファデータ数

	public BufferedDBWriter(){}

	/**
	 * インクリメンタルは自動で計算されますので、
	 * インクリメンタル用のデータを登録する処理は不要です。
	 * @param plslocFileName plslocファイルのパス
	 */
	public BufferedDBWriter(String plslocFileName){
		this.setDataBase(plslocFileName);
	}

	/**
	 * バッファサイズを指定します。この場合はsetDataBase()を別に呼び出してください。
	 * @param defaultBufferSize タグごとのバッファサイズ
	 */
	public BufferedDBWriter(int defaultBufferSize){
		this.defaultBufferSize = defaultBufferSize;
	}
	/**
	 * インクリメンタルは自動で計算されますので、
	 * インクリメンタル用のデータを登録する処理は不要です。
	 * @param defaultBufferSize タグごとのバッファサイズ
	 * @param plslocFileName plslocファイルのパス
	 */
	public BufferedDBWriter(int defaultBufferSize, String plslocFileName){
		this.defaultBufferSize = defaultBufferSize;
		this.setDataBase(plslocFileName);
	}

	public boolean setDataBase(String plslocFileName){
		boolean retval = writedata2.setDataBase(plslocFileName);
		if(!retval){
			System.out.println("Error in BufferedDBWriter.setDataBase");
			return false;
		}
		// Reallocating discards anything already buffered, so calling setDataBase again after
		// adding data loses unwritten samples.
		dataBuffer = new float[writedata2.dbprop.tagName.length][defaultBufferSize];
		inc = new int[writedata2.dbprop.tagName.length][defaultBufferSize];
		startDate = new Date[writedata2.dbprop.tagName.length];
		nowDataBufferSize = new int[writedata2.dbprop.tagName.length];
		return true;
	}

	/**
	 * Linear search that returns the index of the first matching tag name, or -1. The argument
	 * must not be null, because equals is called on it.
	 */
	public int getTagNumber(String tagName){
		for(int i = 0;i<writedata2.dbprop.tagName.length;i++){
			if(tagName.equals(writedata2.dbprop.tagName[i])){
				return i;
			}
		}
		return -1;
	}

	public boolean addData(String tag,Date date,float data){
		int tagAddress = getTagNumber(tag);
		// An unknown tag is rejected without buffering anything.
		if(tagAddress <0){
			return false;
		}
		//データを格納する時間を登録
		if(nowDataBufferSize[tagAddress]==0){
			//新しくインクリメンタルを計算するスタート時間を登録
			Date setStartDate = new Date(date.getTime());
			// The first sample of a batch becomes the reference time, so its increment is always
			// 0.
			startDate[tagAddress] = date;
			System.out.println("setStartDate="+startDate[tagAddress].toString());
			//インクリメンタルのとこに0を入れる
			inc[tagAddress][0]=0;
		}else{
			//インクリメンタル計算
			inc[tagAddress][nowDataBufferSize[tagAddress]] = getIncAddress(startDate[tagAddress],date);
		}

		//データ格納
		dataBuffer[tagAddress][nowDataBufferSize[tagAddress]]=data;
		// The count is advanced before the full check. With capacity 100, the hundredth sample
		// triggers the write.
		nowDataBufferSize[tagAddress]++;

		//バッファがいっぱいになったら書き込み
		if(nowDataBufferSize[tagAddress]==defaultBufferSize){
			System.out.println(tag+":書き込み処理 startDate="+startDate[tagAddress]);
			// The batch start time is set on the delegate before the data, so the increments are
			// read relative to that time.
			writedata2.setWriteStartDate(startDate[tagAddress]);
			writedata2.addData(dataBuffer[tagAddress],tag,inc[tagAddress]);
			System.out.println("DBWrite!! "+tag);
			// The row arrays are reused. Resetting the count means the next batch overwrites them
			// from slot 0 with a new start time.
			nowDataBufferSize[tagAddress]=0;
		}

		return true;
	}

	public boolean close(){
		//バッファに保存されているけど、いっぱいになっていないデータを吐き出す
		for(int i=0;i<nowDataBufferSize.length;i++){
			// Only partly filled rows are written. Full rows were already written and reset by
			// addData. For example, with 550 samples and capacity 100, addData writes five batches
			// and close writes the remaining 50.
			if(nowDataBufferSize[i] != 0){
			writedata2.setWriteStartDate(startDate[i]);
				// Exact-length copies ensure the delegate receives only the filled slots, not the
				// stale tail of the reused row.
				float[] data = new float[nowDataBufferSize[i]];
				int[] inc2 = new int[nowDataBufferSize[i]];
				System.arraycopy(dataBuffer[i],0,data,0,nowDataBufferSize[i]);
				System.arraycopy(inc[i],0,inc2,0,nowDataBufferSize[i]);
				System.out.println(writedata2.dbprop.tagName[i] + ":close処理");
				writedata2.addData(data,writedata2.dbprop.tagName[i],inc2);
				nowDataBufferSize[i] = 0;
			}
		}
		return true;
	}

	private int getIncAddress(Date startWritingDate,Date resarchDate){
		// Example: with a sampling time of 500 ms, a sample 1750 ms after the start gives 1750 /
		// 500 = 3, since long division truncates. A sample earlier than the start yields a
		// negative offset.
		long pitch = resarchDate.getTime() - startWritingDate.getTime();
		pitch = pitch / (long)writedata2.dbprop.samplingTime;
		return (int)pitch;
	}

	public static void main(String[] argv){
		// The demo feeds tag DT-1 with 550 random values spaced 500 ms apart from a fixed start
		// time, then flushes.
		BufferedDBWriter writer = new BufferedDBWriter("c:\\Program files\\Pleasure Server 3.0\\location\\1year500msec.plsloc");
		Date date = new Date();
		Date date2 = new Date();
		int n = 550;
		SimpleDateFormat sdf
		    = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
		try{
			date = sdf.parse("2003/4/1 0:00:00:000");
		}catch(ParseException e){
			System.out.println(e.toString());
		}
		for(int i =0;i<n;i++){
			writer.addData("DT-1",new Date(date.getTime()+500L*i),(float)Math.random());
		}
		writer.close();
	}

}
