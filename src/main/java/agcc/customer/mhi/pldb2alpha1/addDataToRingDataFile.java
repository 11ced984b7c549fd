/*
 * Writes float values into a ring-buffer data file with an 8-byte header of two little-endian ints
 * (ring element count, ring start offset) followed by 4-byte float slots. The array form of
 * writeData copies the data and calls saveContinuousData, which encodes the block into one
 * reusable byte buffer. That buffer is written in one piece or, when it runs past the ring end, as
 * a tail plus a wrap to slot 0. DataRemover and the single-value and inc-indexed writeData forms
 * go through save, which reads dataSize and the ring start from the header and writes each value
 * to its own slot. Each entry point stores its arguments in fields that the chosen save method
 * then reads.
 */
package agcc.customer.mhi.pldb2alpha1;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import javax.swing.JOptionPane;

public class addDataToRingDataFile {
    /**
     * Element index; saveContinuousData may reduce it by dataSize, and that change stays in the
     * field.
     */
    int startAddress; //引渡しデータ先頭 = 0
    int n; //引渡しデータ配列サイズ 1も配列として扱う
    String file; //データファイルのフルパス
    /**
     * Values to write; the array writeData stores a copy here, while the inc-indexed form keeps
     * the caller's array.
     */
    float dat[];

    RandomAccessFile RAF;

    boolean isBigEndian = true;

    /**
     * Per-element slot offsets, used by save only when isContinuous is false.
     */
    int[] inc = null;
    private boolean isContinuous = true;
    int intByte = 4, floatByte = 4;
    int initialMoveFlag = 0;
    byte[] bytedata;
    float transdata;
    /**
     * save reads both values from the header; saveContinuousData sets ringStartAddress to 0 and
     * uses the dataSize given to writeData.
     */
    int ringStartAddress, dataSize;

    public addDataToRingDataFile() {
    }

    public addDataToRingDataFile(boolean isBigEndian) {
        this.isBigEndian = isBigEndian;
    }

    public void setBigEndian(boolean isBigEndian) {
        this.isBigEndian = isBigEndian;
    }

    /**
     *
     * @param file String データーを書き込むファイル名
     * @param startAddress int   ファイル内　データ書き出し開始アドレス
     * @param n int 書き出すデーター数
     */
    public void DataRemover(String file, int startAddress, int n) {
        // The placeholder -9999.0 is written through save, so positions include the header's ring
        // start; the result code is discarded.
        isContinuous = true;
        this.file = file;
        this.startAddress = startAddress;
        this.n = n;
        dat = new float[n];
        for (int i = 0; i < n; i++) {
            dat[i] = -9999.0f;
        }
        save(file);
    }

    /**
     *
     * @param file String  データーを書き込むファイル名
     * @param dataSize int リングのデータ数
     * @param startAddress int  ファイル内　データ書き出し開始アドレス
     * @param dat float[] データ
     * @return int 0:処理正常 -1:エラー
     */
    public int writeData(String file, int dataSize, int startAddress,
                         float dat[]) {
        isContinuous = true;
        this.file = file;
        this.startAddress = startAddress;
        this.n = dat.length; //引渡しデータ配列サイズ 1も配列として扱う
        // The copy means later changes to the caller's array do not affect the values being
        // encoded.
        this.dat = new float[n];
        for (int i = 0; i < n; i++) {
            this.dat[i] = dat[i];
        }
        // Not checked against the file header, yet it decides where the block wraps.
        this.dataSize = dataSize;
        return saveContinuousData(file);

    }

