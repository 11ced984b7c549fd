/*
 * Polls a measuring instrument over a line-based TCP text protocol and feeds the readings to
 * Property.requestQueue. connect opens the socket, rebuilds the channel list from
 * Property.measuringChannelNumber and sends setup commands. getData then asks for each channel and
 * parses one integer reply per channel. startMeasuring runs a Swing Timer that calls getData once
 * per sampling period. Shared Property flags (timeOut, isStop, retryCounter, statusLabelText) link
 * this class to the timeout monitor and the writer. connect must succeed before getData, because
 * it creates the streams.
 */
package com.welnorel.dbmaker.collector.hioki;

import com.welnorel.dbmaker.collector.hioki.Wizard.WizardFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * 計測器からデータを取得し、書き込みキューに渡す
 */
public class DBCollectorApl {
	private Socket client;
	private DataInputStream in;
	private PrintWriter out;

	private String host;
	private int port;
	/**
	 * Holds the last reply line read; getData overwrites it on every read.
	 */
	private String status;// サーバから帰ってきたメッセージを保持する文字列
	private String sendMsg;

	private StringTokenizer st;

	private boolean isConnect;//接続されているか

	/**
	 * Pause after opening the socket and after sending a command, giving the instrument time to
	 * respond.
	 */
	private int waitMsecTime = 5;//コマンドを送ってからインターバル（ミリ秒）
	private int maxMeasuringPointsNumber = 16;//計測すべきchの最大値

	/**
	 * Holds Integer channel numbers in query order. It is cleared and refilled on every connect
	 * and cleared on disconnect, so channels added before connect are lost.
	 */
	private Vector measuringChannelVector = new Vector();//計測すべき配列を管理するベクタ

	/**
	 * 計測するchの数をセットする（メモリー動作に限る）
	 * @param maxMeasuringPointsNumber　計測するchの数
	 */
	public void setMaxMeasurementPointsNumber(int maxMeasuringPointsNumber){
		this.maxMeasuringPointsNumber = maxMeasuringPointsNumber;
	}

	/**
	 * 計測リストにchを追加する
	 * @param ch 追加したいチャンネル数
	 */
	public void addMeasuringPointsList(int ch){
		Integer channel = new Integer(ch);
			measuringChannelVector.add(channel);
	}

	int chan;
	/**
	 * Reallocated on each getData call with one slot per listed channel, in list order.
	 */
	private int[] value; // 各chので入ってくるデータが個別に入る箱

