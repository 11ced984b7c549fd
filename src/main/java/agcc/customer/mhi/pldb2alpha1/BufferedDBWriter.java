/*
 * Buffers float samples per tag and hands them to WriteDataToDB2 in batches, each with a start
 * date and per-sample time offsets. setDataBase must succeed before addData or close, because only
 * it allocates the per-tag arrays. Each tag owns one row of dataBuffer and inc, one startDate and
 * one fill count. addData fills a row and writes it once it holds defaultBufferSize samples. close
 * writes any partly filled rows.
 */
package agcc.customer.mhi.pldb2alpha1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BufferedDBWriter {
  // バッファから配列にDataを受け渡すクラス
  WriteDataToDB2 writedata2 = new WriteDataToDB2();

  // データを一度に書き込むデータサイズ
  int defaultBufferSize = 100;

  /**
   * Indexed [tag number][slot]; the tag number is the position found by getTagNumber.
   */
  float[][] dataBuffer;
  /**
   * Offset of each sample from its batch's startDate, in whole sampling periods; slot 0 is always
   * 0.
   */
  int[][] inc;
  Date[] startDate;
  /**
   * Count of filled slots per tag; 0 means the next sample starts a new batch.
   */
  int[] nowDataBufferSize;

  public BufferedDBWriter() {
  }

public BufferedDBWriter(String plslocFileName) {
    setDataBase(plslocFileName);
}

/**
 * Does not allocate the buffers, so setDataBase must be called before addData.
 */
public BufferedDBWriter(int defaultBufferSize){
    this.defaultBufferSize = defaultBufferSize;
}

  /**
   * The size is stored before setDataBase so that the allocated rows take this width.
   */
  public BufferedDBWriter(int defaultBufferSize, String plslocFileName) {
    this.defaultBufferSize = defaultBufferSize;
    setDataBase(plslocFileName);
  }
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  //  Database、TagName、DataAddressを設定して
  //  このシステムを利用可能にする。
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  public boolean setDataBase(String plslocFileName){
    boolean retval;
    retval = writedata2.setDataBase(plslocFileName);
    if(retval == false) {
      System.out.println("Error in BufferedDBWriter.setDataBase");
      return false;
    }

    // Rows are sized by the tag count read from the location file, so calling this again discards
    // any buffered samples.
    dataBuffer = new float[writedata2.dbprop.tagName.length][defaultBufferSize];
    inc = new int[writedata2.dbprop.tagName.length][defaultBufferSize];
    startDate = new Date[writedata2.dbprop.tagName.length];
    nowDataBufferSize = new int[writedata2.dbprop.tagName.length];
    return true;
 }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  //  タグ名に対応するタグ番号を取得（無い場合は-1）
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  public int getTagNumber(String tagName){
    // Linear search that returns the first matching tag; a null tagName throws
    // NullPointerException from equals.
    for(int i =0; i<writedata2.dbprop.tagName.length; i++){
      if(tagName.equals(writedata2.dbprop.tagName[i])){
 	  return i;
      }
    }
    return -1;
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  //  データをDBへ追加する
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  public boolean addData(String tag,Date date,float data){

    int tagAddress =getTagNumber(tag);
    if(tagAddress<0) return false;

    // The first sample of a batch fixes the start date that later offsets are measured from.
    if(nowDataBufferSize[tagAddress] == 0){
      //スタート時間の設定──────────────────────
      Date startDatetmp =new Date(date.getTime());
      startDate[tagAddress] =date;
      System.out.println("setStartDate="+(startDate[tagAddress]).toString());
      inc[tagAddress][0] = 0;
    }else{

      //データのタイミングインクリメント（始めのデータからの時間差毎）の設定
      inc[tagAddress][nowDataBufferSize[tagAddress]] = getIncAddress(startDate[tagAddress],date);
    }
    //データの設定──────────────────────
    dataBuffer[tagAddress][nowDataBufferSize[tagAddress]] = data;

    //カレントバッファを一つインクリメント
    nowDataBufferSize[tagAddress]++;

    //カレントバッファの増加によりバッファがいっぱいになったらDBに追加処理
    if(nowDataBufferSize[tagAddress] == defaultBufferSize){

 	  // The full row is passed, so its length equals defaultBufferSize exactly.
 	  System.out.println(tag+":書き込み処理 startDate="+startDate[tagAddress]);
 	  // The batch's start date is handed over before its data.
 	  writedata2.setWriteStartDate(startDate[tagAddress]);
 	  writedata2.addData(dataBuffer[tagAddress],tag,inc[tagAddress]);
	  System.out.println("DBWrite!! " + tag);
	  // After the reset, the next sample for this tag starts a new batch with its own start date.
	  nowDataBufferSize[tagAddress] =0;
    }

    return true;
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  //  全てのバッファ内にあるデータを書き込む。
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  public boolean close(){

    // Tags with no pending samples are skipped.
    for(int i = 0; i<nowDataBufferSize.length; i++){
      //データが存在する場合のみDBへの書き込みを行う。
      if(nowDataBufferSize[i]!=0){
	  //パラメータの設定
 	  writedata2.setWriteStartDate(startDate[i]);
 	  // Copies trimmed to the fill count ensure only filled slots are written; for example, 50
 	  // pending samples give arrays of length 50.
 	  float[] data = new float[nowDataBufferSize[i]];
 	  int[] inc = new int[nowDataBufferSize[i]];
 	  System.arraycopy(dataBuffer[i],0,data,0,nowDataBufferSize[i]);
 	  System.arraycopy(this.inc[i],0,inc,0,nowDataBufferSize[i]);
 	  //書込み処理
 	  System.out.println(writedata2.dbprop.tagName[i]+":close処理");
 	  writedata2.addData(data,writedata2.dbprop.tagName[i],inc);
 	  nowDataBufferSize[i]=0;
      }
    }
    return true;
  }
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  //  インクリメントパラメータの取得
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++
  private int getIncAddress(Date startWritingDate,Date resarchDate){
    // 開始日時からの経過時間をサンプリング周期で割ってアドレス差を計算
    long pitch = resarchDate.getTime() - startWritingDate.getTime();
    // Integer division truncates: with samplingTime 500, a gap of 1500 ms gives 3 and 1499 ms
    // gives 2.
    pitch =pitch/(long)writedata2.dbprop.samplingTime;
    return (int)pitch;
  }


    public static void main(String argv[]){
	// With the default size of 100, the 550 samples below cause five full writes, and close
	// flushes the remaining 50.
	BufferedDBWriter writer = new BufferedDBWriter("c:\\Program files\\Pleasure Server 3.0\\location\\1year500msec.plsloc");
	
	Date date = new Date();
	Date buf = new Date();
	int n = 550;
	
	SimpleDateFormat date2 = null;
	/************************************
	 * yyyy:年
	 * MM :月
	 * dd :日
	 * HH :時
	 * hh :時(0,1,2,3...11の１２進数)
	 * mm :分
	 * ss :秒
	 * SSS:ミリ秒
	 ************************************/
	date2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
	try{
	    // If parsing fails, date keeps the current time and the loop still runs.
	    date = date2.parse("2003/4/1 0:00:00:000");
	}catch(ParseException pe){
	    System.out.println(pe.toString());
	}
	for(int i = 0; i<n; i++){
	    writer.addData("DT-1",new Date(date.getTime()+(i*500L)),(float)(Math.random()));
	}

	writer.close();
    } 
}
