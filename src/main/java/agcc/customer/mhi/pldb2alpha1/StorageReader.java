/*
 * Reads one 20-byte record from a file at offset layer*20 into public fields. The record holds, in
 * order: int address, float total, int number, float max and float min. In little-endian mode each
 * float is read as four bytes and joined lowest byte first. The two ints are read big-endian and
 * then byte-swapped. read returns false on any I/O error.
 */
package agcc.customer.mhi.pldb2alpha1;

import java.io.IOException;
import java.io.RandomAccessFile;

public class StorageReader{
    RandomAccessFile RAF;
    String storageFileName =null;
    boolean isBigEndian =false;
    EndianTranslator endian = new EndianTranslator();
    public int address;
    public float total;
    public int number;
    public float max;
    public float min;
    /**
     * Reused scratch space for the four bytes of one little-endian float.
     */
    private byte[] bytedata =new byte[4];
    public StorageReader(String storageFileName,boolean isBigEndian){
	this.storageFileName = storageFileName;
	this.isBigEndian = isBigEndian;
    }
    public boolean read(int layer){
	try{
	    // The file is opened anew on each call and closed in the finally block.
	    RAF = new RandomAccessFile(storageFileName, "r");
	    try{
		if(isBigEndian){
		    // For layer 2 the record starts at 40, and the fields lie at 40, 44, 48, 52 and 56.
		    // The int product overflows for layers above 107374182.
		    RAF.seek(layer*20);
		    address = RAF.readInt();

		    RAF.seek(layer*20+4);
		    total = RAF.readFloat();

		    RAF.seek(layer*20+8);
		    number = RAF.readInt();

		    RAF.seek(layer*20+12);
		    max = RAF.readFloat();

		    RAF.seek(layer*20+16);
		    min = RAF.readFloat();
		}else{
		    RAF.seek(layer*20);
		    address = RAF.readInt();
		    // The float is read one byte at a time so that byteToFloat can join the bytes lowest
		    // first.
		    for(int j=0;j<4;j++){
			RAF.seek(layer*20+4+j);
			bytedata[j] = RAF.readByte();
		    }
		    total =endian.byteToFloat(bytedata,false);

		    RAF.seek(layer*20+8);
		    number = RAF.readInt();
		    for(int j=0;j<4;j++){
			RAF.seek(layer*20+12+j);
			bytedata[j] = RAF.readByte();
		    }
		    max =endian.byteToFloat(bytedata,false);
		    for(int j=0;j<4;j++){
			RAF.seek(layer*20+16+j);
			bytedata[j] = RAF.readByte();
		    }
		    min =endian.byteToFloat(bytedata,false);
		}
		// readInt always reads big-endian, so the ints are reversed here to give little-endian
		// values.
		if(!isBigEndian){
		    address = endian.translateEndianBigToLittle(address);
		    number = endian.translateEndianBigToLittle(number);
		}
	    }catch(IOException e){
		System.err.println("IO error");
		return false;
	    }finally{
		// An IOException from close reaches the outer catch and makes read return false. If a read
		// fails partway, fields read before the failure keep their new values.
		RAF.close();
	    }
	}catch(IOException e){
	    System.err.println("error");
	    return false;
	}
	return true;
    }
    public static void main(String args[]) {
	StorageReader reader = new StorageReader("d:\\adddb\\layerdata\\db\\DT-1",false);
	reader.read(2);
	System.out.println("address="+reader.address);
	System.out.println("total="+reader.total);
	System.out.println("number="+reader.number);
	System.out.println("min="+reader.min);
	System.out.println("max="+reader.max);
    }    
}
