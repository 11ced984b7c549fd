/*
 * Loads a CSV file whose rows hold a date-time followed by one value per tag, and writes the
 * values to the database through WriteDataToDB2. setting must run first: it selects the location
 * and fetches the tag names and sampling seconds. write then reads the file in blocks of up to
 * 10000 lines, turns each block into per-tag float arrays plus sampling offsets, and hands the
 * tags to addData one by one. Progress and timing go to Property.frame's label when a frame is
 * set, and the cancel flag in Property is checked after each tag. Outcomes are appended to a log
 * file.
 */
package agcc.tools.csvdirect;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

//ロケーションはsettingで設定の必要あり。
public class ReadAndWrite {
    String csvfile;
    String[] tags;
    BufferedReader br;
    /**
     * Raw lines of the current block; it is cleared before each block is read.
     */
    Vector vect = new Vector();
    String line;
    int row = 0;
    /**
     * Indexed [tag][row], so data[i] is the whole column of one tag for the current block.
     */
    float[][] data;
    StringTokenizer st;
    String row1datestring;
    Date startProc;
    Date endProc;
    WriteDataToDB2 wdb2 = new WriteDataToDB2();
    /**
     * For each row of the block, its offset in sampling periods from the block's first row.
     */
    int[] inc;
    /**
     * Copied from Property.isLogMake when the object is created; TimerSchedule overwrites it
     * afterwards.
     */
    public boolean isLog = Property.isLogMake;
    boolean retval;

    String startDateStr;
    String tmpDateStr;
    Date startDate;
    Date tmpDate;
    /**
     * Every CSV date field must match this pattern, and log timestamps use it as well.
     */
    SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    SimpleDateFormat yyyymmddhhmm = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Format of the suffix appended to the file name before reading.
     */
    SimpleDateFormat forfooder = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Holds the result for the most recent block, and after the loop it also selects the label
     * text.
     */
    boolean isContinuous = true;

    /**
     * Must run before write, because write sizes data by tags.length and converts time gaps into
     * offsets using the first entry of getSamplingTime, which is stored in Property.dbSamplingSec.
     */
    public void setting(String plsloc) {
        wdb2.setDataBase(plsloc);
        tags = wdb2.dbprop.getTagName();
        Property.dbSamplingSec = wdb2.dbprop.getSamplingTime()[0];
        wdb2.setSilentMode(true);
        wdb2.setConfirmStartDateWhenFirstDataWriting(false);
    }