    /**
     * Fills a 10000-element sample array, times a 5000-pass loop and prints the elapsed
     * milliseconds; it writes no file.
     */
    public static void main(String[] argv) {
        new addDataToRingDataFile(false);
        float data[] = new float[10000];
        for (int i = 0; i < data.length; i++) {
            data[i] = i * 0.1f;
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
     * @param dat float
     * @return int
     */
    public int writeData(String file, int startAddress,
                            float dat) {
        isContinuous = true;
        this.file = file;
        this.startAddress = startAddress;
        this.dat = new float[1];
        this.n = 1;
        this.dat[0] = dat;

        // save puts the single value at startAddress plus the header's ring start, wrapped once by
        // dataSize.
        return save(file);
    }

    public int writeData(String file, int startAddress,
                         float dat[], int inc[]) {
        // Set before the length check, so the field stays false even when -1 is returned.
        isContinuous = false;
        if (dat.length != inc.length) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null, "Inc info is not equal to data array size.", "Error", JOptionPane.ERROR_MESSAGE);
            return -1;
        }

        this.inc = inc;
        this.file = file;
        this.startAddress = startAddress;
        this.n = dat.length; //引渡しデータ配列サイズ 1も配列として扱う
        this.dat = dat;

        return save(file);
    }

    /**
     * Shared scratch buffer that floatToByte overwrites and returns on every call.
     */
    byte[] bbuf = new byte[4];
    float bigEndianData;

    public byte[] floatToByte(float val, boolean big) {
        // Example: 1.0f has bits 0x3F800000, giving 3F 80 00 00 when big is true and 00 00 80 3F
        // otherwise.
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
        // The bytes are collected low byte first and reassembled high byte first, which reverses
        // their order: 0x3F800000 becomes 0x0000803F.
        int databyte = Float.floatToIntBits(bigEndianData);
        for (int j = 0; j < bOut.length; j++) {
            bOut[j] = (byte) (databyte & 0xFF);
            databyte = databyte >> 8;
        }
        bigEndianData = Float.intBitsToFloat( ( (0xFF & bOut[0]) << 24) |
                                             ( (0xFF & bOut[1]) << 16) |
                                             ( (0xFF & bOut[2]) << 8) |
                                             (0xFF & bOut[3]));
        return bigEndianData;
    }


    /**
     *
     * @return int 0:処理正常 -1:エラー
     */

