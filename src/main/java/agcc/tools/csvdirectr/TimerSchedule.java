/*
 * Runs ReadAndWrite.write on one CSV file repeatedly on a java.util.Timer thread. The constructor
 * configures the writer from the location file, startTimer begins the ticks, and cancel stops them
 * permanently.
 */
package agcc.tools.csvdirectr;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class TimerSchedule{
    Timer timer = new Timer();
    RecieveTask task = new RecieveTask();
    int scanTimeSec;
    String plsloc;
    String csvfile;
    Date timerStartDate;
    ReadAndWrite rw;
    boolean isLog = false;

    public TimerSchedule(String csvfile,String plsloc,int scanTimeSec,boolean isLog) {
    this.scanTimeSec = scanTimeSec;
    this.csvfile  = csvfile;
    this.plsloc = plsloc;
    this.isLog = isLog;

     // setting runs here, so tags and Property.dbSamplingSec are ready before the first tick.
     rw = new ReadAndWrite();
     rw.isLog = isLog;
     rw.setting(plsloc); 
    }

    public static void main(String[] argv){
    String plsloc = "c:\\Program files\\Pleasure Server 4.0\\location\\t7scth10yr.plsloc";
    String csv = "c:\\data.csv";
    int scanSec = 30;    // 30 seconds.  

    TimerSchedule ps = new TimerSchedule(csv,plsloc,scanSec,false);
    // The Timer's thread is not a daemon, so the JVM keeps scanning after main returns.
    ps.startTimer();    
    }

    public void cancel() {
        timer.cancel();
        System.out.println("Timer is canceld.");
    }
    public void startTimer() {
        timerStartDate = new Date();
        // The first run comes after 1 s, then a fixed delay of scanTimeSec seconds. There is one
        // timer thread, so runs never overlap, and scanTimeSec must be positive.
        timer.schedule(task, 1000 , scanTimeSec * 1000);
    }

  class RecieveTask extends TimerTask {
    public RecieveTask() {
    }
    public void run() { 
        Date scheduledtime = new Date(scheduledExecutionTime());
        System.out.println("Start:" + scheduledtime.toString());
        try{
        boolean retval = rw.write(csvfile);
        System.out.println("retval=" + retval);}
        catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e ,"Error" ,JOptionPane.ERROR_MESSAGE);
        }

    }
  }
}
