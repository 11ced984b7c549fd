/*
 * Writes randomly generated values for every tag of a WriteDataToDB2 location and measures how
 * long the write takes. setting() must run first, because it loads the tag names that write()
 * sizes its data from, and it also copies the location's sampling period into Property. write()
 * then fills one row of Property.bufferSize random floats per tag and hands each row to addData.
 * It reports the elapsed time on the shared frame's label when a frame is set, and appends one CSV
 * line per run to the log file when logging is on.
 */
package agcc.checksample.dbwritevelocity;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * プロシージャのメイン　ランダムなデータをPlsファイルへ書き込み、書込時間を計測する
 */

public class ReadAndWrite {
    String csvfile;

    String[] tags;
    BufferedReader br;
    Vector vect = new Vector();
    String line;
    int row = 0;
    float[][] data;
    StringTokenizer st;
    String row1datestring;
    Date startProc, endProc;
    WriteDataToDB2 wdb2 = new WriteDataToDB2();
    int[] inc;

    /**
     * Copied from Property.isLogMake when the object is built, so later changes to Property do not
     * reach an existing instance.
     */
    public boolean isLog = Property.isLogMake;

// 処理フラグ
    boolean retval;
// 日時フォーマット
    String startDateStr, tmpDateStr;
    Date startDate, tmpDate;
    SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss");
    SimpleDateFormat yyyymmddhhmm = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    SimpleDateFormat forfooder = new SimpleDateFormat("yyyyMMddHHmmss");

    boolean isContinuous = true;

    public void setting(String plsloc) {
        wdb2.setDataBase(plsloc);
        tags = wdb2.dbprop.getTagName();
        // Only the first entry of the sampling times is used, and it overwrites the global value
        // that write() uses for its time limit.
        Property.dbSamplingSec = wdb2.dbprop.getSamplingTime()[0];
        wdb2.setSilentMode(true);
        wdb2.setConfirmStartDateWhenFirstDataWriting(false);
    }

    /**
     * Synchronized so that overlapping timer runs on the same instance write one after another.
     */
    public synchronized boolean write() throws Exception {
        startProc = new Date();
        String csv1stlineDate = "";
        // A fresh array of tag count by buffer size is built on every call; tags is null until
        // setting() has run.
        data = new float[tags.length][Property.bufferSize];
        isContinuous = true;

        startDateStr = yyyymmddhhmmss.format(startProc);
        wdb2.setWriteStartDate(startDateStr);

        // 最後のタグの書き込み時のみ時刻情報を更新する
        wdb2.setLastTimeInfoUpdate(false);
        if (isContinuous) {
            for (int i = 0; i < tags.length; i++) {
                for (int jj = 0; jj < Property.bufferSize; jj++) {
                    data[i][jj] = (float) Math.random();
                }
                // Time info is updated only on the last tag's write, so the time is advanced once
                // per run rather than once per tag.
                if (i == tags.length - 1) {
                    System.out.println("LastTagUpdateMode---->true");
                    wdb2.setLastTimeInfoUpdate(true);
                }
                if (Property.frame != null) {
                    Property.frame.infoLabelLeft.setText(tags[i]);
                }
                retval = wdb2.addData(data[i], tags[i]);
                // Cancel is checked after addData, so the current tag is already written before
                // the loop stops. A cancelled run skips the label update but still writes a
                // success log line with error code 0.
                if (Property.isCancelPushed) {
                    if (Property.frame != null) {
                        Property.frame.infoLabelLeft.setText("キャンセルされました。");
                    }
                    break;
                }
                // On failure the error code is logged and the method returns at once, so no timing
                // line is logged for that run.
                if (!retval) {
                    if (Property.frame != null) {
                        Property.frame.infoLabelLeft.setText("Error:" + tags[i]);
                    }

                    if (isLog) {
                        addLog(yyyymmddhhmmss.format(startProc) + ","
                               + wdb2.errorCode + "," + csvfile + ","
                               + csv1stlineDate + ",");
                    }
                    return false;
                }
            }
        }

        endProc = new Date();
        long proc = endProc.getTime() - startProc.getTime();

        if (!Property.isCancelPushed) {
            // The limit is the time span the written rows cover. With bufferSize 10 and a 1 second
            // period the limit is 10 × 1 × 1000 = 10000 ms, so a 12000 ms write turns the label
            // red.
            if (Property.bufferSize * Property.dbSamplingSec * 1000 < proc) {
                if (Property.frame != null) {
                    Property.frame.infoLabelLeft.setForeground(new Color(255,
                            0, 0));
                }
                if (isContinuous) {
                    if (Property.frame != null) {
                        Property.frame.
                                infoLabelLeft.setText("書込時間:" +
                                proc + "[msec] 行数:" + Property.bufferSize + "(連続)");
                    }
                } else {
                    if (Property.frame != null) {
                        Property.frame.infoLabelLeft.setText("書込時間:" +
                                proc + "[msec] " + "行数:" + Property.bufferSize +
                                "(非連続)");
                    }
                }
            } else {
                if (Property.frame != null) {
                    Property.frame.infoLabelLeft.setForeground(Color.black);
                }
                if (Property.frame != null) {
                    Property.frame.infoLabelLeft.setText(
                            "経過時間:" + proc + "[msec] CSV行数:" + Property.bufferSize);
                }
            }
        }

        if (isLog) {
            addLog(yyyymmddhhmmss.format(endProc) + ",0," + csvfile + "," +
                   csv1stlineDate + "," + Property.bufferSize + "," + proc);
        }

        return true;
    }

    /**
     * 処理ログを出力する
     * @param logLine String
     */
    private void addLog(String logLine) throws Exception {
        // The header row is written only when the file did not exist before it is opened for
        // appending, so it appears once at the top.
        File file = new File(Property.logFileName);
        boolean isExist = file.exists();
        PrintWriter pr = new PrintWriter(new FileWriter(Property.logFileName,
                true));
        if (!isExist) {
            pr.println("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]");
        }
        pr.println(logLine);
        pr.close();
    }

    public static void main(String argv[]) {
        String plsloc = "d:\\Pleasure4.0\\location\\adventure1.plsloc";
        String csv = "d:\\sample.csv";
        Property.frame = null;

        ReadAndWrite rw = new ReadAndWrite();
        // Logging stays on only when a log file name is set, because addLog builds a File from
        // that name.
        rw.isLog = rw.isLog && Property.logFileName != null;
        rw.setting(plsloc);
        try {
            boolean retval = rw.write();

            System.out.println("retval=" + retval);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e, "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

}
