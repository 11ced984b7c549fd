/*
 * Reads a recorder CSV export into memory. It skips fixed header lines and takes the sampling
 * period and sample count from two labelled rows. It then parses that many data rows into
 * voltData, tracking their minimum and maximum. load must run before the getters or public fields
 * are read, because they hold whatever the last load reached.
 */
package agcc.customer.fusedcast.NR350CsvToWave;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;

import javax.swing.JOptionPane;

public class CsvLoader {

  private float samplingTimeSec; //サンプリング周期
  private int samplingHz; //サンプリング周波数 Hz
  private int samplingN; // サンプル個数

  private static final boolean debug=true;


  /**
   * These start at the opposite extremes so the first sample replaces both bounds, and load resets
   * them the same way.
   */
  public float minValue=Float.MAX_VALUE;
  public float maxValue=-Float.MAX_VALUE;
  /**
   * Each load reallocates this to exactly samplingN entries. It stays null until a load reaches
   * the data section.
   */
  public float voltData[];


  private NormalCSVStringTokenizer ncst;
  private FileInputStream in;   //Binファイルのストリーム
  private BufferedInputStream bin;


  /**
   * Runs one load on a fixed path and reports only on standard output.
   */
  public static void main(String[] argv){
    CsvLoader test=new CsvLoader();
    test.load("C:\\キーエンステスト音.csv");
  }



  public int getSamplingN(){
    return samplingN;
  }

  public int getSamplingHz(){
    return samplingHz;
  }


  /**
   * Returns true only when all samplingN rows were parsed. A missing path shows an error dialog
   * and returns false. Any other exception is printed and also returns false.
   */
  public boolean load(String filename)
  {
    //前回読み込み分の最小値・最大値をリセット
    minValue=Float.MAX_VALUE;
    maxValue=-Float.MAX_VALUE;
    BufferedReader br = null;
    try {
      File file=new File(filename);
      if(!file.exists() || !file.isFile()){
        JOptionPane.showMessageDialog(null, filename+"が存在しません。", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      br = new BufferedReader(new FileReader(filename));

      String line;
      //レコーダ名
      line = br.readLine();
      //トリガ
      line = br.readLine();
      //更新日時
      line = br.readLine();
      //タイムスケール(シリアル番号がない)
      line = br.readLine();
      //サンプリング周期
      line = br.readLine();
      ncst = new NormalCSVStringTokenizer(line);
      String str=ncst.nextToken();
      if(!str.startsWith("ｻﾝﾌﾟﾘﾝｸﾞ")) throw new Exception("ｻﾝﾌﾟﾘﾝｸﾞが見つかりません。"+line);
      samplingTimeSec=Float.valueOf(ncst.nextToken());
      // The rate is the rounded reciprocal of the period in seconds. For example, a period of
      // 0.0001 gives 10000 Hz.
      samplingHz=Math.round(1.0f/samplingTimeSec);
      System.out.println("サンプリング周波数="+samplingHz);



      line = br.readLine();
      //個数
      ncst = new NormalCSVStringTokenizer(line);
      str=ncst.nextToken();
      if(!str.startsWith("ﾃﾞｰﾀ数")) throw new Exception("ﾃﾞｰﾀ数が見つかりません。"+line);
      samplingN=Integer.parseInt(ncst.nextToken());
      System.out.println("データ数="+samplingN);


      //Aのスケール
      line = br.readLine(); //スケール
      //Aの単位
      line = br.readLine();
      //Aの上限
      line = br.readLine();
      //Aの下限
      line = br.readLine();

      voltData=new float[samplingN];



      // Each row holds a serial number and then the value. A file with fewer rows than the
      // declared count ends in the EOF exception.
      for ( int i = 0; i < samplingN; i++) {
        line = br.readLine();
        if(line==null){
          throw new Exception("予期せずにEOFに達しました。");
        }
        ncst = new NormalCSVStringTokenizer(line);
        ncst.nextToken();//通番
        voltData[i]=Float.valueOf(ncst.nextToken());  // Aの値
        if(voltData[i]<minValue){
          minValue=voltData[i];
        }
        if(voltData[i]>maxValue){
          maxValue=voltData[i];
        }
      }
      System.out.println("minValue="+minValue);
      System.out.println("maxValue="+maxValue);





    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (Exception ee) {
          ee.printStackTrace();
        }
      }
    }
    return true;
  }

}
