/*
 * Creates new ring-buffer bin files, each with an 8-byte header holding the buffer size and a ring
 * start address of 0, optionally followed by -9999 float placeholders. The three make methods
 * share one flow: overwrite confirmation, then the header, then the fill written in 10000-value
 * chunks through a buffered stream. They return false when the user declines or any exception
 * occurs. Byte order for both header and data follows isBigEndian, which stays little-endian
 * unless the setter is called first.
 */
package agcc.tools.dbmaker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import javax.swing.JOptionPane;

public class EmptyDataBinFileMaker {

	//byteオーダーをbig endianにするかどうか
	private boolean isBigEndian = false;
	private FileOutputStream fo;
	private BufferedOutputStream bo;
	private File file;
	private int retval;
	
	public static void main(String[]args){
		EmptyDataBinFileMaker emptyDataFileMaker1 = new EmptyDataBinFileMaker();
		Date date = new Date();
		
		// Writes a 100-value test file and reports the elapsed seconds; the process then exits
		// with status 1.
		emptyDataFileMaker1.make("d:\\test.bin",100);

		float pitch = (new Date().getTime() - date.getTime())/1000f;
		System.out.println("Writing process is finished. ("+pitch+"[sec])");
		
		System.exit(1);
	}
	
	/**
	 * このクラスが書き込むbinファイルのbyteオーダーをbig  endianにするかlittle endianにするかを設定する。
	 * @param boolean a
	 */
	
		public void isBigEndian(boolean a){
			// Affects only files written after this call, since intToByte and floatToByte read the
			// flag each time.
			isBigEndian = a;
		}
	
	/**
	 * ヘッダーのみのbinファイルを作成する。
	 * @param filename
	 * @param bufferSize
	 * @return
	 */
	public boolean makeHeaderOnly(String filename,int bufferSize){
		
		file = new File(filename);
		
		if(file.exists()){
			// Any answer other than Yes, including closing the dialog, leaves the file alone and
			// returns false.
			retval = JOptionPane.showConfirmDialog(null,filename+"が既に存在します。","Message",JOptionPane.YES_NO_OPTION);
			if(retval != JOptionPane.YES_OPTION ){
				return false;
			}
		}
		
		byte[] writeByteData;
		byte[] byteBufferdata;
		
		try {
			fo = new FileOutputStream(filename);
			bo = new BufferedOutputStream(fo);
			
			writeByteData = new byte[8];
			// The resulting file is exactly 8 bytes; no samples follow the header.
			byteBufferdata = intToByte(bufferSize);
			System.arraycopy(byteBufferdata,0,writeByteData,0,4);
			byteBufferdata = intToByte(0);//ring start address　init.
			System.arraycopy(byteBufferdata,0,writeByteData,4,4);
			bo.write(writeByteData);
					
			
			bo.close();
			
			return true;
		} catch (Exception e) {
			return false;
		}	
		
	} 
	
	
	/**
	 * 空のバイナリデータコンテナを作成するためのメソッド。
	 * 1層デ－タのデータ数を基準とするために３を乗ずる。
	 * -9999.f でバイナリに出力させる。
	 * @param filename
	 * @param bufferSize
	 * @return
	 */
	public boolean makeUpperLayerBin(String filename,int bufferSize){
		
		file = new File(filename);
		
		if(file.exists()){
			retval = JOptionPane.showConfirmDialog(null,filename+"が既に存在します。","Message",JOptionPane.YES_NO_OPTION);
			if(retval != JOptionPane.YES_OPTION ){
				return false;
			}
		}
		
		byte[] writeByteData;
		byte[] byteBufferdata;
		
		try {
			fo = new FileOutputStream(filename);
			bo = new BufferedOutputStream(fo);
			
			writeByteData = new byte[8];
			byteBufferdata = intToByte(bufferSize);
			System.arraycopy(byteBufferdata,0,writeByteData,0,4);
			byteBufferdata = intToByte(0);//ring start address　init.
			System.arraycopy(byteBufferdata,0,writeByteData,4,4);
			bo.write(writeByteData);

			int loopByte = 10000;
			// Writes three times bufferSize values while the header declares bufferSize. With
			// 5000, 15000 values go out as one full chunk and a 5000-value remainder.
			int shou = bufferSize*3/loopByte;
			int amari = bufferSize*3-loopByte*shou;
						
							
			writeByteData = new byte[loopByte*4];
			byteBufferdata = floatToByte(-9999f);
			for(int i=0;i<shou;i++){
				if(i==0){
					for(int j=0;j<loopByte;j++){
						System.arraycopy(byteBufferdata,0,writeByteData,j*4,4);
					}
				}
				bo.write(writeByteData);
			}
			
			writeByteData = new byte[amari*4];
			for(int j=0;j<amari;j++){
				System.arraycopy(byteBufferdata,0,writeByteData,j*4,4);
			}
			bo.write(writeByteData);
		
			
			bo.close();
			
			return true;
		} catch (Exception e) {
			return false;
		}	
		
	}
	
	
	
