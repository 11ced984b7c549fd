/*
 * Runs collection without a GUI: it creates the shared request queue and a measuring thread for
 * channels 3 and 4 at a 3000 ms sampling period. It also creates a timeout monitor with a 10 s
 * limit, stores both threads in Property and starts them. Passing null as the parent skips all
 * label updates.
 */
package com.welnorel.dbmaker.collector.hioki;

public class Main {

	public static void main(String[] args) {
		String IPAddress = "203.0.113.15";	//IP
		int port = 8802;	//ポート番号
		int[] measuringChannel = { 3,4 };	//計測するチャンネルを選ぶ
		long samplingTimeMillisec = 3000;//サンプリングタイム（計測間隔）ミリ秒で設定する

		//RequestQueueの作成
		RequestQueue requestQueue = new RequestQueue();
		// Must be set before the threads start, because both the collector and the monitor read
		// Property.requestQueue.
		Property.requestQueue = requestQueue;

		//measuringThreadの生成
		MeasuringThread measurethread = new MeasuringThread(null,IPAddress,port,measuringChannel,samplingTimeMillisec);

		//TImeOutMonitorThreadの生成
		TimeOutMonitorThread timeoutthread = new TimeOutMonitorThread(null,1000 * 10);

		//プロパティセット
		Property.measuringThread = measurethread;
		Property.timeoutMonitorThread = timeoutthread;

		//スレッド起動
		measurethread.start();
		timeoutthread.start();

	}

}
