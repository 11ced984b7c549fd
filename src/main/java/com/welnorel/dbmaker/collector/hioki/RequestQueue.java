/*
 * Batches samples between the collector and the writer. putRequest appends and wakes waiters once
 * the size reaches DBWriteBufferingTimes. getRequest waits until then and removes every queued
 * item in arrival order.
 */
package com.welnorel.dbmaker.collector.hioki;

import java.util.LinkedList;

public class RequestQueue {
	public long waitingTime;	//一番最後にデータ書き込み命令が来てからの経過時間
	private final LinkedList queue = new LinkedList();

	public synchronized Data[] getRequest(){
		while(queue.size() < Property.DBWriteBufferingTimes){
			try{
				wait();
			}catch(InterruptedException e){
				// Restoring the flag makes every later wait on this thread return at once. An
				// interrupted call returns the partial batch, or null when the queue is empty.
				Thread.currentThread().interrupt();
				break;
			}
		}
		if(queue.size() > 0){
			Data[] data = new Data[queue.size()]; //新しい値を入れる箱を用意
			for(int i = 0;i < data.length;i++){
				data[i] = (Data)queue.removeFirst();
			}
			return data;
		} else {
			return null;
		}
	}

	public synchronized void putRequest(Data data){
		queue.addLast(data);
		if(queue.size() >= Property.DBWriteBufferingTimes){
			notifyAll();
		}

	}

	public int getSize(){
		return queue.size();
	}

	//　テスト用
	 public static void main(String[] args){
		 RequestQueue requestQueue = new RequestQueue();
	 }
}
