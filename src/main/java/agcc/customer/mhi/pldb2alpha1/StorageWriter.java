/*
 * Writes per-layer statistics into a binary file, one fixed 20-byte slot per layer index: an int
 * address at offset 0, a float sum at 4, an int number at 8, a float max at 12 and a float min at
 * 16. setup or the two-argument constructor must supply the file name and byte order before any
 * write. initialize fills a run of slots with defaults, and the single-record make overwrites one
 * slot in place. When isBigEndian is false, ints go through EndianTranslator before the big-endian
 * writeInt, and floats are written as the bytes floatToByte returns, one seek per byte.
 */
package agcc.customer.mhi.pldb2alpha1;

import java.io.IOException;
import java.io.RandomAccessFile;

public class StorageWriter{
    String storageFileName = null;
    /**
     * When false, both make methods take the translated path; it is false unless setup changes it.
     */
    boolean isBigEndian = false;

    RandomAccessFile RAF;

    EndianTranslator endian = new EndianTranslator();

    /**
     * Scratch buffer reused for every float written on the non-big-endian path, so after a call it
     * holds the last converted value.
     */
    byte[] bytedata;

    /**
     * Leaves the file name null, so setup must run before initialize or make.
     */
    public StorageWriter(){
    }
    public StorageWriter(String storageFileName, boolean isBigEndian){
        setup( storageFileName, isBigEndian);
    }
    public void setup(String storageFileName, boolean isBigEndian){
        this.storageFileName = storageFileName;
        this.isBigEndian     = isBigEndian;
    }
    /**
     * Builds layerSize default records and writes them through make: address, sum and number are
     * 0, min is Float.MAX_VALUE and max is Float.MIN_VALUE. Slots 0 to layerSize-1 are
     * overwritten, so layerSize 3 writes bytes 0 to 59.
     */
    public boolean initialize(int layerSize){
        int[] defaultAddress = new int[layerSize];
        float[] defaultSum = new float[layerSize];
        int[] defaultNumber = new int[layerSize];
        float[] defaultMin = new float[layerSize];
        float[] defaultMax = new float[layerSize];

        for(int i=0; i<layerSize; i++){
            defaultAddress[i] = 0;
            defaultSum[i] = 0;
            defaultNumber[i] = 0;
            defaultMin[i] = Float.MAX_VALUE;
            defaultMax[i] = Float.MIN_VALUE;
        }

        // The arrays go in max before min to match make's parameter order.
        if(make(defaultAddress, defaultSum, defaultNumber, defaultMax,defaultMin)==false){
            return false;
        }else{
            return true;
        }
    }
    /**
     * Rejects arrays of unequal length before touching the file. Record i lands at byte i*20, and
     * that product is int arithmetic, so very large counts overflow before seek widens the value.
     */
    public boolean make(   
        int[] address,
        float[] sum,
        int[] number,
        float[] max,
        float[] min){
        int size = address.length;

        if(size != sum.length    ) return false;
        if(size != number.length ) return false;
        if(size != max.length    ) return false;
        if(size != min.length    ) return false;

        // The return value of the array overload is not used, and nothing here reverses the call
        // after writing.
        if(isBigEndian==false){
            endian.translateEndianBigToLittle(address);
            endian.translateEndianBigToLittle(number);
        }


        try{
            // Mode rw creates the file if it is absent and keeps existing content, so bytes past
            // the last written slot keep their old values.
            RAF = new RandomAccessFile(storageFileName, "rw");
            try{

                for(int i=0; i<size; i++){
                    if(isBigEndian==true){
                        RAF.seek( i*(int)20 );
                        RAF.writeInt(address[i]);

                        RAF.seek( i*(int)20+4 );
                        RAF.writeFloat(sum[i]);

                        RAF.seek( i*(int)20+8 );
                        RAF.writeInt(number[i]);

                        RAF.seek( i*(int)20+12 );
                        RAF.writeFloat(max[i]);

                        RAF.seek( i*(int)20+16 );
                        RAF.writeFloat(min[i]);

                    }else{
                        RAF.seek( i*(int)20 );
                        RAF.writeInt(address[i]);

                        // Floats bypass writeFloat here: each byte from floatToByte is written at
                        // consecutive offsets, so the sum of record 2 fills bytes 44 to 47.
                        bytedata = endian.floatToByte(sum[i], false);
                        for(int k=0; k<bytedata.length; k++){
                            RAF.seek( i*(int)20+4+k );
                            RAF.writeByte((int)bytedata[k]);
                        }

                        RAF.seek( i*(int)20+8 );
                        RAF.writeInt(number[i]);

                        bytedata = endian.floatToByte(max[i], false);
                        for(int k=0; k<bytedata.length; k++){
                            RAF.seek( i*(int)20+12+k );
                            RAF.writeByte((int)bytedata[k]);
                        }

                        bytedata = endian.floatToByte(min[i], false);
                        for(int k=0; k<bytedata.length; k++){
                            RAF.seek( i*(int)20+16+k );
                            RAF.writeByte((int)bytedata[k]);
                        }
                    }
                }
                return true;
            }catch(IOException e){
                System.err.println("IO error");
                return false;
            }finally{
                // Close runs on every path, and if it throws, the outer catch turns even a
                // completed write into false.
                RAF.close();
            }
        }catch(IOException e){
            System.err.println("error");
            return false;
        }
    }
    /**
     * Overwrites only slot layer, starting at byte layer*20, and leaves other records intact. A
     * layer beyond the file's end extends the file, so layer 5 covers bytes 100 to 119.
     */
    public boolean make(
        int layer, 
        int address,
        float sum,
        int number,
        float max,
        float min){

        // The parameters are locals, so translating them affects only this write.
        if(isBigEndian==false){
            address = endian.translateEndianBigToLittle(address);
            number = endian.translateEndianBigToLittle(number);
        }
        try{
            RAF = new RandomAccessFile(storageFileName, "rw");
            try{
                int i=layer;
                if(isBigEndian==true){
                    RAF.seek( i*(int)20 );
                    RAF.writeInt(address);

                    RAF.seek( i*(int)20+4 );
                    RAF.writeFloat(sum);

                    RAF.seek( i*(int)20+8 );
                    RAF.writeInt(number);

                    RAF.seek( i*(int)20+12 );
                    RAF.writeFloat(max);

                    RAF.seek( i*(int)20+16 );
                    RAF.writeFloat(min);

                }else{
                    RAF.seek( i*(int)20 );
                    RAF.writeInt(address);

                    bytedata = endian.floatToByte(sum, false);
                    for(int k=0; k<bytedata.length; k++){
                        RAF.seek( i*(int)20+4+k );
                        RAF.writeByte((int)bytedata[k]);
                    }

                    RAF.seek( i*(int)20+8 );
                    RAF.writeInt(number);

                    bytedata = endian.floatToByte(max, false);
                    for(int k=0; k<bytedata.length; k++){
                        RAF.seek( i*(int)20+12+k );
                        RAF.writeByte((int)bytedata[k]);
                    }

                    bytedata = endian.floatToByte(min, false);
                    for(int k=0; k<bytedata.length; k++){
                        RAF.seek( i*(int)20+16+k );
                        RAF.writeByte((int)bytedata[k]);
                    }
                }
                return true;
            }catch(IOException e){
                System.err.println("IO error");
                return false;
            }finally{
                RAF.close();
            }
        }catch(IOException e){
            System.err.println("error");
            return false;
        }
    }

    /**
     * Writes four records in little-endian mode, producing 80 bytes.
     */
    public static void main(String[] argv){
            StorageWriter SW = new StorageWriter("c:\\DT-1",false);
            int[] addr = { 1, 2, 3, 4};
            float[] sum = { 1, 2, 3, 4};
            int[] num  = {11,12,13,14};
            float[] min = {-1,-2,-3,-4};
            float[] max = { 1, 2, 3, 4};
            SW.make(addr, sum, num, max, min);
    }
}
