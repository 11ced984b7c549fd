/*
 * Carries out one task run chosen by its number: tasks 0 to 3 pass a fixed CSV file to their
 * writer, task 4 writes every CSV in a folder, and task 5 starts an external program. The task's
 * status in Property is set to executing first. Afterwards it goes back to waiting with the finish
 * time recorded, or to shut down once a shutdown has been requested.
 */
package agcc.customer.takasago.taskscheduler;

import agcc.customer.sae.taskscheduler.CSVFileFilter;
import agcc.customer.sae.taskscheduler.Request;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * タスク番号ごとの処理:0 2分CSV,1 8時間CSV(A),2 8時間CSV(B),3 日報CSV,4 ガラスロスCSVフォルダー,5 時刻合わせプログラム
 */
public class ConcreteRequest extends Request {
  private Date date;
  private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

  public ConcreteRequest(String name, int number) {
    super(name, number);
  }

  public void execute() {
    Property.taskStatus[number] = Property.EXECUTE_STATUS;
    try {
      Thread.sleep(500);
      // Any other number does nothing apart from the status updates.
      switch (number) {
        case 0: Property.rw2m.write(Property.r2mcsvfilename); break;
        case 1: Property.rw8ha.write(Property.r8hacsvfilename); break;
        case 2: Property.rw8hb.write(Property.r8hbcsvfilename); break;
        case 3: Property.rw1d.write(Property.r1dcsvfilename); break;
        case 4:
          File folder = new File(Property.rglscsvfolder);
          String[] filenames = folder.list(new CSVFileFilter());
          // Sorted so the folder's files are written in name order; a folder that cannot be listed
          // gives null and nothing is written.
          if (filenames != null) java.util.Arrays.sort(filenames);
          for (int i = 0; filenames != null && i < filenames.length; i++) {
            Property.rwgls.write(new File(folder, filenames[i]).getAbsolutePath());
          }
          break;
        case 5:
          try {
            Runtime.getRuntime().exec(Property.timerSettingExeFileName);
          } catch (IOException ioe) {
            Property.logArea.append(ioe.toString() + "\n");
          }
          break;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      Property.logArea.append(e.toString() + "\n");
      StackTraceElement[] trace = e.getStackTrace();
      date = new Date();
      Property.logArea.append(sd.format(date) + "\n");
      for (int j = 0; j < trace.length; j++) {
        Property.logArea.append(trace[j].toString());
      }
      // Clears the log area once it passes 1000 lines, so repeated failures cannot grow it without
      // bound.
      if (Property.logArea.getLineCount() > 1000)
      {
        Property.logArea.setText("");
      }
    }
    if (!Property.componentDispStop) {
      Property.taskStatus[number] = Property.WAITING_STATUS;
      date = new Date();
      Property.lastTimeLog[number] = sd.format(date);
    }
    else{
      Property.taskStatus[number] = Property.SHUTDOWN_STATUS;
    }
  }
}
