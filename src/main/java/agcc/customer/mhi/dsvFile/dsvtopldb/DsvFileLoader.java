/*
 * Reads a binary file of fixed-size little-endian records into memory: each record is a 4-byte
 * seconds timestamp, then one 4-byte float per tag. setChNum must run before load because it
 * allocates the arrays that load fills. load reads at most timeBuffer records and stops at the
 * first incomplete one.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * DSVファイルを読むクラス
 */

public class DsvFileLoader{

  private String dsvFileName;
  //タグ数
  private int chunNum;
  private boolean isBigEndian;
  private SimpleDateFormat sd;
  private int timeBuffer;
  private Date timeStampDate=new Date(); 
  private int dateTimeAtRow;
  //生データ
  public float[][] data = null;
  public long [] timeStampLong;
 
  private Date procStart;
  private Date procEnd;

  public DsvFileLoader() {
    super();
    chunNum=1979;
    isBigEndian=false;
    timeBuffer=600;
    sd=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    dsvFileName="sampleDSV\\200506282100KKK.003";
  }
  //タグ数を設定する
  public void setChNum(int n){
    chunNum=n;
    // Both arrays stay null until this runs, and calling it again discards any rows already
    // loaded.
    data = new float[timeBuffer][chunNum];
    timeStampLong = new long[timeBuffer];
  }

  //ファイル名を指定する
  public void setDsvFileName(String filename){
    dsvFileName=filename;
  }
  //得られたデータの最初の時刻を出力する。
  public Date getFirstDataTimeStamp(){
    return new Date(timeStampLong[0]);
  }
  public static void main(String[] argv){
    DsvFileLoader mytest = new DsvFileLoader();
    mytest.setChNum(1979);
    mytest.setDsvFileName("sampleDSV\\200506282100KKK.003");
    try {
      mytest.load();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  //ファイルの読み込み
  public void load() throws Exception{
    // An empty file name or a nonpositive tag count shows an error dialog and returns without
    // reading anything.
    if (dsvFileName==null || dsvFileName.equals("")) {
      JOptionPane.showMessageDialog(null,"","",JOptionPane.ERROR_MESSAGE);
    return;
    }
    if (chunNum<=0){
      JOptionPane.showMessageDialog(null,"","",JOptionPane.ERROR_MESSAGE);
    return;
    }

    // One record is the timestamp word plus one word per tag, e.g. 1979 tags gives 4*(1979+1) =
    // 7920 bytes.
    int byuteUnitSize = 4*(chunNum+1);
    byte[] byteBuffer = new byte[byuteUnitSize];
    //入出力ストリームの作成
    procStart = new Date();
    FileInputStream fi =
      new FileInputStream(dsvFileName);
    try {
    //データの読み込み



    for (int j=0; j<timeBuffer; j++){
      int off = 0;
      // read may return fewer bytes than asked, so keep reading until the record is full or the
      // stream ends.
      while (off < byuteUnitSize) {
        int n = fi.read(byteBuffer, off, byuteUnitSize - off);
        if (n < 0) break;
        off += n;
      }
      // A partial final record is dropped, and rows after the last full record keep their earlier
      // contents.
      if (off < byuteUnitSize) break;
      // Masking with 0xff stops sign extension, e.g. byte 0x80 adds 0x80 rather than 0xFFFFFF80.
      dateTimeAtRow =
          ((0xff & byteBuffer[0]) << 0)  |
          ((0xff & byteBuffer[1]) << 8)  |
          ((0xff & byteBuffer[2]) << 16) |
          (( 0xff & byteBuffer[3]) << 24);
      // The long literal keeps the seconds-to-milliseconds product from overflowing int.
      timeStampLong[j]=dateTimeAtRow*1000L;
      for (int i=0; i<chunNum; i++){
        // Tag i's float starts at byte 4+4*i, just past the timestamp, and is rebuilt from its raw
        // bits.
        data[j][i] =
           Float.intBitsToFloat((0xff & byteBuffer[0+4+i*4]) << 0 |
                                (0xff & byteBuffer[1+4+i*4]) << 8 |
                                (0xff & byteBuffer[2+4+i*4]) << 16|
                                (0xff & byteBuffer[3+4+i*4]) << 24);
      }
    }
    } finally {
      fi.close();
    }
    procEnd = new Date();
    System.out.println("ロード時間は"+(procEnd.getTime()-procStart.getTime()) + "msec");

  }
  /**
   * Splits the float's bits into four bytes, most significant first when isBigEndian is set and
   * least significant first otherwise.
   */
  private byte[] floatToByte(float val){
    byte [] bbuf = new byte [4];
    int bit = Float.floatToIntBits(val);
    if (isBigEndian){
      bbuf[0] = (byte)(0xFF & (bit >> 24));
      bbuf[1] = (byte)(0xFF & (bit >> 16));
      bbuf[2] = (byte)(0xFF & (bit >> 8 ));
      bbuf[3] = (byte)(0xFF & (bit      ));
    }else{
      bbuf[3] = (byte)(0xFF & (bit >> 24));
      bbuf[2] = (byte)(0xFF & (bit >> 16));
      bbuf[1] = (byte)(0xFF & (bit >> 8 ));
      bbuf[0] = (byte)(0xFF & (bit      ));
    }
    return bbuf;
  }
  private byte[] intToByte(int val){
    byte [] bbuf = new byte [4];
    int bit = new Integer((int)val).byteValue();
    if (isBigEndian){
      bbuf[0] = (byte)(0xFF & (bit >> 24));
      bbuf[1] = (byte)(0xFF & (bit >> 16));
      bbuf[2] = (byte)(0xFF & (bit >> 8 ));
      bbuf[3] = (byte)(0xFF & (bit      ));
    }else{
      bbuf[3] = (byte)(0xFF & (bit >> 24));
      bbuf[2] = (byte)(0xFF & (bit >> 16));
      bbuf[1] = (byte)(0xFF & (bit >> 8 ));
      bbuf[0] = (byte)(0xFF & (bit      ));
    }
    return bbuf;
  }

}
