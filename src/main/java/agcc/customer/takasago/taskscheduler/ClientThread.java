/*
 * Runs one task's timer loop: every 100 ms it checks whether the task's sampling interval has
 * passed since the last interval boundary. When it has, it puts a ConcreteRequest for the task
 * into the shared Channel and updates the task's status and next-run time in Property.
 * shutDownRequest ends the loop and interrupts the sleep, and the finally block then marks the
 * task shut down.
 */
package agcc.customer.takasago.taskscheduler;

import agcc.customer.sae.taskscheduler.Channel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * タスクごとに周期を見てリクエストを出すスレッド。
 * lastTimeLogの更新は、ConcreteRequestオブジェクト内で更新する。
 */
public class ClientThread extends Thread {
  private final Channel channel;
  private final int taskID;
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
    // Makes requests that are already running finish in the shutdown status instead of the waiting
    // status.
    Property.componentDispStop = true;
  }

  public void run() {
    try {
      Property.table.setValueAt(Property.taskTitle[this.taskID], this.taskID, 1);
      Property.taskStatus[taskID] = Property.WAITING_STATUS;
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
    int interval = Property.samplingTime[taskID];
    curDate = new Date();
    if (lastDate == null) {
      lastDate = new Date();
      // Rounds down to an interval boundary: with interval 60 and a current time of 10:00:42,
      // lastDate becomes 10:00:00, so the first request is put at 10:01:00.
      lastDate.setTime( (curDate.getTime()/(interval*1000L))*(interval*1000L));
      Property.nextTimeLog[taskID] = sd.format(new Date(lastDate.getTime()+interval*1000L));
    }
    if (curDate.getTime() - lastDate.getTime() >= interval *1000L) {
      channel.putRequest(new ConcreteRequest(getName(), taskID));
      Property.taskStatus[taskID] = Property.REQUEST_STATUS;
      lastDate.setTime( (curDate.getTime()/(interval*1000L))*(interval*1000L));
      Property.nextTimeLog[taskID] = sd.format(new Date(lastDate.getTime()+interval*1000L));
    }
    Thread.sleep(100);
  }

  private void doShutDown() {
    Property.taskStatus[taskID] = Property.SHUTDOWN_STATUS;
  }

  private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
}
