/*
 * Times four ways of writing n copies of one float to separate files and prints the elapsed
 * seconds for each. The first writes one float per RandomAccessFile.writeFloat call. The other
 * three first pack 1000 floats into a 4000-byte block with floatToByte. They then write those
 * blocks through a RandomAccessFile, a bare FileOutputStream and a BufferedOutputStream. main
 * builds an instance and calls go, which runs the sections in that order.
 */
package agcc.checksample.binfilewritespeedtest;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Date;

//floatとbyteの書き込み速度の比較クラス
public class CompareFloatAndByte {

	/**
	 * Shared by the first two sections. Each one opens it on its own file and closes it before the
	 * next section starts.
	 */
	RandomAccessFile raf;

	public static void main(String[] argv) {
		CompareFloatAndByte test = new CompareFloatAndByte();
		try {
			test.go();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void go() throws Exception {
		Date start = new Date();
		Date end = new Date();

		String floatfile = "f:\\writefloat.bin";
		String bytefile = "f:\\writebyte.bin";
		String outstreamfile = "f:\\outstream.bin";
		String bufstreamfile = "f:\\bufoutstream.bin";

		int n = 10000000;

		//Floatをn個floatとして書き込む
		start = new Date();
		raf = new RandomAccessFile(floatfile, "rw");
		for (int i = 0; i < n; i++) {
			// RandomAccessFile.writeFloat writes the high byte first, so this file's byte order
			// differs from the three block-written files while isBigEndian stays false.
			raf.writeFloat(-9999f);
		}
		raf.close();
		end = new Date();
		float sec = (float) (end.getTime() - start.getTime()) / 1000f;
		System.out.println("RandomAccess WriteFloat 100万回=" + sec + "[秒]");

		//byteにしてバッファリングしてから書き込み
		start = new Date();

		raf = new RandomAccessFile(bytefile, "rw");

		int byteBufferSize = 1000;
		int loop = n / byteBufferSize;
		// With n = 10000000 and 1000 floats per block, loop = 10000 and amari = 0, so the trailing
		// write gets a zero-length array. A nonzero amari would write the leftover floats there.
		int amari = n - byteBufferSize * loop;

		byte bytedata[] = new byte[byteBufferSize * 4];
		byte byte4[] = new byte[4];
		byte4 = floatToByte(-9999f);
		for (int i = 0; i < byteBufferSize; i++) {
			System.arraycopy(byte4, 0, bytedata, i * 4, 4);
		}

		for (int i = 0; i < loop; i++) {
			raf.write(bytedata);
		}
		bytedata = new byte[amari * 4];
		for (int i = 0; i < amari; i++) {
			System.arraycopy(byte4, 0, bytedata, i * 4, 4);
		}
		raf.write(bytedata);
		raf.close();
		end = new Date();
		sec = (float) (end.getTime() - start.getTime()) / 1000f;
		System.out.println("RandomAccess Byte一括書き込み=" + sec + "[秒]");

		//Floatをbyteにしてまとめ、FileOutputStreamで書き込む
		start = new Date();
		// Each 4000-byte block goes straight to FileOutputStream.write, with no buffering layer in
		// between.
		FileOutputStream fo = new FileOutputStream(outstreamfile);

		byteBufferSize = 1000;
		loop = n / byteBufferSize;
		amari = n - byteBufferSize * loop;

		bytedata = new byte[byteBufferSize * 4];
		byte4 = new byte[4];
		byte4 = floatToByte(-9999f);
		for (int i = 0; i < byteBufferSize; i++) {
			System.arraycopy(byte4, 0, bytedata, i * 4, 4);
		}

		for (int i = 0; i < loop; i++) {
			fo.write(bytedata);
		}
		bytedata = new byte[amari * 4];
		for (int i = 0; i < amari; i++) {
			System.arraycopy(byte4, 0, bytedata, i * 4, 4);
		}
		fo.write(bytedata);
		fo.close();
		end = new Date();
		sec = (float) (end.getTime() - start.getTime()) / 1000f;
		System.out.println("FileOutputStream Byte一括書き込み=" + sec + "[秒]");

		//Floatをbyteにしてまとめ、BufferedOutputStreamで書き込む
		start = new Date();
		fo = new FileOutputStream(bufstreamfile);
		// Closing bo flushes its buffer and also closes fo underneath.
		BufferedOutputStream bo = new BufferedOutputStream(fo);

		byteBufferSize = 1000;
		loop = n / byteBufferSize;
		amari = n - byteBufferSize * loop;

		bytedata = new byte[byteBufferSize * 4];
		byte4 = new byte[4];
		byte4 = floatToByte(-9999f);
		for (int i = 0; i < byteBufferSize; i++) {
			System.arraycopy(byte4, 0, bytedata, i * 4, 4);
		}

		for (int i = 0; i < loop; i++) {
			bo.write(bytedata);
		}
		bytedata = new byte[amari * 4];
		for (int i = 0; i < amari; i++) {
			System.arraycopy(byte4, 0, bytedata, i * 4, 4);
		}
		bo.write(bytedata);
		bo.close();
		end = new Date();
		sec = (float) (end.getTime() - start.getTime()) / 1000f;
		System.out.println("Buffered FileOutputStream Byte一括書き込み=" + sec + "[秒]");

	}

	boolean isBigEndian = false;

	/**
	 * Same conversion used by every block section: the float's bits are split into 4 bytes, with
	 * the low byte at index 0 unless isBigEndian is true.
	 */
	private byte[] floatToByte(float val) {
		byte[] bbuf = new byte[4];
		int bit = Float.floatToIntBits(val);

		if (isBigEndian) {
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
}
