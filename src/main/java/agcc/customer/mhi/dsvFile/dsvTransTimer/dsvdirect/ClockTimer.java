/*
 * Shows a running clock in Property.frame.infoLabelRight2: startTimer writes the start time and
 * schedules RecieveTask every 200 ms, and cancel stops the timer and clears the label.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ClockTimer {
  Timer timer = new Timer();
  RecieveTask task = new RecieveTask();
  SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");// 時間用
  Date timerStartDate;  //タイマースタートした時間
  String timeString;  //毎秒の時間
  String beforeTimeString; //前の時間

  public static void main(String[] argv){
  }

  public void cancel(){
    timer.cancel();
    //ラベルの時間を元にもどす
    Property.frame.infoLabelRight2.setText("");
  }

  public void startTimer(){
    // 0.2秒毎に実行する

    try {
      //スタートした時間を入れとく
      beforeTimeString = sd.format(new Date());
      Property.frame.infoLabelRight2.setText(beforeTimeString);
  }catch(Exception e){
  }
  // A java.util.Timer cannot be scheduled again after cancel, and one TimerTask takes only one
  // schedule, so this works once per instance.
  timer.schedule(task,200,200);
  }


  class RecieveTask extends TimerTask {

    public RecieveTask() {
    }

    public void run() {
      Date scheduledtime = new Date(scheduledExecutionTime());
      //スケジュール実行されたミリ秒を取っといた。
      timeString = sd.format(scheduledtime);
      // beforeTimeString keeps the start time, so every tick whose second differs from it rewrites
      // the label, from the timer's own thread.
      if(!timeString.equals(beforeTimeString)){
        Property.frame.infoLabelRight2.setText(timeString);
      }
    }
  }
}
