/*
 * Writes average, minimum and maximum float records into a ring-buffer file. The file starts with
 * a header of two little-endian ints: the ring size in records and the ring's start index. After
 * the header come 12-byte records holding ave, min and max. Each writeData overload copies its
 * arguments into shared fields and then calls saveContinuousData or save, which read those fields
 * rather than parameters. The header-supplied array overload and DataRemover write whole records
 * through saveContinuousData, while the single-value and inc-indexed overloads go through save,
 * which writes only the ave float of each record.
 */
package agcc.customer.mhi.pldb2;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import javax.swing.JOptionPane;

// バイトオーダーの変更を可能としたもの。

public class addDataToPLDB2UpperLayerRingDataFile4 {
    /**
     * Record offset from the ring start; record i goes to ring index startAddress + i +
     * ringStartAddress, wrapped by dataSize.
     */
    int startAddress;
    /**
     * Count of records to write, taken from ave.length by the array overloads or passed directly
     * to DataRemover.
     */
    int n;
    String file;
    float[] ave;
    float[] min;
    float[] max;
    RandomAccessFile RAF;
    /**
     * Byte order of the floats in the record area only; the header ints are always decoded low
     * byte first.
     */
    boolean isBigEndian = true;
    /**
     * Per-record offsets used by save in place of i when isContinuous is false.
     */
    int[] inc = null;
    private boolean isContinuous = true;
    /**
     * The header holds two ints, so records begin at byte intByte * 2 = 8.
     */
    int intByte = 4;
    int floatByte = 4;
    int initialMoveFlag = 0;
    byte bytedata[];
    float transdata;
    int ringStartAddress;
    int dataSize;

    /**
     * When false, saveContinuousData puts only the four ave bytes of each record into its buffer.
     */
    boolean isMinMaxValueWrite = true;

    public addDataToPLDB2UpperLayerRingDataFile4() {

    }

    /**
     * BigEndianが望ましければtrue。
     * @param isBigEndian boolean
     */
    public addDataToPLDB2UpperLayerRingDataFile4(boolean isBigEndian) {
        this.isBigEndian = isBigEndian;
    }

    public void setBigEndian(boolean isBigEndian) {
        this.isBigEndian = isBigEndian;
    }

    /**
     * Overwrites n records from startAddress with -9999 for ave, min and max, after reading
     * dataSize and ringStartAddress from the header; if that read fails it prints the error and
     * writes nothing.
     */
    public void DataRemover(String file, int startAddress, int n) {
        this.file = file;

        this.startAddress = startAddress;
        this.n = n;
        //リングのデータ数と開始位置をファイルヘッダから読み込む
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                byte byte4[] = new byte[4];
                raf.readFully(byte4);
                // Little-endian decode, e.g. bytes 10 27 00 00 give 0x00002710 = 10000.
                dataSize = ((0xff & byte4[0]) << 0 | (0xff & byte4[1]) << 8 |
                            (0xff & byte4[2]) << 16 | (0xff & byte4[3]) << 24);
                raf.readFully(byte4);
                ringStartAddress = ((0xff & byte4[0]) << 0 | (0xff & byte4[1]) << 8 |
                                    (0xff & byte4[2]) << 16 | (0xff & byte4[3]) << 24);
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            System.err.println("IOException error" + e.toString());
            return;
        }
        ave = new float[n];
        min = new float[n];
        max = new float[n];
        for (int i = 0; i < n; i++) {
            ave[i] = -9999.f;
            min[i] = -9999.f;
            max[i] = -9999.f;
        }

