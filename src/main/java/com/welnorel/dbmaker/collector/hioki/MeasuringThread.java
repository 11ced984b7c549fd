/*
 * Runs one collector on its own thread. The constructor publishes the channel list to
 * Property.measuringChannelNumber, which connect reads. run connects and starts the timer, then
 * returns, leaving sampling to the Swing Timer. startMeasuring is called even when connect returns
 * false.
 */
package com.welnorel.dbmaker.collector.hioki;

import com.welnorel.dbmaker.collector.hioki.Wizard.WizardFrame;

public class MeasuringThread extends Thread{
	private String IPAddress;
	private int port;
	private long samplingTimeMillisec;
	WizardFrame parent = null;
	public DBCollectorApl DBCollectorApl1;

	public MeasuringThread(WizardFrame parent,String IPAddress,int port,int[] measuringChannel,long samplingTimeMillisec){
		this.IPAddress = IPAddress;
		this.port = port;
		Property.measuringChannelNumber = measuringChannel;
		this.samplingTimeMillisec = samplingTimeMillisec;
		this.parent = parent;
	}

	public void run(){
		DBCollectorApl1 = new DBCollectorApl();	//計測器からデータを取得する機能
		DBCollectorApl1.connect(IPAddress,port);			//計測器に接続
		DBCollectorApl1.startMeasuring(parent,samplingTimeMillisec);	//計測開始
	}
}