    public int save(String filename) {

        // Byte offset of slot 0, just past the two header ints.
        int preByte =intByte*2;

        try {
            RAF = new RandomAccessFile(file, "rw");
            byte[] byte4 = new byte[4];
            //database sizeの読み込み
            RAF.read(byte4);
            // The header ints are decoded little-endian whatever isBigEndian is set to.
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
                            locAddress = startAddress + i + ringStartAddress;
                        } else {
                            locAddress = startAddress + inc[i] +
                                ringStartAddress;
                        }
                        // A single subtraction wraps once only; for example, with dataSize 100,
                        // ring start 10, startAddress 95 and i 0, 105 becomes 5, which is byte 28.
                        if (locAddress >= dataSize) {
                            locAddress -= dataSize;
                        }
                        int locByte = preByte + (locAddress * floatByte);
                        RAF.seek(locByte);
                        if (isBigEndian) {
                            // writeFloat is big-endian; the little-endian path writes the
                            // floatToByte bytes one at a time.
                            RAF.writeFloat(dat[i]);
                        } else {
                            bytedata = floatToByte(dat[i], false);
                            for (int k = 0; k < bytedata.length; k++) {
                                RAF.seek(locByte + k);
                                RAF.writeByte(bytedata[k]);
                            }
                        }
                    }
                    return 0;
                } catch (IOException e) {
                    System.err.println("IO error in agc.dbController.addDataToRingDataFile:" +
                                       e.toString());
                    return -1;
                }
            } finally {
                // Closes the file after either return; a close failure becomes -1 in the outer
                // catch.
                RAF.close();
            }
        } catch (IOException e) {
            System.err.println("IOException error" + e.toString());
            return -1;
        }

    }

    /**
     * Encode buffer kept between calls and reallocated only when n changes.
     */
    byte[] byteAllData = null;

    public int saveContinuousData(String filename) {
        //メモリの再利用を行うようにする．
        if (byteAllData == null || byteAllData.length != floatByte * n) {
            byteAllData = new byte[floatByte * n];

        }
        try {
            RAF = new RandomAccessFile(file, "rw");
            // The header is not read here, so the ring start is taken as 0.
            ringStartAddress = 0;
            try {
                try {
                    initialMoveFlag = 0;
                    int sd;
                    int cc = 0;
                    // cc advances 4 per element, so the buffer is filled from index 0 to 4 * n in
                    // element order.
                    for (int i = 0; i < n; i++) {
                        sd = Float.floatToIntBits(dat[i]);
                        if (isBigEndian) {
                            byteAllData[cc++] = (byte) (0xFF &
                                                        (sd >> 24));
                            byteAllData[cc++] = (byte) (0xFF &
                                                        (sd >> 16));
                            byteAllData[cc++] = (byte) (0xFF &
                                                        (sd >> 8));
                            byteAllData[cc++] = (byte) (0xFF & sd);

                        } else {
                            byteAllData[cc++] = (byte) (0xFF & sd);
                            byteAllData[cc++] = (byte) (0xFF &
                                                        (sd >> 8));
                            byteAllData[cc++] = (byte) (0xFF &
                                                        (sd >> 16));
                            byteAllData[cc++] = (byte) (0xFF &
                                                        (sd >> 24));

                        }
                    }


                    // Example: with dataSize 100 and startAddress 130, the start becomes 30, so
                    // the block is written from slot 30.
                    if (startAddress + ringStartAddress >= dataSize) { //末尾を超えた開始位置は先頭側へ
                        startAddress -= dataSize;
                    }
                    int check = startAddress + ringStartAddress + n;
                    // Continuing that example with n 5, check is 35 and the block goes to byte 8 +
                    // 30 * 4 = 128 in one write.
                    if (check <= dataSize) { //1回書き
                        RAF.seek(intByte*2 +  (startAddress + ringStartAddress) *
		                 floatByte); //header(int 2個)分空ける
                        RAF.write(byteAllData);

                        return 0;

                    } else {

                        check = startAddress + ringStartAddress;
                        // After the adjustment above, this branch is reached only when the
                        // original start was at least 2 * dataSize.
                        if (check >= dataSize) {
                            RAF.seek(intByte*2 + (check - dataSize) *
		                         floatByte);
                            RAF.write(byteAllData);
                            return 0;
                        } else {
                            //リング終端までを書き、残りは先頭へ折り返して書く
                            int b1size = dataSize - startAddress -
                                         ringStartAddress;
                            // Example: with dataSize 100, startAddress 98 and n 5, b1size 2 fills
                            // slots 98 to 99 at byte 400, and b2size 3 wraps to slots 0 to 2 at
                            // byte 8.
                            int b2size = n - b1size;

                            byte[] byte1 = new byte[b1size * floatByte];
                            System.arraycopy(byteAllData, 0, byte1, 0, b1size *
                                             floatByte);
                            RAF.seek( intByte*2 +
                                     (startAddress + ringStartAddress) *
		                             floatByte);
                            RAF.write(byte1);
                            byte[] byte2 = new byte[b2size * floatByte]; //先頭へ折り返す分
                            System.arraycopy(byteAllData, b1size * floatByte, byte2, 0, b2size *
                                             floatByte);
                            // Writes the wrapped elements b1size to n - 1 from slot 0.
                            RAF.seek(intByte * 2); //DBの頭へ
                            RAF.write(byte2);

                            return 0;
                        }
                    }
                } catch (IOException e) {
                    System.err.println("IO error in agc.dbController.addDataToRingDataFile:" +
                                       e.toString());
                    return -1;
                }
            } finally {
                RAF.close();
            }
        } catch (IOException e) {
            System.err.println("IOException error" + e.toString());
            return -1;
        }

    }
}
