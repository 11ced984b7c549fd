/*
 * Polls a device over a TCP socket whose binary replies are little-endian, and returns readings
 * for the configured channel ranges. connect reads a greeting, sends the user name and reads a
 * reply. getData sends one request and reads a 4-byte length, then a payload of an 8-byte
 * millisecond timestamp followed by 4-byte floats. It reverses the byte order of every value
 * because DataInputStream reads big-endian, keeps the floats in allTagDatas, and copies the
 * 1-based inclusive ranges in from/to one after another into allData. disconnect sends an end
 * command and drops the streams, and does nothing unless connect succeeded.
 */
package agcc.monitor.driver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public class MDTPComunicatorLittleEndian extends AbstractComunicator {

    Socket client;
    InputStream sockin;
    OutputStream sockout;
    DataInputStream dis;
    String status;
    String sendMsg;
    private float[] allData;
    private float[] retdata;
    StringTokenizer st;
    private final boolean debug = false;
    private HashMap<Integer, float[]> map = new HashMap<Integer, float[]>();
    /**
     * Timestamp decoded from the latest getData reply with a positive size; it stays null until
     * then and is what getCurrentTime returns.
     */
    public Date current;
    int receivedSize, totalRecievedSize;

    public MDTPComunicatorLittleEndian() {
        interfaceType = 0;
        port = 7777;
    }

    @Override
    public Date getCurrentTime() throws Exception {
        return current;
    }

    @Override
    public String getDeviceName() {
        return "MDTP_LittleEndian";
    }

    @Override
    public boolean connect() throws Exception {
        try {
            client = new Socket(ipAddress, port);
            sockin = client.getInputStream();
            sockout = client.getOutputStream();
            // The greeting is read before the user name is sent. The reply read after it is
            // discarded, so login succeeds whatever the server answers, as long as no IOException
            // occurs.
            status = readString();
            sendMsg = user + "\n";
            sockout.write(sendMsg.getBytes());
            readString();
            isConnect = true;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (client != null) {
                try {
                    client.close();
                } catch (IOException ce) {
                    ce.printStackTrace();
                }
            }
            // isConnect is still false here, so disconnect returns at once; its finally block
            // still resets client and both streams to null.
            disconnect();
            throw (e);
        }
    }

    @Override
    public boolean disconnect() throws Exception {
        try {
            //connectに失敗しているときは処理しない
            if (!this.isConnect) {
                return true;
            }
            sendMsg = "end\n";
            sockout.write(sendMsg.getBytes());
            sockout.flush();
            status = readString();
            client.close();
            sockin.close();
            sockout.close();
            return true;
        } catch (IOException ex) {
            throw (ex);
        } finally {
            // Runs after the early return and after a failed write too, so after any call the
            // instance reads as disconnected and connect must be called again.
            this.isConnect = false;
            client = null;
            sockin = null;
            sockout = null;
        }
    }
    /**
     * Scratch buffers reused by every getData call: byteBuffer holds one socket read, and byte4
     * and byte8 hold the bytes of a value while its order is reversed.
     */
    byte[] byteBuffer = new byte[1024];
    byte[] byteData;
    byte[] byte4 = new byte[4];
    byte[] byte8 = new byte[8];
    ByteArrayInputStream bis;
    /**
     * Decoded readings of the latest reply, index 0 holding channel 1; kept across calls.
     */
    float allTagDatas[] = null;

    @Override
    public float[] getData() throws Exception {
        int j;
        sendMsg = "getlatestdatas\n";
        sockout.write(sendMsg.getBytes());
        // DataInputStream adds no buffering, so readInt consumes exactly the 4 length bytes and
        // the later sockin.read calls start at the payload.
        dis = new DataInputStream(sockin);
        int size = dis.readInt();
        int tagNum;
        //リトルエンディアンへの変換
        for (j = 0; j < 4; j++) {
            byte4[j] = (byte) (size & 0xFF);
            size >>= 8;
        }
        size = ((0xff & byte4[0]) << 24)
                | ((0xff & byte4[1]) << 16)
                | ((0xff & byte4[2]) << 8)
                | (0xff & byte4[3]);
        // When size is 0 or negative nothing more is read and allTagDatas keeps the previous
        // reply, so the same readings are returned again; before any reply it is null and the
        // range check throws.
        if (size > 0) {
            // size counts the 8-byte timestamp plus 4 bytes per reading, so 28 gives 5 readings;
            // integer division truncates toward zero, so sizes 5 to 7 give 0 and only sizes 1 to 4
            // are rejected.
            tagNum = (size - 8) / 4;
            if (tagNum < 0) {
                throw new IOException("Invalid data size: " + size);
            }
            totalRecievedSize = 0;
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // Reads chunks of up to 1024 bytes until at least size bytes have arrived or the
            // stream ends; bytes a chunk carries beyond size end up in byteData too.
            while ((receivedSize = sockin.read(byteBuffer)) != -1) {
                totalRecievedSize += receivedSize;
                byteData = new byte[receivedSize];
                System.arraycopy(byteBuffer, 0, byteData, 0, receivedSize);
                bao.write(byteData);
                if (totalRecievedSize >= size) {
                    break;
                }
            }
            byteData = bao.toByteArray();
            // Computed in long so a large tagNum cannot overflow; a stream that ended early is
            // reported here instead of failing inside readFloat.
            if (byteData.length < 8L + 4L * tagNum) {
                throw new EOFException("Received " + byteData.length
                        + " bytes, expected " + size);
            }
            bis = new ByteArrayInputStream(byteData);
            dis = new DataInputStream(bis);
            //datetime: long
            long cc = dis.readLong();
            //リトルエンディアンへの変換
            for (j = 0; j < 8; j++) {
                byte8[j] = (byte) (cc & 0xFF);
                cc >>= 8;
            }
            cc = (0xffL & byte8[0]) << 56
                    | (0xffL & byte8[1]) << 48
                    | (0xffL & byte8[2]) << 40
                    | (0xffL & byte8[3]) << 32
                    | (0xffL & byte8[4]) << 24
                    | (0xffL & byte8[5]) << 16
                    | (0xffL & byte8[6]) << 8
                    | (0xffL & byte8[7]);
            current = new Date(cc);
            allTagDatas = new float[tagNum];

            for (int i = 0; i < tagNum; i++) {
                float val = dis.readFloat();
                // Each float is taken as its raw bits, reversed like the length, and turned back
                // into a float.
                int databyte = Float.floatToIntBits(val);
                for (j = 0; j < 4; j++) {
                    byte4[j] = (byte) (databyte & 0xFF);
                    databyte >>= 8;
                }
                val = Float.intBitsToFloat((0xff & byte4[0]) << 24
                        | (0xff & byte4[1]) << 16
                        | (0xff & byte4[2]) << 8
                        | (0xff & byte4[3]));
                allTagDatas[i] = val;
            }
        }

        // The returned array is reused while totalSize is unchanged, so a caller keeping it sees
        // it overwritten by the next call. totalSize is not computed here and must equal the sum
        // of the block lengths, as main sets it.
        if (allData == null || allData.length != totalSize) {
            allData = new float[totalSize];
        }

        int loc = 0;
        // Blocks are packed end to end: with ranges 1-2 and 4-5, allData holds readings 1, 2, 4
        // and 5 at indexes 0 to 3.
        for (int i = 0; i < this.chBlock; i++) {
            retdata = getData(this.allTagDatas, this.from[i], this.to[i]);
            if (retdata == null) {
                throw (new Exception("Null Exception.."));
            }
            System.arraycopy(retdata, 0, allData, loc, retdata.length);
            loc += this.to[i] - this.from[i] + 1;
            retdata = null;
        }
        return allData;
    }

    /**
     * Returns a copy of the 1-based inclusive range; a range reaching past the number of readings
     * received throws instead of reading beyond the array.
     */
    private float[] getData(float[] allTagDatas, int from, int to) throws Exception {
        if (allTagDatas == null || from < 1 || to < from || to > allTagDatas.length) {
            throw (new Exception("Channel range is out of received data: " + from + "-" + to));
        }

        float[] retdata = new float[to - from + 1];
        System.arraycopy(allTagDatas, from - 1, retdata, 0, to - from + 1);

        return retdata;
    }

    String fromString;
    String toString;
    int nsize;
    private String channelText;

    /**
     * Formats 0-9 with a leading zero and 10-99 unchanged, so 7 gives "07"; any other value
     * throws.
     */
    private String intToString(int num) throws Exception {
        if (num >= 0 && num < 10) {
            channelText = "0" + num;
        } else if (num >= 10 && num < 100) {
            channelText = num + "";
        } else {
            if (num < 0) {
                throw (new Exception("Channel Number is negative value." + num));
            } else if (num >= 100) {
                throw (new Exception("Channel Number is bigger than 100." + num));
            } else {
                throw (new Exception("Channel Number is incrrect." + num));
            }
        }
        return channelText;
    }

    /**
     * Takes what one read returns, up to 512 bytes, as the whole message, decoded with the
     * platform default charset. If it ends in a newline, every newline is removed. Returns null
     * when the stream has ended.
     */
    private String readString() throws IOException {
        byte[] bytebuffer = new byte[512];
        byte[] bytedata = null;
        int rcvSize;
        int totalSize = 0;
        String text;

        if ((rcvSize = sockin.read(bytebuffer)) != -1) {
            totalSize += rcvSize;
            bytedata = new byte[rcvSize];
            System.arraycopy(bytebuffer, 0, bytedata, 0, rcvSize);
            text = new String(bytedata);
            if (text.endsWith("\n")) {
                text = text.replaceAll("\n", "");
            }
        } else {
            return null;
        }

        bytebuffer = null;
        bytedata = null;

        return text;
    }

    /**
     * Manual test: requests channels 1-2 and 4-5 from a local server and prints each value with
     * its 1-based position in the result.
     */
    public static void main(String argv[]) {

        MDTPComunicatorLittleEndian dx = new MDTPComunicatorLittleEndian();
        dx.chBlock = 2;
        dx.ipAddress = "127.0.0.1";
        dx.port = 7778;
        dx.user = "user";
        dx.from = new int[dx.chBlock];
        dx.to = new int[dx.chBlock];
        dx.from[0] = 1;
        dx.to[0] = 2;
        dx.from[1] = 4;
        dx.to[1] = 5;
        for (int j = 0; j < dx.chBlock; j++) {
            dx.totalSize = dx.totalSize + dx.to[j] - dx.from[j] + 1;
        }
        try {
            if (dx.connect()) {
                try {
                    float[] data = dx.getData();
                    for (int i = 0; i < data.length; i++) {
                        System.out.println(i + 1 + "\t" + data[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dx.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
