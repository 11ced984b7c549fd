/*
 * Writes float values into a ring-buffer data file whose first 8 bytes hold two little-endian
 * ints, the ring's element count and a ring start offset, followed by 4-byte float slots.
 * DataRemover and the array form of writeData fill the ave, min and max fields and call
 * saveContinuousData. That method lays out three sections of dataSize floats each (ave, then min,
 * then max), and splits a block that runs past the ring end into a tail write plus a wrap to the
 * section start. The single-value and inc-indexed writeData forms go through save, which writes
 * only the ave values, one slot at a time, offset by the header's ring start. Each entry point
 * stores its arguments in instance fields that the chosen save method then reads, so calls on one
 * instance share that state.
 */
package agcc.customer.mhi.pldb2alpha1;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import javax.swing.JOptionPane;

public class addDataToPLDB2UpperLayerRingDataFile {
    /**
     * Element index, not a byte offset; the save methods turn it into 8 + index * 4 bytes, after
     * adding the ring start where one applies.
     */
    int startAddress; //引渡しデータ先頭 = 0
    /**
     * Set from the array length by writeData, or from the argument in DataRemover; it fixes how
     * many elements are encoded and written.
     */
    int n; //引渡しデータ配列サイズ　1も配列として扱う
    String file; //データファイルのフルパス
    /**
     * Values to write; min and max are written only by saveContinuousData, and only when
     * isMinMaxValueWrite is true.
     */
    float ave[];
    float min[];
    float max[];

    /**
     * Opened anew by each save method and closed in that method's finally block.
     */
    RandomAccessFile RAF;

    /**
     * Controls only the byte order of float values; both header ints are always decoded
     * little-endian.
     */
    boolean isBigEndian = true;

    /**
     * Per-element offsets that save adds to startAddress when isContinuous is false; writeData
     * requires the same length as ave.
     */
    int[] inc = null;
    private boolean isContinuous = true;
    /**
     * The data region starts after intByte * 2 = 8 header bytes, and each slot takes floatByte
     * bytes.
     */
    int intByte = 4, floatByte = 4;
    int initialMoveFlag = 0;
    byte[] bytedata;
    float transdata;
    /**
     * dataSize is the element count of one section; save reads both values from the header, while
     * saveContinuousData forces ringStartAddress to 0 and uses the dataSize already in the field.
     */
    int ringStartAddress, dataSize;
    /**
     * When false, saveContinuousData encodes and writes only the ave section.
     */
    private boolean isMinMaxValueWrite=true;

    public addDataToPLDB2UpperLayerRingDataFile() {
    }

    public addDataToPLDB2UpperLayerRingDataFile(boolean isBigEndian) {
        this.isBigEndian = isBigEndian;
    }

    public void setBigEndian(boolean isBigEndian) {
        this.isBigEndian = isBigEndian;
    }

    public boolean isMinMaxDataWrite() {
        return isMinMaxValueWrite;
    }

    public void setMinMaxDataWrite(boolean val) {
        isMinMaxValueWrite = val;
    }

    /**
     *
     * @param file String データーを書き込むファイル名
     * @param startAddress int   ファイル内　データ書き出し開始アドレス
     * @param n int 書き出すデーター数
     */
    public void DataRemover(String file, int startAddress, int n) {
        // Writes the placeholder -9999.0 into n slots from startAddress in every section that
        // saveContinuousData writes.
        this.file = file;
        this.startAddress = startAddress;
        this.n = n;
        //リングのデータ数をファイルヘッダから読み込む
        try {
            // Only the ring size is read here; readFully throws on a file shorter than 4 bytes,
            // and the catch then returns without writing anything.
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                byte[] byte4 = new byte[4];
                raf.readFully(byte4);
                dataSize = (0xFF & byte4[0]) << 0 | (0xFF & byte4[1]) << 8 |
                    (0xFF & byte4[2]) << 16 | (0xFF & byte4[3]) << 24;
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            System.err.println("IOException error" + e.toString());
            return;
        }
        // Arrays are sized to n so that saveContinuousData encodes exactly n placeholder elements.
        ave = new float[n];
        min = new float[n];
        max = new float[n];
        for (int i = 0; i < n; i++) {
            ave[i] = -9999.0f;
            min[i] = -9999.0f;
            max[i] = -9999.0f;
        }
        // The 0/-1 result is discarded, so callers get no failure signal from DataRemover.
        saveContinuousData(file);
    }

