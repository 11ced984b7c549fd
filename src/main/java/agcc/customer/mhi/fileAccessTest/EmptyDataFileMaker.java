/*
 * Creates data files that begin with an 8-byte header: the buffer size as an int, followed by an
 * int zero. make and makeWithRandomAccessFile then add bufferSize values of -9999f at 4 bytes
 * each. make and makeHeaderOnly ask the user through a Swing yes/no dialog before replacing an
 * existing file, and return false unless the answer is yes. All three methods return false on any
 * exception instead of throwing. Byte order comes from the isBigEndian flag, which should be set
 * through isBigEndian(boolean) before writing; it is little-endian by default.
 */
package agcc.customer.mhi.fileAccessTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 *
 * <p>Description: 空データ(１データにつき４byte)をバッファサイズ数だけ書き込んだ
 * データファイルを作成する
 */


public class EmptyDataFileMaker {

  /**
   * Shared by both converters; changing it between calls changes the byte order of later output
   * only.
   */
  private boolean isBigEndian = false;
  private FileOutputStream fo;
  
  private File file;
  private int retval;
  private RandomAccessFile ra;

  public static void main(String[] args) {
    EmptyDataFileMaker emptyDataFileMaker1 = new EmptyDataFileMaker();
    Date date = new Date();
    // 2800000 values give 8 + 11200000 bytes on disk.
    emptyDataFileMaker1.make("e:\\test.bin", 2800000);
    float pitch = (new Date().getTime() - date.getTime()) / 1000f;
    System.out.println("Writing process is finished. (" + pitch + "[sec])");
    System.exit(1);
  }
  
  public EmptyDataFileMaker() {
  }
  
  public void isBigEndian(boolean bigEndian) {
    isBigEndian = bigEndian;
  }
  
  /**
   * Writes only the 8-byte header, with a zero second field and no data values.
   */
  public boolean makeHeaderOnly(String filename, int bufferSize) {
    file = new File(filename);
    if (file.exists()) {
      retval = JOptionPane.showConfirmDialog(null, filename + "\u304c\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002", 
              "Message", JOptionPane.YES_NO_OPTION);
      // Answering no or closing the dialog both leave the existing file untouched.
      if (retval != JOptionPane.YES_OPTION) return false;
      
    }
    
    try {
      fo = new FileOutputStream(filename);
      byte[] writeByteData = new byte[8];

      //先頭の4byteにバッファサイズを書き込み。
      byte[] byteBufferdata = intToByte(bufferSize); //int型(4byte)32bit
      System.arraycopy(byteBufferdata, 0, writeByteData, 0, 4);
      //次の4byteに繰り返し回数を書き込み
      byteBufferdata = intToByte(0); //int型(4byte)32bit
      System.arraycopy(byteBufferdata, 0, writeByteData, 4, 4);
      fo.write(writeByteData);
      fo.close();
      return true;
    
    } catch (Exception e) {
      // Failures to open or write the file are reported only as false, with no detail kept.
      return false;
    }
  }

