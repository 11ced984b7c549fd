/*
 * One thread per task id that polls every 100 ms and, at each sampling-interval boundary, puts a
 * request for its task into the shared Channel. Task 0 queues ConcreteRequest1 and task 1 queues
 * ConcreteRequest2; any other id queues nothing. Status and next-run time are written to shared
 * Property arrays. Status values are 0 idle, 1 queued and -1 stopped, while the requests set 2
 * while executing. shutDownRequest sets the flag, interrupts the thread and raises
 * Property.componentDispStop. run's finally block then sets status -1.
 */
package agcc.customer.sae.taskscheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * lastTimeLogの更新は、ConcreteRequestオブジェクト内で更新する。
 */
public class ClientThread extends Thread {
  private final Channel channel;
  private final int taskID;
  private static final Random random = new Random();
  private int waittime;
  /**
   * The field is volatile because it is set from the thread calling shutDownRequest and read in
   * this thread's loop.
   */
  private volatile boolean shutDownRequested = false;

  private Date lastDate;
  private Date curDate;

  public ClientThread(int taskID, Channel channel) {
    super("Task" + taskID);
    this.channel = channel;
    this.taskID = taskID;
  }

  public void shutDownRequest() {
    this.shutDownRequested = true;
    this.interrupt();
    Property.componentDispStop = true;
  }

  public boolean isShutdownRequested() {
    return shutDownRequested;
  }

  public void run() {
    try {
      // Writes this task's title into row taskID, column 1, of the shared table.
      Property.table.setValueAt(Property.taskTitle[this.taskID], this.taskID, 1);
      Property.taskStatus[taskID] = 0;
      while (!shutDownRequested) {
        doWork();
      }
    }
    catch (InterruptedException e) {
    /** インタラプトされた場合　*/
      return;
    }
    finally {
      doShutDown();
    }
  }

  private void doWork() throws InterruptedException {
    // The interval is in seconds and must be non-zero, or the divisions below throw
    // ArithmeticException.
    int interval = Property.samplingTime[taskID];
    curDate = new Date();
    Request request = null;
    if (lastDate == null) {
      lastDate = new Date();
      // This aligns down to a whole multiple of the interval since the epoch. For example, with
      // interval 60 and curDate at 1000065000 ms, lastDate becomes 1000020000 and the next run is
      // logged as 1000080000.
      lastDate.setTime( (curDate.getTime()/(interval*1000))*(interval*1000));
      System.out.println("初回LastDate=" + sd.format(lastDate));
      Property.nextTimeLog[taskID] = sd.format(new Date(lastDate.getTime()+interval*1000));
    }
    // The check is true once the clock reaches the next aligned boundary.
    if (curDate.getTime() - lastDate.getTime() >= interval *1000) {
      if(taskID==0){
        request = new ConcreteRequest1(getName(), taskID);
      }
      else if(taskID==1){
        request = new ConcreteRequest2(getName(), taskID);
      }
      if(request != null){
        channel.putRequest(request);
        Property.taskStatus[taskID] = 1;
        // This re-aligns to the current boundary instead of adding one interval. Boundaries missed
        // while the thread was late are skipped, not replayed one after another.
        lastDate.setTime( (curDate.getTime()/(interval*1000))*(interval*1000));
        Property.nextTimeLog[taskID] = sd.format(new Date(lastDate.getTime()+interval*1000));
      }
    }
    // An interrupt from shutDownRequest breaks this sleep with InterruptedException, which ends
    // run.
    Thread.sleep(100);
  }

  private void doShutDown() {
    Property.taskStatus[taskID] = -1;
  }

  private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
}
