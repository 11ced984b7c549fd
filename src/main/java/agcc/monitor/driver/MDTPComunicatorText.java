/*
 * Polls a device over a line-based text protocol on a TCP socket and returns readings for the
 * configured channel ranges. connect reads a greeting, sends a fixed login line and requires the
 * answer E0. Each block in from/to is then requested with its own FD command, and the reply is
 * read line by line: EA, a millisecond timestamp, one more line, one line per channel, then EN.
 * Results of all blocks are copied end to end into allData. Commands go out with print plus an
 * explicit flush, and a 100 ms pause precedes most reads.
 */
package agcc.monitor.driver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public class MDTPComunicatorText extends AbstractComunicator {
    Socket client;
    DataInputStream in;
    PrintWriter out;
    String status;
    String sendMsg;
    private float[] allData;
    private float[] retdata;
    StringTokenizer st;
    private final boolean debug = false;
    private HashMap<Integer, float[]> map = new HashMap<Integer, float[]>();
    SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * readCurrentDate is reused and moved with setTime on each reply; currentDateTime keeps the
     * last timestamp that parsed, and is 0 before any.
     */
    Date readCurrentDate = null;
    long currentDateTime = 0;

    public MDTPComunicatorText() {
        interfaceType = 0;
        port = 34260;
    }

    @Override
    public String getDeviceName() {
        return "MDTPText";
    }

    @Override
    public Date getCurrentTime() throws Exception {
        // Local clock, not the device timestamp; that one is returned by getCurrentDateTime.
        return new Date();
    }

    @Override
    public long getCurrentDateTime() throws Exception{
        return currentDateTime;
    }
    @Override
    public boolean connect() throws Exception {
        try {
            client = new Socket(ipAddress, port);
            in = new DataInputStream(new BufferedInputStream(
                    client.getInputStream()));
            // Autoflush on PrintWriter acts only on println, so every print below is followed by
            // flush.
            out = new PrintWriter(client.getOutputStream(), true);
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
            status = in.readLine();
            sendMsg = "user\r\n";
            out.print(sendMsg);
            out.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
            status = in.readLine();
            // A null reply fails here too. The Exception thrown is not an IOException, so it
            // leaves connect without entering the catch below, and disconnect returns at once
            // because isConnect is false.
            if (!"E0".equals(status)) {
                isConnect = false;
                client.close();
                disconnect();
                throw (new Exception("Login error. return message != E0. return is " + status));
            }
            isConnect = true;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (client != null) {
                client.close();
            }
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
            // Sends the close command and reads one line of answer before closing; the finally
            // block clears the fields even when a write fails.
            sendMsg = "CC 0\r\n";
            out.print(sendMsg);
            out.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
            status = in.readLine();
            client.close();
            in.close();
            out.close();
            return true;
        } catch (IOException ex) {
            throw (ex);
        } finally {
            this.isConnect = false;
            client = null;
            in = null;
            out = null;
        }
    }

    @Override
    public float[] getData() throws Exception {
        // totalSize is derived from the blocks only while it is 0 or less, so after the first
        // call, later changes to from/to are not reflected unless totalSize is reset.
        if (this.totalSize <= 0) {
            for (int i = 0; i < this.chBlock; i++) {
                this.totalSize += this.to[i] - this.from[i] + 1;
            }
        }

        // The returned array is reused between calls with the same total length.
        if (allData == null || allData.length != this.totalSize) {
            allData = new float[this.totalSize];
        }

        int loc = 0;
        for (int i = 0; i < this.chBlock; i++) {
            retdata = getData(this.from[i], this.to[i]);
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
     * Requests one block, sending for example FD 0,01,50 for channels 1 to 50.
     */
    private float[] getData(int from, int to) throws Exception {
        fromString = intToString(from);
        if (fromString == null) {
            throw (new Exception("From string is incorrect:" + from));
        }
        toString = intToString(to);
        if (toString == null) {
            throw (new Exception("To string is incorrect:" + to));
        }

        sendMsg = "FD 0," + fromString + "," + toString + "\r\n";
        out.print(sendMsg);
        out.flush();
        Thread.sleep(100);
        status = in.readLine();
        // Any reply other than EA aborts the whole getData call.
        if (!status.equals("EA")) {
            throw (new Exception("EA is not returned."));
        }
        //Date
        status = in.readLine();
        try {
            currentDateTime = Long.parseLong(status);
            if(readCurrentDate == null){
                readCurrentDate = new Date(currentDateTime);
            }else{
                readCurrentDate.setTime(currentDateTime);
            }
        } catch (Exception ex) {
            readCurrentDate = new Date();
        }

        // This line is read and not used.
        status = in.readLine();
        nsize = to - from + 1;
        // Arrays are cached per length, so two blocks of equal length share one array. This works
        // only because the caller copies each result into allData before requesting the next
        // block.
        if (map.containsKey(nsize)) {
            retdata = (float[]) map.get(nsize);
        } else {
            retdata = new float[nsize];
            map.put(nsize, retdata);
        }
        for (int i = 0; i < nsize; i++) {
            status = in.readLine();
            st = new StringTokenizer(status, " ");
            // A line counts only with exactly four space-separated tokens and a first token
            // starting with N. The fourth token is the value, so "N x y 12.5" gives 12.5; any
            // other line, or an unparsable number, gives -9999.
            if (st.countTokens() == 4) {
                if (st.nextToken().charAt(0) == 'N') {
                    try {
                        st.nextToken();
                        st.nextToken();
                        retdata[i] = Float.valueOf(st.nextToken());
                    } catch (NumberFormatException ex) {
                        retdata[i] = -9999;
                    }
                } else {
                    retdata[i] = -9999;
                }
            } else {
                retdata[i] = -9999;
            }
        }
        status = in.readLine();
        // A missing EN only prints a warning; the readings are still returned.
        if (!status.equals("EN")) {
            System.out.println("Warning: Return code is not EN :" + status);
        }
        return retdata;
    }
    String fromString;
    String toString;
    int nsize;

    /**
     * Gives two digits for 0-9 (5 gives "05"), plain decimal for 10 and above (123 stays "123"),
     * and throws for negatives.
     */
    private String intToString(int num) throws Exception {
        if (num >= 0 && num < 10) {
            channelText = "0" + num;
        } else if (num >= 10 && num < 100) {
            channelText = num + "";
        } else {
            if (num < 0) {
                throw (new Exception("Channel Number is negative value." + num));
            } else if (num < 100) {
                throw (new Exception("Channel Number is incrrect." + num));
            } else {
                channelText = num + "";
            }
        }
        return channelText;
    }
    private String channelText;

    /**
     * Manual test: requests channels 1 to 50 from a local server. totalSize is not set here, so
     * getData derives it from the block when it is not positive.
     */
    public static void main(String argv[]) {

        MDTPComunicatorText dx = new MDTPComunicatorText();
        dx.chBlock = 1;
        dx.ipAddress = "127.0.0.1";
        dx.port = 55058;
        dx.user = "user";
        dx.from = new int[dx.chBlock];
        dx.to = new int[dx.chBlock];
        dx.from[0] = 1;
        dx.to[0] = 50;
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
