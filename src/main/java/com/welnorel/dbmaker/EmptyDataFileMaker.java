package com.welnorel.dbmaker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * <p>
 * Description: 空のデ－タを格納したファイルを作成します。
 * </p>
 */
public class EmptyDataFileMaker {
  private FileOutputStream fo;

  private boolean isBigEndian = false;

  private File file;

  private int retval;

  public static void main(String[] args) {
    EmptyDataFileMaker emptyFileMaker = new EmptyDataFileMaker();
    Date startTime = new Date();
    emptyFileMaker.make("w:\\test.bin", 2800000);
    Date d = new Date();
    float pitch = (float) (d.getTime() - startTime.getTime()) / 1000F;
    System.out.println("Writing process is finished. (" + pitch + "[sec])");
    System.exit(1);
  }

  public EmptyDataFileMaker() {
  }

  /**
   * Sets the byte order used when writing values.
   *
   * @param v boolean true for big endian, false for little endian
   */
  public void isBigEndian(boolean v) {
    // Set this before make or makeHeaderOnly, because both the header and the data use this order.
    isBigEndian = v;
  }

  /**
   * Writes only the header of the file.
   *
   * @param fileName String name of making empty data file
   * @param size int buffer size written to the header
   * @return boolean
   */
  public boolean makeHeaderOnly(String fileName, int size) {
    file = new File(fileName);
    if (file.exists()) {
      retval = JOptionPane.showConfirmDialog(null,
                                     fileName + "が既に存在します。",
                                     "Message",
                                     JOptionPane.YES_NO_OPTION);
      if (retval != JOptionPane.YES_OPTION) {
        return false;
      }
    }
    try {
      fo = new FileOutputStream(fileName);

      // parameter writing
      byte writeByteData[] = new byte[8];
      // This is the same header as make, but no values follow, so the file is always 8 bytes.
      byte byteBufferdata[] = intToByte(size);
      System.arraycopy(byteBufferdata, 0, writeByteData, 0, 4);
      byteBufferdata = intToByte(0);
      System.arraycopy(byteBufferdata, 0, writeByteData, 4, 4);
      fo.write(writeByteData);
      fo.close();
      return true;
    }
    catch (Exception e) {
      return false;
    }

  }

  /**
   * @param fileName String name of making empty data file
   * @param size int number of float values
   * @return boolean
   */
  public boolean make(String fileName, int size) {
    file = new File(fileName);
    // An existing file is overwritten only when the user answers Yes; otherwise nothing is written
    // and false is returned.
    if (file.exists()) {
      retval = JOptionPane.showConfirmDialog(null,
                                     fileName + "が既に存在します。",
                                     "Message",
                                     JOptionPane.YES_NO_OPTION);
      if (retval != JOptionPane.YES_OPTION) {
        return false;
      }
    }

    try {
      fo = new FileOutputStream(fileName);
      // parameter writing
      byte writeByteData[] = new byte[8];
      // The header is 8 bytes: the value count, then an int 0, both in the chosen byte order.
      byte byteBufferdata[] = intToByte(size);
      System.arraycopy(byteBufferdata, 0, writeByteData, 0, 4);
      byteBufferdata = intToByte(0);
      System.arraycopy(byteBufferdata, 0, writeByteData, 4, 4);

      fo.write(writeByteData);
      // data writing: fill with -9999 in blocks of loopByte values
      int loopByte = 10000;
      // Values are written in blocks of loopByte. For example, size 25000 gives two blocks of
      // 40000 bytes plus a remainder of 5000 values (20000 bytes), so the file holds 8 + 4 * 25000
      // = 100008 bytes.
      int shou = size / loopByte;
      int amari = size - (loopByte * shou);
      writeByteData = new byte[loopByte * 4];
      byteBufferdata = floatToByte( ( -9999F));
      for (int i = 0; i < shou; i++) {
        // The block buffer is filled only once and then reused, since every value is the same.
        if (i == 0) {
          for (int j = 0; j < loopByte; j++) {
            System.arraycopy(byteBufferdata, 0, writeByteData, 4 * j, 4);
          }
        }
        fo.write(writeByteData);
      }
      // When size is a multiple of loopByte, amari is 0 and an empty array is written.
      writeByteData = new byte[amari * 4];
      for (int j = 0; j < amari; j++) {
        System.arraycopy(byteBufferdata, 0, writeByteData, 4 * j, 4);
      }
      fo.write(writeByteData);
      fo.close();
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * Change float to byte
   *
   * @param value float value
   * @return byte[] byte array
   */
  private byte[] floatToByte(float value) {
    byte bbuf[] = new byte[4];
    int bit = Float.floatToIntBits(value);
    if (isBigEndian) {
      bbuf[0] = (byte) (0xFF & (bit >> 24));
      bbuf[1] = (byte) (0xFF & (bit >> 16));
      bbuf[2] = (byte) (0xFF & (bit >> 8));
      bbuf[3] = (byte) (0xFF & bit);
    }
    else {
      // Little endian puts the lowest byte first.
      bbuf[3] = (byte) (0xFF & (bit >> 24));
      bbuf[2] = (byte) (0xFF & (bit >> 16));
      bbuf[1] = (byte) (0xFF & (bit >> 8));
      bbuf[0] = (byte) (0xFF & bit);
    }
    return bbuf;
  }

  /**
   * Change integer to byte
   *
   * @param integer integer value
   * @return byte[] byte array
   */
  private byte[] intToByte(int integer) {
    byte bbuf[] = new byte[4];
    if (isBigEndian) {
      bbuf[0] = (byte) (0xFF & (integer >> 24));
      bbuf[1] = (byte) (0xFF & (integer >> 16));
      bbuf[2] = (byte) (0xFF & (integer >> 8));
      bbuf[3] = (byte) (0xFF & integer);
    }
    else {
      bbuf[3] = (byte) (0xFF & (integer >> 24));
      bbuf[2] = (byte) (0xFF & (integer >> 16));
      bbuf[1] = (byte) (0xFF & (integer >> 8));
      bbuf[0] = (byte) (0xFF & integer);
    }
    return bbuf;
  }

}
