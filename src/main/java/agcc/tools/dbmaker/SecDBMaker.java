/*
 * Builds an empty layered time-series database on disk. Its inputs are a recording length, a base
 * sampling interval and lists of tag and channel names. make runs five steps in a fixed order:
 * work out layer intervals and sizes, create the folder tree, write the text setup files, choose
 * the zoom-scale buttons, then have EmptyDataBinFileMaker create the per-tag data files. A failing
 * step shows a Swing dialog and returns false, so the later steps are skipped. The steps share
 * state through instance fields, so the layer arrays must be filled before the other steps read
 * them.
 */
package agcc.tools.dbmaker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import javax.swing.JOptionPane;

public class SecDBMaker {
  // sampling interval multiplier of each layer, relative to the base sampling time
  public int[] LayerMag = new int[10];
  
  
  
  
  
  
  
  
  
  // maximum number of samples a layer may hold before the next coarser layer is used
  private int Border; 
  private long RecordingTimeSec;  
  /**
   * Base sampling interval in seconds; a zero value throws ArithmeticException at the first long
   * division in calcLayerNumber.
   */
  private int SamplingTime;  
  private int layerNum = 0;  
  /**
   * Interval of each layer, SamplingTime times LayerMag[i]; indexed from 0, while folder names
   * count from 1l.
   */
  private int[] SamplingTimeOfLayer;  
  /**
   * Slot count per layer: the recording divided by that layer's interval, plus one so both ends
   * are included.
   */
  private int[] SamplingNumOfLayer;  
  private String dbDriveName;  
  private String dbName;  
  private String[] tagName;  
  private String[] channelName;  
  private String dbFolderName;  
  private String layerdataFolderName;  
  /**
   * buttonNum is the shared length of the three parallel button arrays below.
   */
  private int buttonNum = 0;  
  private String[] titleOfButton;  
  private int[] drawDataSizeOfButton;  
  private int[] layerOfButton;  
  /**
   * Scratch File reassigned by nearly every method; it only holds the last path touched.
   */
  private File file;
  
