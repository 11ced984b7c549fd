/*
 * Every 200 ms, refreshes the clock and status labels when a parent frame is set and adds 200 to
 * the queue's waitingTime. The collector zeroes waitingTime on each sample. If waitingTime grows
 * past the limit, this thread sets Property.timeOut, and getData then reconnects.
 */
package com.welnorel.dbmaker.collector.hioki;

import com.welnorel.dbmaker.collector.hioki.Wizard.WizardFrame;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeOutMonitorThread extends Thread {

	private long timeoutMillisec;// タイムアウトミリ秒
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	WizardFrame parent;
	private Date currentDate;
	private long monitorPitch = 200;//モニタースレッドの動作する間隔

	public TimeOutMonitorThread(WizardFrame parent,long timeoutMillisec) {
		this.timeoutMillisec = timeoutMillisec;
		this.parent = parent;
	}

	public void run() {
		while (!Property.isStop) {
			try {
				if(parent != null){
					currentDate = new Date();
					parent.setCurrentTimeLabel(sdf.format(currentDate));

					parent.setStatusLabelText(Property.statusLabelText);
				}
				sleep(monitorPitch);	//スレッドを休ませる（0.2秒）

				//最後にデータ書き込み命令が来てからの経過時間を加算
				Property.requestQueue.waitingTime += monitorPitch;
				if (Property.requestQueue.waitingTime > timeoutMillisec) Property.timeOut = true;

			} catch (InterruptedException e) {
			}
		}
	}
}