    /**
     * Returns true when the file is missing, when the rename fails, or when processing ends,
     * including after a cancel. Returns false when a date fails to parse or addData reports
     * failure. It is synchronized because all working state lives in instance fields, which two
     * overlapping calls on one instance would overwrite.
     */
    public synchronized boolean write(String csvfile) throws Exception {
        startProc = new Date();
        File renamefile;
        File file = new File(csvfile);
        if (file.exists() == false) {
            System.out.println("ファイルが存在しません。");
            return true;
        }
        // With renaming on, the file gets the start time as a yyyyMMddHHmmss suffix and is read
        // under that name. If formatting throws, the suffix is "$" instead.
        if (Property.isRenameCSVBeforeRead) {
            String fooder="$";
            try {
                fooder = this.forfooder.format(startProc);
            } catch (Exception e) {
            }
            renamefile = new File(csvfile + fooder);
            if (file.renameTo(renamefile) == false) {
                System.out.println("ファイルが書き込み禁止です。");
                return true;
            }
        }
        else {
            renamefile = new File(csvfile);
        }
        boolean isEOF = false;
        int maxBufferRow = 10000;
        int rowCounterB = 0;
        int totalRow = 0;
        String csv1stlineDate = "";
        br = new BufferedReader(new FileReader(renamefile));
        try {
        int loopNo = 0;
        while (isEOF == false) {
            loopNo = loopNo + 1;
            rowCounterB = 0;
            vect.removeAllElements();
            // The count is tested before readLine, so when a block fills, no line is read and then
            // dropped; line stays non-null and the outer loop runs again.
            while ( (rowCounterB < maxBufferRow) && (line = br.readLine()) != null) {
                vect.addElement(line);
                rowCounterB++;
            }
            // Only a null from readLine marks end of file and stops the outer loop after this
            // block is written.
            if (line == null) {
                isEOF = true;
                br.close();
            }
            row = vect.size();
            inc = new int[row];
            totalRow += row;
            data = new float[tags.length][row];
            for (int j = 0; j < row; j++) {
                line = vect.elementAt(j).toString();
                st = new StringTokenizer(line, ",");
                // Splitting with limit -1 keeps trailing empty fields, so fields[k] still lines up
                // with column k when the last values are blank.
                String[] fields = line.split(",", -1);
                // Only the first token is taken from the tokenizer. An empty line has no token, so
                // nextToken throws out of write; the finally still closes the reader.
                row1datestring = st.nextToken();
                // Only the file's very first row sets csv1stlineDate, and every log line of this
                // call reports it.
                if (loopNo == 1 && j == 0) {
                    csv1stlineDate = row1datestring;
                }

                // Each block uses its own first row as the time origin: that row's parsed time
                // becomes startDate and its offset is 0.
                if (j == 0) {
                    startDateStr = row1datestring;
                    try {
                        startDate = this.
                            yyyymmddhhmmss.
                            parse(startDateStr);
                    }
                    catch (Exception e) {
                        // A date that does not parse as yyyy/MM/dd HH:mm:ss logs error number 105
                        // and ends the call with false.
                        if (isLog) {
                            this.addLog(yyyymmddhhmmss.format(this.startProc) +
                                        "," +
                                        105 +
                                        "," + csvfile + "," + csv1stlineDate +
                                        "," + "");
                        }
                        e.printStackTrace();
                        return false;
                    }
                    inc[j] = 0;
                }
                else {
                    tmpDateStr = row1datestring;
                    try {
                        tmpDate = this.
                            yyyymmddhhmmss.
                            parse(tmpDateStr);
                    }
                    catch (Exception e) {
                        if (isLog) {
                            this.addLog(yyyymmddhhmmss.format(this.startProc) +
                                        "," +
                                        105 +
                                        "," + csvfile + "," + csv1stlineDate +
                                        "," + "");
                        }
                        e.printStackTrace();
                        return false;
                    }
                    // Gives the offset in sampling periods, truncated by integer division. With
                    // 1-second sampling, a row 5 s after the first gets 5; with 2-second sampling,
                    // a row 2.5 s after gets 2500/2000 = 1.
                    inc[j] = (int) ( (tmpDate.getTime() - startDate.getTime()) /
                                    (Property.dbSamplingSec * 1000));
                }

                // Column i+1 holds tag i. A missing or empty field becomes -9999, while
                // non-numeric text makes Float.valueOf throw out of write.
                for (int i = 0; i < tags.length; i++) {
                    if (i + 1 < fields.length && fields[i + 1].length() > 0) {
                        data[i][j] = Float.valueOf(fields[i + 1]).floatValue();
                    }
                    else {
                        data[i][j] = -9999;
                    }
                }

            }

            // A block counts as continuous only when every row lies exactly j periods after the
            // first. For example, offsets 0,1,2 are continuous, while 0,1,3 are not.
            isContinuous = true;
            for (int j = 0; j < row; j++) {
                if (inc[j] != j) {
                    isContinuous = false;
                }
            }

            // Both settings are reset for every block, and the last-time flag is switched on again
            // only just before the last tag is sent.
            wdb2.setWriteStartDate(startDateStr);
            wdb2.setLastTimeInfoUpdate(false);
            if (isContinuous) {
                for (int i = 0; i < tags.length; i++) {
                    if (i == tags.length - 1) {
                        //lasttime info updateはこのタグが最後の場合だけする。
                        System.out.println("LastTagUpdateMode---->true"); ;
                        wdb2.setLastTimeInfoUpdate(true);
                    }
                    if (Property.frame != null) {
                        Property.frame.infoLabelLeft.setText(this.tags[i]);
                    }
                    // Continuous blocks send the plain array, while the non-continuous branch also
                    // passes the inc offsets.
                    retval = wdb2.addData(this.data[i], this.tags[i]);

                    // Cancel is checked only after addData returns, so the tag just sent is
                    // already written. The check after the tag loop then ends the block loop too.
                    if (Property.isCancelPushed == true) {
                        if (Property.frame != null) {
                            Property.frame.infoLabelLeft.setText(
                                "キャンセルされました。");
                        }
                        break;
                    }
                    // A failed addData logs wdb2.errorCode and returns false at once, so no later
                    // tags or blocks are written.
                    if (retval == false) {
                        if (Property.frame != null) {
                            Property.frame.infoLabelLeft.setText("Error:" +
                                this.tags[i]);
                        }
                        if (isLog) {
                            this.addLog(yyyymmddhhmmss.format(this.startProc) + "," +
                                        wdb2.
                                        errorCode + "," + csvfile + "," +
                                        csv1stlineDate + "," + "");
                        }
                        return false;
                    }
                }
            }
            else {
                for (int i = 0; i < tags.length; i++) {
                  if (i == tags.length - 1) {
                      //lasttime info updateはこのタグが最後の場合だけする。
                      System.out.println("LastTagUpdateMode---->true"); ;
                      wdb2.setLastTimeInfoUpdate(true);
                  }
                  if (Property.frame != null) {
                      Property.frame.infoLabelLeft.setText(this.tags[i]);
                  }
                  retval = wdb2.addData(this.data[i], this.tags[i], inc);

                  if (Property.isCancelPushed == true) {
                      if (Property.frame != null) {
                          Property.frame.infoLabelLeft.setText(
                              "キャンセルされました。");
                      }
                      break;
                  }
                  if (retval == false) {
                      if (Property.frame != null) {
                          Property.frame.infoLabelLeft.setText("Error:" +
                              this.tags[i]);
                      }
                      if (isLog) {
                          this.addLog(yyyymmddhhmmss.format(this.startProc) + "," +
                                      wdb2.
                                      errorCode + "," + csvfile + "," +
                                      csv1stlineDate + "," + "");
                      }
                      return false;
                  }
                }
            }
            // Leaves the block loop on cancel; the finally still runs and closes the reader.
            if (Property.isCancelPushed == true) {
                if (isEOF == false) {
                    br.close();
                }
                break;
            }
        }
        } finally {br.close();}
        this.endProc = new Date();
        long proc = endProc.getTime() - this.startProc.getTime();
        if (Property.isCancelPushed == false) {
            // The label turns red when writing took longer than the time the rows cover. For
            // example, 600 rows at 1 s cover 600000 ms, so 700000 ms elapsed means red. The
            // continuity text reflects only the last block.
            if (totalRow * Property.dbSamplingSec * 1000 < proc) {
                if (Property.frame != null) {
                    Property.frame.infoLabelLeft.setForeground(new Color(255, 0, 0));
                }
                if (this.isContinuous) {
                    if (Property.frame != null) {
                         Property.frame.infoLabelLeft.setText("書込時間:" + proc +
                         "[msec]" + " 行数:" + totalRow + "(連続)");
                    };
                }
                else {
                    if (Property.frame != null) {
                        Property.frame.infoLabelLeft.setText("書込時間:" + proc +
                                                             "[msec]" + " 行数:" +
                                                             totalRow + "(非連続)");
                    }
                }
            }
            else {
                if (Property.frame != null) {
                    Property.frame.infoLabelLeft.setForeground(java.awt.Color.black);
                }
                if (Property.frame != null) {
                    Property.frame.infoLabelLeft.setText(
                    "経過時間:" + proc + "[msec]" +
                    " CSV行数:" + totalRow);
                }
            }
        }
        // The success record carries error number 0, the end time, the total row count and the
        // elapsed milliseconds, and it is written even after a cancel.
        if (isLog) {
            this.addLog(yyyymmddhhmmss.format(this.endProc) + "," +
                        "0" + "," + csvfile + "," + csv1stlineDate + "," +
                        totalRow + "," + proc);
        }
        // After a cancel the file always gets its original name back. Otherwise isDelete chooses
        // between deleting the file and restoring its name.
        if (Property.isCancelPushed == false) {
            if (Property.isDelete) {
                renamefile.delete();
            }
            else {
                renamefile.renameTo(file);
            }
        }
        else {
            renamefile.renameTo(file);
        }
        return true;
    }

    /**
     * Appends one line to Property.logFileName, opening and closing the file on every call. The
     * header line goes first only when the file did not exist before this call.
     */
    private void addLog(String str) throws Exception {
        File file = new File(Property.logFileName);
        boolean isExist = file.exists();
        PrintWriter pr = new PrintWriter(new FileWriter(Property.logFileName,
            true));
        if (isExist == false) {
            pr.println("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]");
        }
        pr.println(str);
        pr.close();

    }

    public static void main(String[] argv) {
        String plsloc =
            "d:\\Pleasure4.0\\location\\adventure1.plsloc";
        String csv = "d:\\sample.csv";
        Property.frame = null;
        ReadAndWrite rw = new ReadAndWrite();
        rw.setting(plsloc);
        boolean retval;
        try {
            retval = rw.write(csv);
            System.out.println("retval=" + retval);
        }
        catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e, "Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }

}
