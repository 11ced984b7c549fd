/*
 * Holds an ordered list of task settings and moves it to and from a line-based text file. load
 * accepts a URL or, when the string is not one, a file path, and hands the stream to a parser that
 * clears the list and builds one TaskInfoObject for each block that starts with a [Task] line.
 * Callers read the list whole, by index, or as parallel arrays of single fields, and may edit it
 * before save writes it back in the block layout the parser reads. Read errors show a dialog
 * instead of being thrown.
 */
package agcc.customer.sanyo.TaskSetter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class TaskInfoHolder {
  /**
   * Backing list in file order; index i here is index i in every array the getters return and in
   * the order save writes.
   */
  Vector tasksVector = new Vector();
  public TaskInfoHolder() {
  }

  public TaskInfoHolder(String filename){
    load(filename);
  }

  public int getTaskNumber(){
    return tasksVector.size();
  } 

  public TaskInfoObject getTaskInfoObject(int index){
    return (TaskInfoObject)tasksVector.elementAt(index);
  }

  public void addTaskInfoObject(TaskInfoObject task){
    tasksVector.addElement(task);
  }

  public void removeTaskInfoObject(int index){
    tasksVector.removeElementAt(index);
  }

  /**
   * An index past the end shows an error dialog before Vector.set is called; a negative index goes
   * to set without the dialog.
   */
  public void replace(int index, TaskInfoObject task){
    if(index>tasksVector.size()-1){
      JOptionPane.showMessageDialog(null, "TaskInfoObjectの置き換えに失敗しました。\nindex="+
       index+"\ntasksVector.size()="+tasksVector.size(), "Error", JOptionPane.ERROR_MESSAGE);
    }
    tasksVector.set(index, task);
  }

  /**
   * This and the other field getters each build a fresh array with one entry per task at the
   * list's index, so getTaskNames()[2] and getTagFileNames()[2] describe the same task.
   */
  public String[] getTaskNames(){
    String[] tasknames = new String[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      tasknames[i] =  task.TaskName;
    }
    return tasknames;
  }

  public String[] getDataCSVFolderNames(){
    String[] csvfoldernames = new String[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      csvfoldernames[i] =  task.DataCsvFolderName;
    }
    return csvfoldernames;
  }

  public String[] getDataCsvFileHeaderNames(){
    String[] header = new String[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      header[i] =  task.DataCsvFileHeaderName;
    }
    return header;
  } 

  public String[] getTagFileNames(){
    String[] str = new String[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      str[i] =  task.TagFileName;
    }
    return str;
  }

  public String[] getPlslocFileNames(){
    String[] str = new String[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      str[i] =  task.plslocFileName;
    }
    return str;
  }

  public int[] getTransferModes(){
    int[] val = new int[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      val[i] =  task.transferMode;
    }
    return val;
  }

  public int[] getTransHours(){
    int[] val = new int[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      val[i] =  task.transferHour;
    }
    return val;
  }

  public int[] getTransMins(){
    int[] val = new int[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      val[i] =  task.transferMin;
    }
    return val;
  }

  public int[] getTransSecs(){
    int[] val = new int[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      val[i] =  task.transferSec;
    }
    return val;
  }


  public int[] getDataCsvBuckupModes(){
    int[] val = new int[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      val[i] =  task.DataCsvBuckupMode;
    }
    return val;
  }  

  public String[] getDataCsvBuckupFolders(){
    String[] str = new String[tasksVector.size()];
    for(int i=0;i<tasksVector.size();i++){
      TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
      str[i] =  task.DataCsvBuckupFolder;
    }
    return str;
  }  

  /**
   * A string with a scheme such as http: is opened as a URL; one that fails to parse, such as a
   * plain relative name, is treated as a file path.
   */
  public void load(String url){
    try{
      URL urlobj = new URL(url);
      URLConnection con = urlobj.openConnection();
      con.setDoInput(true);
      InputStream in = con.getInputStream();
      load(in);
      in.close();
    } catch(MalformedURLException e) {
      // not a URL, so read it as a local file path
      try{
        File file = new File(url);
        // A missing file only shows a dialog naming its absolute path, leaving the current list
        // untouched because the parser, which clears it, is never reached.
        if(file.exists()){
          FileInputStream in = new FileInputStream(file.getAbsolutePath());
          System.out.println("file="+file.getAbsolutePath());
          load(in);
          in.close();
        }else{
          JOptionPane.showMessageDialog(null, file.getAbsolutePath()+"が見つかりません。", "Error", JOptionPane.ERROR_MESSAGE); 
        }
      }catch (FileNotFoundException err){
       JOptionPane.showMessageDialog(null,
        "File Read Error", "Error",
        JOptionPane.ERROR_MESSAGE);
        System.err.println(e);
        return;
     } catch(IOException err){
      JOptionPane.showMessageDialog(null,
        "File Read Error", "Error",
        JOptionPane.ERROR_MESSAGE);
        System.err.println(e);
        return;
     }
    }catch(IOException e) {
      JOptionPane.showMessageDialog(null,
        "File Read Error", "Error",
        JOptionPane.ERROR_MESSAGE);
        System.err.println(e);
        return;
    }
  }

    private void load(InputStream in){
      try{
       InputStreamReader reader = new InputStreamReader(in);
       LineNumberReader lineReader =new LineNumberReader(reader);
       // Clearing here means a successful read replaces the whole list, while a read that stops
       // partway keeps the tasks parsed before it stopped.
       tasksVector.removeAllElements();
       String line0;
       System.out.println("ReadStart");
       while ((line0 = lineReader.readLine()) != null) {
         System.out.println(line0);
         // Every line until a trimmed [Task] is skipped, including the header block and the [End]
         // line that save writes after each task; the outer loop's line is tested too, since it
         // enters this loop unchanged.
         while(line0!=null && !line0.trim().equals("[Task]")) {
           line0 = lineReader.readLine();
           // End of input while searching finishes the parse with the tasks read so far.
           if(line0 == null ) return;
           System.out.println(line0);
         }
         TaskInfoObject task = new TaskInfoObject();
         // the lines after [Task] are read in fixed order; the label before the first comma is skipped
         line0 = lineReader.readLine();
         StringTokenizer st = new StringTokenizer(line0,",");
         // Tokens are not trimmed, and empty fields vanish because StringTokenizer merges adjacent
         // commas: a line holding only the label and a comma leaves the field at its empty
         // default.
         if(st.hasMoreTokens()) st.nextToken();
         if(st.hasMoreTokens()) task.TaskName = st.nextToken();

         line0 = lineReader.readLine();
         st = new StringTokenizer(line0,",");
         if(st.hasMoreTokens()) st.nextToken();
         if(st.hasMoreTokens()) task.TagFileName = st.nextToken();

         line0 = lineReader.readLine();
         st = new StringTokenizer(line0,",");
         if(st.hasMoreTokens()) st.nextToken();
         if(st.hasMoreTokens()) task.DataCsvFolderName = st.nextToken();

         line0 = lineReader.readLine();
         st = new StringTokenizer(line0,",");
         if(st.hasMoreTokens()) st.nextToken();
         if(st.hasMoreTokens()) task.DataCsvFileHeaderName = st.nextToken();

         line0 = lineReader.readLine();
         st = new StringTokenizer(line0,",");
         if(st.hasMoreTokens()) st.nextToken();
         if(st.hasMoreTokens()) task.plslocFileName = st.nextToken();

         line0 = lineReader.readLine();
         st = new StringTokenizer(line0,",");
         if(st.hasMoreTokens()) st.nextToken();
         // Mode 0 expects the minute as the third field, as in label,0,10 giving minute 10; mode 1
         // expects h:m:s, as in label,1,0:00:10 giving hour 0, minute 0, second 10. Any other mode
         // leaves all three times at zero.
         if(st.hasMoreTokens()) task.transferMode = Integer.parseInt(st.nextToken());
         if(task.transferMode ==0){
           task.transferMin = Integer.parseInt(st.nextToken()); 
         }else if(task.transferMode ==1){
           String str = st.nextToken();
           // Missing parts keep zero, so 7:30 sets hour 7, minute 30, second 0.
           st = new StringTokenizer(str,":");
           if(st.hasMoreTokens())task.transferHour= Integer.parseInt(st.nextToken()); 
           if(st.hasMoreTokens())task.transferMin = Integer.parseInt(st.nextToken()); 
           if(st.hasMoreTokens())task.transferSec = Integer.parseInt(st.nextToken()); 
         }

         line0 = lineReader.readLine();
         st = new StringTokenizer(line0,",");
         if(st.hasMoreTokens()) st.nextToken();
         // label,0 gives mode 0 with an empty folder; label,1,folder gives mode 1 and that folder;
         // a bare label gives mode 0.
         if(st.hasMoreTokens()){
           task.DataCsvBuckupMode =  Integer.parseInt(st.nextToken());
         }else{
           task.DataCsvBuckupMode = 0;
         }
         if(st.hasMoreTokens()){
           task.DataCsvBuckupFolder =  st.nextToken();
         }else{
           task.DataCsvBuckupFolder ="";
         }
         // An unparsable number throws NumberFormatException, which this method does not catch, so
         // only blocks that reach this point are added.
         tasksVector.add(task);
       }
       reader.close();
       lineReader.close();
      }catch(IOException e) {
        JOptionPane.showMessageDialog(null,
        "File Read Error", "Error", 
        JOptionPane.ERROR_MESSAGE);
        System.err.println(e);
        return;
      }
    } 

   public void printContents(){
     for(int i=0; i<tasksVector.size(); i++){
       TaskInfoObject task = (TaskInfoObject)tasksVector.elementAt(i);
       System.out.println("*****************"+" task"+i+"*********************");
       System.out.println( "TaskName=" + task.TaskName);
       System.out.println("TagFileName=" + task.TagFileName);
       System.out.println("DataCsvFolderName=" + task.DataCsvFolderName);
       System.out.println("DataCsvFileHeaderName=" + task.DataCsvFileHeaderName);
       System.out.println("plslocFileName=" + task.plslocFileName);
       System.out.println("変換モード=" + task.transferMode);
       if(task.transferMode ==0) System.out.println("毎時" + task.transferMin + "分");
       if(task.transferMode ==1) System.out.println("毎日" + task.transferHour + ":" +
         task.transferMin+":"+task.transferSec);

       System.out.println( "DataCsvBuckupMode=" + task.DataCsvBuckupMode);
     }
   }

   /**
    * Writes a header and then, per task, a [Task] block in the seven-line order the parser
    * expects, followed by [End]. Only the IOException from opening the file reaches the caller;
    * PrintWriter reports later write errors only through checkError.
    */
   public void save(String filename)throws IOException{
     // FileWriter here and the parser's InputStreamReader both use the platform default charset,
     // and the parser skips each label anyway, so the non-ASCII labels do not affect reading back.
     PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
     String str = "";
     System.out.println("save start");
     // None of these header lines is [Task], so load skips them all.
     pr.println("/******************************************************************************/");
     pr.println("サンプル工業様向け、　CSV->PLEASURE変換プログラム入力データファイル");
     pr.println("【変換タイミングモード】");
     pr.println("●変換タイミング=0  1時間に1回指定分に変換");
     pr.println("(例)　変換タイミング,0,10　毎時10分に変換");
     pr.println("●変換タイミング=1　1日に1回指定時刻に変換");
     pr.println("(例)　変換タイミング,1,0:00:10　毎日0:00:10に変換");
     pr.println("【CSVデータバックアップモード】");
     pr.println("●バックアップ=0  DB書き込み後CSVデータファイルを削除");
     pr.println("(例)　バックアップ,0");
     pr.println("●バックアップ=1");
     pr.println("(例)　バックアップ,1,c:\\csvData\\buckup");
     pr.println("/******************************************************************************/");
     // Each getter call rebuilds a whole array just to read entry i, so the work of a save grows
     // with the square of the task count.
     for(int i=0; i<tasksVector.size(); i++){
       pr.println("[Task]");
       pr.println("タスク名,"+ getTaskNames()[i]);
       pr.println("Tagファイル名(CSV)," + getTagFileNames()[i]);
       pr.println("Data CSVフォルダー," + getDataCSVFolderNames()[i]);
       pr.println("Data CSVファイルヘッダー名," + getDataCsvFileHeaderNames()[i]);
       pr.println("出力先DB(plslocファイル名)," + getPlslocFileNames()[i]);
       str="変換タイミング,";
       // Any nonzero mode is written as mode 1 with h:m:s, so a task with mode 2 reloads as mode
       // 1.
       if(getTransferModes()[i]==0){
         str +="0,"+ getTransMins()[i];
       }else{
         str += "1," + getTransHours()[i] + ":"  + getTransMins()[i] + ":" + getTransSecs()[i];
       }
       pr.println(str);
       str="バックアップ,";
       // For mode 0 the folder is not written and reloads as empty; any other mode is written as 1
       // followed by its folder.
       if(getDataCsvBuckupModes()[i] ==0){
          str += "0";
       }else{
          str += "1," + getDataCsvBuckupFolders()[i];
       }
       pr.println(str);
       pr.println("[End]");
     }
     pr.close();
   }
   public static void main(String[] args) {
     TaskInfoHolder loader = new TaskInfoHolder("sanyo.inf");
     loader.printContents();
   }
}
