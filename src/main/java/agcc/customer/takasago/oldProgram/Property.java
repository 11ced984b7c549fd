/*
 * Holds the program's settings as public static fields with fixed defaults. MainFrame copies most
 * of them into instance fields when it is built, so later changes to those do not reach a frame
 * already built.
 */
package agcc.customer.takasago.oldProgram;

public class Property{
  // 監視するDirectory、タグファイル
  public static String csvdataDirectory = "d:\\csvdata\\";
  /**
   * Each data file is paired with the tag file on the next line; MainFrame deletes the data file
   * once processed.
   */
  public static String csvfile1 = "r2m.csv";
  public static String tagfile1 = "r2mtag.csv";
  public static String csvfile2 = "r8ah.csv";
  public static String tagfile2 = "r8ahtag.csv";
  public static String csvfile3 = "r8bh.csv";
  public static String tagfile3 = "r8bhtag.csv";
  public static String csvfile4 = "r1d.csv";
  public static String tagfile4 = "r1dtag.csv";

  //DB転送先サーバ情報
  public static String dbServerIP  = "192.168.1.5";
  public static int    dbServerPort= 55055;

  //DARWINサーバ情報
  public static String darwinIPAddress  = "192.168.1.2";
  public static int    darwinPort       = 34150;
  public static int    darwinSamplingTimeSec= 120;
  public static int    darwinFromChannel= 1;
  public static int    darwinToChannel  = 20;
  /**
   * Twenty names, one per channel from darwinFromChannel 1 to darwinToChannel 20, in the order the
   * values are written.
   */
  public static String[] darwinTag= new String[]{
            "T-15B1","T-15B2","T-15B3","T-15B4","T-15B5","T-15B6","T-15B7","T-15B8","T-15B9","T-15BA",
            "T-15BB","T-15BC","T-15BD","T-15BE","T-15BF","T-15BG","T-15BH","T-15B0","T-15BI","T-15BJ"};

  //時刻合わせプロパティ
  public static int timeSettingHour24Time = 3;
  public static int timeSettingMinTime = 0;
  public static String command = "TimeSetting.exe";

  //プレジャープロジェクトを設定する
  public static String plsloc_monid = "c:\\pleasure4.0\\location\\50溶解.plsloc";
}//end of class
