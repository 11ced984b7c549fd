/*
 * Holds one task's schedule settings as public fields, which the dialog reads and writes, and
 * computes the next run time from them. getNextExecuteDate switches on comboSelectID and uses only
 * that mode's fields. It stores its answer in nextExecuteDate and also returns it.
 */
package agcc.tools.task;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

public class TaskScheduleParamHolder
{
  /**
   * Stays -1 until a caller assigns it. The dialog treats a value equal to the task vector's size
   * as a new task.
   */
  public int taskID = -1;
  public String title;
  public int comboSelectID = 0;
  /**
   * Must be in HH:mm:ss form: mode 2 appends it to the date and parses the result with yyyy/MM/dd
   * HH:mm:ss.
   */
  public String time = "01:00:00";
  public int intervalMin = 1;
  public int intervalHour = 1;
  public int executeMinute = 0;
  public int intervalDay = 1;
  public int intervalWeek = 1;
  public boolean[] weekday = new boolean[]{true,false,false,false,false,false,false};
  public String command = "";
  /**
   * Mode 0 changes this Date in place, so a Date returned earlier changes too. Modes 1 and 2
   * replace the reference instead.
   */
  public Date nextExecuteDate = new Date();

  private SimpleDateFormat yMd = new SimpleDateFormat("yyyy/MM/dd");
  private SimpleDateFormat Hms = new SimpleDateFormat("HH:mm:ss");
  private SimpleDateFormat yMdHms = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

  public TaskScheduleParamHolder(int taskID)
  {
    this.taskID = taskID;
  }
  public TaskScheduleParamHolder(int taskID, String title)
  {
    this.taskID = taskID;
    this.title = title;
  }
  /**
   * Prints the next run time for a default holder, which is mode 0 with a 1-minute interval, so
   * the output is now plus one minute.
   */
  public static void main(String[] argv) throws Exception
  {
    TaskScheduleParamHolder holder = new TaskScheduleParamHolder(0);
    Date nextdate = holder.getNextExecuteDate();
    SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    System.out.println("次の日時は"+ sd.format(nextdate));
  }
  public java.util.Date getNextExecuteDate() throws Exception
  {
    Date currentDate = new Date();
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(currentDate);
    switch(comboSelectID)
    {
      case 0:
        // For example, intervalMin 5 adds 5*60*1000 = 300000 ms to the current time.
        nextExecuteDate.setTime(currentDate.getTime() + intervalMin * 60 * 1000);
        break;
      case 1:
        int nowmin = calendar.get(GregorianCalendar.MINUTE);
        // For example, with executeMinute 30 and intervalHour 2: at 10:40 the minute has passed,
        // giving 12:30:00; at 10:20 it gives 11:30:00. The calendar is lenient, so an hour past 23
        // rolls over into the next day.
        if(nowmin >= executeMinute)
        {
           calendar.set(calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH), calendar.get(GregorianCalendar.DAY_OF_MONTH), calendar.get(GregorianCalendar.HOUR_OF_DAY) + intervalHour, executeMinute, 0);
        }
        else
        {
           calendar.set(calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH), calendar.get(GregorianCalendar.DAY_OF_MONTH), calendar.get(GregorianCalendar.HOUR_OF_DAY)+intervalHour -1, executeMinute, 0);
        }
        nextExecuteDate = calendar.getTime();
        break;
      case 2:
        String todate = yMd.format(currentDate);
        System.out.println(todate + " " + time);
        // A time string that does not match the format makes parse throw ParseException, which
        // propagates through throws Exception.
        nextExecuteDate = yMdHms.parse(todate + " " + time);
        // For example, with time 01:00:00, intervalDay 1 and a current time of 09:00, today's
        // 01:00 has passed, so the result is tomorrow at 01:00. Before 01:00 it would be today at
        // 01:00.
        if(currentDate.after(nextExecuteDate))
          nextExecuteDate.setTime(nextExecuteDate.getTime() + intervalDay * 24 * 3600 * 1000L);
        else
          nextExecuteDate.setTime(nextExecuteDate.getTime() + (intervalDay -1) * 24 * 3600 * 1000L);
        break;
      case 3:
        System.out.println(calendar.get(GregorianCalendar.DAY_OF_WEEK));
        // Mode 3 computes nothing and returns the previous nextExecuteDate unchanged.
        JOptionPane.showMessageDialog(null, "対応しません。TaskScheduleParamHolder.next", "", JOptionPane.ERROR_MESSAGE);
        break;
    }
    return nextExecuteDate;
  }
}
