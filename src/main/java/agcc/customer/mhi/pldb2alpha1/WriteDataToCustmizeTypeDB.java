/*
 * Appends float samples for one tag to a layered ring-file database described by a location file,
 * then rolls them up into coarser layers. On first use, addData creates the time-info file that
 * fixes the start date and a per-tag storage file. It then writes raw samples to the layer-0 ring
 * file. For each higher layer it groups samples into buckets of layerMagnification base samples
 * and writes min, average and max for each closed bucket. The open bucket's running total, count,
 * min and max carry over between calls in the storage file, and a last-time file is extended when
 * the new data reaches past the recorded latest date.
 */
package agcc.customer.mhi.pldb2alpha1;

import agc.tool.accessdatabase.dBProp;
import agc.tool.capture.PropertyList;

import java.awt.Toolkit;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Keeps the database description in dbprop and reuses helper writers and per-call work arrays as
 * fields, so each addData call overwrites the working state of the previous one.
 */
public class WriteDataToCustmizeTypeDB {
  /**
   * When true, failures set errorCode and errorString instead of beeping and showing a modal
   * dialog; the start-date dialog still opens if isConfirmStartDateWhenFirstDataWriting is set.
   */
  public boolean isSilentMode = false;
  /**
   * Set only in silent mode, to the 2xx code of the addData step that failed; it is never reset on
   * success, so it keeps the last failure.
   */
  public int errorCode = 0;
  public String errorString = "";
  public dBProp dbprop = new dBProp();
  public String plslocFileName = null;
  /**
   * Start date used when the time-info file is first created; null means the current time, or the
   * dialog default.
   */
  public Date timeInfoDate = null;
  public int writeStartAddress = 0;
  private boolean isContinuous = true; // 連続タグ書き込みタグか否かのフラグ
  /**
   * Only read while isContinuous is false; inc[j] is the address offset of data[j] from
   * writeStartAddress.
   */
  private int[] inc = null; // 変化タグの場合のカウンターを保持する。
  /**
   * When true, the first write to a database without a time-info file opens a modal dialog to
   * choose the start date.
   */
  public boolean isConfirmStartDateWhenFirstDataWriting = true;
  /**
   * Ring-file writer shared by the raw and layer writes; a negative return is treated as failure.
   */
  agcc.dbController.addDataToRingDataFile adddata = new agcc.dbController.
      addDataToRingDataFile();
  TimeInfoFileWriter timeinfowriter = new TimeInfoFileWriter();
  EndianTranslator endiantranslator = new EndianTranslator();
  StorageWriter storagewriter = new StorageWriter();
  private boolean debug = false;
  SimpleDateFormat sdf;

  /**
   * Installs the look and feel before any dialog can be shown; the database still has to be set
   * with setDataBase before addData.
   */
  public WriteDataToCustmizeTypeDB () {
    setLookAndFeel(3);
  }

  public WriteDataToCustmizeTypeDB (String plslocFileName) {
    setLookAndFeel(3);

    this.setDataBase(plslocFileName);
  }

  public void setConfirmStartDateWhenFirstDataWriting(boolean
      isConfirmStartDateWhenFirstDataWriting) {
    this.isConfirmStartDateWhenFirstDataWriting =
        isConfirmStartDateWhenFirstDataWriting;
  }

  public void setSilentMode(boolean isSilentMode) {
    this.isSilentMode = isSilentMode;
  }

  /**
   * Remembers the location file name and lets dbprop load the database description from it; the
   * returned flag is dbprop's result.
   */
  public boolean setDataBase(String plslocFileName) {
    this.plslocFileName = plslocFileName;
    return (dbprop.setDataBase(plslocFileName));
  }

  public boolean setTimeInfoDate(Date timeInfoDate) {
    if (timeInfoDate == null) {
      return false;
    }
    this.timeInfoDate = timeInfoDate;
    return true;
  }

