/*
 * Writes single float values into a ring-buffer file. The file starts with eight bytes holding two
 * little-endian ints, the ring length in slots and the ring start slot, followed by four-byte
 * slots. The writeData overloads and DataRemover store the file, start offset, count and data in
 * instance fields, then call one of two writers. saveContinuousData packs all values and writes
 * them in one or two pieces. save reads the header itself and seeks slot by slot. Float bytes
 * follow isBigEndian; header ints are decoded little-endian.
 */
package agcc.customer.mhi.pldb2;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import javax.swing.JOptionPane;

// バイトオーダーの変更を可能としたもの。

public class addDataToRingDataFileR {
    /**
     * Slot offset from the ring start; saveContinuousData lowers it by dataSize when it lies past
     * the ring end.
     */
    int startAddress;
    int n;
    String file;
    float[] dat;
    RandomAccessFile RAF;
    /**
     * Byte order of written floats only; the header is decoded little-endian either way.
     */
    boolean isBigEndian = true;
    /**
     * Per-element slot offsets for the non-continuous write; entry i places dat[i].
     */
    int[] inc = null;
    private boolean isContinuous = true;
    int intByte = 4;
    int floatByte = 4;
    int initialMoveFlag = 0;
    byte bytedata[];
    float transdata;
    /**
     * Ring start slot, read from the header by save or supplied to writeData.
     */
    int ringStartAddress;
    /**
     * Ring length in slots; positions at or past it wrap to the front.
     */
    int dataSize;

   public addDataToRingDataFileR() {
   }

   /**
    * BigEndianが望ましければtrue。
    * @param isBigEndian boolean
    */
   public addDataToRingDataFileR(boolean isBigEndian) {
       this.isBigEndian = isBigEndian;
   }

   public void setBigEndian(boolean isBigEndian) {
       this.isBigEndian = isBigEndian;
   }


    /**
     * Writes -9999 into n consecutive slots from startAddress through save, which takes the ring
     * length and start from the file header.
     */
    public void DataRemover(String file, int startAddress, int n) {
        isContinuous = true;
        this.file = file;

        this.startAddress = startAddress;
        this.n = n;
        dat = new float[n];
        for (int i = 0; i < n; i++) {
            dat[i] = -9999.f;
        }
        save(file);
    }

    /**
     * リングバッファデータ保存。
     */

       public int writeData(String file, int dataSize, int ringStartAddress, int startAddress, float[] dat) {
           // Uses caller-supplied dataSize and ringStartAddress rather than the header, and copies
           // dat element by element before writing.
           isContinuous = true;
           this.file = file;
           this.startAddress = startAddress;
           n = dat.length;
           this.dat=new float[n];
           for(int i =0;i<n;i++){
               this.dat[i]=dat[i];
           }

           this.ringStartAddress = ringStartAddress;
           this.dataSize = dataSize;
           return saveContinuousData(file);
       }

    /**
     * 連続データ、かつ、１つデータの場合。
     * @param file String
     * @param startAddress int
     * @param dat float
     * @return int
     */
    public int writeData(String file, int startAddress, float dat) {
        // Writes one value through save to slot startAddress + ringStartAddress, wrapped once by
        // dataSize.
        isContinuous = true;
        this.file = file;
        this.startAddress = startAddress;
        this.dat=new float[1];
        n = 1;
        this.dat[0] = dat;
        return save(file);
    }


