/*
 * Moves one ring file's start index forward and fills the slots it skips with keturakuValue. The
 * file has a header of two 4-byte ints, with the start index at offset 4, followed by dataSize
 * 4-byte samples from offset 8. Values are written little-endian because isBigEndian is false.
 */
package agcc.tools.dbswing;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 *  rindexStart値をnowStartAddressから適数値分ずらした上で
 *  開いたスペースに対して欠落値を埋めるプログラム
 */
public class SwingBinRingFile{

    private boolean isBigEndian = false;

	private FileOutputStream fo;
	private BufferedOutputStream bo;

	private File file ;
	private int retval;
	/**
	 * Float written into every slot the shift clears.
	 */
	float keturakuValue = -9999.0f;

    /**
     * 単体テスト
     * @param args String[]
     */
    public static void main(String[] args) {
        // Here offset 150 is clamped to 100, and 65 + 100 > 100, so the wrap branch clears slots
        // 0-64 and then 65-99, the whole ring.
        String filename = "d:\\test.bin";
        int nowStartAddress = 65;
        int offset = 150;
        int dataSize = 100;
        SwingBinRingFile test = new SwingBinRingFile();
        try {
            test.swing(filename,nowStartAddress,offset,dataSize);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Returns false without opening anything when the file is missing; I/O errors pass to the
	 * caller.
	 */
	public boolean swing(String filename,int nowStartAddress,int offset,int dataSize)throws Exception{
		//offsetはdataSizeを上限とする
		if(offset > dataSize){
			// Clamping means a shift of more than one full ring clears exactly one ring.
			offset = dataSize;
		}
		file = new File(filename);		
		if(!file.exists())return false;
		RandomAccessFile raf = new RandomAccessFile(file,"rw");

		//まず新しいstartAddressを計算し書き込み
		//1パターン目・・・リング末尾を超える場合。0からも書き込む
		if(nowStartAddress + offset > dataSize){
			// The new start is the shifted index wrapped past the ring end. E.g. start 90, offset
			// 20, size 100 gives 10.
			int afterStartAddress = nowStartAddress + offset - dataSize;
			raf.seek(4);
			// After the 4-byte header write the pointer sits at offset 8, which is slot 0. So the
			// next fill covers slots 0 to afterStartAddress-1, and the one after the seek covers
			// nowStartAddress to the ring end (90-99 in the example).
			raf.write(intToByte(afterStartAddress));					
			//スペースを延長
			write(raf,afterStartAddress);
			raf.seek(8+nowStartAddress*4);
			write(raf,offset - afterStartAddress);
		}
		//2パターン目・・・リング末尾を超えない場合
		else{
			// E.g. start 10, offset 30 stores 40 and clears slots 10-39.
			int afterStartAddress = nowStartAddress + offset;
			raf.seek(4);
			raf.write(intToByte(afterStartAddress));					
			raf.seek(8+nowStartAddress*4);
			//スペースを延長
			write(raf,offset);

		}
		raf.close();
		System.out.println(filename+" is swinged.");
		return true;
	}

	private void write(RandomAccessFile raf,int n)throws Exception{
		int buffer = 1000;
		// Example: n=2500 writes two 1000-sample chunks and then a 500-sample remainder; n=0
		// writes only an empty array.
		int loop = n / buffer;
		int amari = n - buffer * loop;
		byte[] byteBuffer = new byte[buffer*4];
		// The marker is encoded once and copied into every 4-byte slot of the buffer.
		byte[] byte4 = floatToByte(keturakuValue);
		//バッファを欠落値で埋めてbuffer単位で書き込む
		for(int i=0;i<buffer;i++){
			System.arraycopy(byte4,0,byteBuffer,i*4,4);
		}
		for(int i=0;i<loop;i++){
			raf.write(byteBuffer);
		}
		//余りを処理
		byteBuffer = new byte[amari*4];
		for(int i=0;i<amari;i++){
			System.arraycopy(byte4,0,byteBuffer,i*4,4);
		}
		raf.write(byteBuffer);

	}

	private byte[] floatToByte(float val){
		byte bbuf[] = new byte[4];
		int bit = Float.floatToIntBits(val);
		if(isBigEndian){
			bbuf[0]=(byte)(0xff&(bit>>24));
			bbuf[1]=(byte)(0xff&(bit>>16));
			bbuf[2]=(byte)(0xff&(bit>>8));
			bbuf[3]=(byte)(0xff&(bit));
		}else{
			bbuf[3]=(byte)(0xff&(bit>>24));
			bbuf[2]=(byte)(0xff&(bit>>16));
			bbuf[1]=(byte)(0xff&(bit>>8));
			bbuf[0]=(byte)(0xff&(bit));
		}





		return bbuf;
	}
	private byte[] intToByte(int bit){
		byte bbuf[] = new byte[4];
		// With isBigEndian false this stores the low byte first, matching the little-endian header
		// read in DBSwingMain.
		if(isBigEndian){
			bbuf[0]=(byte)(0xff&(bit>>24));
			bbuf[1]=(byte)(0xff&(bit>>16));
			bbuf[2]=(byte)(0xff&(bit>>8));
			bbuf[3]=(byte)(0xff&(bit));
		}else{
			bbuf[3]=(byte)(0xff&(bit>>24));
			bbuf[2]=(byte)(0xff&(bit>>16));
			bbuf[1]=(byte)(0xff&(bit>>8));
			bbuf[0]=(byte)(0xff&(bit));
		}
		return bbuf;
	}

}
