/*
 * Reverses the byte order of 32-bit floats and ints. It also splits a float into four bytes, or
 * joins four bytes into a float, in a chosen order. Each translateEndianBigToLittle overload takes
 * bytes lowest first and rebuilds them with the lowest byte on top. Applying it twice therefore
 * restores the input. The array overloads overwrite the array they are given and return that same
 * array.
 */
package agcc.customer.mhi.pldb2alpha1;

public class EndianTranslator {

  public float[] translateEndianBigToLittle(float[] bigEndianData) {
      byte[] bOut = new byte[4];
      for(int i = 0; i<bigEndianData.length; i++){
        // For bits 0x11223344, bOut becomes 44, 33, 22, 11 and the rebuilt value is 0x44332211.
        int databyte = Float.floatToIntBits(bigEndianData[i]);
        for(int j=0; j<bOut.length; j++){
          bOut[j] = (byte)(databyte & 0xFF);
          // The sign-extending shift does no harm, because each byte is masked with 0xFF before
          // use.
          databyte >>= 0x08;
        }
        bigEndianData[i] = Float.intBitsToFloat(
            (0xFF & bOut[0]) << 24 |
            (0xFF & bOut[1]) << 16 |
            (0xFF & bOut[2]) << 8 |
            (0xFF & bOut[3]));
      }
      return bigEndianData;
  }
  
  public float translateEndianBigToLittle (float bigEndianData) {
      byte[] bOut = new byte[4];

        // floatToIntBits folds every NaN into one form, so a swapped value that is a NaN pattern
        // may not come back intact when swapped again.
        int databyte = Float.floatToIntBits(bigEndianData);
        for(int j=0; j<bOut.length; j++){
          bOut[j] = (byte)(databyte & 0xFF);
          databyte >>= 0x08;
        }
        bigEndianData = Float.intBitsToFloat(
            (0xFF & bOut[0]) << 24 |
            (0xFF & bOut[1]) << 16 |
            (0xFF & bOut[2]) << 8 |
            (0xFF & bOut[3]));
 
      return bigEndianData;
  }
  
  /**
   * Float値を４つのbyte値に分割して格納した配列を返す
   * @param val 対象となるFloat値
   * @param big true=BigEndian / false=LittleEndian
   * @return 分割された４つのbyte値
   */
  public byte[] floatToByte(float val, boolean big){
    // For bits 0x11223344, big gives bytes 11, 22, 33, 44 and little gives 44, 33, 22, 11.
    byte[] bbuf = new byte[4];
    int bit = Float.floatToIntBits(val);
    if (big) {
      bbuf[0] = (byte)(0xff & (bit >> 24));
      bbuf[1] = (byte)(0xff & (bit >> 16));
      bbuf[2] = (byte)(0xff & (bit >> 8));
      bbuf[3] = (byte)(0xff & bit);
    }
    else {
      bbuf[3] = (byte)(0xff & (bit >> 24));
      bbuf[2] = (byte)(0xff & (bit >> 16));
      bbuf[1] = (byte)(0xff & (bit >> 8));
      bbuf[0] = (byte)(0xff & bit);
    }
    return bbuf;
  }

  /**
   * ４つのbyte値を合成してfloat値を返す
   * @param bbuf 合成前のbyte値
   * @param big true=BigEndian / false=LittleEndian
   * @return 合成されたfloat値
   */
  public float byteToFloat(byte[] bbuf, boolean big){
    // Inverse of floatToByte when called with the same flag; bbuf needs at least four bytes or an
    // index exception is thrown.
    float rtnVal = 0;
    if(big){
      rtnVal = Float.intBitsToFloat(
          (0xFF & bbuf[0]) << 24 |
          (0xFF & bbuf[1]) << 16 |
          (0xFF & bbuf[2]) << 8 |
          (0xFF & bbuf[3]));
    }
    else {
      rtnVal = Float.intBitsToFloat(
          (0xFF & bbuf[0]) << 0 |
          (0xFF & bbuf[1]) << 8 |
          (0xFF & bbuf[2]) << 16 |
          (0xFF & bbuf[3]) << 24);
    }
    return rtnVal;
  }
  
  /**
   * int型のBigEndianをLittleEndian値に変換
   * @param bigEndianData int型エンディアン値
   * @return LittleEndian値
   */
  public int translateEndianBigToLittle(int bigEndianData){
    // The same reversal as the float version, applied directly to the int bits.
    byte[] bOut = new byte[4];
      int databyte = bigEndianData;
      for(int j=0; j<bOut.length; j++){
        bOut[j] = (byte)(databyte & 0xFF);
        databyte >>= 0x08;
      }
      bigEndianData =
          (0xFF & bOut[0]) << 24 |
          (0xFF & bOut[1]) << 16 |
          (0xFF & bOut[2]) << 8 |
          (0xFF & bOut[3]);
    return bigEndianData;
  }
  
  /**
   * int型のBigEndianをLittleEndian値に変換
   * @param bigEndianData int配列型エンディアン値
   * @return LittleEndian値
   */
  public int[] translateEndianBigToLittle(int[] bigEndianData) {
      byte[] bOut = new byte[4];
      for(int i = 0; i<bigEndianData.length; i++){
        int databyte = bigEndianData[i];
        for(int j=0; j<bOut.length; j++){
          bOut[j] = (byte)(databyte & 0xFF);
          databyte >>= 0x08;
        }
        bigEndianData[i] =
            (0xFF & bOut[0]) << 24 |
            (0xFF & bOut[1]) << 16 |
            (0xFF & bOut[2]) << 8 |
            (0xFF & bOut[3]);
      }
      return bigEndianData;
  }
  
  /**
   * float型のLittleEndianをBigEndian値に変換
   * @param littleEndianData float型エンディアン値
   * @return BigEndian値
   */
  public float translateEndianLittleToBig(float littleEndianData){
    byte[] bOut = new byte[4];
    // floatToRawIntBits keeps NaN bit patterns as they are, unlike the other overloads.
    int databyte = Float.floatToRawIntBits(littleEndianData);
      // Filling from the end puts the top byte in bOut[0]. Rebuilding with bOut[0] lowest then
      // reverses the order: 0x11223344 becomes 0x44332211.
      for(int j=bOut.length-1; j>=0; j--){
        bOut[j] = (byte)(databyte & 0xFF);
        databyte >>= 0x08;
      }
      float big = Float.intBitsToFloat(
          (0xFF & bOut[0]) << 0 |
          (0xFF & bOut[1]) << 8 |
          (0xFF & bOut[2]) << 16 |
          (0xFF & bOut[3]) << 24);
    return big;
  }

  public static void main(String argv[]){
    float value1 = 141.42f;
    float value2 = 141.99998f;
    EndianTranslator endian = new EndianTranslator();
    float fvalue1 = endian.translateEndianBigToLittle(value1);
    System.out.println(value1+"---->"+fvalue1+"--->"+endian.translateEndianLittleToBig(fvalue1));

    float fvalue2 = endian.translateEndianBigToLittle(value2);
    System.out.println(value2+"---->"+fvalue2+"--->"+endian.translateEndianLittleToBig(fvalue2));

    System.out.println("********************");
    // Bytes split little-endian and joined big-endian give the byte-swapped value.
    System.out.println(endian.byteToFloat(endian.floatToByte(value1, false), true));
    System.out.println(endian.byteToFloat(endian.floatToByte(value2, false), true));
    // The same order on both sides returns the original value.
    System.out.println(endian.byteToFloat(endian.floatToByte(value1, false), false));
    System.out.println(endian.byteToFloat(endian.floatToByte(value2, false), false));
  }
}
