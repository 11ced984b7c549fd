/*
 * Writes float samples into a ring-buffer data file whose 8-byte header holds two little-endian
 * ints, the buffer capacity in floats and the ring start address, followed by 4-byte float slots.
 * Each public writer stores the path, start address, count and data in fields, then calls save or
 * saveContinuousData. Both reopen the file, reread the header and map each logical address to a
 * slot by adding the ring start and wrapping past the capacity. The floats are written big- or
 * little-endian according to isBigEndian, while the header is read little-endian in both methods.
 * Each call opens and closes the file itself.
 */
package agcc.dbController;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import javax.swing.JOptionPane;

public class addDataToRingDataFile {

	/**
	 * Logical start address of the write and number of floats to write; set by each writer before
	 * save or saveContinuousData reads them.
	 */
	int startAddress, n;
	String file;
	float[] dat;
	/**
	 * Reopened by every save call and closed in its finally block.
	 */
	RandomAccessFile RAF; // ランダムアクセスファイル

	boolean isBigEndian = true;  //true=big false=little
	/**
	 * Per-element offsets from startAddress, used by save only when isContinuous is false; must be
	 * as long as dat.
	 */
	int[] inc = null;   //Address offset 
	/**
	 * Chooses in save whether element i lands at startAddress + i or at startAddress + inc[i].
	 */
	private boolean isContinuous = true; //Address is contiguous
	int intByte = 4; //integer 4 byte
	/**
	 * Slot width used to turn an address into a byte position; the data area begins after two
	 * header ints, at byte intByte * 2 = 8.
	 */
	int floatByte = 4; //float 4 byte
	int initialMoveFlag = 0;

	byte[] bytedata;
	float transdata;

	//ring buffer file のヘッダーから読み出す
	int ringStartAddress;
	/**
	 * Capacity of the ring in float slots, read from the first header int on every save call;
	 * addresses at or past it wrap to the front.
	 */
	int dataSize;

	/**
	 * デフォルトのコンストラクタ
	 */
	public addDataToRingDataFile() {
	}

	/**
	 * デフォルトのコンストラクタ設定。
	 * @param isBigEndian Is generated datafile for Big Endian machine ?
	 */
	public addDataToRingDataFile(boolean isBigEndian) {
		this.isBigEndian = isBigEndian;
	}

	public void setBigEndian(boolean isBigEndian) {
		this.isBigEndian = isBigEndian;
	}

	/**
	 * Overwrites n consecutive logical addresses from startAddress with the marker value -9999.0
	 * through the element-by-element save path, so wrapping past the end of the ring is handled
	 * per slot.
	 */
	public void DataRemover(String file,
			int startAddress, int n) {
		this.file = file;
		isContinuous = true;
		this.startAddress = startAddress;
		this.n = n;
		dat = new float[n];
		for (int i = 0; i < n; i++) {
			dat[i] = (float) -9999.0;
		}
		save(file);
	}

	/**
	 * データの書き込み用のメソッド。Data is contiguous.
	 * @param file 書き込むファイル名
	 * @param startAddress 開始アドレス
	 * @param dat データ配列
	 */
	public int writeData(String file,
			int startAddress, float[] dat) {
		isContinuous = true;
		this.file = file;
		this.startAddress = startAddress;
		this.n = dat.length;
		this.dat = new float[n];
		for (int i = 0; i < n; i++) {
			this.dat[i] = dat[i];
		}
		// Goes through the bulk path, which serialises all n floats and writes them in one or two
		// blocks instead of one seek per value.
		return saveContinuousData(file);
	}

	/**
	 * データの書き込み用のメソッド。Write one data.
	 * @param file 書き込むファイル名
	 * @param startAddress 開始アドレス
	 * @param dat データ
	 */
	public int writeData(String file, int startAddress, float dat) {
		isContinuous = true;
		this.file = file;
		this.startAddress = startAddress;
		this.dat = new float[1];
		this.n = 1;
		this.dat[0] = dat;
		// A single value goes through save and lands in exactly one slot.
		return save(file);
	}

