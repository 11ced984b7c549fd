/*
 * Appends a run of float samples for one tag to a file-based, multi-layer time-series store
 * described by a dBProp configuration, and keeps the coarser layers' average, min and max buckets
 * up to date. Callers load the configuration with setDataBase, give the first sample's time with
 * setWriteStartDate, then call addData. On first use addData creates the time-info file and the
 * tag's storage file. It then turns the start time into a slot index, writes the raw samples to
 * the layer-0 file, folds each sample into each higher layer's pending bucket, saves those buckets
 * back to the storage file and moves the last-time file forward. The per-call arrays, File handles
 * and timing Dates are instance fields shared across calls, and each failure addData detects
 * beeps, shows a Swing error dialog and returns false.
 */
package agcc.customer.mhi.pldb2;

import agcc.dbController.addDataToRingDataFile;
import agc.tool.accessdatabase.dBProp;

import java.awt.Toolkit;
import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class WriteDataToDB {
  /**
   * Configuration that addData reads for directories, sampling times, byte order and the database
   * start and latest dates; addData also writes startDateOfDataBase when it creates the time-info
   * file.
   */
  public dBProp dbprop = new dBProp();
  public String plslocFileName = null;
  /**
   * Time of data[0]; addData refuses to write while this is null.
   */
  public Date writeStartDate = null;
  /**
   * True means data[j] goes to slot startAddress + j; false means it goes to startAddress +
   * inc[j]. Only the three-argument addData clears it, and it is set back to true afterwards.
   */
  private boolean isContinuous = true;
  /**
   * Per-sample slot offsets from the start slot, read only in non-continuous mode; it needs at
   * least as many entries as the data array.
   */
  private int[] inc = null;
  addDataToRingDataFile adddata = new addDataToRingDataFile();
  TimeInfoFileWriter timeinfowriter = new TimeInfoFileWriter();
  EndianTranslator endiantranslator = new EndianTranslator();
  StorageWriter storagewriter = new StorageWriter();
  private boolean debug = false;
  Date beginTime;
  Date endTime;

  StorageReader storagereader;
  /**
   * Per-layer pending bucket state, indexed by layer: the bucket's slot address, running total,
   * sample count, max and min. It is loaded from the tag's storage file before aggregation and
   * saved back after it, so the next call continues a bucket this call left unfinished.
   */
  int[] storageAddress;
  float[] storageTotal;
  int[] storageNumber;
  float[] storageMax;
  float[] storageMin;
  /**
   * Layer-0 slots per slot of each layer, found by integer division of sampling times; e.g. 1 s
   * and 60 s give 60.
   */
  int[] layerMagnification;
  /**
   * Bucket index, in the current layer, of the current sample.
   */
  int AveIntAdd;
  /**
   * Copy of the caller's samples, used for aggregation and for the last-time calculation.
   */
  float[] orgData;
  float aveData;
  File file;
  File minfile;
  File maxfile;

  public WriteDataToDB() {
  }

  public WriteDataToDB(String plslocFileName) {
    setDataBase(plslocFileName);
  }

  public boolean setDataBase(String plslocFileName) {
    this.plslocFileName = plslocFileName;
    // Returns whatever dBProp reports for loading the given location file.
    return dbprop.setDataBase(plslocFileName);
  }

  public void setWriteStartDate(java.util.Date writeStartDate) {
    this.writeStartDate = writeStartDate;
  }

  /**
   * Splits on spaces, slashes and colons, so "2002/12/15 17:00:00" gives year, month, day, hour,
   * minute and second; repeated delimiters collapse and extra tokens are ignored. Fewer than six
   * tokens returns false and leaves writeStartDate unchanged, while a non-numeric token clears it.
   * Month is 1-based here and is shifted for the calendar; GregorianCalendar is lenient by
   * default, so out-of-range fields roll over instead of failing.
   */
  public boolean setWriteStartDate(String YYYYMMDDHH24MMSS) {
    int year = 1900;
    int month = 1;
    int day = 1;
    int hour = 0;
    int min = 0;
    int sec = 0;
    StringTokenizer st = new StringTokenizer(YYYYMMDDHH24MMSS, " /:");
    try {
      if (!st.hasMoreTokens()) {
        return false;
      }
      year = Integer.parseInt(st.nextToken());
      if (!st.hasMoreTokens()) {
        return false;
      }
      month = Integer.parseInt(st.nextToken());
      if (!st.hasMoreTokens()) {
        return false;
      }
      day = Integer.parseInt(st.nextToken());
      if (!st.hasMoreTokens()) {
        return false;
      }
      hour = Integer.parseInt(st.nextToken());
      if (!st.hasMoreTokens()) {
        return false;
      }
      min = Integer.parseInt(st.nextToken());
      if (!st.hasMoreTokens()) {
        return false;
      }
      sec = Integer.parseInt(st.nextToken());
      GregorianCalendar cal = new GregorianCalendar(year, month - 1, day, hour,
                                                    min, sec);
      writeStartDate = cal.getTime();
      return true;
    }
    catch (NumberFormatException ex) {
      writeStartDate = null;
      System.out.println(ex.toString());
      return false;
    }
  }

  /**
   * The millisecond offset is added to the parsed instant, so it may be negative or exceed 999.
   */
  public boolean setWriteStartDate(String YYYYMMDDHH24MMSS, int msec) {
    if (setWriteStartDate(YYYYMMDDHH24MMSS)) {
      writeStartDate.setTime(writeStartDate.getTime() + msec);
      return true;
    }
    return false;
  }

  public boolean isBigEndian() {
    return dbprop.isBigEndian;
  }

  /**
   * Returns the layer-0 slot index of a time, counted from the database start, or -1 in
   * millisecond mode. The loop strips leading digits of the sampling time until none remain, which
   * leaves baseScale as the power of ten of its lowest non-zero digit: 60 gives 10, 15 gives 1,
   * 120 gives 10. Both times are truncated to that many seconds before dividing. With 60 s
   * sampling, a start of 12:00:00 and a time of 12:05:03, the interval is 300 s and the result is
   * 5.
   */
  private int getDataPosition(Date today, int time) {
    if (dbprop.isMsec) {
      return -1;
    }

    int count = dbprop.samplingTimeOfLayer[0];
    int baseScale;
    do {
      double log10t = Math.log(count) / Math.log(10.0) + 1;
      baseScale = (int) (Math.pow(10.0, Math.floor(log10t)) / 10);
      count = count - (count / baseScale) * baseScale;
    }
    while (count > 0);

    baseScale *= 1000; // ミリ秒にする
    long t1 = (dbprop.startDateOfDataBase.getTime() / baseScale) * baseScale;
    long t2 = (today.getTime() / baseScale) * baseScale;
    double interval = (t2 - t1) / 1000.0; // 秒にする
    // Rounds to the nearest slot; a time before the database start yields a negative index.
    return (int) Math.round(interval / time);
  }

  /**
   * Writes samples at irregular slot offsets given by inc. The finally block restores continuous
   * mode whether addData returns true, returns false or throws, but the inc field keeps the array.
   */
  public boolean addData(float[] data, String tagname, int[] inc) {
    isContinuous = false;
    this.inc = inc;
    try {
      return addData(data, tagname);
    }
    finally {
      isContinuous = true;
    }
  }

  public boolean addData(float[] data, String tagname) {
    orgData = new float[data.length];
    for (int i = 0; i < data.length; i++) {
      orgData[i] = data[i];
    }
    // The beginTime/endTime pairs only time each phase for the console printouts.
    beginTime = new Date();
    if (this.writeStartDate == null) {
      java.awt.Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(null,
                                    "Write start date is not designated. Please set in setWriteStartDate method.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // timedataチェック
    file = new File(dbprop.timeInfoFileName);
    // On the first write to a database, creates the time-info file with writeStartDate as its
    // start and the layer-0 sampling time. It then makes that time the database start, so this
    // write begins at slot 0.
    if (!file.exists()) {
      timeinfowriter.setFileName(dbprop.timeInfoFileName);
      retval = timeinfowriter.writeDate(dateToString(this.writeStartDate),
                                        dbprop.samplingTimeOfLayer[0], 20000,
                                        isBigEndian());
      if (!retval) {
        java.awt.Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(null,
                                      dbprop.timeInfoFileName +
                                      " Making error in agc.dbController.WriteDataToDB.addData method",
                                      "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      dbprop.startDateOfDataBase = this.writeStartDate;
    }

    // ストレージファイルチェック
    file = new File(dbprop.dataBaseDirectory, "db");
    file = new File(file.getAbsolutePath(), tagname);
    if (!file.exists()) {
      storagewriter.setup(file.getAbsolutePath(), dbprop.isBigEndian);
      if (!storagewriter.initialize(dbprop.getSamplingTime().length)) {
        java.awt.Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(null,
                                      file.getAbsolutePath() +
                                      " Making error in agc.dbController.WriteDataToDB.addData method",
                                      "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

    endTime = new Date();
    System.out.println("プレチェック " +
                       ( (endTime.getTime() - beginTime.getTime())) + "ミリ秒");
    beginTime = new Date();

    // タグDataファイル位置算出
    int startAddress = 0;
    // The tag's layer-0 data file must already exist; it is not created here.
    file = new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[0]);
    file = new File(file.getAbsolutePath(), tagname);
    if (!file.exists()) {
      System.out.println(file.getAbsolutePath() + " not found.");
      java.awt.Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(null, "過去のデータです。",
                                    file.getAbsolutePath() + " not found.",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    startAddress = getDataPosition(this.writeStartDate,
                                   dbprop.samplingTimeOfLayer[0]);

    // Negative in millisecond mode or when writeStartDate precedes the database start.
    if (startAddress < 0) {
      java.awt.Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(null, "過去のデータです。", "Error",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // タグデータファイル書き込み
    int ret = 0;
    adddata.setBigEndian(dbprop.isBigEndian);
    // All raw samples go to layer 0 in one call; the writer reports failure with a negative
    // return.
    if (isContinuous) {
      ret = adddata.writeData(file.getAbsolutePath(), startAddress, data);
    }
    else {
      ret = adddata.writeData(file.getAbsolutePath(), startAddress, data, inc);
    }
    if (ret < 0) {
      java.awt.Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(null,
                                    "Data add error in agc.dbController.WriteDataToDB.addData method",
                                    "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    endTime = new Date();
    System.out.println("生データ書き込み " +
                       ( (endTime.getTime() - beginTime.getTime())) + "ミリ秒");
    beginTime = new Date();

    int layerSize = dbprop.getSamplingTime().length;

    // 平均データチェック
    // ストレージファイル読み込み
    file = new File(dbprop.dataBaseDirectory, "db");
    file = new File(file.getAbsolutePath(), tagname);
    storagereader = new StorageReader(file.getAbsolutePath(), dbprop.isBigEndian);

    storageAddress = new int[layerSize];
    storageTotal = new float[layerSize];
    storageNumber = new int[layerSize];
    storageMax = new float[layerSize];
    storageMin = new float[layerSize];
    layerMagnification = new int[layerSize];

    // Layer 0 gets magnification 1. Its record is read here, but the aggregation below starts at
    // layer 1, so that record is written back unchanged.
    for (int i = 0; i < layerSize; i++) {
      if (i == 0) {
        layerMagnification[i] = 1;
      }
      else {
        layerMagnification[i] = dbprop.samplingTimeOfLayer[i] /
            dbprop.samplingTimeOfLayer[0];
      }
      if (!storagereader.read(i)) {
        java.awt.Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(null,
                                      file.getAbsolutePath() +
                                      " Storage file read error in agc.dbController.WriteDataToDB.addData method",
                                      "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      storageAddress[i] = storagereader.address;
      storageTotal[i] = storagereader.total;
      storageNumber[i] = storagereader.number;
      storageMax[i] = storagereader.max;
      storageMin[i] = storagereader.min;
    }
    endTime = new Date();
    System.out.println("平均データプレチェック " +
                       ( (endTime.getTime() - beginTime.getTime())) + "ミリ秒");

    for (int lay = 1; lay < layerSize; lay++) {

      beginTime = new Date();

      // Each higher layer keeps three files for the tag: averages in the layer directory, and
      // minima and maxima in its "min" and "max" subdirectories.
      file = new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[lay]);
      file = new File(file.getAbsolutePath(), tagname);

      minfile = new File(dbprop.dataBaseDirectory,
                         dbprop.dataDirectoryOfLayer[lay]);
      minfile = new File(minfile.getAbsolutePath(), "min");
      minfile = new File(minfile.getAbsolutePath(), tagname);

      maxfile = new File(dbprop.dataBaseDirectory,
                         dbprop.dataDirectoryOfLayer[lay]);
      maxfile = new File(maxfile.getAbsolutePath(), "max");
      maxfile = new File(maxfile.getAbsolutePath(), tagname);

      for (int j = 0; j < orgData.length; j++) {
        // Samples at or below -9999 count as missing: they add nothing to totals or extremes and
        // do not move the bucket.
        if (orgData[j] <= -9999) {
          continue;
        }

        // 平均データインデックス算出
        if (isContinuous) {
          // Floor division of the slot by the magnification: with magnification 60, start slot 100
          // and j = 25, slot 125 minus 5, divided by 60, gives bucket 2.
          AveIntAdd = ( (startAddress + j) -
                       ( (startAddress + j) % layerMagnification[lay])) /
              layerMagnification[lay];
        }
        else {
          AveIntAdd = ( (startAddress + inc[j]) -
                       ( (startAddress + inc[j]) % layerMagnification[lay])) /
              layerMagnification[lay];
        }

        // Past the layer's size the call stops here, before the storage file is rewritten. Buckets
        // folded in during this call are not saved, while the raw data and any buckets already
        // flushed stay on disk.
        if (AveIntAdd > dbprop.dataDrawSizeOfLayer[lay]) {
          java.awt.Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(null,
                                        "DBWriter reached at DB end. in agc.dbController.WriteDataToDB.addData method",
                                        "Error", JOptionPane.ERROR_MESSAGE);
          return false;
        }

        // 現在ストレージデータと比較
        if (storageAddress[lay] != AveIntAdd) {

          // ストレージデータ書き込み
          if (storageNumber[lay] > 0) {
            aveData = storageTotal[lay] / storageNumber[lay];
          }
          else {
            aveData = -9999;
          }
          int ret1 = 0;
          ret1 = adddata.writeData(file.getAbsolutePath(), storageAddress[lay],
                                   aveData);
          // Math.min keeps any negative result, so a failure in any of the three writes is
          // reported.
          ret1 = Math.min(ret1, adddata.writeData(minfile.getAbsolutePath(),
                                   storageAddress[lay], storageMin[lay]));
          ret1 = Math.min(ret1, adddata.writeData(maxfile.getAbsolutePath(),
                                   storageAddress[lay], storageMax[lay]));
          if (ret1 < 0) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null,
                                          "Layer Data Writing error. in agc.dbController.WriteDataToDB.addData method",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
          }
          storageAddress[lay] = AveIntAdd;
          storageTotal[lay] = 0;
          storageNumber[lay] = 0;
          storageMax[lay] = orgData[j];
          storageMin[lay] = orgData[j];
        }

        storageTotal[lay] += orgData[j];
        storageNumber[lay]++;
        // A count of 1 means the bucket had no samples before, so its first sample replaces
        // whatever max or min it held, including values read from the storage file.
        if (storageNumber[lay] == 1 || storageMax[lay] < orgData[j]) {
          storageMax[lay] = orgData[j];
        }
        if (storageNumber[lay] == 1 || storageMin[lay] > orgData[j]) {
          storageMin[lay] = orgData[j];
        }
      }
      endTime = new Date();
      System.out.println(lay + "階層平均データ " +
                         ( (endTime.getTime() - beginTime.getTime())) + "ミリ秒");

    }

    beginTime = new Date();

    // タグDataストレージ書き込み
    file = new File(dbprop.dataBaseDirectory, "db");
    file = new File(file.getAbsolutePath(), tagname);
    // Saves each layer's pending bucket so the next call can continue it.
    storagewriter.setup(file.getAbsolutePath(), dbprop.isBigEndian);
    storagewriter.make(storageAddress, storageTotal, storageNumber, storageMax,
                       storageMin);
    // lastTimeをセットする
    file = new File(dbprop.lastTimeInfoFileName);
    if (file.exists()) {
      // Reloads time info, so the comparison below reads current latestDateOfDataBase and
      // startDateOfDataBase values.
      dbprop.timeInfoLoader();

      if (isContinuous) {
        // Time of the last sample: the database start plus its slot times samplingTime, which
        // counts milliseconds in millisecond mode and seconds otherwise. E.g. a start of 17:00:00,
        // start slot 0, 10 samples and 1 s sampling give 17:00:09.
        newlastdate.setTime(dbprop.startDateOfDataBase.getTime() +
                            (startAddress + orgData.length -
                             1) * dbprop.samplingTime * (dbprop.isMsec ? 1L : 1000L));
      }
      else {
        // The last sample's slot comes from inc. In the demo below, 10000 samples that skip a slot
        // every third sample give inc[9999] = 13332.
        newlastdate.setTime(dbprop.startDateOfDataBase.getTime() +
                            (startAddress + inc[orgData.length - 1]) *
                            dbprop.samplingTime * (dbprop.isMsec ? 1L : 1000L));
      }

      // 現在の最終時刻より新しければ最終時刻を更新する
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
          java.awt.Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(null,
                                        "Last time date writing error. in agc.dbController.WriteDataToDB.addData method",
                                        "Error", JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
    }
    else {

      // With no last-time file yet, one is written unconditionally, taking the last sample's slot
      // as the start slot plus the length minus one.
      timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);
      if (dbprop.isMsec) {
        newlastdate.setTime(dbprop.startDateOfDataBase.getTime() +
                            (startAddress + orgData.length - 1) *
                            dbprop.samplingTime);
        retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                          dbprop.samplingTime * 1000, 20000,
                                          isBigEndian());
      }
      else {
        newlastdate.setTime(dbprop.startDateOfDataBase.getTime() +
                            (1000L * (startAddress + orgData.length - 1)) *
                            dbprop.samplingTime);
        retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                          dbprop.samplingTime, 20000,
                                          isBigEndian());
      }
      if (!retval) {
        java.awt.Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(null,
                                      "Last time date writing error. in agc.dbController.WriteDataToDB.addData method",
                                      "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

    isContinuous = true;

    endTime = new Date();
    System.out.println("事後処理 " + ( (endTime.getTime() - beginTime.getTime())) +
                       "ミリ秒");

    return true;
  }

  /**
   * Reused across calls; addData sets it with setTime before each use.
   */
  Date newlastdate = new Date();
  /**
   * Holds the result of the latest time-info write.
   */
  boolean retval = false;

  /**
   * Formats as year/month/day, two spaces, then hour:minute:second, with only minutes and seconds
   * zero-padded, e.g. "2002/12/5  7:03:09", which setWriteStartDate can parse back. The deprecated
   * Date getters read fields in the default time zone.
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
   * Demo: loads a location file, sets a fixed start date and writes 10000 sine samples (amplitude
   * 4, period 20 samples) for tag "Da1" in non-continuous mode, where every third sample skips one
   * slot. It exits with status 1 after the write attempt.
   */
  public static void main(String[] argv) {
    String startDate = "2002/12/15 17:00:00";
    String plslocfilename =
        "c:\\Program files\\Pleasure Server 3.0\\location\\plant.plsloc";
    WriteDataToDB writer = new WriteDataToDB();
    writer.setDataBase(plslocfilename);
    if (!writer.setWriteStartDate(startDate)) {
      System.out.println("Format error :" + startDate);
      return;
    }
    float[] data = new float[10000];
    int[] inc = new int[data.length];
    for (int i = 0; i < data.length; i++) {
      data[i] = 4.0F * (float) Math.sin(0.3141592653589793 * i);
      if (i == 0) {
        inc[i] = 0;
      }
      else if (i % 3 == 0) {
        inc[i] = inc[i - 1] + 2;
      }
      else {
        inc[i] = inc[i - 1] + 1;
      }
    }
    if (!writer.addData(data, "Da1")) {
      System.out.println("Write Error");
    }

    System.exit(1);
  }

}
