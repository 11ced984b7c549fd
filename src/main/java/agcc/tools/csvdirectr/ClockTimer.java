/*
 * Shows a running HH:mm:ss clock on the shared frame's right-hand info label. A java.util.Timer
 * thread refreshes it every 200 ms after startTimer, and cancel stops the timer and blanks the
 * label.
 */
package agcc.tools.csvdirectr;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ClockTimer {
  Timer timer = new Timer();
  RecieveTask task = new RecieveTask();
  SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");
  Date timerStartDate;
  String timeString;
  String beforeTimeString;

    public static void main(String[] argv){
    }

    /**
     * A cancelled Timer cannot schedule again, so calling startTimer after this throws
     * IllegalStateException.
     */
    public void cancel() {
        timer.cancel();
        Property.frame.infoLabelRight2.setText("");
    }
    public void startTimer() {
        try{
            beforeTimeString = sd.format(new Date());
            Property.frame.infoLabelRight2.setText(beforeTimeString);
        }catch(Exception e){
            
        }
        
        timer.schedule(task, 200, 200);
    }

  class RecieveTask extends TimerTask {
    public RecieveTask() {
    }
    public void run() { 
        Date scheduledtime = new Date(scheduledExecutionTime());
        timeString = sd.format(scheduledtime);
        // beforeTimeString is set only in startTimer, so the write is skipped only for ticks
        // within the starting second.
        if(!timeString.equals(beforeTimeString)){
            Property.frame.infoLabelRight2.setText(timeString);
        }
    }
  }
}