	/**
	 * データの書き込み用のメソッド。Data is not contiguous
	 * @param file 書き込むファイル名
	 * @param startAddress 開始アドレス
	 * @param dat データ配列
	 * @param inc アドレスオフセットを保持する配列
	 */
	public int writeData(String file,
			int startAddress,
			float[] dat, int[] inc) {
		isContinuous = false;
		// Each data element needs its own offset; on a mismatch the user gets a beep and an error
		// dialog, and nothing is written.
		if (dat.length != inc.length) {
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(null, "Inc info is not equal to data array size.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return -1;
		}

		this.inc = inc;
		this.file = file;
		this.startAddress = startAddress;
		this.n = dat.length;
		// Keeps the caller's arrays rather than copies; save reads them immediately afterward.
		this.dat = dat;
		return save(file);
	}
	/**
	 * Shared 4-byte buffer filled by floatToByte; each call overwrites it, so a returned array
	 * must be used before the next call.
	 */
	byte[] bbuf = new byte[4];
	float bigEndianData;

	/**
	 * Splits the IEEE 754 bit pattern of val into four bytes, most significant first when big is
	 * true and least significant first otherwise; for 1.0f (bits 0x3F800000) the little-endian
	 * result is 00 00 80 3F.
	 */
	public byte[] floatToByte(float val, boolean big) {
		int bit = Float.floatToIntBits(val);
		if (big) {
			bbuf[0] = (byte) (0xff & (bit >> 24));
			bbuf[1] = (byte) (0xff & (bit >> 16));
			bbuf[2] = (byte) (0xff & (bit >> 8));
			bbuf[3] = (byte) (0xff & bit);
		} else {
			bbuf[3] = (byte) (0xff & (bit >> 24));
			bbuf[2] = (byte) (0xff & (bit >> 16));
			bbuf[1] = (byte) (0xff & (bit >> 8));
			bbuf[0] = (byte) (0xff & bit);
		}
		return bbuf;
	}

	/**
	 * Reverses the byte order of a float's bit pattern: bytes are peeled off lowest first into
	 * bOut, then bOut[0] is placed in the highest position, so bits 0x11223344 become 0x44332211.
	 */
	public float translateEndianBigToLittle(float bigEndianData) {
		byte[] bOut = new byte[4];
		int databyte = Float.floatToIntBits(bigEndianData);
		for (int j = 0; j < bOut.length; ++j) {
			bOut[j] = (byte) (databyte & 0xff);
			databyte >>= 0x8;
		}
		bigEndianData = Float.intBitsToFloat(
				(0xff & bOut[0]) << 24
				| (0xff & bOut[1]) << 16
				| (0xff & bOut[2]) << 8
				| (0xff & bOut[3]) << 0);
		return bigEndianData;
	}

	/**
	 * データをファイルへ代入。
	 * @param filename 書き込むファイル名
	 * @return Integer which means return code. Normal end 0. Abnormal end -1
	 */
	// Address offset is not arranged by ascending order.
	public int save(String filename) {

		// Byte offset of the first data slot, just after the size and start-address ints.
		int preByte = intByte * 2;
		try {
			// Opens the path held in the file field, which the calling writer sets; the filename
			// argument is not read here.
			RAF = new RandomAccessFile(file, "rw");
			//try-catch-finallyを用いRAF.close()を確実に実行させる
			byte[] byte4 = new byte[4];
			RAF.read(byte4); //data size
			// The header ints are assembled least significant byte first, whatever isBigEndian
			// says.
			dataSize = ((0xff & byte4[0]) << 0
					| (0xff & byte4[1]) << 8
					| (0xff & byte4[2]) << 16
					| (0xff & byte4[3]) << 24);
			RAF.read(byte4);
			ringStartAddress = ((0xff & byte4[0]) << 0
					| (0xff & byte4[1]) << 8
					| (0xff & byte4[2]) << 16
					| (0xff & byte4[3]) << 24);
			System.out.println("dataSize=" + dataSize + " ringStartAddress=" + ringStartAddress);
			try {
				// Initial setting
				initialMoveFlag = 0;
				int locAddress; // 書き込むアドレス
				int locByte; // 書き込み位置(file position)
				for (int i = 0; i < n; i++) {
					// Is data contiguous?
					if (isContinuous) {
						locAddress = startAddress + i + ringStartAddress;
					} else {
						locAddress = startAddress + inc[i] + ringStartAddress;
					}
					// A single subtraction wraps the address, so it has to be below twice
					// dataSize; dataSize 100, ringStartAddress 90, startAddress 5 and i 7 give
					// 102, which becomes slot 2 at byte 8 + 2 * 4 = 16.
					if (locAddress >= dataSize) {
						locAddress = locAddress - dataSize;
					}
					locByte = preByte + locAddress * floatByte;
					RAF.seek(locByte);
					// RandomAccessFile.writeFloat writes the bits high byte first; the
					// little-endian path instead writes the four bytes from floatToByte one at a
					// time.
					if (isBigEndian) { // Bigendian 3210
						RAF.writeFloat(dat[i]);
					} else { // Littleendian 0123
						bytedata = floatToByte(dat[i], false);
						for (int k = 0; k < bytedata.length; k++) {
							RAF.seek(locByte + k);
							RAF.writeByte(bytedata[k]);
						}
					}
				}
				return 0;
			} catch (IOException e) {
				System.err.println("IO error in agc.dbController.addDataToRingDataFile:" + e.toString());
				return -1;
			} finally {
				// Closing in finally releases the file whether the loop finishes or an IOException
				// ends it.
				RAF.close();
			}
		} catch (IOException e) {
			System.err.println("IOException error" + e.toString());
			return -1;
		}
	}
	byte[] byteAllData = null;

	//  Data is contiguous (Speed up version)
	// If the data is not contiguous, use save() method
	public int saveContinuousData(String filename) {
//--------------------------------
// Make byte array from float and write
//  to file once (for speed up)
//---------------------------------------
		if (byteAllData == null || byteAllData.length != floatByte * n) {
			byteAllData = new byte[floatByte * n];
		}

		try {
			RAF = new RandomAccessFile(file, "rw");
			//try-catch-finallyを用いRAF.close()を確実に実行させる
			byte[] byte4 = new byte[4];
			RAF.read(byte4); //data size
			dataSize = ((0xff & byte4[0]) << 0
					| (0xff & byte4[1]) << 8
					| (0xff & byte4[2]) << 16
					| (0xff & byte4[3]) << 24);
			RAF.read(byte4);
			ringStartAddress = ((0xff & byte4[0]) << 0
					| (0xff & byte4[1]) << 8
					| (0xff & byte4[2]) << 16
					| (0xff & byte4[3]) << 24);
			System.out.println("dataSize=" + dataSize + " ringStartAddress=" + ringStartAddress);
			try {
				// Initial setting
				initialMoveFlag = 0;
				int cc = 0;
				// Serialises all n floats into byteAllData in the configured byte order, four
				// bytes per value, before any seek.
				for (int i = 0; i < n; i++) {
					int sd = Float.floatToIntBits(dat[i]);
					if (isBigEndian) { // Bigendian 3210

						byteAllData[cc++] = (byte) (0xff & (sd >> 24));
						byteAllData[cc++] = (byte) (0xff & (sd >> 16));
						byteAllData[cc++] = (byte) (0xff & (sd >> 8));
						byteAllData[cc++] = (byte) (0xff & sd);

					} else { // Littleendian 0123
						byteAllData[cc++] = (byte) (0xff & sd);
						byteAllData[cc++] = (byte) (0xff & (sd >> 8));
						byteAllData[cc++] = (byte) (0xff & (sd >> 16));
						byteAllData[cc++] = (byte) (0xff & (sd >> 24));

					}
				}
				// check is the logical end address, one past the last slot; when it does not
				// exceed dataSize, the whole block fits without wrapping and goes out in one
				// write.
				int check = startAddress + ringStartAddress + n;
				if (check <= dataSize) {
					// float入りのバイト列byteAllDataの書込み
					RAF.seek(intByte * 2 + (startAddress + ringStartAddress) * floatByte);
					RAF.write(byteAllData);
				} else if (startAddress + ringStartAddress >= dataSize && check - dataSize <= dataSize) { // 書込み開始位置が末尾を超えている場合、先頭側へ一括書込み
					RAF.seek(intByte * 2 + (startAddress + ringStartAddress - dataSize) * floatByte);
					RAF.write(byteAllData);
				} else {
					// データ幅がdataSize(リングバッファ用データの幅)を超えている場合、折り返し
					// 末尾までの部分：b1、先頭へ折り返す部分：b2
					int wrapStart = startAddress + ringStartAddress;
					// A start already past the end is first brought back by one lap; startAddress
					// 15, ringStartAddress 90, n 100 and dataSize 100 give wrapStart 5 and check
					// 105, so 95 floats go from slot 5 and 5 wrap to slot 0.
					if (wrapStart >= dataSize) {
						wrapStart -= dataSize;
						check -= dataSize;
					}
					int b2size = check - dataSize;
					int b1size = n - b2size;
					byte[] byte1 = new byte[b1size * floatByte];
					System.arraycopy(byteAllData, 0, byte1, 0, b1size * floatByte);
					RAF.seek(intByte * 2 + wrapStart * floatByte);
					RAF.write(byte1);
// write wrapped part right after the header
					byte[] byte2 = new byte[b2size * floatByte];
					System.arraycopy(byteAllData, b1size * floatByte, byte2, 0, b2size * floatByte);
					RAF.seek(intByte * 2);
					RAF.write(byte2);
				}
				return 0;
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
	 * Times one little-endian bulk write of 10000 values starting at logical address 29950 and
	 * prints the elapsed milliseconds.
	 */
	public static void main(String argv[]) {
		addDataToRingDataFile mytest = new addDataToRingDataFile(false);
		float[] data = new float[10000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (float) i * (float) 0.1;
		}
		Date begin = new Date();
		mytest.writeData("d:\\db30000\\layerdata\\1l\\tag1", 29950, data);
		Date end = new Date();
		long sec;
		sec = end.getTime() - begin.getTime();
		System.out.println("処理時間は " + sec + "[ミリ秒]です。");
	}
}
