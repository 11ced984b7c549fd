/*
 * Polls the clock every 100 ms and, once per sampling interval for its task slot, puts a request
 * on the shared channel, recording status and the next run time in Property. The first pass aligns
 * lastDate down to a multiple of the interval, so runs fall on interval boundaries. Only task 0
 * builds a request; other IDs loop without queuing anything. Status goes 0 (waiting), then 1
 * (queued), and is set to -1 when the thread ends.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete;

import agcc.customer.sae.taskscheduler.Channel;
import agcc.customer.sae.taskscheduler.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ClientThread
    extends Thread {

  private final Channel channel;
  private final int taskID;
  private final static Random random = new Random();
  private int waittime;  //実行待ち時間（使ってない）
  /**
   * Volatile because shutDownRequest is called from another thread while run reads the flag.
   */
  private volatile boolean shutDownRequested = false;
  private Date lastDate;
  private Date curDate;
  private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

  public ClientThread(int taskID, Channel channel) {
   super("Task" + taskID);
   this.channel = channel;
   this.taskID = taskID;
 }

/**
 * Task Threadの終了要求
 */
public void shutDownRequest() {
   shutDownRequested = true;  //Task Thread終了フラグ
   // Wakes the thread out of sleep(100), so run leaves through the InterruptedException path
   // without waiting for the next loop check.
   interrupt();               //Threadを終了
   Property.componentDispStop = true;  //Component表示を止める
 }

/**
 * 終了要求状態の取得
 * return true 終了要求，false 非終了要求
 */
public boolean isShutdownRequested() {
   return shutDownRequested; //Task Threadが終了要求されているか調べる
 }

  public void run() {
   try {
     Property.table.setValueAt(Property.taskTitle[taskID], taskID, 1);  //タスクタイトルセット
     Property.taskStatus[taskID] = 0;
     for (; ; ) {
       if(shutDownRequested)
          break;
       doWork();
     }
   }
   catch (InterruptedException ie) {
     return;
   }
   finally {
         // Runs after both the flag break and the interrupt return, so the slot always ends at
         // status -1.
         doShutDown();
     }
 }

private void doWork() throws InterruptedException {
    int interval = Property.samplingTime[taskID];  //現在のタスクのサンプリングタイムSetting
    curDate = new Date();
    if (this.lastDate == null) {
       this.lastDate = new Date();
       // Floors epoch milliseconds to the interval: with interval 60 and a time of 12:34:56.789,
       // 12:34:56.789 becomes 12:34:00.000.
       this.lastDate.setTime((curDate.getTime()/(interval * 1000)) * (interval*1000));  //現在時刻をサンプリング間隔単位で切り捨て
       System.out.println("初回LastDate=" + sd.format(this.lastDate));
       Property.nextTimeLog[taskID] = sd.format(new Date(this.lastDate.getTime() + interval * 1000));  //次の実行時刻
    }
    // Fires once a full interval has passed: with lastDate 12:34:00 and interval 60, the first
    // check at or after 12:35:00 queues the request.
    if (curDate.getTime() - this.lastDate.getTime() >= interval * 1000) {

    Request request = null;
    if (taskID == 0) request = new ConcreteRequest1(getName(), taskID);  //request taskを作成
    if (request != null) {
       channel.putRequest(request);  //ThreadにRequestを登録
       Property.taskStatus[taskID] = 1;

         // Re-aligns to the current time rather than adding one interval, so intervals missed
         // during a long delay are skipped, not run in a burst.
         this.lastDate.setTime((curDate.getTime()/(interval * 1000)) * (interval*1000));  //現在時刻をサンプリング間隔単位で切り捨て
         Property.nextTimeLog[taskID] = sd.format(new Date(this.lastDate.getTime() + interval * 1000));  //次の実行時刻
    }
   }
    sleep(100);  //100ms毎にループして時刻チェック

 }

private void doShutDown() {
  Property.taskStatus[taskID] = -1;

 }

}