	/**
	 * 接続を行う
	 * @param host IPアドレス
	 * @param port ポート番号
	 * @return 接続可能か否か
	 */
	public boolean connect(String host, int port) {
		Property.statusLabelText = "接続開始";
		try {

			// Clearing first keeps repeated connects from reconnect from duplicating channels.
			measuringChannelVector.removeAllElements();
			for(int i = 0;i < Property.measuringChannelNumber.length;i++){
				addMeasuringPointsList(Property.measuringChannelNumber[i]);
			}

			this.host = host;
			this.port = port;
			try {
				client = new Socket(host, port);
				in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
				out = new PrintWriter(client.getOutputStream(), true);
			} catch (ConnectException e) {
				e.printStackTrace();
				// reconnect calls connect again and may recurse through this branch. This call
				// returns false only after that chain has ended or the process has exited.
				reconnect();// 接続がうまくいかなかった場合は再接続
				return false;

			} catch (UnknownHostException e) {
				e.printStackTrace();
				return false;
			} catch (SocketException e) {
				System.out.println("Error in DBCollectorApl 10");
				e.printStackTrace();
				reconnect();
				return false;

			}

			try {
				Thread.sleep(waitMsecTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}


			sendMsg = ":HEADER OFF\r\n";// ヘッダー情報を表示しないようにする
			out.print(sendMsg);
			out.flush();

			sendMsg = ":MEMORY:GETREAL\r\n";// 最新のデータ及び、２回目以降は送られていないデータのみ送ってもらう
			out.print(sendMsg);
			out.flush();

			try {
				Thread.sleep(waitMsecTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// A successful connect clears the failure count, so retryTimes limits consecutive
			// failures only.
			Property.retryCounter = 0;	//リトライカウンターをリセット
			isConnect = true;	//isConnectをtrue
			if(Property.isLogfileOut){
				Property.logFileMaker.openFile(Property.logFileName);
				Property.logFileMaker.addText(new Date() + "接続");
				Property.logFileMaker.close();
			}
			return true;
		} catch (IOException e) {
			isConnect = false;	//失敗のときはisConnectをfalseに
			e.printStackTrace();
			if(Property.isLogfileOut){
				Property.logFileMaker.openFile(Property.logFileName);
				Property.logFileMaker.addText(new Date() + "接続エラー(IOException)");
				Property.logFileMaker.close();
			}
			return false;
		}
	}

	/**
	 * 接続を切り離す
	 */
	public void disconnect() {
		System.out.println("Disconnect");
		Property.statusLabelText = "切断";
		try {
			if(isConnect){
				client.close();
				in.close();
				out.close();
				measuringChannelVector.removeAllElements();
				isConnect = false;	//切断したのでisConnectをfalseに
				if(Property.isLogfileOut){
					Property.logFileMaker.openFile(Property.logFileName);
					Property.logFileMaker.addText(new Date() + "切断");
					Property.logFileMaker.close();
				}
			}
		} catch (IOException ex) {
		}
	}



	/**
	 * 再接続メソッド
	 * 接続に失敗した場合や、Property.timeOutが立っている場合に呼ばれる。
	 * リトライ回数が上限に達した場合はアプリケーションを終了する。
	 */
	private void reconnect(){
		Property.statusLabelText = "再接続中";
		if(Property.retryCounter >= Property.retryTimes){
			if(Property.isLogfileOut){
				Property.logFileMaker.openFile(Property.logFileName);
				Property.logFileMaker.addText(new Date() + "再接続回数が上限を超えたので終了します。");
				Property.logFileMaker.close();
			}
			else {
				JOptionPane.showMessageDialog(null, "Timeout" + Property.retryCounter + "/" + Property.retryTimes,"Error",JOptionPane.ERROR_MESSAGE);
			}
			System.exit(1);
		} else {
			this.disconnect();
			Property.retryCounter++;
			System.out.println("再接続:" + Property.retryCounter);
			connect(host,port);
			Property.requestQueue.waitingTime = 0;	//waitingTime(一番最後にデータ書き込み命令が来てからの経過時間)をリセット
			Property.timeOut = false;
			if(Property.isLogfileOut){
				Property.logFileMaker.openFile(Property.logFileName);
				Property.logFileMaker.addText(new Date() + "再接続");
				Property.logFileMaker.close();
			}
		}
	}

	/**
	 * 計測対象の各chの値を取得する
	 * @return 各chの計測値の配列（取得できなかった場合はnull）
	 */
	public synchronized int[] getData() {
		if(Property.timeOut){
			reconnect();
		}

		try {
			sendMsg = ":MEMORY:MAXPOINT?\r\n";// メモリの最大保持数を返す
			out.print(sendMsg);
			out.flush();
			Thread.sleep(waitMsecTime);

			status = in.readLine();// バッファ内のデータ数がかえってくる


			// 各チャンネルの値を取得する
			value = new int[measuringChannelVector.size()];
			for (int i = 0; i < measuringChannelVector.size(); i++) {
			// chan is a shared field that the timer action also writes.
			chan = ((Integer)measuringChannelVector.elementAt( i )).intValue();
			sendMsg = ":MEMORY:AREAL? CH" + chan + "\r\n";
			out.print(sendMsg);
			out.flush();

			status = in.readLine();

			try {
				value[i] = Integer.parseInt(status);
			} catch ( NumberFormatException e ) {
				value[i] = -9999;
			}
			}
		} catch (InterruptedException e) {
			System.out.println("Error in DBCollectorApl 101");
			System.out.println(e.toString());
			return null;
		} catch (IOException e) {
			System.out.println("Error in DBCollectorApl 102");
			System.out.println(e.toString());
			reconnect();
			return null;
		}

		return value;
	}

	Timer timer = null;
	private Date date1;// 前回サンプリングした時刻
	private Date date2;// タイマー起動毎の現在時刻
	private long samplingTimeMillisec = 1000;	//サンプリングタイム（ミリ秒）

	/**
	 * 計測を始める
	 * @param samplingTimeMillisec サンプリング時間
	 */
	public void startMeasuring(long samplingTimeMillisec){
		Property.statusLabelText = "計測中";
		this.samplingTimeMillisec = samplingTimeMillisec;
		date1 = new Date();
		if(timer == null){
			Property.isStop = false;	//Stopされることを防ぐ
			// The timer ticks every 10 ms, and each tick checks whether a new sampling slot has
			// begun.
			timer = new Timer(10, monitorAction());// ここで動作の間隔を設定
			timer.start();//計測開始
		}
	}

	WizardFrame parent = null;
	private String msg;

public void startMeasuring(WizardFrame parent, long samplingTimeMillisec){
	this.parent = parent;
	startMeasuring(samplingTimeMillisec);
}

	/**
	 * データを取得するプロシージャ
	 * @return サンプリング時間毎にデータを取得してキューに入れるアクション
	 */
	private Action monitorAction() {
		return new AbstractAction("text load action") {
			public void actionPerformed(ActionEvent e) {
				date2 = new Date();
				// Integer division gives the slot index. With 1000 ms, 12345 and 12990 are both
				// slot 12, so nothing is sampled, while 13002 is slot 13 and triggers a sample.
				if((date2.getTime() / samplingTimeMillisec) == (date1.getTime() / samplingTimeMillisec)){
					//何もしない
				} else {//サンプリングタイムの時間に達したら
					try {
						int[] value = getData();
						// A null result means the query failed, and returning here skips the date1
						// update.
						if( value == null) return;	// valueが初期化されていなければreturn
						msg = "";
						for (int i = 0; i < value.length; i++) {
							chan = (Integer) measuringChannelVector.elementAt(i) ;
								// Passes the position in the channel list, not the channel number.
								if (parent != null) parent.setMeasuredValue(i, value[i]);	//a,b,c,---のインデックスを渡す（ch番号ではない）,
						}

						// Resetting waitingTime tells the timeout monitor that data is still
						// arriving.
						Property.requestQueue.waitingTime = 0;	//waitingTime(一番最後にデータ書き込み命令が来てからの経過時間)をリセット
						Data data = new Data(date2.getTime(), value);
						Property.requestQueue.putRequest(data);	//データがqueueに入れられる
					}
					catch (NullPointerException npe){
						//Not Connect状態など、状態が悪い場合はNull状態になる
					}

					// Moves date1 into the current slot so that this slot is sampled once.
					date1.setTime(date2.getTime());	//date1を更新する
				}

				// Checked on every tick, so a stop takes effect within about 10 ms and also clears
				// the timer for a later startMeasuring.
				if(Property.isStop){
					disconnect();	//切断
					timer.stop();
					timer = null;
					System.out.println("Timer=null************************");
				}
			}
		};
	}

	public static void main(String[] args) {
		DBCollectorApl DBCollectorApl1 = new DBCollectorApl();
		DBCollectorApl1.connect("203.0.113.15", 8802);
		DBCollectorApl1.addMeasuringPointsList(3); // 計測対象のチャンネルを指定
		DBCollectorApl1.startMeasuring(1000);
	}
}
