/*
 * Extends a ring-buffer database on disk by appending -9999 float samples to each layer's bin
 * files, then rewrites the layer information CSV with the new per-layer counts. addEmptyDataToDB
 * derives each layer's magnification from the first-layer count, computes how many samples each
 * layer gains, checks headers, and extends every file. Each bin file is an 8-byte little-endian
 * header (sample count, ring start address) followed by 4-byte floats. The helpers share ra and
 * the byte buffers, and each helper opens and closes the file within its own call.
 */
package agcc.tools.dbExtend;

import agc.tool.accessdatabase.dBProp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

public class DBExtender {

	private final boolean isBigEndian = false;//byteオーダーはlittle endian 
	
	private RandomAccessFile ra = null;
	private byte byte8[] = new byte[8];//dataSize,ringStartAddress
	/**
	 * floatToByte writes into this same array and returns it, so each conversion overwrites it.
	 */
	private byte byte4[] = new byte[4];//データ１つ

	int dataSize;
	int ringStartAddress;
	int layerNum;
	int[] l_dataSize;
	int[] l_mag;
	dBProp dbprop;
	/**
	 * DBを任意の値拡張させるためにbinデータファイルの末尾に-9999を拡張数分埋める。
	 * 拡張後の各層のデータ数でlayerDataInfoFileNameのファイルを更新する。
	 * @param dBProp dbprop
	 * @param int extend
	 *  */
	public void addEmptyDataToDB(dBProp dbprop,int extend)throws Exception{
		if(extend<=0){
			throw new Exception("extend value <=0");
		}
		
		this.dbprop = dbprop;
		layerNum = dbprop.dataDrawSizeOfLayer.length;
		l_dataSize = dbprop.dataDrawSizeOfLayer;
		l_mag = new int[layerNum];
		for(int i=0;i<layerNum;i++){
			if(i==0){
				l_mag[0] = 1;//第1層目は倍率1
			}else{
				// Magnification is how many first-layer intervals one interval of layer i spans:
				// 1001 and 101 samples give 1000/100 = 10. Integer division truncates. A layer
				// larger than the first yields 0 and is rejected, and a one-sample layer divides
				// by zero.
				l_mag[i] =(l_dataSize[0]-1)/(l_dataSize[i]-1);
				if(l_mag[i]==0){
					throw new Exception("layer magnitude is zero. layer="+(i+1));
				}
			}
			System.out.println(l_dataSize[i]+"  "+l_mag[i]);
		}
		
		
		//拡張後の第1層データ数を元に各層のデータ数を算出		
		int[] l_dataSize2 = new int[layerNum];
		int[] l_addNum  = new int[layerNum];
		for(int i=0;i<layerNum;i++){
			if(i==0){
				l_dataSize2[i] = l_dataSize[i] +extend;
			}else{
				// Upper layers follow the extended first layer: 1001 extended by 100 gives 1101,
				// so a layer with magnification 10 becomes 1+1100/10 = 111 and gains 10 samples.
				l_dataSize2[i] = 1+(l_dataSize2[0]-1)/l_mag[i]; 
			}
			l_addNum[i] = l_dataSize2[i]-l_dataSize[i];
			System.out.println("layerID,"+i+","+l_dataSize[i]+","+l_dataSize2[i]+","+l_mag[i]+","+l_addNum[i]);
		}
		
		//拡張前に全層のファイルを確認する
		if(dbprop.channelNumber>0){
			// Checks the first tag's file in every layer before anything is written, so a mismatch
			// between header and length aborts the run with no file changed.
			for(int i=0;i<layerNum;i++){
				ringBinDataChecker(new File(dbprop.dataBaseDirectory,(i+1)+"l/"+dbprop.tagName[0]));
			}
		}
		
		
		for(int i=0;i<layerNum;i++){			
			for(int j=0;j<dbprop.channelNumber;j++){
				File binFile = new File(dbprop.dataBaseDirectory,(i+1)+"l/"+dbprop.tagName[j]);
				if(j==0){
					System.out.println("#####"+binFile.getAbsolutePath());
					ringBinDataChecker(binFile);
				}
				extendRingDataFile(binFile,l_addNum[i]);
				// Layers from the second up also hold min and max files, which gain the same
				// number of samples as the value file.
				if(i>0){//第一層目は最大最小値データがないため
					binFile = new File(dbprop.dataBaseDirectory,(i+1)+"l/min/"+dbprop.tagName[j]);
					extendRingDataFile(binFile,l_addNum[i]);
					binFile = new File(dbprop.dataBaseDirectory,(i+1)+"l/max/"+dbprop.tagName[j]);
					extendRingDataFile(binFile,l_addNum[i]);
				}
				if(j==0){
					ringBinDataChecker(binFile);
				}
			}
		}
				
		//layerData_information.csvを最新の情報に更新する。
		System.out.println(dbprop.layerDataInfoFileName);
		BufferedReader br = new BufferedReader(new FileReader(dbprop.layerDataInfoFileName));
		String line;
		Vector<String> content = new Vector<>();
		while( (line = br.readLine()) != null){
			content.addElement(line);
		}
		br.close();
		
		// Only the first CSV line survives as the title; all other lines are replaced by one
		// "<n>l,samplingTime,newCount" row per layer.
		PrintWriter pr =new PrintWriter(new BufferedWriter(new FileWriter(dbprop.layerDataInfoFileName)));
		pr.println(content.elementAt(0));//title
		for(int i=0;i<layerNum;i++){
			pr.println((i+1)+"l,"+dbprop.samplingTimeOfLayer[i]+","+l_dataSize2[i]);
			System.out.println((i+1)+"l,"+dbprop.samplingTimeOfLayer[i]+","+l_dataSize2[i]);
		}
		pr.close();		
		
	}
				