  /**
   * Parses with PropertyList.defaultDateFormat; on a parse failure timeInfoDate is cleared to
   * null, so a previously set date is lost and the first write falls back to the current time.
   */
  public boolean setTimeInfoDate(String YYYYMMDDHH24MMSS) {
    sdf = new SimpleDateFormat(PropertyList.defaultDateFormat);

    try {
      timeInfoDate = sdf.parse(YYYYMMDDHH24MMSS);
    }
    catch (ParseException ex) {
      timeInfoDate = null;
      System.out.println(ex.toString() + "in WriteDataToDB2");
      return false;
    }

    return true;
  }

  public boolean isBigEndian() {
    return (dbprop.isBigEndian);
  }

  /**
   * Writes samples at non-consecutive addresses: data[j] goes to writeStartAddress + inc[j], so
   * inc needs at least data.length entries. The flag returns to continuous mode after the call
   * whatever its result.
   */
  public boolean addData(int writeStartAddress, float[] data, String tagname,
                         int[] inc) {
    isContinuous = false;
    this.inc = inc;
    boolean result = addData(writeStartAddress, data, tagname);
    isContinuous = true;
    return (result);
  }

  /**
   * Collects the closed buckets of one layer as address, min, average and max; cleared at the
   * start of every layer.
   */
  BufferingMinMaxAverageInc buffer = new BufferingMinMaxAverageInc();

  StorageReader storagereader;
  /**
   * Per-layer carry-over state read from and written back to the tag's storage file: the address
   * of the open bucket and its running total, count, max and min.
   */
  int[] storageAddress;
  float[] storageTotal;
  int[] storageNumber;
  float[] storageMax;
  float[] storageMin;
  /**
   * Number of base samples per sample of each layer: samplingTimeOfLayer[i] /
   * samplingTimeOfLayer[0] truncated to int, with layer 0 fixed at 1; sampling times 1 and 60 give
   * 60.
   */
  int layerMagnification[];
  int AveIntAdd;
  float orgData[];
  float aveData;
  File file, minfile, maxfile;

