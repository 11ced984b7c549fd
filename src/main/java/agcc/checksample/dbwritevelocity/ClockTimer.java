/*
 * Shows the current time as HH:mm:ss on Property.frame.infoLabelRight2. startTimer sets the label
 * once, then runs the inner task on a Timer every 200 ms. Each run formats the task's scheduled
 * time and writes it to the label. cancel stops the timer and clears the label.
 */
package agcc.checksample.dbwritevelocity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 現在時刻をラベルに表示するタイマー
 */
public class ClockTimer {

	Timer timer;
	RecieveTask task;
	SimpleDateFormat sd;
	Date timerStartDate;

	String timeString;
	String beforeTimeString;

	public static void main(String[] argv) {
	}

	public ClockTimer() {

		timer = new Timer();
		task = new RecieveTask();
		sd = new SimpleDateFormat("HH:mm:ss");

	}

	/**
	 * A cancelled Timer accepts no more tasks, so restarting the clock needs a new ClockTimer.
	 */
	public void cancel() {
		timer.cancel();
		Property.frame.infoLabelRight2.setText("");
	}

	public void startTimer() {
		try {
			// 現在時刻を表示
			beforeTimeString = sd.format(new Date());
			Property.frame.infoLabelRight2.setText(beforeTimeString);
		} catch (Exception e) {

		}

		// 200ms間隔で時刻表示を更新
		timer.schedule(task, 200, 200);
	}

	class RecieveTask extends TimerTask {

		public RecieveTask() {

		}

		@Override
		public void run() {
			Date scheduledtime = new Date(scheduledExecutionTime());
			timeString = sd.format(scheduledtime);
			if (!timeString.equals(beforeTimeString)) {
				Property.frame.infoLabelRight2.setText(timeString);
			}
		}
	}

}
