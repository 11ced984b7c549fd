/*
 * Builds the on-disk skeleton of a trend-data database from a total recording time, a base
 * sampling interval and lists of tag and channel names. `make` runs the steps in a fixed order. It
 * first works out how many layers there are and each layer's interval and sample count. It then
 * creates the folder tree, writes the setup, scale-button and dbinfo text files, and reserves an
 * empty data file for every tag in every layer. The steps share state through instance fields:
 * layer arrays, folder paths, and a scratch `file`/`pw` pair. Any failure shows a dialog and stops
 * the run.
 */
package com.welnorel.dbmaker;

import agcc.tools.i18n.I18n;

import agcc.tools.dbmaker.JProgressStatusBar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class SecDBMaker {

  /**
   * Fills the per-layer interval multipliers and the 6000-sample limit before any calculation uses
   * them.
   */
  public SecDBMaker() {

    // Entry i multiplies the base sampling interval for layer i. The table has ten entries, so
    // layer indices run 0 to 9.
    LayerMag[0] =      1;
    LayerMag[1] =     10;
    LayerMag[2] =    100;
    LayerMag[3] =   1000;
    LayerMag[4] =  10000;
    LayerMag[5] = 100000;
    LayerMag[6] = 200000;
    LayerMag[7] = 300000;
    LayerMag[8] = 400000;
    LayerMag[9] = 500000;

    // Limits the samples per layer in calcLayerNumber and the points drawn per scale button in
    // makeScaleInf.
    Border = 6000;                      /* サンプル数上限6000 */

    //resource bundleのロード
    I18n.loadResourceBundle();

  }

  /**
   * Optional; when null, makeBinFile skips every progress message and update.
   */
  JProgressStatusBar progressStatusbar = null;

  public void setJProgressStatusBar(JProgressStatusBar progressStatusbar) {
    this.progressStatusbar = progressStatusbar;
  }

  /**
   * Each step returns false after showing its own dialog, and make stops at the first false.
   * Folders and files made by earlier steps stay on disk.
   */
  public void make(long RecordingTimeSec, int SamplingTime,
                   String dbDriveName, String dbName,
                   String[] tagName, String[] channelName) {

    this.RecordingTimeSec = RecordingTimeSec;
    this.SamplingTime = SamplingTime;
    this.dbDriveName = dbDriveName;
    this.dbName = dbName;
    this.tagName = tagName;
    this.channelName = channelName;

    // Must run first: it sets layerNum and the per-layer arrays that every later step reads.
    boolean retval = makeLayerInf();
    if (!retval) {
      return;
    }
    // Sets dbFolderName and layerdataFolderName, which all file-writing steps below resolve
    // against.
    retval = makeDBFolders();
    if (!retval) {
      return;
    }
    retval = makeSetupFiles();
    if (!retval) {
      return;
    }
    // Can reject the settings when the largest scale needs too many top-layer samples; data files
    // are then never reserved.
    retval = makeScaleInf();
    if (!retval) {
      return;
    }
    retval = makeBinFile();
    if (!retval) {
      return;
    }
    retval = makeDBInfoSettingFile();
    if (!retval) {
      return;
    }

  }

  /**
   * Writes three files into dbinfo, each in its own try block, so the first failure returns false
   * and the remaining files are not written.
   */
  private boolean makeDBInfoSettingFile() {

    //tag.dat
    try {
      // file is assigned before the writer opens, so the catch block can name the file that
      // failed.
      file = new File(dbFolderName, "dbinfo" + File.separator + "tag.dat");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(
          file.getAbsolutePath())));
      // The first line is the tag count with a trailing comma, then one quoted tag,channel pair
      // per line. channelName needs at least as many entries as tagName; otherwise the index error
      // is caught and reported as a failure.
      pw.println(tagName.length + ",");
      for (int i = 0; i < tagName.length; i++) {
        pw.println("\"" + tagName[i] + "\",\"" + channelName[i] + "\"");
      }
      pw.close();
    }
    catch (Exception e) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    file.getAbsolutePath() +
                                    I18n.getString("MakeFailure") +
                                    "\n" + e.toString(),
                                    "Exception",
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }

    //selecttag.dat
    try {
      // One channel name per line, in tag order.
      file = new File(dbFolderName, "dbinfo" + File.separator + "selecttag.dat");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(
          file.getAbsolutePath())));
      for (int i = 0; i < tagName.length; i++) {
        pw.println(channelName[i]);
      }
      pw.close();
    }
    catch (Exception e) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    file.getAbsolutePath() +
                                    I18n.getString("MakeFailure") +
                                    "\n" + e.toString(),
                                    "Exception",
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }


    //pleasure.dat
    try {
      // Key/value list of the layer layout; keys are padded with spaces before the comma.
      file = new File(dbFolderName, "dbinfo" + File.separator + "pleasure.dat");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(
          file.getAbsolutePath())));
      pw.println("TimeInterval   ," + SamplingTime);
      pw.println("DataNum        ," + tagName.length);
      // Unlike the relative paths in trendgraph.inf, this is the absolute layerdata path with a
      // trailing separator.
      pw.println("DataBaseDir    ," + layerdataFolderName + File.separator);
      // Written with an empty value.
      pw.println("StartTime      ,");
      pw.println("LayerNum       ," + layerNum);
      for (int i = 0; i < layerNum; i++) {
        pw.println("Layer" + (i + 1) + "Dir      ," + (i + 1) + "l" +
                   File.separator);
        // Save is the layer's multiplier, not its interval in seconds; Size is its sample count.
        pw.println("Layer" + (i + 1) + "Save     ," + LayerMag[i]);
        pw.println("Layer" + (i + 1) + "Size     ," + SamplingNumOfLayer[i]);
      }
      pw.close();
    }
    catch (Exception e) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    file.getAbsolutePath() +
                                    I18n.getString("MakeFailure") +
                                    "\n" + e.toString(),
                                    "Exception",
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }

    return true;

  }

  /**
   * For each tag, reserves one file per layer through EmptyDataFileMaker, sized to that layer's
   * sample count. Always returns true.
   */
  private boolean makeBinFile() {

    for (int i = 0; i < tagName.length; i++) {

      if(progressStatusbar != null) {
        progressStatusbar.setLeftMessage(tagName[i] + I18n.getString("FirstLayerReservation"));
      }

      // The first layer has a single file per tag and no min/max copies, matching the folders made
      // in makeDBFolders.
      file = new File(layerdataFolderName, "1l" + File.separator + tagName[i]);
      emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[0]);
      for (int lay = 1; lay < layerNum; lay++) {

        if(progressStatusbar != null) {
          progressStatusbar.setLeftMessage(tagName[i] + ":" + lay + I18n.getString("LayerReservation"));
        }

        file = new File(layerdataFolderName, (lay + 1) + "l" + File.separator +
                        tagName[i]);
        emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
        // Layers from 2l up also get min and max files, which need the min/max subfolders created
        // earlier.
        file = new File(layerdataFolderName,
                        (lay + 1) + "l" + File.separator + "min" +
                        File.separator + tagName[i]);
        emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
        file = new File(layerdataFolderName,
                        (lay + 1) + "l" + File.separator + "max" +
                        File.separator + tagName[i]);
        emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
      }

      if (progressStatusbar != null) {
        // Integer percent of tags already started: with 2 tags this reports 0 and then 50. The 100
        // is set only after the loop.
        progressStatusbar.progress = 100 * i / tagName.length;
      }

    }

    // Marks the progress bar as finished.
    if (progressStatusbar != null) {
      progressStatusbar.progress = 100; //progressStatusbar終了へ
      progressStatusbar.isStop = true; //progressStatusbar終了へ
    }

    return true;

  }

  /**
   * Chooses which zoom spans the trend screen offers and, for each, which layer to read and how
   * many points to draw. The result is written to scalebuttoninfo.inf.
   */
  private boolean makeScaleInf() {

    int maxScaleButtonNum = 28;
    String scaleName[] = new String[maxScaleButtonNum];
    float scaleSecond[] = new float[maxScaleButtonNum];

    scaleName[0] = "10years";
    // Years count as 365 days and months as 30 days. The largest product, 315,360,000, still fits
    // in int before it is stored as float.
    scaleSecond[0] = 10 * 365 * 24 * 3600;
    scaleName[1] = "5years";
    scaleSecond[1] =  5 * 365 * 24 * 3600;
    scaleName[2] = "2years";
    scaleSecond[2] =  2 * 365 * 24 * 3600;
    scaleName[3] = "1years";
    scaleSecond[3] =  1 * 365 * 24 * 3600;
    scaleName[4] = "6months";
    scaleSecond[4] = 6 * 30 * 24 * 3600;
    scaleName[5] = "3months";
    scaleSecond[5] = 3 * 30 * 24 * 3600;
    scaleName[6] = "1month";
    scaleSecond[6] = 1 * 30 * 24 * 3600;
    scaleName[7] = "2weeks";
    scaleSecond[7] = 2 * 7 * 24 * 3600;
    scaleName[8] = "1week";
    scaleSecond[8] = 1 * 7 * 24 * 3600;
    scaleName[9] = "3days";
    scaleSecond[9] = 3 * 24 * 3600;
    scaleName[10] = "1day";
    scaleSecond[10] = 1 * 24 * 3600;
    scaleName[11] = "8hours";
    scaleSecond[11] = 8 * 3600;
    scaleName[12] = "3hours";
    scaleSecond[12] = 3 * 3600;
    scaleName[13] = "1hour";
    scaleSecond[13] = 1 * 3600;
    scaleName[14] = "30min";
    scaleSecond[14] = 30 * 60;
    scaleName[15] = "10min";
    scaleSecond[15] = 10 * 60;
    scaleName[16] = "5min";
    scaleSecond[16] = 5 * 60;
    scaleName[17] = "2min";
    scaleSecond[17] = 2 * 60;
    scaleName[18] = "1min";
    scaleSecond[18] = 1 * 60;
    scaleName[19] = "30sec";
    scaleSecond[19] = 30;
    scaleName[20] = "10sec";
    scaleSecond[20] = 10;
    scaleName[21] = "5sec";
    scaleSecond[21] = 5;
    scaleName[22] = "2sec";
    scaleSecond[22] = 2;
    scaleName[23] = "1sec";
    scaleSecond[23] = 1;
    scaleName[24] = "500msec";
    scaleSecond[24] = (float) 0.5;
    scaleName[25] = "200msec";
    scaleSecond[25] = (float) 0.2;
    scaleName[26] = "100msec";
    scaleSecond[26] = (float) 0.1;
    scaleName[27] = "30msec";
    scaleSecond[27] = (float) 0.03;

    int maxButtonID, minButtonID;

    // First span no longer than the recording time. With RecordingTimeSec = 315360000, "10years"
    // already fits, so maxButtonID = 0.
    for (maxButtonID = 0; scaleSecond[maxButtonID] > RecordingTimeSec;
         maxButtonID++);
    // Last span of at least five base samples. With SamplingTime = 120, the loop stops at "10min"
    // (600 s), so minButtonID = 15.
    for (minButtonID = maxScaleButtonNum - 1;
         scaleSecond[minButtonID] < 5 * SamplingTime; minButtonID--);

    // Keeps at most 20 buttons, dropping the shortest spans.
    if (minButtonID - maxButtonID + 1 > 20) {
      minButtonID = maxButtonID + 19;
    }

    // Rejects the setup when even the top layer would need more than 20000 points for the longest
    // chosen span.
    if (scaleSecond[maxButtonID] / SamplingTimeOfLayer[layerNum - 1] > 20000) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    I18n.getString("MaximumDataNumberErrorMessage"),
                                    "Error", // Title
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }

    // With the example above, this gives 16 buttons, from "10years" to "10min".
    buttonNum = minButtonID - maxButtonID + 1;
    titleOfButton = new String[buttonNum];
    drawDataSizeOfButton = new int[buttonNum];
    layerOfButton = new int[buttonNum];

    for (int i = 0; i < buttonNum; i++) {
      titleOfButton[i] = scaleName[maxButtonID + i];
      int lay = 0;
      // Climbs layers until the span fits within Border points or the top layer is reached. For
      // example, at 120 s, "1month" gives 21600 points at layer 0 but 2160 at layer 1, so layer 1
      // is used.
      int checkScale = (int) (scaleSecond[maxButtonID + i] /
                              SamplingTimeOfLayer[lay]);
      while (checkScale > Border && lay < layerNum - 1) {
        lay++;
        checkScale = (int) (scaleSecond[maxButtonID + i] /
                            SamplingTimeOfLayer[lay]);
      }
      // One more than the span divided by the interval, so both ends of the span are drawn.
      drawDataSizeOfButton[i] = checkScale + 1;
      layerOfButton[i] = lay;
    }

    try {
      file = new File(dbFolderName, "scalebuttoninfo.inf");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(
          file.getAbsolutePath())));
      // Header row: button count, then the column names.
      pw.println(buttonNum + ",title,n,layernumber");
      for (int i = 0; i < buttonNum; i++) {
        pw.println(titleOfButton[i] + "," + drawDataSizeOfButton[i] + "," +
                   layerOfButton[i]);
      }
      pw.close();
    }
    catch (Exception e) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    "ScaleButtonInfoMakeFailure" +
                                    "\n" + e.toString(),
                                    "Exception",
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }

    return true;
  }

  /**
   * レイヤ数をDB日数(Property.measurementDate)から計算
   * @return int
   */
  public int calcLayerNumber() {

  	// Returns the cached value once set, so repeated calls, and any layerNum assigned from
  	// outside, skip the calculation.
  	if (layerNum > 0){
  		return layerNum;
  	}

  	int num=0;
  	// Layer count comes from Property's day count and interval, not from the make arguments. For
  	// example, 3650 days at 120 s gives 2,628,001 samples. Larger multipliers then give 262,801,
  	// 26,281 and 2,629 samples; the last is within 6000, so this returns 4.
  	long LayerN = (Property.measurementDate * 24 * 3600L / Property.samplingTime) + 1;

  	if (layerNum <= 0) {
      while (LayerN > Border) {
        num++;
        LayerN = (Property.measurementDate * 24 * 3600L / (Property.samplingTime * LayerMag[num])) + 1;
      }
    }

  	// num is the index of the first layer within Border, so the count is num+1.
  	return num+1;
  }

  /**
   * Derives each layer's interval and sample count from the make arguments. Always returns true.
   */
  public boolean makeLayerInf(){

  	layerNum = calcLayerNumber();

    SamplingTimeOfLayer = new int[layerNum];
    SamplingNumOfLayer = new int[layerNum];

    for (int i = 0; i < layerNum; i++) {
      SamplingTimeOfLayer[i] = SamplingTime * LayerMag[i];
      // For example, 315360000 s at 120 s gives 2,628,001 samples for layer 0, and 2,629 for layer
      // 3 (120000 s).
      SamplingNumOfLayer[i] = (int) (RecordingTimeSec /
                                      SamplingTimeOfLayer[i]) + 1;
    }

    return true;

  }

  /**
   * Creates one directory. It returns false with a dialog if that directory already exists or
   * cannot be created, so make never writes into an existing database.
   */
  private boolean makeFolder(String path1, String path2) {

    file = new File(path1, path2);

    if (file.exists() && file.isDirectory()) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    file.getAbsolutePath() +
                                    I18n.getString("AlreadyExist"),
                                    "Error", // Title
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }

    // mkdir creates only the last path element, so the parent must already exist. This is why
    // callers create parents first.
    boolean retval = file.mkdir();
    if (!retval) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    file.getAbsolutePath() +
                                    I18n.getString("MakeFailure"),
                                    "Error", // Title
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }
    return true;
  }

  /**
   * Writes the setup, trend-graph, GUI and layer description files into the database folder, plus
   * the default tag list in tagminmax.
   */
  private boolean makeSetupFiles() {

    //setup.inf

    try {
      file = new File(dbFolderName, "setup.inf");
      // Declared inside the try, so this writer is local and the field pw is not used here.
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(
          file.getAbsolutePath())));
      pw.println("locationname," + dbName);
      pw.println("pleasureroutepath," + dbFolderName);
      pw.println("trendinfofile,trendgraph.inf");
      pw.println("guiinfofile,gui.inf");
      pw.close();
    }
    catch (Exception e) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    I18n.getString("SetupInfMakeFailure") +
                                    "\n" + e.toString(),
                                    "Exception",
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }

    // Local from here on; it shadows the field for the rest of the method.
    PrintWriter pw;

    //trendgraph.inf

    try {
      file = new File(dbFolderName, "trendgraph.inf");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(file.
          getAbsolutePath())));

      // Paths are relative to the database folder and end with a separator where they name a
      // directory.
      pw.println("directoryofdata,layerdata" + File.separator);
      pw.println("filenameofminmaxdata,tagminmax" + File.separator + "default.csv");
      pw.println("timeinfofilename,layerdata" + File.separator + "time.inf");
      pw.println("lasttimeinfofilename,layerdata" + File.separator + "lasttime.inf");
      pw.println("taginfodirectory,taginfo" + File.separator);
      pw.println("scalebuttoninfoFile,scalebuttoninfo.inf");
      pw.println("layerdatainfofile,layerdata.inf");
      pw.println("eventinfo,eventinfo" + File.separator);
      pw.close();
    }
    catch (Exception e) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    I18n.getString("TrendGraphInfoMakeFailure") +
                                    "\n" + e.toString(),
                                    "Exception",
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }

    //gui.inf

    try {
      file = new File(dbFolderName, "gui.inf");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(
          file.getAbsolutePath())));
      pw.println("tagkoumokufile,gui" + File.separator + "gui.csv");
      pw.close();
    }
    catch (Exception e) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    I18n.getString("GuiInfoMakeFailure") +
                                    "\n" + e.toString(),
                                    "Exception",
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }

    //layerdata.inf

    try {
      file = new File(dbFolderName, "layerdata.inf");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(
          file.getAbsolutePath())));
      // Header with the layer count, then one row per layer: folder name, interval in seconds,
      // sample count.
      pw.println(layerNum + ",samplingtime,sizeofdata");
      for (int i = 0; i < layerNum; i++) {
        pw.println( (i + 1) + "l," + SamplingTimeOfLayer[i] + "," +
                   SamplingNumOfLayer[i]);
      }
      pw.close();
    }
    catch (Exception e) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    I18n.getString("LayerInfoMakeFailure") +
                                    "\n" + e.toString(),
                                    "Exception",
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }

    //default.csv
    try {
      // Same format as dbinfo/tag.dat; it relies on the tagminmax folder from makeDBFolders.
      file = new File(dbFolderName, "tagminmax" + File.separator + "default.csv");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(
          file.getAbsolutePath())));
      pw.println(tagName.length + ",");
      for (int i = 0; i < tagName.length; i++) {
        pw.println("\"" + tagName[i] + "\",\"" + channelName[i] + "\"");
      }
      pw.close();
    }
    catch (Exception e) {
      JOptionPane.showConfirmDialog( (java.awt.Frame) null,
                                    "tagminmax"+File.separator+I18n.getString("DefaultCSVMakeFailure") +
                                    "\n" + e.toString(),
                                    "Exception",
                                    JOptionPane.DEFAULT_OPTION);
      return false;
    }

    return true;
  }

  /**
   * Creates the database folder, its fixed subfolders, and one folder per layer under layerdata.
   * The order keeps every parent ahead of its children.
   */
  private boolean makeDBFolders() {

    File folder = new File(dbDriveName, dbName);
    // Set before creation is attempted, so the path is known even if the folder turns out to exist
    // already.
    dbFolderName = folder.getAbsolutePath();
    // dbフォルダ名
    boolean retval = makeFolder(dbDriveName, dbName);
    if (!retval) {
      return false;
    }
    // guiフォルダ名
    retval = makeFolder(dbFolderName, "gui");
    if (!retval) {
      return false;
    }
    // layderdataフォルダ名
    retval = makeFolder(dbFolderName, "layerdata");
    if (!retval) {
      return false;
    }
    // taginfoフォルダ名
    retval = makeFolder(dbFolderName, "taginfo");
    if (!retval) {
      return false;
    }
    // tagminmaxフォルダ名
    retval = makeFolder(dbFolderName, "tagminmax");
    if (!retval) {
      return false;
    }
    // eventinfoフォルダ名
    retval = makeFolder(dbFolderName, "eventinfo");
    if (!retval) {
      return false;
    }
    // dbinfoフォルダ名
    retval = makeFolder(dbFolderName, "dbinfo");
    if (!retval) {
      return false;
    }

    folder = new File(dbFolderName, "layerdata");
    layerdataFolderName = folder.getAbsolutePath();
    // layerdataにdbフォルダを作成
    retval = makeFolder(layerdataFolderName, "db");
    if (!retval) {
      return false;
    }
    // layerdataに1lフォルダを作成
    retval = makeFolder(layerdataFolderName, "1l");
    if (!retval) {
      return false;
    }
    // layerdataに２l以上のフォルダを作成
    for (int i = 1; i < layerNum; i++) {
      retval = makeFolder(layerdataFolderName, (i + 1) + "l");
      if (!retval) {
        return false;
      }
      retval = makeFolder(layerdataFolderName,
                          (i + 1) + "l" + File.separator + "max");
      if (!retval) {
        return false;
      }
      retval = makeFolder(layerdataFolderName,
                          (i + 1) + "l" + File.separator + "min");
      if (!retval) {
        return false;
      }
    }

    return true;
  }

  private long RecordingTimeSec; // DB作成時のレコーディングトータル時間
  private int SamplingTime; // DB作成時のサンプリング周期(s)
  /**
   * Scratch handle shared by every writer method; after a failure it holds the file that was being
   * written.
   */
  private File file;
  /**
   * Shared writer used by makeDBInfoSettingFile and makeScaleInf; makeSetupFiles uses locals
   * instead.
   */
  PrintWriter pw;
  private String dbDriveName;
  private String dbName;
  private String[] tagName;
  private String[] channelName;
  private String dbFolderName;
  private String layerdataFolderName;
  /**
   * -1 means not yet computed; calcLayerNumber only calculates while it is 0 or less.
   */
  public int layerNum = -1; // General層数
  private int Border; // datatrend,timeのサンプル数の最大値
  private int[] SamplingTimeOfLayer; // レイヤーデータのサンプリング周期(s)
  private int[] SamplingNumOfLayer; // レイヤーデータのサンプル数

  /**
   * Public, so callers can change the multipliers before make; calcLayerNumber and makeLayerInf
   * read them.
   */
  public int[] LayerMag = new int[10]; //LayerSaveの倍率

  private int buttonNum = 0;
  private String[] titleOfButton;
  private int[] drawDataSizeOfButton; //n
  private int[] layerOfButton;

  /**
   * Produces the empty per-layer data files; one instance is reused for every tag and layer.
   */
  EmptyDataFileMaker emptydatafilemaker = new EmptyDataFileMaker();

  /**
   * Sample run with two tags. A second run fails at makeDBFolders because the test1 folder already
   * exists.
   */
  public static void main(String args[]) {
    SecDBMaker maker1 = new SecDBMaker();
    String tagname[]={"tag-1",
                      "tag-2"
    };
    String channelname[]={"channel-1",
                          "channel-2"
    };
    maker1.make(315360000, 120, "w:", "test1", tagname, channelname); //dbサイズ10年 レコーディング間隔120秒
  }

}
