/*
 * Reads a ring-buffer data file laid out as two little-endian header ints, the buffer size and a
 * ring address, followed by little-endian 4-byte floats. loadHeaderDataOnly fills only bufferSize
 * and address, while load also reads the first Size floats into data in file order, starting at
 * byte 8 and without rotating by the ring address. Both print progress to standard output, and on
 * any exception they print its stack trace instead of throwing it.
 */
package agcc.dbcheck;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
   ファイル読み込みクラス
*/

public class ReadRingBinFile {
    File file;
    FileInputStream in;
    BufferedInputStream bin;
    /**
     * Header values set by either load method: bufferSize comes from the first int and address
     * from the second.
     */
    public int bufferSize;
    public int address;
    /**
     * Filled by load with Size values; slot 0 is the first float after the header, not the oldest
     * entry in the ring.
     */
    public float[] data;
    
    /** ファイルからヘッダーのみを読み込む */
    public void loadHeaderDataOnly(String filename) {
        byte[] header;
        try {
            file=new File(filename);
            in=new FileInputStream(file);
            bin = new BufferedInputStream(in);
            System.out.println("load");
            header = new byte[4];
            bin.read(header);
            // Assembled least significant byte first, so header bytes 10 00 00 00 give 16.
            bufferSize =
                (((0xff & header[0])    <<  0) |
                 ((0xff & header[1]) <<  8 ) |
                 ((0xff & header[2]) << 16 ) |
                 ((0xff & header[3]) << 24));
            System.out.println(bufferSize);

            bin.read(header);
            address =
                (((0xff & header[0])    <<  0) |
                 ((0xff & header[1]) <<  8 ) |
                 ((0xff & header[2]) << 16 ) |
                 ((0xff & header[3]) << 24));
            System.out.println(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
     /** ファイルからデータを読み込む */
    public void load(String filename, int Size) {
        byte[] header;
        System.out.println(filename);
        try {
            file=new File(filename);
            in=new FileInputStream(file);
            bin = new BufferedInputStream(in);
            System.out.println("load");
            header = new byte[4];
            // Size floats need Size * 4 bytes, which the single read takes from just after the 8
            // header bytes.
            byte[] byteData = new byte[Size*4];
            data = new float[Size];
            
            bin.read(header);
            bufferSize =
                (((0xff & header[0])    <<  0) |
                 ((0xff & header[1]) <<  8 ) |
                 ((0xff & header[2]) << 16 ) |
                 ((0xff & header[3]) << 24));
            System.out.println("bufferSize="+bufferSize);

            bin.read(header);
            address =
                (((0xff & header[0])    <<  0) |
                 ((0xff & header[1]) <<  8 ) |
                 ((0xff & header[2]) << 16 ) |
                 ((0xff & header[3]) << 24));
            System.out.println("address="+address);
           
            bin.read(byteData);
            // Each group of four bytes is decoded low byte first, matching the little-endian
            // layout the ring writer produces when isBigEndian is false.
            for (int i=0; i<Size; i++) {
                data[i] = Float.intBitsToFloat(
                        ((0xff & byteData[0+i*4]) << 0 ) |
                        ((0xff & byteData[1+i*4]) << 8 ) |
                        ((0xff & byteData[2+i*4]) << 16 ) |
                        ((0xff & byteData[3+i*4]) << 24 )
                );                
                // Only indices above 19990 are echoed, so nothing is printed here unless Size
                // exceeds 19991.
                if (i>19990) {
                    System.out.print(data[i]+",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
     
    /**
     * Loads the first 100 floats of one file and prints each with its index.
     */
    public static void main(String argv[]) {
        ReadRingBinFile readRingBinFile1 = new ReadRingBinFile();
        
        readRingBinFile1.load("G:\\tag2000_1sec_1yr_pldb2_tera\\layerdata\\2l\\Tag1", 100);
        for (int i=0; i<100; i++) {
            System.out.println(i+":"+readRingBinFile1.data[i]);
        }
    }
}