    /**
     * incで位置を指定する不連続データの場合。
     */
    public int writeData(String file, int startAddress, float[] dat,int[] inc) {
        // On a length mismatch it shows a dialog and returns -1; otherwise dat is kept by
        // reference rather than copied.
        isContinuous = false;
        if(dat.length!=inc.length){
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null, "Inc info is not equal to data array size.", "Error", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        this.inc=inc;

        this.file = file;
        this.startAddress = startAddress;
        n = dat.length;
        this.dat=dat;
        return save(file);
    }

    /**
     * Shared output buffer for floatToByte; each call overwrites and returns it.
     */
    byte bbuf[] = new byte[4];
    float bigEndianData;

    /**
     * Splits the float bits into four bytes, most significant first when big is true. 1.0f gives
     * 3F 80 00 00 big-endian and 00 00 80 3F otherwise.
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
      * Reverses the float's byte order: bits 3F800000 come back as 0000803F.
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

    /**
     * Reads the header into dataSize and ringStartAddress, then writes each value at byte 8 + slot
     * * 4. The slot is startAddress plus i (or inc[i]) plus the ring start, wrapped once. It
     * returns 0 on success and -1 on any I/O error.
     */
    public int save(String filename) {
        int locAddress;
        int preByte = intByte * 2;

        try {
            RAF = new RandomAccessFile(file, "rw");
            byte byte4[] = new byte[4];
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
                    // Example: dataSize 100, ring 90, start 20, i 0 gives 110, wrapped to slot 10
                    // at byte 48.
                    if (locAddress >= dataSize) {
                        locAddress -= dataSize;
                    }
                    int locByte = preByte + locAddress * floatByte;

                    RAF.seek(locByte);

                    // writeFloat is big-endian; the other branch writes the floatToByte bytes one
                    // at a time.
                    if (isBigEndian) {
                        RAF.writeFloat(dat[i]);
                    } else {
                        bytedata = floatToByte(dat[i], false);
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
                RAF.close();
            }
        } catch (IOException e) {
            System.err.println("IOException error" + e.toString());
            return -1;
        }
        return 0;
    }



    /**
     * Packing buffer reused across calls and reallocated only when floatByte * n changes.
     */
    byte byteAllData[] = null;

    /**
     * Packs dat in the chosen byte order and writes it in one or two pieces, depending on where
     * the range meets the ring end. dataSize and ringStartAddress must already be set, as
     * writeData does.
     */
    public int saveContinuousData(String filename) {
        if ((byteAllData == null) || (byteAllData.length != floatByte * n)) {
            byteAllData = new byte[floatByte * n];
        }
        try {
            RAF = new RandomAccessFile(file, "rw");
            try {
                initialMoveFlag = 0;
                int cc = 0;
                for (int i = 0; i < n; i++) {
                    int sd = Float.floatToIntBits(dat[i]);
                    if (isBigEndian) {
                        byteAllData[cc++] = (byte) (0xff & sd >> 24);
                        byteAllData[cc++] = (byte) (0xff & sd >> 16);
                        byteAllData[cc++] = (byte) (0xff & sd >> 8);
                        byteAllData[cc++] = (byte) (0xff & sd);
                    }
                    else {
                        byteAllData[cc++] = (byte) (0xff & sd );
                        byteAllData[cc++] = (byte) (0xff & sd >> 8);
                        byteAllData[cc++] = (byte) (0xff & sd >> 16);
                        byteAllData[cc++] = (byte) (0xff & sd >> 24);
                    }
                }
                // Example: dataSize 100, ring 60, start 50 makes start -50, so a 5-slot write
                // lands at slot 10, byte 8 + 10 * 4 = 48. The field keeps the lowered value
                // afterwards.
                if(startAddress + ringStartAddress >= dataSize){//末尾を超えた開始位置は先頭側へ
                    startAddress -= dataSize;
                }
                int check=startAddress + ringStartAddress + n;
                if(check<=dataSize){
                    RAF.seek(intByte * 2 + (startAddress + ringStartAddress) * floatByte);
                    RAF.write(byteAllData);
                    return 0;
                }
                // Reached only when the start, even after the adjustment above, still lies at or
                // past the ring end.
                check=startAddress + ringStartAddress;
                if (check>=dataSize) {
                    RAF.seek(intByte * 2 + (check - dataSize) * floatByte);
                    RAF.write(byteAllData);
                    return 0;
                }else{
                    // リングへの書き込みは２回に分けて行う必要がある。ファイル末尾と先頭部分。
                    int b1size = dataSize - startAddress - ringStartAddress;
                    // Example: dataSize 100, ring 90, start 5 and n 10 give b1size 5 slots at byte
                    // 8 + 95 * 4 = 388, and b2size 5 slots at byte 8.
                    int b2size = n - b1size;
                    byte byte1[] = new byte[b1size * floatByte];
                    System.arraycopy(byteAllData, 0, byte1, 0,
                                     b1size * floatByte);
                    RAF.seek(intByte * 2 + (startAddress + ringStartAddress) * floatByte);
                    RAF.write(byte1);

                    byte byte2[] = new byte[b2size * floatByte];
                    System.arraycopy(byteAllData, b1size * floatByte, byte2, 0,
                                     b2size * floatByte);
                    // The second part resumes at the first slot after the header.
                    RAF.seek(intByte * 2);
                    RAF.write(byte2);
                    return 0;
                }
            } catch (IOException e) {
                System.err.println("IO error in agc.dbController.addDataToRingDataFile:" + e.toString());
                return -1;
            } finally {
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
        new addDataToRingDataFileR(false);
        float[] data =new float[10000];
        for(int i=0;i<data.length;i++){
            data[i]=0.1f*i;
        }

        // Measures the milliseconds between two Date readings around the loop and prints them.
        Date begin = new Date();

        for (int i = 0; i < 5000; i++) {
        }

        Date end = new Date();
        long sec = end.getTime() - begin.getTime();
        System.out.println("処理時間は " + sec + "[ミリ秒]です。");
    }

}
