/*
 * Lists the matching files in the configured folder and passes each absolute path to
 * Property.rw.write in name order. A failure on one file is logged to the shared log area and the
 * loop goes on to the next file. The slot's status is 2 while this runs. It becomes 0 with a
 * finish time afterwards, or -1 if display stop was requested.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete;

import agcc.customer.sae.taskscheduler.Request;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConcreteRequest1
    extends Request {
  private int waittime;
  private Date date;
  private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  private StringBuffer sb;

  public ConcreteRequest1(String name, int number) {
     super(name, number);
 }

 public void execute() {
   System.out.println("ConcreteRequest1 execute");
   Property.taskStatus[number] = 2;  //task実行状態

     File folder = new File(Property.readDSVFolderName);
     System.out.println(folder.getAbsolutePath());
     if(folder.exists() && folder.isDirectory()){
       String[] filenames = folder.list(Property.csvfilefilter);
       // Sorting fixes the write order to file-name order, because list returns names in no set
       // order.
       java.util.Arrays.sort(filenames);
       System.out.println("File number=" + filenames.length);
       // Pauses half a second before and after the batch; an interrupt only ends the pause early.
       try { Thread.sleep(500); } catch (InterruptedException e) { }
       for (int i = 0; i < filenames.length; i++) {
         try{
            File file = new File(folder, filenames[i]);  //フルパスでファイル名表示
            System.out.println(file.getAbsolutePath());
            Property.rw.write(file.getAbsolutePath());
          }
          catch (Exception e){
               e.printStackTrace();
               Property.logArea.append(e.toString() + "\n");
               StackTraceElement[] trace = e.getStackTrace();
               date = new Date();
               Property.logArea.append(sd.format(date) + "\n");
               for (int j = 0; j < trace.length; j++) {
                  Property.logArea.append(trace[j].toString());
            }
            // Clears the whole log area once it passes 1000 lines, which keeps its size bounded.
            if (Property.logArea.getLineCount() > 1000) Property.logArea.setText("");
          }
       }
       try { Thread.sleep(500); } catch (InterruptedException e) { }
     }
   // componentDispStop is set by ClientThread.shutDownRequest, so a run that finishes after
   // shutdown reports -1 instead of 0 and records no finish time.
   if (!Property.componentDispStop) {
     Property.taskStatus[number] = 0;  //task終了状態
     date = new Date();
     Property.lastTimeLog[number] = sd.format(date);  //最終終了時刻
   }
   else {
     Property.taskStatus[number] = -1;  //task終了状態
   }
 }

}
