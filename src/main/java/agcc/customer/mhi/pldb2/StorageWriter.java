/*
 * Writes 20-byte layer records in the layout StorageReader reads: address int, total float, number
 * int, max float and min float at offsets 0, 4, 8, 12 and 16 of record n*20. One make overload
 * writes whole parallel arrays starting at layer 0, and the other rewrites a single layer in
 * place. initialize builds arrays for a given layer count and passes them to the array overload.
 * For little-endian files, ints go through EndianTranslator before writing, and floats are split
 * with floatToByte and written byte by byte. Each call opens the file in "rw" mode, which creates
 * it if needed and does not truncate it, and closes it before returning.
 */
package agcc.customer.mhi.pldb2;

import java.io.IOException;
import java.io.RandomAccessFile;

public class StorageWriter{

    RandomAccessFile RAF;
    String storageFileName = null;
    boolean isBigEndian = false;
    EndianTranslator endian = new EndianTranslator();
    /**
     * Scratch array holding the bytes of the float currently being written in the little-endian
     * path.
     */
    byte[] bytedata;

    /**
     * With this constructor, setup must supply the file name before initialize or make is called.
     */
    public StorageWriter( ){
    }

    public StorageWriter(String storageFileName, boolean isBigEndian){
        setup( storageFileName, isBigEndian );
    }

    public void setup( String storageFileName, boolean isBigEndian ){
        this.storageFileName = storageFileName;
        this.isBigEndian = isBigEndian;
    }

    public boolean initialize( int layerSize ){
        
        int [] address = new int [layerSize];
        float [] total = new float [layerSize];
        int [] number = new int [layerSize];
        float [] min = new float [layerSize];
        float [] max = new float [layerSize];

        // Example: layerSize 3 writes 60 bytes, three records each with zero address, total and
        // number, with min seeded with Float.MAX_VALUE and max with Float.MIN_VALUE.
        for( int i = 0; i < layerSize; i++ ){
            address[i] = 0;
            total[i] = 0.0f;
            number[i] = 0;
            min[i] = Float.MAX_VALUE ;
            max[i] = Float.MIN_VALUE ;
        }

        return make( address, total, number, max, min );
    }

    /**
     * The arrays are parallel: element i of each goes into record i. Mismatched lengths return
     * false before the file is opened.
     */
    public boolean make(int[] address, float[] total, int[] number, float[] max, float[] min){
        int leng = address.length;

        if (leng != total.length) return false;
        if (leng != number.length) return false;
        if (leng != max.length) return false;
        if (leng != min.length) return false;

        // Converts address and number as whole arrays before the file is opened; the loop below
        // then writes their elements as they stand.
        if (isBigEndian == false) {
            endian.translateEndianBigToLittle(address);
            endian.translateEndianBigToLittle(number);
        }

        try {
            RAF = new RandomAccessFile (storageFileName, "rw");
            try {
                for ( int i=0; i < leng; i++ ) {
                    // The endian choice is checked for every record; only the little-endian branch
                    // splits floats into single bytes.
                    if (isBigEndian == true) {
                        //address
                        RAF.seek(i*20);
                        RAF.writeInt(address[i]);
                        //total
                        RAF.seek(i*20+4);
                        RAF.writeFloat(total[i]);
                        //qty
                        RAF.seek(i*20+8);
                        RAF.writeInt(number[i]);
                        //max
                        RAF.seek(i*20+12);
                        RAF.writeFloat(max[i]);
                        //min
                        RAF.seek(i*20+16);
                        RAF.writeFloat(min[i]);
                    }
                    else {
                        //address
                        RAF.seek(i*20);
                        RAF.writeInt(address[i]);
                        //total
                        bytedata = endian.floatToByte(total[i],false);
                        for ( int k = 0; k < bytedata.length; k++) {
                            RAF.seek(i*20+4+k);
                            RAF.writeByte(bytedata[k]);
                        }
                        //qty
                        RAF.seek(i*20+8);
                        RAF.writeInt(number[i]);
                        //max
                        bytedata = endian.floatToByte(max[i],false);
                        for ( int k = 0; k < bytedata.length; k++) {
                            RAF.seek(i*20+12+k);
                            RAF.writeByte(bytedata[k]);
                        }
                        //min
                        bytedata = endian.floatToByte(min[i],false);
                        for ( int k = 0; k < bytedata.length; k++) {
                            RAF.seek(i*20+16+k);
                            RAF.writeByte(bytedata[k]);
                        }
                    }
                }
            }
            catch (IOException e){
                System.err.println ("IO error");
                return false;
           }
            finally {
                // close runs even after a write error, and a failure in close itself reaches the
                // outer catch and returns false.
                RAF.close();
            }
        }catch (IOException e){
            System.err.println ("error");
            return false;
        }
        return true;
    }

    /**
     * Rewrites only record layer and leaves the other records untouched; a layer past the current
     * end extends the file to cover it.
     */
    public boolean make(int layer, int address, float total, int number, float max, float min){

        // Only the local parameters are converted, so the caller's values are not affected.
        if (isBigEndian == false) {
            address = endian.translateEndianBigToLittle(address);
            number    = endian.translateEndianBigToLittle(number);
        }

        try {
            RAF = new RandomAccessFile (storageFileName, "rw");
            try {
                int i=layer;
                    if (isBigEndian == true) {
                        //address
                        RAF.seek(i*20);
                        RAF.writeInt(address);
                        //total
                        RAF.seek(i*20+4);
                        RAF.writeFloat(total);
                        //qty
                        RAF.seek(i*20+8);
                        RAF.writeInt(number);
                        //max
                        RAF.seek(i*20+12);
                        RAF.writeFloat(max);
                        //min
                        RAF.seek(i*20+16);
                        RAF.writeFloat(min);
                    }
                    else {
                        //address
                        RAF.seek(i*20);
                        RAF.writeInt(address);
                        //total
                        bytedata = endian.floatToByte(total,false);
                        for ( int k = 0; k < bytedata.length; k++) {
                            RAF.seek(i*20+4+k);
                            RAF.writeByte(bytedata[k]);
                        }
                        //qty
                        RAF.seek(i*20+8);
                        RAF.writeInt(number);
                        //max
                        bytedata = endian.floatToByte(max,false);
                        for ( int k = 0; k < bytedata.length; k++) {
                            RAF.seek(i*20+12+k);
                            RAF.writeByte(bytedata[k]);
                        }
                        //min
                        bytedata = endian.floatToByte(min,false);
                        for ( int k = 0; k < bytedata.length; k++) {
                            RAF.seek(i*20+16+k);
                            RAF.writeByte(bytedata[k]);
                        }
                    }
            }
            catch (IOException e){
                System.err.println ("IO error");
                return false;
           }
            finally {
                RAF.close();
            }
        }catch (IOException e){
            System.err.println ("error");
            return false;
        }
        return true;
    }

    /** テストメイン */
    public static void main(String[] argv){
        boolean isBigEndian = false;

        StorageWriter writer = new StorageWriter("c:\\DT-1" , isBigEndian);

        int [] address = { 1, 2, 3, 4 };
        float [] total = { 1.0f, 2.0f, 3.0f, 4.0f };
        int [] number = { 11, 12, 13, 14 };
        float [] min = { -1.0f, -2.0f, -3.0f, -4.0f };
        float [] max =  { 1.0f, 2.0f, 3.0f, 4.0f };

        // The demo writes four records, 80 bytes in all, in the little-endian form.
        writer.make( address, total, number, max, min );
    }

}
