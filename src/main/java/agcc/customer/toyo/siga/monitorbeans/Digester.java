/*
 * Wraps one MessageDigest, chosen by algorithm name, and turns a string's digest into lowercase
 * two-digit-per-byte hex.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digester {
    private MessageDigest md;

    public Digester(String algorithm) throws NoSuchAlgorithmException {
        md = MessageDigest.getInstance(algorithm);
    }

    /**
     * 文字列のダイジェストを16進文字列で返す。
     * @param source String
     * @return String
     */
    public String toDigestString(String source) {
        byte[] hash ;

        // Update and digest share one MessageDigest, so locking keeps concurrent calls from mixing
        // input; digest() also resets it for the next call.
        synchronized (this) {
            // getBytes uses the platform default charset, so digests of non-ASCII text can differ
            // between platforms.
            md.update(source.getBytes());
            hash = md.digest();
        }
        return toHexString(hash);
    }

    private String toHexString(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            int n = data[i] & 0xff;
            //1ケタの場合は0で埋めて2ケタにする
            if  (n <= 0xF) {
              buf.append('0');
            }
            buf.append(Integer.toHexString(n));

        }
        return buf.toString();
    }

    /**
     * Hashes the same string ten times; identical output shows the reset between calls.
     */
    public static void main(String[] argv) {
        String orgString = " ";
        try {
            Digester test = new Digester("SHA-1");
            for (int i = 0; i < 10; i++) {

                System.out.println((i + 1) + "回目," + test.toDigestString(orgString));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
