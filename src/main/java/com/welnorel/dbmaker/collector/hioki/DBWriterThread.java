/*
 * Drains batches from the request queue and writes them to a database through WriteDataToDB2 until
 * Property.isStop is set. Each batch is reshaped from per-sample arrays into one scaled float
 * series per tag, with offsets counted in sampling steps from the first sample. On stop, the
 * thread interrupts itself so the final getRequest returns without waiting, and it writes whatever
 * remains.
 */
package com.welnorel.dbmaker.collector.hioki;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import com.welnorel.dbmaker.collector.hioki.Wizard.WizardFrame;

import java.util.Date;

public class DBWriterThread extends Thread {
	private RequestQueue requestQueue;
	WizardFrame parent;
	WriteDataToDB2 writedatatodb2 = new WriteDataToDB2();

	public DBWriterThread(WizardFrame parent,RequestQueue requestQueue, String name){
		super(name);
		this.requestQueue = requestQueue;
		this.parent = parent;
		writedatatodb2.setDataBase(Property.writeDBPlslocFileName);
		writedatatodb2.setSilentMode(true);
	}

	public void run(){
		while(!Property.isStop){
			Data[] data = requestQueue.getRequest();
			writeDB(data);
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			if(Property.isStop == true){
				// The set interrupt flag makes wait inside getRequest throw at once, so the queue
				// returns the partial batch or null.
				interrupt();	//待たずに残りのデータを取り出して書き込む
				writeDB(requestQueue.getRequest());
				System.out.println("DBWriterThread is stopped.");
				return;
			}

		}
	}

	private Date startDate = new Date();
	float[] floatArray;
	int[] incArray;
	/**
	 * Returns false for null or empty input. It also returns false when a tag index exceeds the
	 * values held per sample, which is caught as ArrayIndexOutOfBoundsException.
	 */
	private synchronized boolean writeDB(Data[] data)
	{
		try
   		{
			if(data == null){
				return false;
			}
			else if (data.length==0){
				return false;
			}
			else {
				startDate.setTime(data[0].getDateMillisec());			//ここで日付設定
				writedatatodb2.setWriteStartDate(startDate);
				floatArray = new float[data.length];
				incArray = new int[data.length];
				incArray[0] = 0;
				for(int i = 1;i < data.length;i++){
					// Offsets are slot differences, with samplingTime taken as seconds. For
					// example, with samplingTime 3, 9000 ms gives slot 3 and 15500 ms gives slot
					// 5, so the offset is 2.
					incArray[i] = (int)(data[i].getDateMillisec() / (Property.samplingTime * 1000L) - data[0].getDateMillisec() / (Property.samplingTime * 1000));
				}
				// Tag j reads element j of every sample and scales it by bunkaiNou[j].
				for(int j = 0;j < Property.tagNames.length;j++){	//DBに書き込む場合、一旦dataの構造を解体して再配置する必要が有る
					for(int i = 0;i < data.length;i++){
						floatArray[i] = data[i].getData()[j];
						floatArray[i] = floatArray[i] * Property.bunkaiNou[j];
					}
					writedatatodb2.addData(floatArray, Property.tagNames[j],incArray);
				}
   			}
			return true;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			e.printStackTrace();
			return false;
		}

	}
}