    /**
     *
     * @param file String  データーを書き込むファイル名
     * @param dataSize int リングのデータ数
     * @param startAddress int  ファイル内　データ書き出し開始アドレス
     * @param ave float[] データ 平均
     * @param min float[] データ 最小
     * @param max float[] データ 最大
     * @return int 0:処理正常 -1:エラー
     */
    public int writeData(String file, int dataSize, int startAddress, float ave[], float min[], float max[]) {
        // n comes from ave.length and min and max are read at the same indices, so all three must
        // match; a mismatch returns -1 before any field is changed.
        if (ave.length != min.length || min.length != max.length || max.length != ave.length) {
            JOptionPane.showMessageDialog(null,
                                          "addDataToPLDB2UpperLayer*.writeDataメソッドに与えられた、ave,min,max配列サイズが一致しません。",
                                          "", JOptionPane.OK_OPTION);
            return -1;
        }
        isContinuous = true;
        this.file = file;
        this.startAddress = startAddress;
        this.n = ave.length; //引渡しデータ配列サイズ
        this.ave = ave;
        this.min = min;
        this.max = max;
        // This dataSize is not checked against the file header, yet it decides where the min and
        // max sections begin and where the block wraps.
        this.dataSize = dataSize;
        return saveContinuousData(file);
    }

    /**
     * Fills three 10000-element sample arrays, times a 5000-pass loop and prints the elapsed
     * milliseconds; it writes no file.
     */
    public static void main(String[] argv) {
        new addDataToPLDB2UpperLayerRingDataFile(false);
        float ave[] = new float[10000];
        float min[] = new float[10000];
        float max[] = new float[10000];
        for (int i = 0; i < ave.length; i++) {
            ave[i] = i * 0.1f;
            min[i] = i * 0.1f;
            max[i] = i * 0.1f;
        }
        Date begin = new Date();
        for (int i = 0; i < 5000; i++) {
        }
        Date end = new Date();
        long sec = end.getTime() - begin.getTime();
        System.out.println("処理時間は " + sec + "[ミリ秒]です。");
    }

    /**
     * 一要素を書き込む
     * @param file String
     * @param startAddress int
     * @param ave float
     * @param min float
     * @param max float
     * @return int
     */
    public int writeData(String file, int startAddress, float ave, float min, float max) {
        // With isContinuous true, save uses loop index 0 as the offset, so the value lands at
        // startAddress plus the header's ring start.
        isContinuous = true;
        this.file = file;
        this.startAddress = startAddress;
        this.ave = new float[1];
        this.min = new float[1];
        this.max = new float[1];
        this.n = 1;
        this.ave[0] = ave;
        this.min[0] = min;
        this.max[0] = max;

        // save writes only ave[0]; min and max are stored in the fields but not written.
        return save(file);
    }