  public boolean make(String filename, int bufferSize) {
    file = new File(filename);
    if (file.exists()) {
      retval = JOptionPane.showConfirmDialog(null, filename + "\u304c\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002", 
              "Message", JOptionPane.YES_NO_OPTION);
      if (retval != JOptionPane.YES_OPTION) return false;
      
    }
    
    try {
      fo = new FileOutputStream(filename);
      byte[] writeByteData = new byte[8];

      //先頭の4byteにバッファサイズを書き込み。
      byte[] byteBufferdata = intToByte(bufferSize); //int型(4byte)32bit
      System.arraycopy(byteBufferdata, 0, writeByteData, 0, 4);
      //次の4byteに繰り返し回数を書き込み
      byteBufferdata = intToByte(0); //int型(4byte)32bit
      System.arraycopy(byteBufferdata, 0, writeByteData, 4, 4);
      
      fo.write(writeByteData);
      
      //バッファサイズ数だけ空のデータを１データ４byteとしてファイルに書き込む
      int loopByte = 10000;
      // Values are written in chunks of 10000. For bufferSize 25000, shou is 2 and amari is 5000,
      // giving two 40000-byte writes and one of 20000 bytes.
      int shou = bufferSize / loopByte;
      int amari = bufferSize - (loopByte * shou);

      writeByteData = new byte[loopByte * 4];
      byteBufferdata = floatToByte(-9999f);
      
      for (int i = 0; i < shou; i++) {
        // The chunk is filled only on the first pass; every value is identical, so later passes
        // reuse the same bytes.
        if (i == 0) {
          for (int j = 0; j < loopByte; j++) {   //byte[]へ、loop回byteBufferdataを書き込む
            System.arraycopy(byteBufferdata, 0, writeByteData, j * 4, 4);
          }
        }
        fo.write(writeByteData);
      }
      
      // When bufferSize is a multiple of 10000, amari is 0 and this writes an empty array. A
      // negative bufferSize such as -5 gives shou 0 and amari -5, so this allocation throws and
      // the method returns false after the header has already been written.
      writeByteData = new byte[amari * 4];
      for (int j = 0; j < amari; j++) {   //byte[]へ、loop回byteBufferdataを書き込む
        System.arraycopy(byteBufferdata, 0, writeByteData, j * 4, 4);
      }
      fo.write(writeByteData);
      
      fo.close();

      return true;
    
    } catch (Exception e) {
      return false;
    }
  }
  
  /**
   * Produces the same bytes as make, but through a RandomAccessFile in "rw" mode. That mode
   * creates the file if it is absent, and this method asks no question about an existing one.
   */
  public boolean makeWithRandomAccessFile(String filename, int bufferSize) {
    
    try {
      ra = new RandomAccessFile(filename, "rw");
      
      byte[] writeByteData = new byte[8];

      //先頭の4byteにバッファサイズを書き込み。
      byte[] byteBufferdata = intToByte(bufferSize); //int型(4byte)32bit
      System.arraycopy(byteBufferdata, 0, writeByteData, 0, 4);
      //次の4byteに繰り返し回数を書き込み
      byteBufferdata = intToByte(0); //int型(4byte)32bit
      System.arraycopy(byteBufferdata, 0, writeByteData, 4, 4);
      
      
      ra.write(writeByteData);
      
      //バッファサイズ数だけ空のデータを１データ４byteとしてファイルに書き込む
      int loopByte = 10000;
      int shou = bufferSize / loopByte;
      int amari = bufferSize - (loopByte * shou);
      
      writeByteData = new byte[loopByte * 4];
      byteBufferdata = floatToByte(-9999f);
      
      for (int i = 0; i < shou; i++) {
        if (i == 0) {
          for (int j = 0; j < loopByte; j++) {   //byte[]へ、loop回byteBufferdataを書き込む
            System.arraycopy(byteBufferdata, 0, writeByteData, j * 4, 4);
          }
        }
        ra.write(writeByteData);
      }
      
      writeByteData = new byte[amari * 4];
      for (int j = 0; j < amari; j++) {   //byte[]へ、loop回byteBufferdataを書き込む
        System.arraycopy(byteBufferdata, 0, writeByteData, j * 4, 4);
      }
      ra.write(writeByteData);
      
      ra.close();

      return true;
    
    } catch (Exception e) {
      return false;
    }
    
  }
  
//********************************************
//  byte型変換
//********************************************
  // float型から4byteに変換する
  // bit 0〜22:仮数部(2進数)
  // bit 23〜30:指数部(2進数)
  // bit 31:符号部(+ or -)
  private byte[] floatToByte( float val ) {
    byte[] bbuf = new byte[4];
    // floatToIntBits maps every NaN to one canonical bit pattern before the bytes are split.
    int bit = Float.floatToIntBits( val );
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

  // int型から4byteに変換する
  // bit 0〜31:符号付数値(2の補数形)
  private byte[] intToByte( int val ) {
    byte[] bbuf = new byte[4];
    // The same shifting as in floatToByte applies to the int's two's-complement bits, so -1
    // becomes four 0xff bytes in either order.
    int bit = val;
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