  /**
   * Returns false at the first failing step; steps already done, such as the raw write or lower
   * layers' roll-ups, stay on disk.
   */
  public boolean addData(int writeStartAddress, float[] data, String tagname) {
    this.writeStartAddress = writeStartAddress;

    // Layer roll-ups and the last-date calculation read this copy of the caller's values.
    orgData = new float[data.length];
    System.arraycopy(data, 0, orgData, 0, data.length);
    if (writeStartAddress < 0) {
      //  エラー処理を行う
      if (isSilentMode) {
        errorCode = 201;
        errorString = "書き込み指定アドレスに負の値が代入されました。";
      }
      else {
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(
            null, "Write start address is negative value.", "Error",
            JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }

    //  時刻ファイルが存在するか調べる。
    file = new File(dbprop.timeInfoFileName);
    // First write to this database: create the time-info file that fixes the database start date.
    if (!file.exists()) {
      timeinfowriter.setFileName(dbprop.timeInfoFileName);
      // Without the dialog, a date set through setTimeInfoDate is kept as is; otherwise the
      // current time is used.
      Date startDateOfDB = timeInfoDate;
      if (isConfirmStartDateWhenFirstDataWriting) {
        Date defaultDate = (timeInfoDate == null) ? new Date() : timeInfoDate;
        StartDateSelectionDialog sdsd = new StartDateSelectionDialog(null, true);
        sdsd.designateDate = defaultDate;
        sdsd.DefaultDateInfoLabel.setText("DB書き込み先頭日時=" +
                                          dateToString(defaultDate));
        sdsd.DesignateDateTextField.setText(dateToString(defaultDate));
        sdsd.setVisible(true);
        // Cancel aborts before any file is created.
        if (sdsd.isCancelButtonPushed) {
          if (isSilentMode) {
            errorCode = 202;
            errorString = "";
          }
          return false;
        }
        if (sdsd.DefaultModeJRadioButton.isSelected()) {
          startDateOfDB = defaultDate;
        }
        else {
          startDateOfDB = sdsd.designateDate;
        }
      }
      else {
        if (timeInfoDate == null) {
          startDateOfDB = new Date();
        }
        else {
          System.out.println("timeInfoDate is already setted.");
        }

      }
      // Records the start date with the base layer's sampling time and the database byte order.
      retval = timeinfowriter.writeDate(dateToString(startDateOfDB),
                                        dbprop.samplingTimeOfLayer[0], 20000,
                                        isBigEndian());
      if (!retval) {
        //  エラー処理を行う
        if (isSilentMode) {
          errorCode = 203;
          errorString = "時刻データの書き込みに失敗しました。";
        }
        else {
          Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(
              null, dbprop.timeInfoFileName +
              " Making error in agc.dbController.WriteDataToDB2.addData method",
              "Error", JOptionPane.ERROR_MESSAGE);
        }

        return false;
      }
      // Kept in dbprop so the last-date calculation below can use the new start when no last-time
      // file exists yet.
      dbprop.startDateOfDataBase = startDateOfDB;

    }
    // db directory にあるstorageファイルが存在するか調べる。
    file = new File(dbprop.dataBaseDirectory, "db");
    file = new File(file.getAbsolutePath(), tagname);

    // A missing storage file is created with one entry per layer, so the per-layer reads below can
    // find every layer.
    if (!file.exists()) {
      storagewriter.setup(file.getAbsolutePath(), dbprop.isBigEndian);
      if (!storagewriter.initialize(dbprop.getSamplingTime().length)) {
        //  エラー処理を行う
        if (isSilentMode) {
          errorCode = 204;
          errorString = "Storageデータの書き込みに失敗しました。";
        }
        else {
          Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(
              null, file.getAbsolutePath() +
              " Making error in agc.dbController.WriteDataToDB2.addData method",
              "Error", JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }
    }
    // data directoryにあるrawデータファイルが存在するか調べる。
    file = new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[0]);
    file = new File(file.getAbsolutePath(), tagname);
    // The raw layer-0 file must already exist for this tag; if it is missing the tag is reported
    // absent with code 207 and its path in errorString.
    if (file.exists()) {
      // add data to ring data file
      int ret = 0;
      adddata.setBigEndian(dbprop.isBigEndian);

      // Continuous mode puts data[j] at writeStartAddress + j.
      if (isContinuous) {
        ret = adddata.writeData(file.getAbsolutePath(), writeStartAddress,
                                data);
      }
      else {
        ret = adddata.writeData(file.getAbsolutePath(), writeStartAddress,
                                data, inc);
      }
      // On a failed raw write the roll-up is skipped and the storage state stays unchanged.
      if (ret < 0) {
        //  エラー処理
        if (isSilentMode) {
          errorCode = 206;
          errorString = "データ書みエラー";
        }
        else {
          Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(
              null,
              "Data add error in agc.dbController.WriteDataToDB2.addData method",
              "Error", JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }

      // start layer data write
      // storageファイルを読み込み
      int layerSize = dbprop.getSamplingTime().length;

      file = new File(dbprop.dataBaseDirectory, "db");
      file = new File(file.getAbsolutePath(), tagname);
      storagereader = new StorageReader(file.getAbsolutePath(),
                                        dbprop.isBigEndian);
      storageAddress = new int[layerSize];
      storageTotal = new float[layerSize];
      storageNumber = new int[layerSize];
      storageMax = new float[layerSize];
      storageMin = new float[layerSize];
      layerMagnification = new int[layerSize];
      // Loads each layer's carry-over bucket; layer 0's entry is read and later written back
      // unchanged.
      for (int i = 0; i < layerSize; i++) {
        if (i == 0) {
          layerMagnification[i] = 1;
        }
        else {
          layerMagnification[i] = (int) (dbprop.samplingTimeOfLayer[i] /
                                         dbprop.samplingTimeOfLayer[0]);
        }
        if (!storagereader.read(i)) {
          if (isSilentMode) {
            errorCode = 208;
            errorString = "";
          }
          else {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(
                null, file.getAbsolutePath() +
                " Storage file read error in agc.dbController.WriteDataToCustmizeDB.addData method",
                "Error", JOptionPane.ERROR_MESSAGE);
          }
          return false;
        }
        storageAddress[i] = storagereader.address;
        storageTotal[i] = storagereader.total;
        storageNumber[i] = storagereader.number;
        storageMax[i] = storagereader.max;
        storageMin[i] = storagereader.min;
      }

      //  layerごとにループ後処理を行う
      for (int lay = 1; lay < layerSize; lay++) {
        buffer.clear();

        // avrファイルに平均値を書き込み
        // minファイルに最小値を書き込み
        // maxファイルに最大値を書き込み

        file = new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[lay]);
        file = new File(file.getAbsolutePath(), tagname);
        minfile = new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[lay]);
        minfile = new File(minfile.getAbsolutePath(), "min");
        minfile = new File(minfile.getAbsolutePath(), tagname);
        maxfile = new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[lay]);
        maxfile = new File(maxfile.getAbsolutePath(), "max");
        maxfile = new File(maxfile.getAbsolutePath(), tagname);

        for (int j = 0; j < orgData.length; j++) {
          // -9999以下の値は欠測として集計しない
          if (!(orgData[j] <= -9999.0f)) {
            if (isContinuous) {
              // Bucket index is the base address rounded down to a multiple of the magnification,
              // then divided: address 95 + 7 = 102 with magnification 10 gives (102 - 2) / 10 =
              // 10.
              AveIntAdd = (writeStartAddress + j -
                           ( (writeStartAddress + j) %
                            layerMagnification[lay])) /
                  layerMagnification[lay];
            }
            else {
              // Same bucket calculation with the caller's offset inc[j] in place of j.
              AveIntAdd = (writeStartAddress + inc[j] -
                           ( (writeStartAddress + inc[j]) %
                            layerMagnification[lay])) /
                  layerMagnification[lay];
            }
            // Stops at the first sample whose bucket lies past the layer's drawable size; this
            // layer's buffered buckets are not written and the storage file is not updated, though
            // lower layers were already written.
            if (AveIntAdd > dbprop.dataDrawSizeOfLayer[lay]) {
              if (isSilentMode) {
                errorCode = 209;
                errorString = "";
              }
              else {
                Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(
                    null,
                    "DBWriter reached at DB end. in agc.dbController.WriteDataToCustmizeDB.addData method",
                    "Error", JOptionPane.ERROR_MESSAGE);
              }
              return false;
            }

            // Entering a new bucket closes the held one. Its average is total / count, for example
            // 30 / 3 = 10, or -9999 when it counted no samples, and it is queued with its min and
            // max.
            if (storageAddress[lay] != AveIntAdd) {
              // 保持データを出力

              if (storageNumber[lay] > 0) {
                aveData = (float) (storageTotal[lay] / storageNumber[lay]);
              }
              else {
                aveData = -9999.0f;
              }
              buffer.addData(storageAddress[lay],
                             (float) storageMin[lay],
                             aveData,
                             (float) storageMax[lay]);

              // 保持データを初期化
              storageAddress[lay] = AveIntAdd;
              storageTotal[lay] = 0;
              storageNumber[lay] = 0;
              storageMax[lay] = orgData[j];
              storageMin[lay] = orgData[j];
            }
            // The current bucket stays open after the loop; its totals are carried to the next
            // call through the storage file rather than written to the layer files.
            storageTotal[lay] += orgData[j];
            storageNumber[lay]++;
            if (storageNumber[lay] == 1 || storageMax[lay] < orgData[j]) {
              storageMax[lay] = orgData[j];
            }
            if (storageNumber[lay] == 1 || storageMin[lay] > orgData[j]) {
              storageMin[lay] = orgData[j];
            }
          }
        }
        // When vectorToArray succeeds, the three layer files are written at the buffer's start
        // address, with per-entry offsets from buffer.inc.
        if (buffer.vectorToArray()) {
          int ret1 = 0;
          ret1 = adddata.writeData(file.getAbsolutePath(),
                                   buffer.startAddress,
                                   buffer.average, buffer.inc);
          // Math.min keeps the worst of the three results, so a negative return from any of the
          // average, min or max writes fails the step with code 210; all three writes are still
          // attempted.
          ret1 = Math.min(ret1, adddata.writeData(minfile.getAbsolutePath(),
                                   buffer.startAddress,
                                   buffer.min, buffer.inc));
          ret1 = Math.min(ret1, adddata.writeData(maxfile.getAbsolutePath(),
                                   buffer.startAddress,
                                   buffer.max, buffer.inc));
          if (ret1 < 0) {
            //  エラー処理
            if (isSilentMode) {
              errorCode = 210;
              errorString = "";
            }
            else {
              Toolkit.getDefaultToolkit().beep();
              JOptionPane.showMessageDialog(
                  null,
                  "Layer Data Writing error. in agc.dbController.WriteDataToDB2.addData method",
                  "Error", JOptionPane.ERROR_MESSAGE);
            }
            return false;
          }
        }

      } //  layerごとのループ終了
      // 最終処理(Storageファイルの書き込み)
      file = new File(dbprop.dataBaseDirectory, "db");
      file = new File(file.getAbsolutePath(), tagname);
      storagewriter.setup(file.getAbsolutePath(), dbprop.isBigEndian);
      storagewriter.make(storageAddress, storageTotal, storageNumber,
                         storageMax, storageMin);
    }
    else {
      //  エラー処理

      if (isSilentMode) {
        errorCode = 207;
        errorString = file.getAbsolutePath();
      }
      else {
        System.out.println(file.getAbsolutePath() + " not found.");
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(
            null,
            "データベースにタグが存在しません(WriteDataToCustomizeTypeDB)。" +
            "\n" + file.getAbsolutePath(),
            file.getAbsolutePath() + " not found.", JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }

    // 時刻ファイルを更新
    file = new File(dbprop.lastTimeInfoFileName);
    // Reloads timing from disk, then computes the time of the last written sample: start +
    // (address + count - 1) * samplingTime, times 1000 when the sampling time is in seconds. For
    // start 2003/4/10 1:30:00, address 0, 100 samples and 1 s, that is 99000 ms later, 1:31:39.
    if (file.exists()) {
      dbprop.timeInfoLoader();
      if (isContinuous) {
        this.newlastdate.setTime(dbprop.startDateOfDataBase.getTime() +
                                 ( (1L * writeStartAddress) +
                                  (1L * orgData.length) - 1) *
                                 dbprop.samplingTime * (dbprop.isMsec ? 1 : 1000));
      }
      else {
        // In offset mode the last sample sits at writeStartAddress + inc[n - 1], with n the number
        // of samples.
        this.newlastdate.setTime(dbprop.startDateOfDataBase.getTime() +
                                 ( (1L * writeStartAddress) +
                                  (1L * inc[orgData.length - 1])) *
                                 dbprop.samplingTime * (dbprop.isMsec ? 1 : 1000));
      }
      // The file is rewritten only when the new data ends later than the recorded latest date, so
      // back-filling older addresses leaves it unchanged.
      if (dbprop.latestDateOfDataBase.getTime() < newlastdate.getTime()) {
        timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);

        if (dbprop.isMsec) {
          retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                            dbprop.samplingTime * 1000, 20000,
                                            isBigEndian());
        }
        else {
          retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                            dbprop.samplingTime, 20000,
                                            isBigEndian());
        }

        if (!retval) {
          //  エラー処理を行う

          if (isSilentMode) {
            errorCode = 211;
            errorString = "";
          }
          else {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(
                null,
                "Last time date writing error. in agc.dbController.WriteDataToDB2.addData method",
                "Error", JOptionPane.ERROR_MESSAGE);
          }
          return false;
        }
      }
    }
    else {
      // No last-time file yet: it is created from the start date kept in dbprop and the
      // consecutive end address writeStartAddress + count - 1.
      timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);

      if (dbprop.isMsec) {
        this.newlastdate.setTime(dbprop.startDateOfDataBase.getTime() +
                                 (writeStartAddress + orgData.length - 1) *
                                 dbprop.samplingTime);
        retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                          dbprop.samplingTime * 1000, 20000,
                                          isBigEndian());
      }
      else {
        this.newlastdate.setTime(dbprop.startDateOfDataBase.getTime() +
                                 (1000L) *
                                 (writeStartAddress + orgData.length - 1) *
                                 dbprop.samplingTime);
        retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                          dbprop.samplingTime, 20000,
                                          isBigEndian());
      }
      if (!retval) {
        //  エラー処理を行う

        if (isSilentMode) {
          errorCode = 211;
          errorString = "";
        }
        else {
          Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(
              null,
              "Last time date writing error. in agc.dbController.WriteDataToDB2.addData method",
              "Error", JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }

    }
    // Restores the default so a later three-argument call writes consecutive addresses.
    isContinuous = true;
    return true;
  }