	/**
	 * Throws when the header count differs from (fileLength-8)/4; for example, a 408-byte file
	 * must declare 100 samples.
	 */
	private void ringBinDataChecker(File binFile) throws Exception{

		ra = new RandomAccessFile(binFile,"rw");
		ra.read(byte8);
		long fileSize = binFile.length();//ファイルのバイトサイズを取得。

		dataSize = (int)(((byte8[0] & 0xFF) << 0) | ((byte8[1] & 0xFF) << 8) | ((byte8[2] & 0xFF) << 16) | ((byte8[3] & 0xFF) << 24));//dataSizeを読込
		ringStartAddress = (int)(((byte8[4] & 0xFF) << 0) | ((byte8[5] & 0xFF) << 8) | ((byte8[6] & 0xFF) << 16) | ((byte8[7] & 0xFF) << 24));//ringStartAddressを読込
		System.out.println("load dataSize="+dataSize);//デバッグ用
		System.out.println("load ringStartAddress="+ringStartAddress);//デバッグ用
		System.out.println("fileSize="+fileSize);//デバッグ
		long sampNum =(fileSize-8)/4;
		System.out.println("sampNum="+sampNum);//デバッグ
		if(dataSize != sampNum){
			throw new Exception("Not identify file size and dataSize."+sampNum);
		}
		ra.close();
	}		
				
	/**
	 *  乱用注意
	 * 任意のフアイルを末尾に任意のサイズ―９９９９データで拡張させる。
	 * @param binFile
	 * @param int extendsize
	 * @throws Exception
	 */
	private void extendRingDataFile(File binFile,int extendSize)throws Exception{
		ra = new RandomAccessFile(binFile,"rw");
		// The new count comes from the file length, not the header. A 408-byte file extended by 10
		// gets header 110 and 40 appended bytes, and the ring start address stays unchanged.
		int size = (int)binFile.length();//ファイルのサイズを取得。
		int sampNum =(size-8)/4;//ヘッダーのデータなインデックスにデータを格納するので2*4バイトを考慮。
		sampNum = sampNum+extendSize;//拡張したサイズをDATASIZEとする。
		System.out.println("extendsize="+extendSize+" write extended size="+sampNum);//デバッグ用
		//DATASIZEを埋め込む処理。
		byte[] bsize = intToByte(sampNum);//intをbyteへ
		ra.skipBytes(0);//ポインタを先頭に設定
		ra.write(bsize);//先頭にbyteを書き込む//
		
		//データを埋める。
		float val = -9999f;//埋めるデータ
		byte4 = floatToByte(val);
		byte[]addByteData = new byte[extendSize*4];
		for(int i=0;i<extendSize;i++){
			System.arraycopy(byte4,0,addByteData,i*4,4);//データを仮配列に展開
		}
		// skipBytes stops at end of file, so the pointer lands at the end and the fill is appended
		// after the existing samples.
		ra.skipBytes(size);//ファイルの末尾へポインタを移動
		ra.write(addByteData);//データを末尾部から拡張size分だけ書き込む
		ra.close();
	}
			
	/**
	 * 32bitのintをbyteに変換する。リトエン方式 0bitが0byteとする。
	 * @param val
	 * @return　byte
	 */
	private byte[] intToByte(int val){
		byte[] bbuf = new byte[4];
		bbuf[3] = (byte)(0xff & (val >> 24));
		bbuf[2] = (byte)(0xff & (val >> 16));
		bbuf[1] = (byte)(0xff & (val >> 8 ));
		bbuf[0] = (byte)(0xff & val);
		
		return bbuf;
	}

	private byte[] floatToByte(float val){
		
		int bit = Float.floatToIntBits(val);

		byte4[3] = (byte)(0xff & (bit >> 24));
		byte4[2] = (byte)(0xff & (bit >> 16));
		byte4[1] = (byte)(0xff & (bit >> 8 ));
		byte4[0] = (byte)(0xff & bit);
		
		return byte4;
	}

	public static void main(String[] argv){
		DBExtender test= new DBExtender();
		dBProp dbprop = new dBProp("C:/Pleasure Server 4.3/location/DB5.plsloc");		
		try {
			test.addEmptyDataToDB(dbprop, 100000);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		
	}
}
