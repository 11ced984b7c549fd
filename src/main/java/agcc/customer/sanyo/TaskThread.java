/*
 * Runs one conversion pass on its own thread: it collects the CSV files in a folder whose names
 * begin with a given header, orders them by modification time and passes all but the newest to a
 * ReadCsvAndWriteDB along with the plsloc file name. Setters either store values that run reads or
 * forward them straight to that reader. setProperty also loads the tag list at once, so these
 * calls belong before start. Each run reuses the file vector after clearing it.
 */
package agcc.customer.sanyo;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

class TaskThread extends Thread{

  private String plslocFileName;
  private String tagFileName;
  private String CSVHeader;
  private String csvFolderName = "c:\\csvdata\\";

  public ReadCsvAndWriteDB readAndWrite=new ReadCsvAndWriteDB();
  File csvFolder;
  Vector fileListVector = new Vector();
  TagListFileLoader taglistloader = new TagListFileLoader();
  private String logfilename;

  public TaskThread(){
    readAndWrite.setCSVFileFormatType(2);
    readAndWrite.setSilentMode(true);
  }

  public void setLogFileName(String logfilename){
    this.logfilename = logfilename;
    readAndWrite.setLogFileName(logfilename);
  }

  public void isLogSave(boolean save){
    readAndWrite.setLogFileSave(save);
  }

  public void setProperty(String plslocFileName, String tagFileName, String CSVHeader){
    this.plslocFileName = plslocFileName;
    this.tagFileName = tagFileName;
    this.CSVHeader = CSVHeader;
    // The tag file is read here, not in run, so a failure shows its dialog at configuration time
    // and the reader receives null for a fresh loader.
    taglistloader.load(tagFileName);
    readAndWrite.setCustomTag(taglistloader.getTag());
  }

  public void setBuckUpMode(int mode, String buckupfoldername){
   // Mode 0 is passed on as 1, and mode 1 as 2 together with the folder; any other value changes
   // nothing.
   if(mode==0) readAndWrite.setBuckUpMode(1);
   else if(mode==1) {
    readAndWrite.setBuckUpMode(2);
    readAndWrite.setBuckUpFolderName(buckupfoldername);
   }
  }
  public void setBuckUpFolderName(String folderName){
    readAndWrite.setBuckUpFolderName(folderName);
  }

  public void setCSVFolderName(String csvFolderName){
    this.csvFolderName = csvFolderName;
  }

  public void run(){
    System.out.println("TaskThreadスタート");
    csvFolder = new File(csvFolderName);
    if (csvFolder.exists()){
      if(!csvFolder.isDirectory()) {
        System.out.println(csvFolderName+"はディレクトリーではありません。");
        return;
      }
      File[] fileLists = csvFolder.listFiles();
      // Sorting by path first matters because the later object sort is stable: files with equal
      // modification times stay in name order.
      Arrays.sort(fileLists);
      fileListVector.removeAllElements();
      for(int i=0; i <fileLists.length; i++){
        // The suffix test has no dot, so with header DA both DA01.csv and DA01csv match;
        // directories are excluded.
        if(fileLists[i].getName().startsWith(CSVHeader) && 
           (fileLists[i].getName().endsWith("csv") || fileLists[i].getName().endsWith("CSV")) &&
            fileLists[i].isFile()
          ){  
            fileListVector.addElement(fileLists[i]);
        }
      }
      fileLists = new File[fileListVector.size()];
      for(int i=0; i<fileListVector.size(); i++){
        fileLists[i] = (File)fileListVector.elementAt(i);
      }
      Arrays.sort(fileLists, new Comparator(){
        public int compare(Object o1, Object o2){
          File f1 = (File)o1;
          File f2 = (File)o2;
          return Long.compare(f1.lastModified(), f2.lastModified());
        }
      });
      // every file except the most recently modified one
      String[] filename = new String[Math.max(fileListVector.size()-1, 0)];
      // With three matching files two paths are passed; with one or none the array is empty, and
      // the max above keeps its size from going negative.
      for(int i=0; i<fileListVector.size()-1; i++){
        filename[i] = fileLists[i].getAbsolutePath();
        System.out.println("ソート後"+i+"  "+filename[i]);
      }
      System.out.println("Format="+readAndWrite.getCSVFileFormatType());
      readAndWrite.start( filename, plslocFileName);
      System.out.println("TaskThread終了");
      System.out.println("errorCode="+ readAndWrite.getErrorCode());
      System.out.println("errorMessage="+ readAndWrite.getErrorMessage());
    }else{
      System.out.println(csvFolderName+"が存在しません。");
    }
  }
  public static void main(String[] argv){
    String plsloc = "c:\\Program files\\Pleasure Server 3.0\\location\\sampleDB.plsloc";
    TaskThread task = new TaskThread();
    task.setProperty(plsloc, "c:\\csvData\\DBTag\\tag1.csv", "DA");
    task.setCSVFolderName("c:\\csvData\\");
    task.start();
  }
}
