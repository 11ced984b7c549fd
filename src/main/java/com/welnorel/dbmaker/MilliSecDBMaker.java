/*
 * Builds the folder tree, the setup text files and the per-tag layer data files of a new trend
 * database from a recording length, a base sampling interval and parallel tag and channel name
 * arrays. Both make and makeDBInfoOnly run the chain makeLayerInf, makeDBFolders, makeSetupFiles,
 * makeScaleInf, makeEmptyBinFile, and stop at the first step that returns false after it has shown
 * an error dialog. Each layer samples LayerMag[i] times more coarsely than the base, and layers
 * are added until the coarsest holds at most Border samples. Later steps read fields set by
 * earlier ones (layerNum, the per-layer arrays, dbFolderName, layerdataFolderName), so the order
 * is fixed.
 */
package com.welnorel.dbmaker;

import agcc.tools.dbmaker.JProgressStatusBar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class MilliSecDBMaker {
  /**
   * Multiplier of the base sampling interval per layer index, index 0 being the base rate; only
   * the first layerNum entries are used, and calcLayerNumber stops at the last entry, so at most
   * ten layers exist.
   */
  public int[] LayerMag = new int[10];
  // 一つのLayer当りのデータ数
  private int Border;
  // 記録した時間は[Sec]
  private long RecordingTimeSec;
  // オリジナルのデータのサンプリング間隔=サンプリング精度は[Millisec]
  private int SamplingTimeMilliSec;
  // 階層数
  public int layerNum = 0;
  /**
   * Interval of each layer in milliseconds, SamplingTimeMilliSec * LayerMag[i], filled by
   * makeLayerInf.
   */
  private int[] SamplingTimeMilliSecOfLayer;
  /**
   * Samples each layer needs to cover RecordingTimeSec, counting both end points (the +1).
   */
  private int[] SamplingNumOfLayer;
  private String dbDriveName;
  private String dbName;
  private String[] tagName;
  private String[] channelName;
  private String dbFolderName;
  private String layerdataFolderName;
  /**
   * buttonNum and the three button arrays are filled by makeScaleInf; entry i of each array
   * describes one zoom button and becomes one row of scalebuttoninfo.inf.
   */
  private int buttonNum = 0;
  private String[] titleOfButton;
  private int[] drawDataSizeOfButton;
  private int[] layerOfButton;
  /**
   * Scratch field reused by every file and folder step; it only holds the last path touched.
   */
  private File file;
  /**
   * Chooses makeHeaderOnly or make for every layer file; set by the public entry point just before
   * makeEmptyBinFile runs.
   */
  boolean isEmptyDBMode;

  public MilliSecDBMaker() {
    LayerMag[0] = 1;
    LayerMag[1] = 10;
    LayerMag[2] = 100;
    LayerMag[3] = 1000;
    LayerMag[4] = 10000;
    LayerMag[5] = 100000;
    LayerMag[6] = 200000;
    LayerMag[7] = 300000;
    LayerMag[8] = 400000;
    LayerMag[9] = 500000;
    Border = 6000;    
  }
  
  /*
   *  DBファイルの作成開始から終了に至る間のステータスバー等の操作のための名前
   *  ステータスバーの操作方法は下記である。終了する場合にはisStop==trueにする
   *    progressStatusbar.setLeftMessage("ここに表示される");
   *    progressStatusbar.progress= 100*現在の進捗状況/最終まで=1-100までのint;
   *  以上
   */
  JProgressStatusBar progressStatusbar = null;
  /**
   * Optional; while it is null every progress update in makeEmptyBinFile is skipped.
   */
  public void setJProgressStatusBar(JProgressStatusBar progressStatusbar){
    this.progressStatusbar = progressStatusbar; 
  }
  
  /**
   * Same chain as make, except the layer files are created with makeHeaderOnly. Nothing is
   * returned, so a caller learns of a failure only through the dialog the failing step showed.
   */
  public void makeDBInfoOnly(long RecordingTimeSec, int SamplingTimeMilliSec, String dbDriveName, String dbName, String[] tagName, String[] channelName){
    this.RecordingTimeSec = RecordingTimeSec;
    this.SamplingTimeMilliSec = SamplingTimeMilliSec;
    this.dbDriveName = dbDriveName;
    this.dbName = dbName;
    this.tagName = tagName;
    this.channelName = channelName;
    boolean retval = makeLayerInf();
    if (retval == false) {
      return;
    }
    retval = makeDBFolders();
    if (retval == false) {
      return;
    }
    retval = makeSetupFiles();
    if (retval == false) {
      return;
    }
    retval = makeScaleInf();
    if (retval == false) {
      return;
    }
    
    isEmptyDBMode = true;
    retval =  makeEmptyBinFile();

    if (retval == false) {
      return;
    }    
  }
  
  /**
   * tagName and channelName are read index by index together, so channelName needs at least as
   * many entries as tagName. With main's values (one year, 500 ms) this yields 6 layers and 19
   * scale buttons.
   */
  public void make(long RecordingTimeSec, int SamplingTimeMilliSec, String dbDriveName, String dbName, String[] tagName, String[] channelName){
    this.RecordingTimeSec = RecordingTimeSec;
    this.SamplingTimeMilliSec = SamplingTimeMilliSec;
    this.dbDriveName = dbDriveName;
    this.dbName = dbName;
    this.tagName = tagName;
    this.channelName = channelName;
    // Must run first: the folder loop, layerdata.inf, the scale table and the data files all read
    // layerNum and the arrays it fills.
    boolean retval = makeLayerInf();
    if (retval == false) {
      return;
    }
    retval = makeDBFolders();
    if (retval == false) {
      return;
    }
    retval = makeSetupFiles();
    if (retval == false) {
      return;
    }
    retval = makeScaleInf();
    if (retval == false) {
      return;
    }
    
    // Has to be set before makeEmptyBinFile, which reads it for every file.
    isEmptyDBMode = false;
    retval = makeEmptyBinFile();
    if (retval == false) {
      return;
    }    
  }
  EmptyDataFileMaker emptydatafilemaker = new EmptyDataFileMaker();
  /**
   * For each tag, creates one file in "1l" and, for every higher layer, three files of that
   * layer's sample count in the layer folder and its min and max subfolders, matching the folders
   * made by makeDBFolders. Progress is 100*i/tagName.length after tag i, so two tags show 0 then
   * 50, and it is forced to 100 with isStop set at the end. Always returns true.
   */
  private boolean makeEmptyBinFile() {
    for (int i = 0; i < tagName.length; i++) {
      if(progressStatusbar!=null){progressStatusbar.setLeftMessage(tagName[i] + ":1階層目DB領域確保中");}
      file = new File(layerdataFolderName, "1l" + File.separator + tagName[i]);
      if (isEmptyDBMode){
        emptydatafilemaker.makeHeaderOnly(file.getAbsolutePath(), SamplingNumOfLayer[0]);    
      } else {
        emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[0]);    
      }
      for (int lay = 1; lay < layerNum; lay++) {
        if(progressStatusbar!=null){progressStatusbar.setLeftMessage(tagName[i] + ":" + (lay + 1) + "階層目DB領域確保中");}
        file = new File(layerdataFolderName, (lay + 1) + "l" + File.separator + tagName[i]);
        if (isEmptyDBMode){
          emptydatafilemaker.makeHeaderOnly(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
        }else {
          emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
        }
        file = new File(layerdataFolderName, (lay + 1) + "l" + File.separator + "min" + File.separator + tagName[i]);
        if (isEmptyDBMode){
          emptydatafilemaker.makeHeaderOnly(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
        }else {
          emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
        }
        file = new File(layerdataFolderName, (lay + 1) + "l" + File.separator + "max" + File.separator + tagName[i]);
        if (isEmptyDBMode){
          emptydatafilemaker.makeHeaderOnly(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
        }else {
          emptydatafilemaker.make(file.getAbsolutePath(), SamplingNumOfLayer[lay]);
        }
      }
      if(progressStatusbar!=null){progressStatusbar.progress= 100*i/tagName.length;}
    }
    if(progressStatusbar!=null){
      progressStatusbar.progress=100;
      progressStatusbar.isStop = true;
    }
    
    return true;
  }

  private boolean makeScaleInf() {
    // Candidate zoom widths, longest first, with a year counted as 365 days and a month as 30; the
    // int products fit, ten years being 315,360,000 seconds.
    final int maxScaleButtonNum = 29;
    String[] scaleName = new String[maxScaleButtonNum];
    float[] scaleSecond = new float[maxScaleButtonNum];  
    
    scaleName[0] = "10years";
    scaleSecond[0] = 365 * 24 * 3600 * 10;
    scaleName[1] = "5years";
    scaleSecond[1] = 365 * 24 * 3600 * 5;
    scaleName[2] = "2years";
    scaleSecond[2] = 365 * 24 * 3600 * 2;
    scaleName[3] = "1years";
    scaleSecond[3] = 365 * 24 * 3600 * 1;
    scaleName[4] = "6months";
    scaleSecond[4] = 180 * 24 * 3600;
    scaleName[5] = "3months";
    scaleSecond[5] = 90 * 24 * 3600;
    scaleName[6] = "1month";
    scaleSecond[6] = 30 * 24 * 3600;
    scaleName[7] = "2weeks";
    scaleSecond[7] = 14 * 24 * 3600;
    scaleName[8] = "1week";
    scaleSecond[8] = 7 * 24 * 3600;
    scaleName[9] = "3days";
    scaleSecond[9] = 3 * 24 * 3600;
    scaleName[10] = "1day";
    scaleSecond[10] = 24 * 3600;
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
    scaleSecond[24] = (float)0.5;
    scaleName[25] = "200msec";
    scaleSecond[25] = (float)0.2;
    scaleName[26] = "100msec";
    scaleSecond[26] = (float)0.1;
    scaleName[27] = "30msec";
    scaleSecond[27] = (float)0.03;
    scaleName[28] = "10msec";
    scaleSecond[28] = (float)0.01;
    
    
    // maxButtonID becomes the first, so longest, scale not longer than the recording; for one year
    // (31,536,000 s) the 1years entry is equal to it and index 3 is chosen.
    int maxButtonID = 0;
    while (scaleSecond[maxButtonID]> RecordingTimeSec) {
      maxButtonID = maxButtonID + 1;
    }
    System.out.println("maxButtonID=" + maxButtonID + ":" + scaleSecond[maxButtonID]);
    // minButtonID becomes the shortest scale that still spans at least five base samples; at 500
    // ms the limit is 2.5 s, so 5sec at index 21 is chosen.
    int minButtonID = maxScaleButtonNum-1;
    while (scaleSecond[minButtonID] < 5 * SamplingTimeMilliSec * 0.001) {
      minButtonID = minButtonID - 1;    
    }
    // Keeps at most twenty buttons by dropping the shortest scales; the example range 3 to 21
    // holds 19 and is left as is.
    if (minButtonID-maxButtonID+1>20){
      minButtonID = maxButtonID+19;
    }
    
    System.out.println("minButtonID=" + minButtonID + ":" + scaleSecond[minButtonID]);
    // Rejects a setup where the longest button spans more than 20000 samples of the coarsest
    // layer; in the example 31,536,000 s over 50,000 s gives about 631.
    if(scaleSecond[maxButtonID]/(SamplingTimeMilliSecOfLayer[layerNum-1]*0.001)>20000){
      JOptionPane.showConfirmDialog(null, "最大階層のデータ数が20000を越えないように設定して下さい", "Error", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    
    buttonNum = minButtonID-maxButtonID+1;
    titleOfButton = new String[buttonNum];
    drawDataSizeOfButton = new int[buttonNum];
    layerOfButton = new int[buttonNum];
    // Each button gets the finest layer on which its width covers no more than Border samples,
    // plus one for the end point. For 1years at 500 ms the counts 63,072,000, 6,307,200, 630,720,
    // 63,072 and 6307 all exceed 6000, so layer 5 with 631 points is chosen; 5sec stays on layer 0
    // with 11. These layer numbers are 0-based, unlike the "1l" folder names.
    for (int i = 0; i < buttonNum; i++) {
      titleOfButton[i] = scaleName[maxButtonID + i];
      int checkScale;
      int lay = 0;
      checkScale = (int) (scaleSecond[maxButtonID + i] * 1000 / SamplingTimeMilliSecOfLayer[lay]);
      while (checkScale > Border) {
        lay = lay + 1;
        checkScale = (int) (scaleSecond[maxButtonID + i] * 1000 / SamplingTimeMilliSecOfLayer[lay]);
      }
      drawDataSizeOfButton[i] = checkScale + 1;
      layerOfButton[i] = lay;
    }
    try{
      file = new File(dbFolderName,"scalebuttoninfo.inf");
      // A header row starting with the button count, then one "title,n,layer" row per button, such
      // as "5sec,11,0".
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
      pw.println(buttonNum + ",title,n,layernumber");
      for (int i = 0; i < buttonNum; i++) {
          pw.println(titleOfButton[i] + "," + drawDataSizeOfButton[i]
                  + "," + layerOfButton[i]);
      }      
      pw.close();
      return true;
    } catch (Exception e) {
      JOptionPane.showConfirmDialog(null, "scaleButtonInfo.infの作成に失敗しました。\n" + e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
  }
  
  /**
   * Tries the LayerMag factors in order until the sample count over RecordingTimeSec is at most
   * Border or the last factor is reached, and returns how many layers were tried. One year at 500
   * ms gives 63,072,001, 6,307,201, 630,721, 63,073, 6308 and 631, so 6 is returned. When layerNum
   * is not 0 the search is skipped and 1 is returned.
   */
  public int calcLayerNumber(){
    int num = 0;
    long LayerN = (long) (RecordingTimeSec / (SamplingTimeMilliSec * 0.001)) + 1;
    if (layerNum == 0) {
      while (LayerN > Border && num < LayerMag.length - 1) {
        num = num + 1;
        LayerN = (long) (RecordingTimeSec / (SamplingTimeMilliSec * LayerMag[num] * 0.001))+1;        
      }
    }
    num=num+1;
    return num; 
  }

  private boolean makeLayerInf() {
    // Reset first, because calcLayerNumber only searches while layerNum is 0.
    layerNum = 0;
    layerNum = calcLayerNumber();
    SamplingTimeMilliSecOfLayer = new int[layerNum];
    SamplingNumOfLayer = new int[layerNum];
    for (int i = 0; i < layerNum; i++) {
      SamplingTimeMilliSecOfLayer[i] = SamplingTimeMilliSec * LayerMag[i];
      SamplingNumOfLayer[i] = (int) (RecordingTimeSec / (SamplingTimeMilliSecOfLayer[i] * 0.001))+1;
    }
    // Reached only when all ten factors still leave more than Border samples on the coarsest
    // layer.
    if (SamplingNumOfLayer[layerNum - 1] > Border) {
      JOptionPane.showConfirmDialog(null, "最大階層のデータ数が" + Border + "を越えないように設定して下さい", "Error", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    return true;
  }
  
  
  /**
   * Creates exactly one directory with mkdir, so its parent must already exist; an existing
   * directory of that name counts as a failure, so a build never reuses an earlier database
   * folder.
   */
  private boolean makeFolder(String path1, String path2) {
    file = new File(path1, path2);
    if (file.exists() && file.isDirectory()) {
      JOptionPane.showConfirmDialog(null, file.getAbsolutePath() + "が既に存在します。", "Error", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    boolean retval = file.mkdir();
    if (retval == false) {
      JOptionPane.showConfirmDialog(null, file.getAbsolutePath() + "の作成に失敗しました。", "Error", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    return true;    
  }
  
  /**
   * Writes five key,value text files; layerdata.inf needs the layer arrays and default.csv needs
   * the tagminmax folder, so this step must follow makeLayerInf and makeDBFolders. Files written
   * before a failing one stay in place. PrintWriter reports write errors only through checkError,
   * so the catches mainly cover opening each file.
   */
  private boolean makeSetupFiles() {
    try{
    file = new File(dbFolderName, "setup.inf");
    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
    pw.println("locationname," + dbName);
    pw.println("pleasureroutepath," + dbFolderName);
    pw.println("trendinfofile,trendgraph.inf");
    pw.println("guiinfofile,gui.inf");
    pw.close();
    } catch (Exception e) {
      JOptionPane.showConfirmDialog(null, "setup.infの作成に失敗しました。\n" + e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
        
    try{
    file = new File(dbFolderName, "trendgraph.inf");
    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
    pw.println("directoryofdata,layerdata" + File.separator);
    pw.println("filenameofminmaxdata,tagminmax" + File.separator + "default.csv");
    pw.println("timeinfofilename,layerdata" + File.separator + "time.inf");
    pw.println("lasttimeinfofilename,layerdata" + File.separator + "lasttime.inf");
    pw.println("taginfodirectory,taginfo" + File.separator);
    pw.println("scalebuttoninfoFile,scalebuttoninfo.inf");
    pw.println("layerdatainfofile,layerdata.inf");
    pw.println("eventinfo,eventinfo" + File.separator);
    pw.close();
    } catch (Exception e) {
      JOptionPane.showConfirmDialog(null, "trendgraph.infの作成に失敗しました。\n" + e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    
    try{
    file = new File(dbFolderName, "gui.inf");
    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
    pw.println("tagkoumokufile,gui" + File.separator + "gui.csv");
    pw.close();
    } catch (Exception e) {
      JOptionPane.showConfirmDialog(null, "gui.infの作成に失敗しました。\n" + e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
        
    try{
    file = new File(dbFolderName, "layerdata.inf");
    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
    // With the example this writes "6,samplingtime,sizeofdata,msec", then rows from
    // "1l,500,63072001" to "6l,50000000,631".
    pw.println(layerNum + ",samplingtime,sizeofdata,msec");
    for (int i = 0; i < layerNum; i++) {
        pw.println((i + 1) + "l," + SamplingTimeMilliSecOfLayer[i]
                + "," + SamplingNumOfLayer[i]);
    }
    pw.close();
    } catch (Exception e) {
      JOptionPane.showConfirmDialog(null, "layerdata.infの作成に失敗しました。\n" + e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }

    try{
    file = new File(dbFolderName, "tagminmax" + File.separator + "default.csv");
    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
    // A count line, then one quoted tag and channel pair per line.
    pw.println(tagName.length + ",");
    for (int i = 0; i < tagName.length; i++) {
      pw.println("\"" + tagName[i] + "\",\"" + channelName[i] + "\"");
    }
    pw.close();
    return true; 
    } catch (Exception e) {
      JOptionPane.showConfirmDialog(null, "tagminmax" + File.separator + "default.csvの作成に失敗しました。\n" + e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
  }
  
  /**
   * Creates folders top-down because makeFolder cannot create parents: the database folder, its
   * six subfolders, then "db", "1l" and, for layer 2 and up, "Nl" with max and min inside. Layer 1
   * gets no max or min folder, matching makeEmptyBinFile. dbFolderName is set before the first
   * mkdir so later steps can use it.
   */
  private boolean makeDBFolders() {
    File folder = new File(dbDriveName, dbName);
    dbFolderName = folder.getAbsolutePath();
    boolean retval = makeFolder(dbDriveName,dbName);
    if (retval == false) {
      return false;
    }
    retval = makeFolder(dbFolderName, "gui");
    if (retval == false) {
      return false;
    }
    retval = makeFolder(dbFolderName, "layerdata");
    if (retval == false) {
      return false;
    }
    retval = makeFolder(dbFolderName, "taginfo");
    if (retval == false) {
      return false;
    }
    retval = makeFolder(dbFolderName, "tagminmax");
    if (retval == false) {
      return false;
    }
    retval = makeFolder(dbFolderName, "eventinfo");
    if (retval == false) {
      return false;
    }
    retval = makeFolder(dbFolderName, "dbinfo");
    if (retval == false) {
      return false;
    }
    folder = new File(dbFolderName, "layerdata");
    layerdataFolderName = folder.getAbsolutePath();
    retval = makeFolder(layerdataFolderName, "db");
    if (retval == false) {
      return false;
    }
    retval = makeFolder(layerdataFolderName, "1l");
    if (retval == false) {
      return false;
    }
    for (int i = 1; i < layerNum; i++) {
      retval = makeFolder(layerdataFolderName, (i + 1) + "l");
      if (retval == false) {
        return false;
      }
      retval = makeFolder(layerdataFolderName,(i + 1) + "l" + File.separator + "max");
      if (retval == false) {
        return false;
      }
      retval = makeFolder(layerdataFolderName, (i + 1) + "l" + File.separator + "min");
      if (retval == false) {
        return false;
      }
    }
    return true;
  }

  /**
   * Demo run: one year at 500 ms into the folder DB_500msec_1Year on drive c:.
   */
  public static void main(String[] args) {
    MilliSecDBMaker maker1 = new MilliSecDBMaker();
    String[] tagname = { "tag-1", "tag-2" };
    String[] channelname = { "channel-1", "channel-2" };
    maker1.make(1 * 365 * 24 * 3600 * 1, 500, "c:", "DB_500msec_1Year", tagname, channelname);
  }
}