  /**
   * Scratch date reused for each last-date calculation; retval holds the result of the latest
   * time-info write.
   */
  Date newlastdate = new Date();
  boolean retval = false;

  /**
   * Formats in the default time zone as year/month/day, two spaces, then hour:minutes:seconds;
   * only minutes and seconds are zero-padded, so 2003-04-10 01:30:05 becomes "2003/4/10  1:30:05".
   */
  private String dateToString(Date date) {
    int year = date.getYear() + 1900;
    int month = date.getMonth() + 1;
    int day = date.getDate();
    int hours = date.getHours();
    String str = year + "/" + month + "/" + day + "  " + hours + ":";
    int mins = date.getMinutes();
    if (mins < 10) {
      str = str + "0" + mins + ":";
    }
    else {
      str = str + mins + ":";
    }
    int secs = date.getSeconds();
    if (secs < 10) {
      str = str + "0" + secs;
    }
    else {
      str = str + secs;
    }
    return str;
  }

  /**
   * Tries to install the Swing Windows look and feel for the dialogs; any failure is printed and
   * the current look and feel stays in place.
   */
  void setLookAndFeel(int uiType) {
    System.getProperties();
    try {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (UnsupportedLookAndFeelException ex) {
      System.out.println(ex);
    }
    catch (ClassNotFoundException ex) {
      System.out.println(ex);
    }
    catch (InstantiationException ex) {
      System.out.println(ex);
    }
    catch (IllegalAccessException ex) {
      System.out.println(ex);
    }
  }

  /**
   * Sample run: loads a location file, lists its tags and byte order, sets the start time, and
   * writes the values 0 to 99 to tag "Tag-1" from address 0; the process then exits with status 1
   * whether or not the write succeeded.
   */
  public static void main(String[] argv) {
    WriteDataToCustmizeTypeDB writer = new WriteDataToCustmizeTypeDB(
        "c:\\Program files\\Pleasure Server 3.0\\location\\hello.plsloc");

    for (int i = 0; i < writer.dbprop.tagName.length; i++) {
      System.out.println(writer.dbprop.tagName[i]);
    }
    System.out.println("isBigEndian=" + writer.isBigEndian());
    writer.setTimeInfoDate("2003/4/10 1:30:00");
    float[] data = new float[100];
    new Random();
    data[0] = 0.0f;
    float a = 0.2f;
    for (int i = 1; i < data.length; i++) {
      data[i] = i;
    }
    if (!writer.addData(0, data, "Tag-1")) {
      System.out.println("Write Error");
    }
    System.exit(1);
  }

}
