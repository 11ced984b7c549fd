/*
 * Talks to a device over a line-based TCP text protocol. connect opens the socket, reads a
 * greeting, sends the user ID and accepts only the reply "E0". getData then requests a channel
 * range and parses one reply line per channel into floats, and disconnect sends "CC 0" and closes
 * the connection. Each command ends in CRLF and is followed by a 100 ms pause before its reply is
 * read. getData needs a successful connect first, because it uses the streams opened there.
 */
package agcc.device.yokogawa.dx;

import agcc.customer.toyo.siga.darwin.i18n.I18n;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * <p>Title: DXAccess</p>
 * <p>Description: Yokogawa DXデータロガーの読み込み用クラス</p>
 *
 */
public class DXAccess {
    // 接続
    Socket client;
    DataInputStream in;
    PrintWriter out;

    String host;
    int port;
    String status;
    String sendMsg;
    // 接続状態
    public boolean isConnect = false;
    // データ保存用
    private float[] data;
    // 切り出し用
    StringTokenizer st;
    // ロガー
    private Logger logger = null;
    // デバッグ用
    private final boolean debug = false;

    /**
     * ロガーのセット
     * @param logger Logger
     */
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * DXロガーとの接続
     * @param host IPアドレス
     * @param port ポート番号
     * @param user ユーザID
     * @return boolean 接続可否
     */
    public boolean connect(String host, int port, String user) {
        // An IOException anywhere in setup or login is logged when a logger is set and returns
        // false with isConnect cleared.
        try {
            this.host = host;
            this.port = port;
            client = new Socket(host, port);
            in = new DataInputStream(new BufferedInputStream(client.
                getInputStream()));
            out = new PrintWriter( (client.getOutputStream()), true);
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {}

            // This first line is read and then overwritten, so only the reply to the user ID is
            // checked.
            status = in.readLine();

            // print adds no line end and autoflush acts only on println. That is why CRLF is
            // appended here and flush is called explicitly.
            sendMsg = user + "\r\n";
            out.print(sendMsg);
            out.flush();

            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {}

            status = in.readLine();
            // Any reply other than "E0", including null at end of stream, closes the socket and
            // logs the reply text.
            if (!"E0".equals(status)) {
                isConnect = false;
                client.close();
                if (logger != null) {
                    logger.log(Level.WARNING, I18n.getString("LoginErrorMessage") + status);
                }
                return false;
            }

            isConnect = true;
            return true;
        }
        catch (IOException e) {
            if (logger != null) {
                logger.log(Level.WARNING, "DX connect error" + e);
            }
            e.printStackTrace();
            isConnect = false;
            return false;
        }
    }

    /**
     * 接続を切る
     */
    public void disconnect() {
        try {
            // Does nothing unless the last connect succeeded. The reply to "CC 0" is read but not
            // checked.
            if (isConnect) {
                sendMsg = "CC 0\r\n";
                out.print(sendMsg);
                out.flush();
                try {
                    Thread.sleep(100);
                }
                catch (InterruptedException e) {}

                // Read Status
                status = in.readLine();
                client.close();
                in.close();
                out.close();
                isConnect = false;
            }
        }
        catch (IOException ex) {
            if (logger != null) {
                logger.log(Level.WARNING, "DX disconnect error" + ex);
            }
        }
    }

    /**
     * データの取得
     * @param from チャンネル開始
     * @param to チャンネル終了
     * @throws Exception
     * @return float[] 値
     */
    public float[] getData(int from, int to) throws Exception {
        // A bound of 100 or more returns null before anything is sent.
        String fromString = intToString(from);
        if (fromString == null) {
            return null;
        }
        String toString = intToString(to);
        if (toString == null) {
            return null;
        }

        // データ取得
        sendMsg = "FD 0," + fromString + "," + toString + "\r\n";
        out.print(sendMsg);
        out.flush();

        Thread.sleep(100);
        status = in.readLine();
        // After "EA", two lines are skipped before the per-channel lines begin.
        if (!status.equals("EA")) {
            return null;
        }
        status = in.readLine();

        status = in.readLine();

        // Reads exactly to - from + 1 lines, e.g. 1 to 4 gives 4. A new array is made on each
        // call, so earlier results stay intact.
        int n = to - from + 1;
        data = new float[n];
        for (int i = 0; i < n; i++) {
            status = in.readLine();
            st = new StringTokenizer(status, " ");
            // A line counts only if it has four space-separated tokens and the first starts with
            // 'N'. Any other shape, or an unparsable fourth token, stores -9999.
            if (st.countTokens() == 4) {
                if (st.nextToken().charAt(0) == 'N') {
                    try {
                        st.nextToken(); // モード
                        st.nextToken(); // 単位
                        data[i] = Float.valueOf(st.nextToken()).floatValue(); // 数値
                    }
                    catch (java.lang.NumberFormatException ex) {
                        data[i] = -9999;
                    }
                }
                else {
                    data[i] = -9999;
                }
            }
            else {
                data[i] = -9999;
            }
        }
        status = in.readLine();
        // A closing line other than "EN" only prints a warning, and the data is still returned.
        if (!status.equals("EN")) {
            System.out.println("Warning: Return code is not EN :" + status);
        }
        return data;
    }

    /**
     * 文字列変換
     * @param num int
     * @return String String
     */
    private String intToString(int num) {
        String numStr;
        // Pads to two digits: 7 gives "07", 42 gives "42", and 100 or more gives null.
        if (num < 10) {
            numStr = "0" + num;
        }
        else if ( (num >= 10) && (num < 100)) {
            numStr = "" + num;
        }
        else {
            return null;
        }
        return numStr;
    }

    /**
     *
     * @param argv String[]
     */
    public static void main(String[] argv) {
        // Connects, reads channels 1 to 4, discards the values and disconnects.
        DXAccess dx = new DXAccess();
        if (dx.connect("192.168.0.10", 34260, "user")) {
            try {
                dx.getData(1, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dx.disconnect();
        }
    }
}
