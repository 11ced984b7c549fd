/*
 * Holds static recording settings and run state shared between wizard screens and threads. This
 * covers connection defaults, option lists for retries and buffering, stop and reconnect flags,
 * and scale factors per channel.
 */
package com.welnorel.dbmaker.collector.hioki;

import com.welnorel.dbmaker.file.AddStringToFileEnd;

/**
 * 収録の設定と状態（ウィザード画面と各スレッドで共有する）
 */
public class Property {
	public static String IPAddress = "";	//計測器のIPアドレス
	public static int portNumber = 8802;	//計測器のポート番号
	public static int TimeoutSec = 10;	//計測器通信タイムアウト時間（秒）

	public static String[] retry = {"3", "5", "10"};	//接続リトライ回数の選択肢
	public static int retryTimes = 3;	//接続リトライ回数
	public static int retryCounter = 0;	//リトライした回数

	public static String[] buffering = {"1", "2", "5", "10", "30", "60"};	//DB書き込みバッファリング数の選択肢
	public static int DBWriteBufferingTimes = 1;	//このサンプリング回数毎にDBに書き込む

	public static boolean isLogfileOut = false;	//ログファイル出力を行うか
	public static String logFileName = "log.txt";
	/**
	 * One shared appender for the log, created when the class loads; it writes only after openFile
	 * has succeeded.
	 */
	public static AddStringToFileEnd logFileMaker = new AddStringToFileEnd();

	public static boolean isStop = false;	//trueでスレッドを止める
	public static boolean timeOut = false;	//trueで再接続する
	public static String statusLabelText = "";	//状態表示

	public static int[] measuringChannelNumber = new int[0];	//計測するチャンネル（1～）
	public static MeasuringThread measuringThread;
	public static TimeOutMonitorThread timeoutMonitorThread;
	public static RequestQueue requestQueue;

	public static int samplingTime;	//書き込み先DBのサンプリングタイム（秒）
	public static String[] tagNames;	//書き込み先DBのタグ（ch番号順）
	public static String writeDBPlslocFileName;	//書き込み先DBのplslocファイル
	/**
	 * Sixteen factors, each 1.0 by default, so values are unscaled unless changed.
	 */
	public static float[] bunkaiNou = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
			1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};	//分解能（計測値に掛ける係数、ch毎）
}