	/**
	 * -9999のデータをbufferSize個持つbinファイルを作成する。
	 * デフォルトでは、little endianにしている。
	 * @param filename
	 * @param bufferSize
	 * @return
	 */
	public boolean make(String filename,int bufferSize){
		
		file = new File(filename);
		
		if(file.exists()){
			retval = JOptionPane.showConfirmDialog(null,filename+"が既に存在します。","Message",JOptionPane.YES_NO_OPTION);
			if(retval != JOptionPane.YES_OPTION ){
				return false;
			}
		}
			
		//ファイル出力流
		byte[] writeByteData;
		byte[] byteBufferdata;
		
		
		try {
			fo = new FileOutputStream(filename);
			bo = new BufferedOutputStream(fo);

			//ヘッダーを作る（バッファサイズ、リングスタートアドレス）を１つのbyte列にする。
			writeByteData = new byte[8];
			//First 4byte bufferSize
			byteBufferdata = intToByte(bufferSize);
			System.arraycopy(byteBufferdata,0,writeByteData,0,4);
			//Last 4byte　リングスタートアドレス		
			byteBufferdata = intToByte(0);//ring start address　init.
			System.arraycopy(byteBufferdata,0,writeByteData,4,4);
			bo.write(writeByteData);
			
			//byte列byteBufferdataにfloat型-9999をbyte型にしたデータを格納して、
			//その後にwriteByteDataに展開してまとめて書き込む。

			//1万データずつ書き込もう。
			int loopByte = 10000;
			// Splits the count into full 10000-value chunks and a remainder. 25000 gives 2 chunks
			// and 5000 left over, so the file is 8 + 25000*4 = 100008 bytes.
			int shou = bufferSize/loopByte;
			int amari = bufferSize-loopByte*shou;
			
			writeByteData = new byte[loopByte*4];
			byteBufferdata = floatToByte(-9999f);
			for(int i=0;i<shou;i++){
				// The chunk buffer is filled once on the first pass and reused unchanged for every
				// later write.
				if(i==0){
					for(int j=0;j<loopByte;j++){
						System.arraycopy(byteBufferdata,0,writeByteData,j*4,4);
					}
				}
				bo.write(writeByteData);
			}
			
			// A remainder of 0 writes an empty array, and a bufferSize below 10000 is written
			// entirely here.
			writeByteData = new byte[amari*4];
			for(int j=0;j<amari;j++){
				System.arraycopy(byteBufferdata,0,writeByteData,j*4,4);
			}
			bo.write(writeByteData);
		
			
			bo.close();
			
			return true;
		} catch (Exception e) {
			return false;
		}	
		
	}	
		
	
	/**
	 * floatをbyteに変換。
	 * Big/little Endian を指定できる。
	 * @param val
	 * @return 
	 */
	private byte[] floatToByte(float val){
		byte[] bbuf = new byte[4];
		int bit = Float.floatToIntBits(val);
		// Big-endian puts the most significant byte first; the other branch reverses the order.
		if(isBigEndian){
			bbuf[0] = (byte)(0xff & (bit>> 24));
			bbuf[1] = (byte)(0xff & (bit>> 16));
			bbuf[2] = (byte)(0xff & (bit>> 8));
			bbuf[3] = (byte)(0xff & bit);							
		}else{
			bbuf[3] = (byte)(0xff & (bit>> 24));
			bbuf[2] = (byte)(0xff & (bit>> 16));
			bbuf[1] = (byte)(0xff & (bit>> 8));
			bbuf[0] = (byte)(0xff & bit);
		}
		return bbuf;
	}
	
	//int型データをbyte型に変換する（デフォルトはlittle endian）
	private byte[] intToByte(int bit){
		
		byte[] bbuf = new byte[4];
		if(isBigEndian){
			bbuf[0] = (byte)(0xff & (bit>> 24));
			bbuf[1] = (byte)(0xff & (bit>> 16));
			bbuf[2] = (byte)(0xff & (bit>> 8));
			bbuf[3] = (byte)(0xff & bit);
		}else{
			
			bbuf[3] = (byte)(0xff & (bit>> 24));
			bbuf[2] = (byte)(0xff & (bit>> 16));
			bbuf[1] = (byte)(0xff & (bit>> 8));
			bbuf[0] = (byte)(0xff & bit);
		}
		return bbuf;
	}
}