        saveContinuousData(file);
    }


    /**
     * リングバッファデータ保存。
     * @param file String
     * @param startAddress int
     * @param ave float[]
     * @param min float[]
     * @param max float[]
     */

    public int writeData(String file, int dataSize, int ringStartAddress, int startAddress, float[] ave, float[] min, float[] max) {
        /**ave,min,max配列サイズがすべてそろってなければ書込まない。*/
        if ((ave.length == min.length) && (min.length == max.length) && (max.length == ave.length)) {
            // dataSize and ringStartAddress come from the caller, not the file header, so they
            // must agree with the file; the result is saveContinuousData's 0 or -1.
            isContinuous = true;
            this.file = file;
            this.startAddress = startAddress;
            n = ave.length;
            this.ave = ave;
            this.min = min;
            this.max = max;
            this.ringStartAddress = ringStartAddress;
            this.dataSize = dataSize;
            return saveContinuousData(file);
        } else {
            // On mismatched lengths the file is not opened and -1 is returned.
            JOptionPane.showMessageDialog(null, "addDataToPLDB2UpperLayer*.writeDataメソッドに与えられた、ave,min,max配列サイズが一致しません。", "", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
    }

    /**
     * 連続データ、かつ、１つデータの場合。
     * @param file String
     * @param startAddress int
     * @param ave float
     * @param min float
     * @param max float
     * @return int
     */
    public int writeData(String file, int startAddress, float ave, float min, float max) {
        // Goes through save, so only ave reaches the file; min and max are stored in fields but
        // never written.
        isContinuous = true;
        this.file = file;
        this.startAddress = startAddress;
        this.ave = new float[1];
        this.min = new float[1];
        this.max = new float[1];

        n = 1;
        this.ave[0] = ave;
        this.min[0] = min;
        this.max[0] = max;
        return save(file);
    }



    /**
     * incで位置を指定する不連続データの場合。
     */
    public int writeData(String file, int startAddress, float[] ave, float[] min, float[] max, int[] inc) {
        isContinuous = false;
        // Only ave and inc lengths are compared; save reads just ave and inc from these arrays.
        if (ave.length != inc.length) {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null, "Inc info is not equal to data array size.", "Error", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        this.inc = inc;

        this.file = file;
        this.startAddress = startAddress;
        n = ave.length;
        this.ave = ave;
        this.min = min;
        this.max = max;
        return save(file);
    }

    /**
     * Shared output buffer of floatToByte; each call overwrites the bytes returned by the previous
     * one.
     */
    byte bbuf[] = new byte[4];
    float bigEndianData;

    /**
     * Splits the IEEE bits of val, e.g. 1.0f gives 3F 80 00 00 when big is true and 00 00 80 3F
     * otherwise.
     */
    public byte[] floatToByte(float val, boolean big) {
        int bit = Float.floatToIntBits(val);
        if (big) {
        bbuf[0] = (byte)(0xff & bit >> 24);
        bbuf[1] = (byte)(0xff & bit >> 16);
        bbuf[2] = (byte)(0xff & bit >> 8);
        bbuf[3] = (byte)(0xff & bit);
        }
        else {
        bbuf[3] = (byte)(0xff & bit >> 24);
        bbuf[2] = (byte)(0xff & bit >> 16);
        bbuf[1] = (byte)(0xff & bit >> 8);
        bbuf[0] = (byte)(0xff & bit);
        }
        return bbuf;
      }


     /**
      * Reverses the four bytes of the float's bits, e.g. 1.0f (0x3F800000) becomes the float with
      * bits 0x0000803F; applying it twice restores the input.
      */
     public float translateEndianBigToLittle(float bigEndianData) {
        byte bOut[] = new byte[4];
        int databyte = Float.floatToIntBits(bigEndianData);
        for (int j = 0; j < bOut.length; j++) {
            bOut[j] = (byte) (databyte & 0xFF);
            databyte >>= 8;
        }
        bigEndianData = Float.intBitsToFloat((0xff & bOut[0]) << 24 | (0xff & bOut[1]) << 16 |
                                     (0xff & bOut[2]) << 8 | (0xff & bOut[3]));
        return bigEndianData;
    }

    public int save(String filename) {
        // The dialog is modal and blocks until dismissed, after which the ave-only write still
        // runs.
        JOptionPane.showMessageDialog(null, "addDataToPLDB2UpperLayerRintDataFile.save methodは最小最大値の書込をサポートしていません。", "", JOptionPane.ERROR_MESSAGE);
        int locAddress;
        int preByte = intByte * 2;

        try {
            // Opens the path held in the file field, which every writeData overload sets before
            // calling save.
            RAF = new RandomAccessFile(file, "rw");
            byte byte4[] = new byte[4];
            // The header is read again here, replacing any dataSize and ringStartAddress already
            // in the fields.
            RAF.read(byte4);
            dataSize = ((0xff & byte4[0]) << 0 | (0xff & byte4[1]) << 8 |
                        (0xff & byte4[2]) << 16 | (0xff & byte4[3]) << 24);
            RAF.read(byte4);
            ringStartAddress = ((0xff & byte4[0]) << 0 | (0xff & byte4[1]) << 8 |
                                (0xff & byte4[2]) << 16 | (0xff & byte4[3]) << 24);
            try {
                initialMoveFlag = 0;
                for (int i = 0; i < n; i++) {
                    if (isContinuous) {
                        locAddress = startAddress + i + ringStartAddress;
                    }
                    else {
                        locAddress = startAddress + inc[i] + ringStartAddress;
                    }
                    // One subtraction only, e.g. dataSize 100, ringStartAddress 90, startAddress
                    // 5, i 7 gives 102, which wraps to 2.
                    if (locAddress >= dataSize) {
                        locAddress -= dataSize;
                    }
                    // Ring index 2 maps to byte 8 + 2 * 12 = 32, the ave slot of that record.
                    int locByte = preByte + locAddress * floatByte * 3;//平均・最小・最大の3値で1レコード

                    RAF.seek(locByte);

                    // writeFloat emits big-endian bytes; the little-endian path writes the four
                    // bytes from floatToByte one at a time, and neither touches the min and max
                    // slots at +4 and +8.
                    if (isBigEndian) {
                        RAF.writeFloat(ave[i]);
                    } else {
                        bytedata = floatToByte(ave[i], false);
                        for (int k = 0; k < bytedata.length; k++) {
                            RAF.seek(locByte + k);
                            RAF.writeByte(bytedata[k]);
                        }

                    }
                }
            } catch (IOException e) {
                System.err.println("IO error in agc.dbController.addDataToRingDataFile:" + e.toString());
                return -1;
            } finally {
                // Runs on both the normal path and the early return -1, so the file is closed
                // either way.
                RAF.close();
            }
        } catch (IOException e) {
            System.err.println("IOException error" + e.toString());
            return -1;
        }
        return 0;
    }



    /**
     * Kept between calls and reused while n stays the same; a different n reallocates it to n * 12
     * bytes.
     */
    byte byteAllDataAveMinMax[] = null;

    public int saveContinuousData(String filename) {

        if ((byteAllDataAveMinMax == null) || (byteAllDataAveMinMax.length != floatByte * n * 3)) {
            byteAllDataAveMinMax = new byte[floatByte * n * 3];
        }

        try {
            RAF = new RandomAccessFile(file, "rw");

            try {
                initialMoveFlag = 0;
                // Write cursor into the buffer; with min and max enabled it advances 12 bytes per
                // record in ave, min, max order.
                int cc = 0;
                for (int i = 0; i < n; i++) {
                    int sd = Float.floatToIntBits(ave[i]);
                    if (isBigEndian) {
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 24);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 16);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 8);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd);
                    }
                    else {
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd );
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 8);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 16);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 24);
                    }
                //min
                if (isMinMaxValueWrite) {
                    sd = Float.floatToIntBits(min[i]);
                    if (isBigEndian) {
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 24);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 16);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 8);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd);
                    }
                    else {
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd );
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 8);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 16);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 24);
                    }
                //max
                    sd = Float.floatToIntBits(max[i]);
                    if (isBigEndian) {
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 24);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 16);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 8);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd);
                    }
                    else {
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd );
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 8);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 16);
                        byteAllDataAveMinMax[cc++] = (byte) (0xff & sd >> 24);
                    }
                }
                }
                // Case 1, no wrap: e.g. dataSize 100, ringStartAddress 90, startAddress 5, n 3
                // gives 98, so the whole buffer goes at byte 8 + 95 * 12 = 1148.
                int check=startAddress + ringStartAddress + n;
                if(check<=dataSize){
                    RAF.seek(intByte * 2 + (startAddress + ringStartAddress) * floatByte * 3);

                    RAF.write(byteAllDataAveMinMax);
                    return 0;
                }
                check=startAddress + ringStartAddress;
                // Case 2, the block starts past the ring end: e.g. 90 + 15 = 105 is written from
                // ring index 5, byte 8 + 5 * 12 = 68.
                if (check>=dataSize) {
                    RAF.seek(intByte * 2 + (check - dataSize) * floatByte * 3);
                    RAF.write(byteAllDataAveMinMax);
                    return 0;
                }else{
                    // リングへの書き込みは２回に分けて行う必要がある。ファイル末尾と先頭部分。
                    int b1size = dataSize - startAddress - ringStartAddress;
                    // Case 3, the block straddles the end: with dataSize 100, start sum 95, n 8,
                    // b1size is 5 records (60 bytes at byte 1148) and b2size is 3 records (36
                    // bytes).
                    int b2size = n - b1size;
                    byte byte1[] = new byte[b1size * floatByte * 3];
                    System.arraycopy(byteAllDataAveMinMax, 0, byte1, 0,
                                     b1size * floatByte * 3);
                    RAF.seek(intByte * 2 + (startAddress + ringStartAddress) * floatByte * 3);

                    RAF.write(byte1);

                    byte byte2[] = new byte[b2size * floatByte * 3];
                    System.arraycopy(byteAllDataAveMinMax, b1size * floatByte * 3, byte2, 0,
                                     b2size * floatByte * 3);
                    // The tail of the buffer continues at the first record slot, right after the
                    // 8-byte header.
                    RAF.seek(intByte * 2);

                    RAF.write(byte2);
                    return 0;
                }
            } catch (IOException e) {
                System.err.println("IO error in agc.dbController.addDataToRingDataFile:" + e.toString());
                return -1;
            } finally {
                // Also runs after each return 0 above, so the file is closed on every path.
                RAF.close();
            }
        } catch (IOException e) {
            System.err.println("IOException error" + e.toString());
            return -1;
        }

    }

    /**
     * @param argv String[]
     */
    public static void main(String[] argv) {
        // Builds 10000 samples where ave, min and max all equal 0.1 * i, e.g. index 3 gives 0.3f
        // for each.
        new addDataToPLDB2UpperLayerRingDataFile4(false);
        float[] ave =new float[10000];
        float[] min =new float[10000];
        float[] max =new float[10000];
        for(int i=0;i<ave.length;i++){
            ave[i]=0.1f*i;
            min[i]=0.1f*i;
            max[i]=0.1f*i;
        }


        // Elapsed time is the difference of two Date readings in milliseconds around the
        // 5000-iteration loop, printed in the Japanese message below.
        Date begin = new Date();

        for (int i = 0; i < 5000; i++) {
        }

        Date end = new Date();
        long sec = end.getTime() - begin.getTime();
        System.out.println("処理時間は " + sec + "[ミリ秒]です。");
    }
}
