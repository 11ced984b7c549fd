/*
 * Reverses the byte order of 4-byte int and float values and converts floats to and from 4-byte
 * arrays in a chosen order. Both the BigToLittle and LittleToBig methods perform a full byte
 * reversal, so applying one after the other restores the bit pattern. The array overloads rewrite
 * the argument's elements in place and return that same array.
 */
package agcc.customer.mhi.pldb2;

/**
 * float型・int型のバイト順を入れ替えて、エンディアンを変換します。
 *
 * byte[]型との相互変換メソッドも用意してあります。
 *
 */
public class EndianTranslator {

	public EndianTranslator() {

	}

	public float[] translateEndianBigToLittle(float[] bigEndianData) {

		// One scratch array is reused for every element, because each pass overwrites all four
		// slots.
		byte[] bOut = new byte[4];
		for (int i = 0; i < bigEndianData.length; i++) {
			// 下位バイトから順に取り出し、逆順に組み立てる
			int databyte = Float.floatToIntBits(bigEndianData[i]);
			for (int j = 0; j < bOut.length; j++) {
				// bOut[0] receives the lowest byte. For example, bits 0x11223344 give 44, 33, 22,
				// 11, which are reassembled as 0x44332211.
				bOut[j] = (byte) (databyte & 0xff);
				// The shift is arithmetic, but each step masks only the low 8 bits, so sign fill
				// never reaches the stored bytes.
				databyte = databyte >> 8;
			}
			// Masking each byte with 0xff stops negative bytes from sign-extending over the higher
			// positions.
			bigEndianData[i] = Float.intBitsToFloat((0xff & bOut[0]) << 24 | (0xff & bOut[1]) << 16
					| (0xff & bOut[2]) << 8 | (0xff & bOut[3]));
		}
		return bigEndianData;
	}
	public float translateEndianBigToLittle(float bigEndianData) {

		byte[] bOut = new byte[4];
		// 下位バイトから順に取り出し、逆順に組み立てる
		int databyte = Float.floatToIntBits(bigEndianData);
		// Same reversal as the array version, applied to one value.
		for (int j = 0; j < bOut.length; j++) {
			bOut[j] = (byte) (databyte & 0xff);
			databyte = databyte >> 8;
		}
		bigEndianData = Float.intBitsToFloat((0xff & bOut[0]) << 24 | (0xff & bOut[1]) << 16
				| (0xff & bOut[2]) << 8 | (0xff & bOut[3]));

		return bigEndianData;
	}

	public byte[] floatToByte(float val,boolean big){
		byte[] bbuf = new byte[4];
		int bit = Float.floatToIntBits(val);
		if(big){
			// Big order puts the most significant byte first. Bits 0x11223344 become {11, 22, 33,
			// 44}, while little order gives {44, 33, 22, 11}.
			bbuf[0] = (byte)(0xff & bit >> 24);
			bbuf[1] = (byte)(0xff & bit >> 16);
			bbuf[2] = (byte)(0xff & bit >>  8);
			bbuf[3] = (byte)(0xff & bit);
		}else{
			bbuf[3] = (byte)(0xff & bit >> 24);
			bbuf[2] = (byte)(0xff & bit >> 16);
			bbuf[1] = (byte)(0xff & bit >>  8);
			bbuf[0] = (byte)(0xff & bit);
		}
		return bbuf;
	}

	public float byteToFloat(byte[] bbuf,boolean big){
		float rtnVal;
		// The array must hold at least 4 bytes, and only the first four are read.
		if(big){
			rtnVal = Float.intBitsToFloat(
			(0xff & bbuf[0]) << 24 |(0xff & bbuf[1]) << 16
			| (0xff & bbuf[2]) << 8 | (0xff & bbuf[3]));
		}else{
			// In little order, bbuf[0] is the least significant byte, the inverse of floatToByte
			// with big set to false.
			rtnVal = Float.intBitsToFloat(
			(0xff & bbuf[0]) << 0  | (0xff & bbuf[1]) << 8|
			(0xff & bbuf[2]) << 16 | (0xff & bbuf[3]) << 24);
		}
		return rtnVal;
	}


	public int translateEndianBigToLittle(int bigEndianData) {

		byte[] bOut = new byte[4];
		// 下位バイトから順に取り出し、逆順に組み立てる
		int databyte = bigEndianData;
		for (int j = 0; j < bOut.length; j++) {
			bOut[j] = (byte) (databyte & 0xff);
			databyte = databyte >> 8;
		}
		bigEndianData = (0xff & bOut[0]) << 24 | (0xff & bOut[1]) << 16
				| (0xff & bOut[2]) << 8 | (0xff & bOut[3]);
		return bigEndianData;
	}

	public int[] translateEndianBigToLittle(int[] bigEndianData) {

		byte[] bOut = new byte[4];
		for (int i = 0; i < bigEndianData.length; i++) {
			// 下位バイトから順に取り出し、逆順に組み立てる
			int databyte = bigEndianData[i];
			for (int j = 0; j < bOut.length; j++) {
				bOut[j] = (byte) (databyte & 0xff);
				databyte = databyte >> 8;
			}
			bigEndianData[i] = (0xff & bOut[0]) << 24 | (0xff & bOut[1]) << 16
					| (0xff & bOut[2]) << 8 | (0xff & bOut[3]);
		}
		return bigEndianData;
	}

	public float translateEndianLittleToBig(float littleEndianData) {
		byte[] bOut = new byte[4];
		// 上位バイトから順に格納し、逆順に組み立てる
		int databyte = Float.floatToRawIntBits(littleEndianData);
		// Filling from the end puts the lowest byte in bOut[3]. Reassembling with bOut[0] as the
		// lowest byte then reverses the order, so 0x11223344 becomes 0x44332211.
		for (int j = bOut.length-1; j >= 0; j--) {
			bOut[j] = (byte) (databyte & 0xff);
			databyte = databyte >> 8;
		}

		float big = Float.intBitsToFloat((0xff & bOut[0]) << 0 | (0xff & bOut[1]) << 8
				| (0xff & bOut[2]) << 16 | (0xff & bOut[3]) << 24);
		return big;
	}

	public static void main(String[] argv) {
		float value1 = 141.42f;
		float value2 = 141.99998f;

		EndianTranslator endian = new EndianTranslator();

		float fvalue1 = endian.translateEndianBigToLittle(value1);
		// Each line prints the original value, the swapped value, and the value swapped back.
		System.out.println(value1 + "---->" + fvalue1 + "--->"+ endian.translateEndianLittleToBig(fvalue1));

		float fvalue2 = endian.translateEndianBigToLittle(value2);
		System.out.println(value2 + "---->" + fvalue2 + "--->"+ endian.translateEndianLittleToBig(fvalue2));

		System.out.println("********************");

		// Writing little-endian and reading big-endian yields the byte-swapped value, while the
		// pair below writes and reads the same order and returns the original.
		System.out.println(endian.byteToFloat(endian.floatToByte(value1,false),true));
		System.out.println(endian.byteToFloat(endian.floatToByte(value2,false),true));

		System.out.println(endian.byteToFloat(endian.floatToByte(value1,false),false));
		System.out.println(endian.byteToFloat(endian.floatToByte(value2,false),false));

	}
}
