/*
 * Writes a sample binary DSV file of bufferN records. Each record is a 4-byte timestamp in seconds
 * followed by chNum 4-byte float channel values. The setters set the file name, start time,
 * channel count, record count and sampling interval, and must run before save(). save() reads
 * those fields and writes everything through one FileOutputStream. Integers and floats pass
 * through intToByte and floatToByte, which share the isBigEndian flag to choose byte order,
 * little-endian by default. The main method runs one save with 1000 channels and 20 records and
 * prints the elapsed milliseconds.
 */
package agcc.customer.mhi.dsvFile.sampleMake;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SampleDSVMaker {
  String dsvFileName="C:\\aaaa.dsv";              //対象DSVファイル名
  String startDateStr="2005/7/1 0:00:00";  //収録開始日時(文字列)
  int chNum=1000;                           //チャンネル数
  int bufferN=600;                         //バッファ数
  boolean isBigEndian=false;               //ビッグエンディアン判定
  
  //サンプリング間隔(sec)
  int samplingTimeSec=1;
  
  /**
   * setStartDate uses this pattern to refresh startDateStr whenever the start date changes.
   */
  SimpleDateFormat sd=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  FileOutputStream fo=null;
  
  Date startDate=new Date();
  
  //内部変数
  private int ival;
  private float fval;
  private byte[] byte4 = new byte[4];
  
  //内部変数
  private float[] data = new float[chNum];
  private byte[] byteData = new byte[chNum*4];

  //テスト実行用
  public static void main(String[] argv) {
    //開始時刻
    Date start = new Date();
    
    //インスタンス生成
    SampleDSVMaker test = new SampleDSVMaker();
    
    //各値を設定
    test.setDsvFileName("c:\\test.dsv");
    test.setBufferN(20);
    test.setStartDate(new Date());
    test.setChNum(1000);
    test.setSamplingTimeSec(5);
    
    try {
      //セーブ処理
      test.save();
    }catch(Exception e) {
      e.printStackTrace();
    }
    
    Date end = new Date();
    System.out.println(end.getTime()-start.getTime()+"[msec]");
  }
  
  //対象DSVファイル名を設定
  public void setDsvFileName(String dsvFileName) {
    this.dsvFileName = dsvFileName;
  }
  
  //データ収録開始日時
  public void setStartDate(Date startDate) {
    startDateStr=sd.format(startDate);
    this.startDate=startDate;
  }
  
  //チャンネル数を設定
  public void setChNum(int chNum) {
    this.chNum = chNum;
    // Both arrays are reallocated here so their sizes follow chNum; byteData holds 4 bytes per
    // channel.
    data = new float[chNum];
    byteData = new byte[chNum*4];
  }
  
  //バッファ数を設定
  public void setBufferN(int bufferN) {
    this.bufferN = bufferN;
  }
  
  //サンプリング間隔を設定
  public void setSamplingTimeSec(int samplingTimeSec) {
    this.samplingTimeSec = samplingTimeSec;
  }
  
  //DSVファイルを書き出す
  void save() throws Exception{
    // ファイル作成ストリーム
    fo=new FileOutputStream(dsvFileName);
    
    //内部変数
    float[] data = new float[chNum];
    // The local buffer is sized from chNum at call time, so calling setChNum before save() is
    // enough to change the record width.
    byte[] byteData = new byte[chNum*4];
    
    
    //バッファ数分、書き出す
    for (int i=0; i<bufferN; i++) {
      //*****************タイムヘッダー********************
      //  4byteでヘッダデータ出力 * 1
      ival = (int)(startDate.getTime()/1000+i*samplingTimeSec);
      byte4 = intToByte(ival);
      fo.write(byte4);
      
      //******************データレコード********************
      //ファイルにchNumチャンネル×バッファごとに出力
      for (int j=0; j<chNum; j++) {
        // Math.random() lies in [0,1), so channel j gets a value in [j, j+1); for example, channel
        // 7 lies between 7 and 8.
        fval=(float)(Math.random()+j);
        byte4 = floatToByte(fval);
        // Channel j fills bytes 4j to 4j+3 of the row, so the whole row can go out in the single
        // write below.
        System.arraycopy(byte4,0,byteData, j*4, 4);	    	
      }
      // Each record is 4 + 4*chNum bytes; with the main settings, 20 records of 4004 bytes give
      // 80080 bytes.
      fo.write(byteData);
      
    }
    fo.close();
  }

  
  
  // float型から4byteに変換する
  // bit 0〜22:仮数部(2進数)
  // bit 23〜30:指数部(2進数)
  // bit 31:符号部(+ or -)
  private byte[] floatToByte( float val ) {
    byte[] bbuf = new byte[4];
    int bit = Float.floatToIntBits( val );
    if ( isBigEndian )
    {
      bbuf[0] = (byte)( 0xff & ( bit >> 24 ) );
      bbuf[1] = (byte)( 0xff & ( bit >> 16 ) );
      bbuf[2] = (byte)( 0xff & ( bit >> 8 ) );
      bbuf[3] = (byte)( 0xff & ( bit ) );
    } else
    {
      // Little-endian puts the lowest byte first, so an int 0x01020304 is stored as 04 03 02 01.
      bbuf[3] = (byte)( 0xff & ( bit >> 24 ) );
      bbuf[2] = (byte)( 0xff & ( bit >> 16 ) );
      bbuf[1] = (byte)( 0xff & ( bit >> 8 ) );
      bbuf[0] = (byte)( 0xff & ( bit ) );
    }
    return bbuf;
  }

  // int型から4byteに変換する
  // bit 0〜31:符号付数値(2の補数形)
  private byte[] intToByte( int bit ) {
          byte[] bbuf = new byte[4];
          if ( isBigEndian )
          {
                  bbuf[0] = (byte)( 0xff & ( bit >> 24 ) );
                  bbuf[1] = (byte)( 0xff & ( bit >> 16 ) );
                  bbuf[2] = (byte)( 0xff & ( bit >> 8 ) );
                  bbuf[3] = (byte)( 0xff & ( bit ) );
          } else
          {
                  bbuf[3] = (byte)( 0xff & ( bit >> 24 ) );
                  bbuf[2] = (byte)( 0xff & ( bit >> 16 ) );
                  bbuf[1] = (byte)( 0xff & ( bit >> 8 ) );
                  bbuf[0] = (byte)( 0xff & ( bit ) );
          }
          return bbuf;
  }  
}
