/*
 * Pairs a sample time in epoch milliseconds with the channel values, keeping the array reference
 * as given; toString shows only the time.
 */
package com.welnorel.dbmaker.collector.hioki;

import java.util.Date;

public class Data {
	private long dateMillisec;//計測した時間
	public int[] measuredData;//計測したデータ
	public Data(long dateMillisec, int[] measuredData){
		this.dateMillisec = dateMillisec;
		this.measuredData = measuredData;
	}
	public long getDateMillisec(){
		return dateMillisec;
	}
	public int[] getData(){
		return measuredData;
	}
	public String toString(){
		Date date = new Date();
		date.setTime(dateMillisec);
		return date.toString();
	}
}