  /**
   * Magnitudes grow tenfold up to index 5, then in steps of 100000. With ten entries, at most ten
   * layers can be formed.
   */
  public SecDBMaker() {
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
  
  /**
   * Optional; while null, every progress update is left out.
   */
  JProgressStatusBar progressStatusbar = null;
  
  public void setJProgressStatusBar(JProgressStatusBar progressStatusbar){
    this.progressStatusbar = progressStatusbar;
  }
  
  /**
   * make returns nothing, so the dialog shown by a failing step is the only report. Folders and
   * files made by earlier steps stay on disk.
   */
  public void make(long RecordingTimeSec,int SamplingTime,
      String dbDriveName,String dbName,String[] tagName,String[] channelName){
    
    this.RecordingTimeSec = RecordingTimeSec;
    this.SamplingTime = SamplingTime;
    this.dbDriveName = dbDriveName;
    this.dbName = dbName;
    this.tagName = tagName;
    this.channelName = channelName;
    
    
    // Must run first: layerNum and the per-layer arrays it fills are read by every later step.
    boolean retval = makeLayerInf();
    if(retval==false){return;}
    
    
    // Fails if the database folder already exists, so an earlier database is never overwritten.
    retval = makeDBFolders();
    if(retval==false){return;}
    
    
    retval = makeSetupFiles();
    if(retval==false){return;}
    
    
    // Needs the database folder and the coarsest layer's interval, so it runs after the steps
    // above.
    retval = makeScaleInf();
    if(retval==false){return;}
    
    
    retval = makeBinFile();
    if(retval==false){return;}
    
    
    
    
    
  }
  
  EmptyDataBinFileMaker emptydatafilemaker = new EmptyDataBinFileMaker();
  /**
   * Works tag by tag. Layer 1 gets one value file of SamplingNumOfLayer[0] slots; each further
   * layer gets value, min and max files of its own size.
   */
  private boolean makeBinFile() {
    
    for(int i=0;i<tagName.length;i++){
      
      
      if(progressStatusbar!=null){progressStatusbar.setLeftMessage(tagName[i] + ":1階層目DB領域確保中");}
      
      {
        // Paths match the folders makeDBFolders created; layer index 0 lives in 1l.
        file = new File(layerdataFolderName,"1l" + File.separator + tagName[i]);
        emptydatafilemaker.make(file.getAbsolutePath(),SamplingNumOfLayer[0]);
      }
      
      
      
      
      // layers from the second one on also keep min and max data
      for(int lay=1;lay<layerNum;lay++){
        
        if(progressStatusbar!=null){progressStatusbar.setLeftMessage(tagName[i] + ":" + (lay+1) + "階層目DB領域確保中");}
        
        {
          file = new File(layerdataFolderName,(lay+1) + "l" + File.separator + tagName[i]);
          emptydatafilemaker.make(file.getAbsolutePath(),SamplingNumOfLayer[lay]);
        }
        {
          
          file = new File(layerdataFolderName,(lay+1) + "l" + File.separator + "min" + File.separator + tagName[i]);
          emptydatafilemaker.make(file.getAbsolutePath(),SamplingNumOfLayer[lay]);
        }
        {
          
          file = new File(layerdataFolderName,(lay+1) + "l" + File.separator + "max" + File.separator + tagName[i]);
          emptydatafilemaker.make(file.getAbsolutePath(),SamplingNumOfLayer[lay]);
        }
      }
      
      // Reports integer percent before the next tag; with 2000 tags the last pass sets
      // 100*1999/2000 = 99, so the explicit 100 below is what completes the bar.
      if(progressStatusbar!=null){progressStatusbar.progress = 100 * i / tagName.length;}
    }
    
    
    if(progressStatusbar!=null){
      progressStatusbar.progress = 100;
      progressStatusbar.isStop = true;
    }
    
    
    
    
    
    
    
    return true;
  }
  /**
   * Picks up to 20 consecutive zoom scales, from the widest that fits in the recording down to the
   * narrowest spanning five samples. It maps each scale to the finest layer that can draw it and
   * writes them to scalebutton.inf.
   */
  private boolean makeScaleInf() {
    
    
    
    int maxScaleButtonNum = 28;
    String[] scaleName = new String[maxScaleButtonNum];
    float[] scaleSecond = new float[maxScaleButtonNum];
    {
      
      
      scaleName[0] = "10years";
      // Years count 365 days and months 30; ten years is 315360000 seconds, still within int range
      // before it becomes a float.
      scaleSecond[0] = 365*24*3600*10;
      scaleName[1] = "5years";
      scaleSecond[1] = 365*24*3600* 5;
      scaleName[2] = "2years";
      scaleSecond[2] = 365*24*3600* 2;
      scaleName[3] = "1years";
      scaleSecond[3] = 365*24*3600* 1;
      scaleName[4] = "6months";
      scaleSecond[4] = 180*24*3600;
      scaleName[5] = "3months";
      scaleSecond[5] = 90*24*3600;
      scaleName[6] = "1month";
      scaleSecond[6] = 30*24*3600;
      scaleName[7] = "2weeks";
      scaleSecond[7] = 14*24*3600;
      scaleName[8] = "1week";
      scaleSecond[8] = 7*24*3600;
      scaleName[9] = "3days";
      scaleSecond[9] = 3*24*3600;
      scaleName[10] = "1day";
      scaleSecond[10] = 24*3600;
      scaleName[11] = "8hours";
      scaleSecond[11] = 8*3600;
      scaleName[12] = "3hours";
      scaleSecond[12] = 3*3600;
      scaleName[13] = "1hour";
      scaleSecond[13] = 3600;
      scaleName[14] = "30min";
      scaleSecond[14] = 30*60;
      scaleName[15] = "10min";
      scaleSecond[15] = 10*60;
      scaleName[16] = "5min";
      scaleSecond[16] = 5*60;
      scaleName[17] = "2min";
      scaleSecond[17] = 2*60;
      scaleName[18] = "1min";
      scaleSecond[18] = 60;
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
    }
    
    
    // widest scale that does not exceed the recording time
    int maxButtonID;
    // Stops at the first scale not longer than the recording. For one year (31536000 s) that is
    // index 3, 1years, because the test is strictly greater. A recording under 0.03 s runs the
    // index past the table.
    for(maxButtonID=0;scaleSecond[maxButtonID]>RecordingTimeSec;maxButtonID++){}
    
    
    // narrowest scale that still spans at least five samples
    int minButtonID;
    // Scans up from the finest scale; with SamplingTime 1 it stops at index 21, 5sec, since 5 is
    // not below 5.
    for(minButtonID=maxScaleButtonNum - 1;scaleSecond[minButtonID]<5*SamplingTime;minButtonID--){}
    
    
    // Keeps the 20 widest scales when more qualify, dropping the finest ones.
    if((minButtonID - maxButtonID + 1)>20){
      minButtonID = maxButtonID + 19;
    }
    
    
    // The widest chosen scale must fit in at most 20000 samples of the coarsest layer. In the
    // one-year example this is 31536000/10000 = 3153.6, which passes.
    if(scaleSecond[maxButtonID]/SamplingTimeOfLayer[layerNum-1]>20000){
      JOptionPane.showConfirmDialog(null, "最大階層のデータ数が20000を超えないように設定して下さい", "Error", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    
    
    // One-year example: 21 - 3 + 1 = 19 buttons.
    buttonNum = minButtonID - maxButtonID + 1;
    
    
    
    
    
    
    
    titleOfButton = new String[buttonNum];
    drawDataSizeOfButton = new int[buttonNum];
    layerOfButton = new int[buttonNum];
    
    for(int i=0;i<buttonNum;i++){
      
      titleOfButton[i] = scaleName[maxButtonID + i];
      
      // pick the finest layer whose sample count for this scale stays within Border
      int lay = 0;  
      // Climbs to coarser layers until the sample count is within Border. For 1years: 31536000,
      // 3153600, 315360, 31536, then 3153 at layer index 4. For 1hour it stays at layer 0 with
      // 3600.
      int checkScale = (int)(scaleSecond[maxButtonID + i] / SamplingTimeOfLayer[lay]);
      
      while( checkScale > Border) {
        lay++;
        checkScale = (int)(scaleSecond[maxButtonID + i] / SamplingTimeOfLayer[lay]);
      }
      
      // Plus one so both ends of the window are drawn, giving 3154 for 1years.
      drawDataSizeOfButton[i] = checkScale + 1;
      
      // Stored and written as a 0-based layer index, unlike the 1-based folder names.
      layerOfButton[i] = lay;
    }
    
    
    
    
    
    
    
    
    
    try{
      file = new File(dbFolderName,"scalebutton.inf");
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
      // Header line carries the row count followed by column names; each row below is title, draw
      // size, layer index.
      pw.println(buttonNum + ",title,n,layernumber");
      
      for(int i=0;i<buttonNum;i++){
        pw.println(titleOfButton[i] + "," + drawDataSizeOfButton[i] + "," + layerOfButton[i]);
      }
      
      pw.close();
    }catch(Exception e){
      JOptionPane.showConfirmDialog(null, "scalebutton.infの作成に失敗しました。\n"+e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    
    return true;
  }
  /**
   * Counts the layers needed so the coarsest holds at most Border samples. One year at 1 s gives
   * 31536001, 3153601, 315361, 31537, then 3154 at index 4, so 5 layers. The search runs only
   * while layerNum is zero; otherwise the result is 1. A recording needing more than ten
   * magnitudes indexes past LayerMag.
   */
  public int calcLayerNumber(){
    int num=0;
    
    System.out.println("RecordingTimeSec="+RecordingTimeSec);
    System.out.println("SamplingTime="+SamplingTime);
    long LayerN = RecordingTimeSec / SamplingTime + 1;
    // add coarser layers until the coarsest one holds no more than Border samples
    if(layerNum==0){
      while(LayerN > Border){
        num++;
        LayerN = RecordingTimeSec / (SamplingTime * LayerMag[num]) + 1;
      }
    }
    // Turns the last magnitude index into a layer count.
    num++;
    return num;
    
  }
  /**
   * Always returns true; it only fills layerNum and the two per-layer arrays.
   */
  private boolean makeLayerInf() {
    
    
    
    
    
    layerNum = calcLayerNumber();
    System.out.println("階層数=" + layerNum);
    
    
    SamplingTimeOfLayer = new int[layerNum];
    SamplingNumOfLayer = new int[layerNum];
    
    for(int i=0;i<layerNum;i++){
      SamplingTimeOfLayer[i] = SamplingTime * LayerMag[i];
      // One-year example at index 4: interval 10000 s, slots 31536000/10000 + 1 = 3154.
      SamplingNumOfLayer[i] = (int)(RecordingTimeSec/SamplingTimeOfLayer[i])+1;
    }
    
    return true;
  }
  
  /**
   * Uses mkdir, so the parent must already exist. An existing directory is reported as an error
   * rather than reused. An existing plain file of that name makes mkdir fail and shows the second
   * dialog.
   */
  private boolean makeFolder(String path1,String path2){
    file = new File(path1,path2);
    if(file.exists() && file.isDirectory()){
      JOptionPane.showConfirmDialog(null, file.getAbsolutePath()+"が既に存在します。", "Error", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    boolean retval = file.mkdir();
    if(!retval){
      JOptionPane.showConfirmDialog(null, file.getAbsolutePath()+"の作成に失敗しました。", "Error", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    return true;
  }
  
  
  /**
   * Writes five comma-separated text files into the database folder. Paths inside are relative to
   * that folder and built with File.separator, so they follow the platform that made the database.
   */
  private boolean makeSetupFiles() {
    
    try{
      file = new File(dbFolderName,"setup.inf");
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
      pw.println("LocationName,"+dbName);
      pw.println("PleasureRoutePath,"+dbFolderName);
      pw.println("TrendInfoFile,trendgraph.inf");
      pw.println("GuiInfoFile,gui.inf");
      pw.close();
    }catch(Exception e){
      JOptionPane.showConfirmDialog(null, "setup.infの作成に失敗しました。\n"+e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    
    PrintWriter pw;
    try{
      file = new File(dbFolderName,"trendgraph.inf");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
      pw.println("directoryofdata,layerdata" + File.separator);
      pw.println("filenameofminmaxdata,tagminmax" + File.separator + "default.csv");
      pw.println("timeinfofilename,layerdata" + File.separator + "time.inf");
      pw.println("lasttimeinfofilename,layerdata" + File.separator + "lasttime.inf");
      pw.println("taginfodirectory,taginfo" + File.separator);
      pw.println("scalebuttoninfoFile,scalebutton.inf");
      pw.println("layerdatainfofile,layerdata.inf");
      pw.println("eventinfo,eventinfo" + File.separator);
      pw.close();
    }catch(Exception e){
      JOptionPane.showConfirmDialog(null, "trendgraph.infの作成に失敗しました。\n"+e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    try{
      file = new File(dbFolderName,"gui.inf");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
      pw.println("tagkoumokufile,gui" + File.separator + "gui.csv");
      pw.close();
    }catch(Exception e){
      JOptionPane.showConfirmDialog(null, "gui.infの作成に失敗しました。\n"+e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    try{
      file = new File(dbFolderName,"layerdata.inf");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
      // Header gives the layer count; each row is folder name, interval in seconds, slot count.
      pw.println(layerNum+","+"TimeInterval,sizeofdata");
      for(int i=0;i<layerNum;i++){
        pw.println((i+1) +"l," + SamplingTimeOfLayer[i] + "," + SamplingNumOfLayer[i]);
      }
      pw.close();
    }catch(Exception e){
      JOptionPane.showConfirmDialog(null, "layerdata.infの作成に失敗しました。\n"+e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    try{
      
      
      
      
      
      // Needs the tagminmax folder made earlier. channelName must be at least as long as tagName;
      // a shorter array throws inside this try and is shown as a failure to write default.csv.
      file = new File(dbFolderName,"tagminmax" + File.separator + "default.csv");
      pw = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
      pw.println(tagName.length+",");
      for(int i=0;i<tagName.length;i++){
        
        
        pw.println(tagName[i] + "," + channelName[i]);
      }
      pw.close();
    }catch(Exception e){
      JOptionPane.showConfirmDialog(null, "tagminmax" + File.separator + "default.csvの作成に失敗しました。\n"+e.toString(), "Exception", JOptionPane.DEFAULT_OPTION);
      return false;
    }
    
    return true;
  }
  
  private boolean makeDBFolders(){
    
    
    
    
    
    // dbFolderName is set before the folder exists so that every later step can use the absolute
    // path.
    File folder = new File(dbDriveName,dbName);
    dbFolderName = folder.getAbsolutePath();
    
    
    // The drive or parent folder must exist; the database folder itself must not.
    boolean retval = makeFolder(dbDriveName,dbName);
    if(retval==false){return false;}
    {
      
      
      retval = makeFolder(dbFolderName,"gui");
      if(retval==false){return false;}
      retval = makeFolder(dbFolderName,"layerdata");
      if(retval==false){return false;}
      retval = makeFolder(dbFolderName,"taginfo");
      if(retval==false){return false;}
      retval = makeFolder(dbFolderName,"tagminmax");
      if(retval==false){return false;}
      retval = makeFolder(dbFolderName,"eventinfo");
      if(retval==false){return false;}
      retval = makeFolder(dbFolderName,"dbinfo");
      if(retval==false){return false;}
    }
    
    folder = new File(dbFolderName,"layerdata");
    layerdataFolderName = folder.getAbsolutePath();
    
    retval = makeFolder(layerdataFolderName,"db");
    if(retval==false){return false;}
    
    retval = makeFolder(layerdataFolderName,"1l");
    if(retval==false){return false;}
    
    
    
    
    // Uses layerNum, so makeLayerInf must have run. Layers from the second on also get max and min
    // subfolders for makeBinFile.
    for(int i=1;i<layerNum;i++){
      
      retval = makeFolder(layerdataFolderName,(i+1) + "l");
      if(retval==false){return false;}
      retval = makeFolder(layerdataFolderName,(i+1) + "l" + File.separator + "max");
      if(retval==false){return false;}
      retval = makeFolder(layerdataFolderName,(i+1) + "l" + File.separator + "min");
      if(retval==false){return false;}
    }
    
    return true;
  }
  
  /**
   * Times a full build of 2000 tags over one year at 1 s sampling; these inputs give 5 layers and
   * 19 scale buttons. The time is printed even when a step fails, since make reports failure only
   * by dialog.
   */
  public static void main(String[] args){
    
    SecDBMaker maker = new SecDBMaker();
    
    int tagnum = 2000;
    String[] tagname = new String[tagnum];
    String[] channelname = new String[tagnum];
    for(int i=0;i<tagnum;i++){
      tagname[i] = "Tag" + (i+1);
      channelname[i] = "Channel" + (i+1);
    }
    
    
    // 31536000 seconds, computed in int and widened to long.
    long recsec = 365*24*3600;
    int samplingTimeSec = 1;
    
    Date start = new Date();
    
    maker.make(recsec,samplingTimeSec,"f:","pldb1-2000ch-1yr",tagname,channelname);
    
    Date end = new Date();
    
    long msec = end.getTime() - start.getTime();
    System.out.println("DB作成経過時間[msec] " + msec);
  }
}
