/*
 * Times two ways of writing the same n copies of one float, 4 bytes each, to binary files, and
 * prints the elapsed seconds for each. The first section writes 1000-float blocks and the second
 * writes one 4-byte array per call, both through a BufferedOutputStream. main builds an instance
 * and calls go, which runs the two sections in order. floatToByte supplies the byte pattern,
 * ordered by the isBigEndian field.
 */
package agcc.checksample.binfilewritespeedtest;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Date;

//バッファリング有無による書き込み速度の比較クラス
public class CompareBufferEffect {

	public static void main(String[] argv) {
		CompareBufferEffect test = new CompareBufferEffect();
		try {
			test.go();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void go() throws Exception {
		Date start = new Date();
		Date end = new Date();

		String bufferfile = "f:\\buffer.bin";
		String nonbuffer = "f:\\nonbuffer.bin";

		int n = 50000000;

		//byteにしてバッファリングしてから書き込み
		start = new Date();
		FileOutputStream fo = new FileOutputStream(bufferfile);
		BufferedOutputStream bo = new BufferedOutputStream(fo);

		int byteBufferSize = 1000;
		int loop = n / byteBufferSize;
		// amari counts the floats left after the whole blocks. With n = 50000000 and 1000 per
		// block, loop = 50000 and amari = 0, so the final write below passes an empty array.
		int amari = n - byteBufferSize * loop;

		byte bytedata[] = new byte[byteBufferSize * 4];
		byte byte4[] = new byte[4];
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
		float sec = (float) (end.getTime() - start.getTime()) / 1000f;
		System.out.println("バッファリングして書き込み=" + sec + "[秒]");

		//バッファリングせずに4byteずつwriteしてみる
		start = new Date();
		fo = new FileOutputStream(nonbuffer);
		bo = new BufferedOutputStream(fo);

		byteBufferSize = 1000;
		loop = n / byteBufferSize;
		amari = n - byteBufferSize * loop;

		byte4 = new byte[4];
		byte4 = floatToByte(-9999f);
		for (int i = 0; i < n; i++) {
			bo.write(byte4);
		}

		bo.close();
		end = new Date();
		sec = (float) (end.getTime() - start.getTime()) / 1000f;
		System.out.println("バッファリングせずに書き込み=" + sec + "[秒]");
	}

	boolean isBigEndian = false;

	/**
	 * Splits the IEEE 754 bits of val into 4 bytes. The high byte goes first when isBigEndian is
	 * true; otherwise the low byte goes first, and the field defaults to false.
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
