/*
 * Reads the header of a RIFF WAVE file, then hands out its sample bytes in order. propertyLoad
 * opens the file and calls headerLoader, which reads the fmt fields, scans forward to the data tag
 * and stores channels, sampling rate, bytes per sample and frame count for the getters. The
 * buffered stream stays open just past the data size, so getDataFromBin works only after
 * propertyLoad and returns successive blocks. Errors are shown in a dialog, not thrown to callers.
 */
package agcc.customer.fusedcast.waveToBin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class WaveLoader {
  private FileInputStream in;
  private BufferedInputStream bin;

  //ヘッダ部のデータ
  private int Mono1_Stereo2;
  private int SamplingRate;
  private int bytesPerSample;
  private int waveSize;

  public int getMonoral1_Stereo2(){return Mono1_Stereo2;}
  public int getSamplingRate(){return SamplingRate;}
  public int getBytesPerSample(){return bytesPerSample;}
  public int getWaveSize(){return waveSize;}
  /**
   * Length in seconds as frames over frames per second, e.g. 441000 frames at 44100 gives 10.0;
   * the float factor keeps the fraction.
   */
  public float getTimeLength(){
    return (float)1.0*waveSize / SamplingRate;
  }

  /**
   * Reads through the bin field, the same stream propertyLoad passes in; each read takes the next
   * four bytes, so the order of reads must follow the header layout.
   */
  private void headerLoader(BufferedInputStream in) throws IOException {
    byte[] byteData = new byte[4];

    //まずは"RIFF"を読み飛ばす。
    bin.read(byteData);

    //ファイルサイズを取得
    bin.read(byteData);
    // Multi-byte fields are little-endian: each byte is masked with 0xff to stop sign extension
    // and shifted into place, e.g. 0x44,0xAC,0x00,0x00 gives 44100.
    int RiffDataSize = ( (0xff &  byteData[0]) << 0 ) |
                       ( (0xff &  byteData[1]) << 8 ) |
                       ( (0xff &  byteData[2]) << 16 ) |
                       ( (0xff &  byteData[3]) << 24 );
    System.out.println("RiffDataSize="+RiffDataSize);

    //fmtの前の、"WAVEfmt "を読み飛ばす。
    bin.read(byteData);
    bin.read(byteData);

    //fmtのデータサイズを取得
    bin.read(byteData);
    int FmtDataSize = ( (0xff &  byteData[0]) << 0 ) |
                       ( (0xff &  byteData[1]) << 8 ) |
                       ( (0xff &  byteData[2]) << 16 ) |
                       ( (0xff &  byteData[3]) << 24 );
    System.out.println("FmtDataSize="+FmtDataSize);

    //fmtのデータタグを取得
    bin.read(byteData);
    int FmtTag = ( (0xff &  byteData[0]) << 0 ) |
                   ( (0xff &  byteData[1]) << 8 );

    // These four bytes hold two 16-bit fields: the format tag in the low pair and the channel
    // count in the high pair.
    Mono1_Stereo2 = ( (0xff &  byteData[2]) << 0 ) |
                   ( (0xff &  byteData[3]) << 8 );
    System.out.println("FmtTag="+FmtTag);
    System.out.println("Mono1_Stereo2="+Mono1_Stereo2);
    //fmtのサンプリングレートを取得
    bin.read(byteData);
    SamplingRate = ( (0xff &  byteData[0]) << 0 ) |
                     ( (0xff &  byteData[1]) << 8 )|
                     ( (0xff &  byteData[2]) <<16 )|
                     ( (0xff &  byteData[3]) <<24 );
    System.out.println("SamplingRate[/sec]="+SamplingRate);
    //fmtのバイトレートを取得
    bin.read(byteData);
    int bytePerSec = ( (0xff &  byteData[0]) << 0 ) |
                     ( (0xff &  byteData[1]) << 8 )|
                     ( (0xff &  byteData[2]) << 16)|
                     ( (0xff &  byteData[3]) << 24);
    System.out.println("bytePerSec[/sec]="+bytePerSec);
    //fmtのブロック境界と1サンプリングのbit数を取得
    bin.read(byteData);
    int blockBoundary = ( (0xff &  byteData[0]) << 0 ) |
                        ( (0xff &  byteData[1]) << 8 );
    System.out.println("blockBoundary="+blockBoundary);
    int bitPerSample = ( (0xff &  byteData[2]) << 0 ) |
                       ( (0xff &  byteData[3]) << 8 );
    System.out.println("bitPerSample="+bitPerSample);

    //dataの直後までbinをずらす。

    while(true){
      //data文字列が見つかれば離脱
      if( byteData[0]=='d' && byteData[1] == 'a' && byteData[2] == 't'
       && byteData[3]=='a'){
        System.out.println("data is found.");
        break;
      }
      // The tag may start in the second half of a four-byte group; two more bytes are read to test
      // its end, otherwise the window shifts by two so later reads stay aligned to that offset.
      if( byteData[2]=='d' && byteData[3] == 'a' ){
        //data文字列の先頭"da"が末尾に見つかったので、続く2バイトをbyte2に読み込み、
        //t と a を比較して、それで見つかれば離脱
        byte[] byte2 = new byte[2];
        bin.read(byte2);
        if( byte2[0] == 't' && byte2[1] == 'a' ){
          System.out.println("data is found.");
          break;
        }
        byteData[0] = byteData[2];
        byteData[1] = byteData[3];
        byteData[2] = byte2[0];
        byteData[3] = byte2[1];
        continue;
      }
      //どちらにも引っかからないがストリームはまだ終わっていない場合は次へ
      //もしストリームが終わっていたら、エラーを表示して終了する。
      int retval = bin.read(byteData);
      // On end of stream the method returns early, so bytesPerSample and waveSize keep their
      // earlier values, zero on a fresh loader.
      if( retval == -1 ){
        JOptionPane.showMessageDialog(null,"data文字列が見つかりません","Error",JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    //その後の４はデータのサイズなのでこれを取得する。
    bin.read(byteData);
    int dataSize = ( (0xff &  byteData[0]) << 0 ) |
                       ( (0xff &  byteData[1]) << 8 ) |
                       ( (0xff &  byteData[2]) << 16 ) |
                       ( (0xff &  byteData[3]) << 24 );
    System.out.println("dataSize="+dataSize);

    //その後からが実際のデータ
    this.bytesPerSample = bitPerSample/8;
    System.out.println("bytesPerSample="+bytesPerSample);
    // Frames count all channels together, e.g. 176400 data bytes of 16-bit stereo give 176400 /
    // (2*2) = 44100 frames.
    this.waveSize = dataSize / (Mono1_Stereo2*bytesPerSample);
    System.out.println("waveSize="+waveSize);
  }


  //Constructor
  public WaveLoader() {
  }

  //データプロパティの読み込み
  public void propertyLoad(String filename){
    File file = new File( filename );
    if( file.exists()==false || file.isFile() == false ){
      JOptionPane.showMessageDialog(null,filename+"が存在しません。","Error",JOptionPane.ERROR_MESSAGE);
      return;
    }

    try{
      in = new FileInputStream( file.getAbsolutePath() );
      bin = new BufferedInputStream(in);
      headerLoader(bin);
    }catch(IOException e){
      e.printStackTrace();
      JOptionPane.showMessageDialog(null,e.toString(),"Error",JOptionPane.ERROR_MESSAGE);
    }
  }

  //指定範囲を読み込み
  public byte[] getDataFromBin(int bufferSize){
    byte[] byteData = new byte[bufferSize];
    try{
      // When read returns fewer bytes than bufferSize the rest of the array stays zero; null comes
      // back only if the read throws.
      bin.read(byteData);
    }catch(IOException e){
      e.printStackTrace();
      JOptionPane.showMessageDialog(null,e.toString(),"Error",JOptionPane.ERROR_MESSAGE);
      return null;
    }
    return byteData;
  }
}
