/*
 * Keeps a fixed-size snapshot file, monid.bin, holding only the latest value for every tag listed
 * by a dBProp settings file. init must run first: it loads the tag list, writes
 * dbinfo/selecttag.dat with one channel name per tag, and resets monid.bin to a header plus
 * -9999.0 for each tag. writeData then rewrites the timestamp and overwrites the slots of the
 * given tags in place, leaving every other slot as it was. The layout is a 4-byte second count at
 * offset 0, a 4-byte tag count at offset 4, and 4-byte floats from offset 8 in dbTag order.
 */
package agcc.customer.takasago.oldProgram;

import agc.tool.accessdatabase.dBProp;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * 出力用バイナリファイルを作成するクラス。<br>
 * monidバイナリファイルのフォーマットは
 * 　<br>秒数(4byte<int>):FLOAT型のタグ数(4byte<int>)：FLOAT型のタグに対応する値(4byte<float>×タグ数)<br>
 * 秒数は仕様の期間（１９８０/１/１）からの秒数。<br>
 * タグ数は最後に当ファイルのプログラムを動かした時のDBのタグ数<br>
 * 初期値として-9999.0を設定する。<br>
 * タグ数は固定。<br><br>
 * 下記のように使用する<br>
 * monibin = new MonitorDataMaker();<br>
 * String[] tag= new String[]{
 *            "W01","W02","W03","W04","W05","W06","W07","W08"};<br>
 * float[] data= new float[]{
 *            1,2,3,4,5,6,7,8};<br>
 * try{<br>
 *   monibin.init(plsloc_monid);<br>
 *   monibin.writeData(d,tag,data);データを書き出す。<br>
 * }catch(Exception e){<br>
 *  e.printStackTrace();<br>
 * }<br>
 * //サンプルはテストメインにあるよ<br>
 */

public class MonitorDataMaker{
  private dBProp dbprop;
  private String plsloc;
  private File monitorbinFile;
  private String[] dbTag;
  /**
   * Fixed at false, so every int and float is written low byte first.
   */
  private boolean isBigEndian = false;
  /**
   * Used only to parse the fixed 1980 origin, which is therefore read in the default time zone.
   */
  SimpleDateFormat sd = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");


  /**
   * コンストラクタ<br>
   */
  public MonitorDataMaker(){
  }