    public int writeData(String file, int startAddress, float ave[], float min[], float max[], int inc[]) {
        // Set before the length check, so the field stays false even when the call returns -1.
        isContinuous = false;
        // Only ave and inc are compared; save never reads min or max.
        if (ave.length != inc.length) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null, "Inc info is not equal to data array size.", "Error", JOptionPane.ERROR_MESSAGE);
            return -1;
        }

        this.inc = inc;
        this.file = file;
        this.startAddress = startAddress;
        this.n = ave.length; //引渡しデータ配列サイズ
        this.ave = ave;
        this.min = min;
        this.max = max;

        return save(file);
    }

    /**
     * Shared scratch buffer that floatToByte overwrites and returns on every call, so its bytes
     * must be used before the next call.
     */
    byte[] bbuf = new byte[4];
    float bigEndianData;

    public byte[] floatToByte(float val, boolean big) {
        // Example: 1.0f has bits 0x3F800000, giving bytes 3F 80 00 00 when big is true and 00 00
        // 80 3F otherwise.
        int bit = Float.floatToIntBits(val);
        if (big) {
            bbuf[0] = (byte) (0xFF & (bit >> 24));
            bbuf[1] = (byte) (0xFF & (bit >> 16));
            bbuf[2] = (byte) (0xFF & (bit >> 8));
            bbuf[3] = (byte) (0xFF & bit);
        } else {
            bbuf[3] = (byte) (0xFF & (bit >> 24));
            bbuf[2] = (byte) (0xFF & (bit >> 16));
            bbuf[1] = (byte) (0xFF & (bit >> 8));
            bbuf[0] = (byte) (0xFF & bit);
        }
        return bbuf;
    }

    public float translateEndianBigToLittle(float bigEndianData) {
        byte[] bOut = new byte[4];
        // bOut collects the bytes low byte first, then they are reassembled with bOut[0] as the
        // high byte, which reverses the order: 0x3F800000 becomes 0x0000803F.
        int databyte = Float.floatToIntBits(bigEndianData);
        for (int j = 0; j < bOut.length; j++) {
            bOut[j] = (byte) (databyte & 0xFF);
            databyte = databyte >> 8;
        }
        bigEndianData = Float.intBitsToFloat(((0xFF & bOut[0]) << 24) | ((0xFF & bOut[1]) << 16) |
                                             ((0xFF & bOut[2]) << 8) |
                                             (0xFF & bOut[3]));
        return bigEndianData;
    }

    /**
     *
     * @return int 0:処理正常 -1:エラー
     */

    public int save(String filename) {
        // This modal dialog appears on every call before any file access and blocks until it is
        // dismissed.
        JOptionPane.showMessageDialog(null,"addDataToPLDB2UpperLayerRintDataFile.save methodは最小最大値の書込をサポートしていません。",
                                      "" , javax.swing.JOptionPane.OK_OPTION);

        // Byte offset of slot 0, just past the two header ints.
        int preByte = intByte * 2;

        try {
            RAF = new RandomAccessFile(file, "rw");
            byte[] byte4 = new byte[4];
            //database sizeの読み込み
            RAF.read(byte4);
            // Decoded little-endian whatever isBigEndian is set to; the second header int is the
            // ring start added to every slot index below.
            dataSize = (0xFF & byte4[0]) << 0 | (0xFF & byte4[1]) << 8 |
                (0xFF & byte4[2]) << 16 | (0xFF & byte4[3]) << 24;

            RAF.read(byte4);
            ringStartAddress = (0xFF & byte4[0]) << 0 | (0xFF & byte4[1]) << 8 |
                (0xFF & byte4[2]) << 16 | (0xFF & byte4[3]) << 24;

            try {
                try {
                    initialMoveFlag = 0;
                    for (int i = 0; i < n; i++) {
                        int locAddress;
                        if (isContinuous) {
                            // The continuous path uses i, so element i goes to the i-th slot after
                            // startAddress; the other path takes its offset from inc[i].
                            locAddress = startAddress + i + ringStartAddress;
                        } else {
                            locAddress = startAddress + inc[i] +
                                ringStartAddress;
                        }
                        // Only one subtraction is applied, so the sum must be below 2 * dataSize
                        // to land in the ring; for example, with dataSize 100, ring start 10,
                        // startAddress 95 and i 0, 105 becomes 5, which is byte 8 + 5 * 4 = 28.
                        if (locAddress >= dataSize) {
                            locAddress -= dataSize;
                        }
                        int locByte = preByte + (locAddress * floatByte);
                        RAF.seek(locByte );
                        if (isBigEndian) {
                            // RandomAccessFile.writeFloat always writes big-endian; the
                            // little-endian path writes the four floatToByte bytes one at a time.
                            RAF.writeFloat(ave[i]);
                        } else {
                            bytedata = floatToByte(ave[i], false);
                            for (int k = 0; k < bytedata.length; k++) {
                                RAF.seek(locByte + k );
                                RAF.writeByte(bytedata[k]);
                            }
                        }
                    }
                    // Returned from inside the try, so the finally block still closes the file.
                    return 0;
                } catch (IOException e) {
                    System.err.println(
                        "IO error in agc.dbController.addDataToRingDataFile:" +
                        e.toString());
                    return -1;
                }
            } finally {
                // If close throws, the outer catch turns the result into -1.
                RAF.close();
            }
        } catch (IOException e) {
            System.err.println("IOException error" + e.toString());
            return -1;
        }
    }

    /**
     * Encode buffers kept between calls so that repeated writes of the same length allocate
     * nothing.
     */
    byte[] byteAllDataAve=null;
    byte[] byteAllDataMin = null;
    byte[] byteAllDataMax = null;

    public int saveContinuousData(String filename) {
        //メモリの再利用を行うようにする．
        if (byteAllDataAve == null || byteAllDataAve.length != floatByte*n) {
            byteAllDataAve = new byte[floatByte * n];
            byteAllDataMin = new byte[floatByte * n];
            byteAllDataMax = new byte[floatByte * n];

        }
        try {
            RAF = new RandomAccessFile(file, "rw");
            byte[] byte4 = new byte[4];
            // The header is not read here; the ring start is taken as 0 and dataSize must already
            // be in the field.
            ringStartAddress = 0;
            try {
                try {
                    initialMoveFlag = 0;
                    int sd;
                    int cc1 = 0, cc2 = 0, cc3 = 0;
                    // Each counter advances 4 per element, so every buffer is filled from index 0
                    // to 4 * n in element order.
                    for (int i = 0; i < n; i++) {
                        sd = Float.floatToIntBits(ave[i]);
                        if (isBigEndian) {
                            byteAllDataAve[cc1++] = (byte) (0xFF &
                                (sd >> 24));
                            byteAllDataAve[cc1++] = (byte) (0xFF & (sd >> 16));
                            byteAllDataAve[cc1++] = (byte) (0xFF & (sd >> 8));
                            byteAllDataAve[cc1++] = (byte) (0xFF & sd);
                        } else {
                            byteAllDataAve[cc1++] = (byte) (0xFF & sd);
                            byteAllDataAve[cc1++] = (byte) (0xFF & (sd >> 8));
                            byteAllDataAve[cc1++] = (byte) (0xFF & (sd >> 16));
                            byteAllDataAve[cc1++] = (byte) (0xFF &
                                (sd >> 24));
                        }
                        // When the flag is false, the min and max buffers keep their previous
                        // contents and are not written below.
                        if (isMinMaxValueWrite) {
                        //同じコードでmin,maxを処理する．　アドレス計算に注意
                        sd = Float.floatToIntBits(min[i]);
                        if (isBigEndian) {
                            byteAllDataMin[cc2++] = (byte) (0xFF &
                                (sd >> 24));
                            byteAllDataMin[cc2++] = (byte) (0xFF & (sd >> 16));
                            byteAllDataMin[cc2++] = (byte) (0xFF & (sd >> 8));
                            byteAllDataMin[cc2++] = (byte) (0xFF & sd);
                        } else {
                            byteAllDataMin[cc2++] = (byte) (0xFF & sd);
                            byteAllDataMin[cc2++] = (byte) (0xFF & (sd >> 8));
                            byteAllDataMin[cc2++] = (byte) (0xFF & (sd >> 16));
                            byteAllDataMin[cc2++] = (byte) (0xFF &
                                (sd >> 24));
                        }

                        sd = Float.floatToIntBits(max[i]);
                        if (isBigEndian) {
                            byteAllDataMax[cc3++] = (byte) (0xFF &
                                (sd >> 24));
                            byteAllDataMax[cc3++] = (byte) (0xFF & (sd >> 16));
                            byteAllDataMax[cc3++] = (byte) (0xFF & (sd >> 8));
                            byteAllDataMax[cc3++] = (byte) (0xFF & sd);
                        } else {
                            byteAllDataMax[cc3++] = (byte) (0xFF & sd);
                            byteAllDataMax[cc3++] = (byte) (0xFF & (sd >> 8));
                            byteAllDataMax[cc3++] = (byte) (0xFF & (sd >> 16));
                            byteAllDataMax[cc3++] = (byte) (0xFF &
                                (sd >> 24));
                        }
                        }
                    }


                    // The end index of the block decides between one contiguous write and a split
                    // write.
                    int check = startAddress + ringStartAddress + n;
                    // Example: with dataSize 100, startAddress 10 and n 5, ave goes to byte 48,
                    // min to 448 and max to 848, since each section follows the previous one by
                    // dataSize slots.
                    if (check <= dataSize) { //1回書き
                        RAF.seek(intByte * 2 +
                                 (startAddress + ringStartAddress) * floatByte);
                        RAF.write(byteAllDataAve);
                        if (isMinMaxValueWrite) {
                            //min,maxはaveの後ろにdataSize分ずつ並ぶ
                            RAF.seek(intByte * 2 +
                                     (startAddress + ringStartAddress+dataSize) *
                                     floatByte);
                            RAF.write(byteAllDataMin);
                            RAF.seek(intByte * 2 +
                                     (startAddress + ringStartAddress+dataSize*2) *
                                     floatByte);
                            RAF.write(byteAllDataMax);

                        }

                        return 0;
                    } else {
                        check = startAddress + ringStartAddress;
                        // A start at or past the ring end is moved back by dataSize and written in
                        // one piece without splitting.
                        if (check >= dataSize) {
                            RAF.seek(intByte * 2 + (check - dataSize) * floatByte);
                            RAF.write(byteAllDataAve);
                            if (isMinMaxValueWrite) {
                                // check - dataSize + dataSize equals check, which puts the min
                                // block one section after the shifted ave block.
                                RAF.seek(intByte * 2 +
                                         (check-dataSize+dataSize) *
                                         floatByte);
                                RAF.write(byteAllDataMin);
                                RAF.seek(intByte * 2 +
                                         (check-dataSize+dataSize*2) *
                                         floatByte);
                                RAF.write(byteAllDataMax);

                            }

                            return 0;
                        } else {
                            //リング終端までを書き、残りは先頭へ折り返して書く
                            int b1size = dataSize - startAddress - ringStartAddress;
                            int b2size = n - b1size;
                            byte[] byte1 = new byte[b1size * floatByte];
                            System.arraycopy(byteAllDataAve, 0, byte1, 0, b1size * floatByte);
                            RAF.seek(intByte * 2 + (startAddress + ringStartAddress) *
		                        floatByte);
                            RAF.write(byte1);
                            if (isMinMaxValueWrite) {
                                // byte1 is refilled for min and max once the previous write has
                                // finished, so one tail buffer serves all three sections.
                                System.arraycopy(byteAllDataMin, 0, byte1, 0,
                                                 b1size *
                                                 floatByte);
                                RAF.seek(intByte * 2 +
                                         (startAddress + ringStartAddress +
                                          dataSize) *
                                         floatByte);
                                RAF.write(byte1);
                                System.arraycopy(byteAllDataMax, 0, byte1, 0,
                                                 b1size *
                                                 floatByte);
                                RAF.seek(intByte * 2 +
                                         (startAddress + ringStartAddress +
                                          dataSize*2) *
                                         floatByte);
                                RAF.write(byte1);
                            }

                            // Holds elements b1size to n - 1, which are written from the start of
                            // each section.
                            byte[] byte2 = new byte[b2size * floatByte]; //先頭へ折り返す分
                            System.arraycopy(byteAllDataAve, b1size * floatByte, byte2, 0, b2size *
                                             floatByte);
                            RAF.seek(intByte * 2);
                            RAF.write(byte2);
                        if (isMinMaxValueWrite) {
                                System.arraycopy(byteAllDataMin, b1size * floatByte, byte2, 0,
                                                 b2size *
                                                 floatByte);
                                // The start of the min section is slot dataSize, and the start of
                                // the max section is slot 2 * dataSize.
                                RAF.seek(intByte * 2 + dataSize * floatByte);
                                RAF.write(byte2);
                                System.arraycopy(byteAllDataMax, b1size * floatByte, byte2, 0,
                                                 b2size *
                                                 floatByte);
                                RAF.seek(intByte * 2 + dataSize*2 * floatByte);
                                RAF.write(byte2);

                            }
                            return 0;
                        }
                    }
                } catch (IOException e) {
                    System.err.println(
                        "IO error in agc.dbController.addDataToRingDataFile:" +
                        e.toString());
                    return -1;
                }
            } finally {
                // Runs after every return or error in the inner block; a close failure is reported
                // as -1 by the outer catch.
                RAF.close();
            }
        } catch (IOException e) {
            System.err.println("IOException error" + e.toString());
            return -1;
        }

    }
}