  /**
   * 初期化メソッド<br>
   * plslocファイルから設定を読み込む。
   * タグファイルから、タグ名を読み込む。<br>
   * バイナリ領域の作成<br>
   */
  public void init(String plsloc)throws Exception{
    this.plsloc = plsloc;
    dbprop = new dBProp(plsloc);
    System.out.println(dbprop.dataBaseRouteDirectory);
    dbTag  = dbprop.tagName;
    // Header plus values: 20 tags give 20*4+8 = 88 bytes.
    System.out.println("タグ数は"+dbTag.length +" バイト数は"+(dbTag.length * 4+8));
    monitorbinFile = new File(dbprop.dataBaseRouteDirectory ,"monid.bin");
    System.out.println(monitorbinFile.getAbsolutePath());
    //dbinfoフォルダの作成。
    File dbinfo = new File( dbprop.dataBaseRouteDirectory ,"dbinfo");
    if ( !dbinfo.exists() ){
      boolean retval = dbinfo.mkdirs();
      // On failure init stops here, so neither selecttag.dat nor monid.bin is written by this
      // call.
      if ( retval == false ){
        JOptionPane.showMessageDialog(null,dbinfo.getAbsolutePath()+"が作成できません。","Error",JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    //selecttag.datを作る。
    File selecttag = new File( dbinfo.getAbsolutePath() ,"selecttag.dat");
    PrintWriter pr = new PrintWriter(
                       new BufferedWriter(
                         new java.io.FileWriter( selecttag.getAbsolutePath() ) )    );
    // channelName must have at least as many entries as tagName; line i of the file names tag i.
    for (int i=0; i<dbTag.length;i++){
      pr.println(dbprop.channelName[i]);
    }
    pr.close();

    //monibinファイルの作成。
    emptyMonitorBinMaker();

  }

  /**
   * Linear, case-sensitive search; the first matching index is also the tag's slot number in
   * monid.bin, and -1 means not found.
   */
  private int getTagID(String tagname){
    int i;
    int id = -1;
    for (i=0; i<dbTag.length ; i++){
      if (tagname.equals(dbTag[i])){
        id = i;
        break;
      }
    }
    return id;
  }

  /**
   * Scratch fields reused across writeData calls, so one instance must not be written from two
   * threads at once.
   */
  byte[] byte_4 = new byte[4];
  int tmpid;
  Date orgDate = new Date();
  int pitchsec;

  /**
   * 外部からデータを書き込むメソッド。<br>
   * @param date データの時刻
   * @param tag 読み込んだタグ名の配列
   * @param data 読み込んだデータ
   */
  public void  writeData(Date date,String[] tag,float[] data){
    try{
      RandomAccessFile ra =new RandomAccessFile(monitorbinFile.getAbsolutePath(), "rw") ;
      orgDate = sd.parse("1980/01/01 00:00:00"); //日付からのオリジナル時刻
      // Example: a date exactly one day after the origin gives 86400, written little-endian as the
      // bytes 80 51 01 00 in hex.
      pitchsec = (int)((date.getTime() - orgDate.getTime()) / 1000);//orgdateからの秒数
      System.out.println( "pitchsec="+pitchsec );
      ra.seek(0);
      // The header second count is rewritten even if no tag below matches.
      byte_4 = intToByte(pitchsec); ra.write(byte_4);//秒数の書き込み
      System.out.println( date );
      //時刻以外のデータ
      for (int i=0;i<tag.length;i++){
        tmpid = getTagID(tag[i]);
        if (tmpid != -1) {
          // The tag count field sits at offset 4, so slot i starts at 8+i*4; slot 2 is at offset
          // 16.
          ra.seek(8+tmpid*4);//int(時刻)とint(タグ数項目)
          // data must have at least tag.length entries, and data[i] belongs to tag[i].
          byte_4 = floatToByte(data[i]); ra.write(byte_4);//データ書き込み
          System.out.println( tmpid + " " + tag[i]+"を書き込みました。" );
        }
        else  System.out.println( tag[i] + "が見つかりません。" );
      }
      ra.close();
      System.out.println( "close!!" );
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * monibinファイルを作成し、ファイルを閉じる。<pre>
   * 　　<br>秒数(4byte[int型])：FLOAT型のタグ数(4byte[int型])：FLOAT型のタグに対応する値(4byte[float型]×タグ数)
   * 　　<br>秒数は仕様の期間（１９８０/１/１）からの秒数。
   * 　　<br>タグ数は最後に当ファイルのプログラムを動かした時のDBのタグ数
   * 　　<br>初期値として-9999.0を設定する。</pre>
   */
  private void emptyMonitorBinMaker() throws Exception{
    // Truncates any existing file; the new size is 8 plus 4 per tag.
    FileOutputStream fo = new FileOutputStream(monitorbinFile.getAbsolutePath());
    BufferedOutputStream bo = new BufferedOutputStream(fo);
    //整数：0
    byte[] byte4 = intToByte( 0);
    bo.write(byte4);
    //整数 :データ数　（タグの数）
    byte4 = intToByte( dbTag.length );
    bo.write(byte4);
    //-9999.0の値を作成し、配列にコピーする。
    byte4 = floatToByte( -9999f );
    byte[] byteBuf = new byte[(dbTag.length * 4)];
    for (int i=0;i<dbTag.length;i++){
      System.arraycopy( byte4,0,byteBuf,i*4,4);
    }
    //配列を書き込む。
    bo.write(byteBuf);
    bo.close();

  }

  /**
   * floatToIntBits keeps the IEEE 754 bit pattern, which is then split into bytes exactly as
   * intToByte does.
   */
  private byte[] floatToByte( float val ){
    byte[] bbuf = new byte[ 4];
    int bit = Float.floatToIntBits(val);
    if (isBigEndian){
      bbuf[ 0] = (byte)( 0x000000FF & (bit >> 24) );
      bbuf[  1] = (byte)( 0x000000FF & (bit >> 16) );
      bbuf[  2] = (byte)( 0x000000FF & (bit >>  8) );
      bbuf[  3] = (byte)( 0x000000FF &  bit );
    }else{
      bbuf[ 3] = (byte)( 0x000000FF & (bit >> 24) );
      bbuf[  2] = (byte)( 0x000000FF & (bit >> 16) );
      bbuf[  1] = (byte)( 0x000000FF & (bit >>  8) );
      bbuf[  0] = (byte)( 0x000000FF &  bit );
    }
    return bbuf;
  }

  /**
   * Example: 1 becomes 01 00 00 00 in the little-endian branch and 00 00 00 01 in the big-endian
   * branch.
   */
  private byte[] intToByte(int bit){
    byte[] bbuf = new byte[ 4];
    if (isBigEndian){
      bbuf[ 0] = (byte)( 0x000000FF & (bit >> 24) );
      bbuf[  1] = (byte)( 0x000000FF & (bit >> 16) );
      bbuf[  2] = (byte)( 0x000000FF & (bit >>  8) );
      bbuf[  3] = (byte)( 0x000000FF &  bit );
   }else{
      bbuf[ 3] = (byte)( 0x000000FF & (bit >> 24) );
      bbuf[  2] = (byte)( 0x000000FF & (bit >> 16) );
      bbuf[  1] = (byte)( 0x000000FF & (bit >>  8) );
      bbuf[  0] = (byte)( 0x000000FF &  bit );
    }
    return bbuf;
  }

  /**
   * Exercises init and one writeData with two tags and the current time.
   */
  public static void main(String argv[]){
    MonitorDataMaker test = new MonitorDataMaker();
    String plsloc = "c:\\pleasure4.0\\location\\50溶解.plsloc";
    String[] tag= new String[]{"T-15B1","T-15B2"};
    float[] data= new float[]{1.1f,2.2f};
    try{
      test.init(plsloc);
      test.writeData(new Date(),tag,data);
    }catch(Exception e){
      e.printStackTrace();
    }
  }

}
