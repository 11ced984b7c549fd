/*
 * Holds static settings and per-group run state shared by the frame and CommandController. The
 * isStop and nextTransDate arrays and the tagGrpVector entries are indexed by group id, so they
 * must hold threadNumber entries before the threads start.
 */
package agcc.tools.pdtp.sample1.process;

import agcc.tools.pdtp.sample1.Write1DBFrame;

import java.util.Date;
import java.util.Vector;

/**
 * PDTP書込通信プログラムの設定値。画面とタスクスレッドで共有します。
 */
public class Property {
	// 画面
	public static Write1DBFrame frame;
	// 書込先DBサーバー
	public static String host;
	public static int port;
	// 書込み間隔[sec]
	public static int intervalSec;
	public static boolean isIntervalMode;
	// タグ区画ごとの停止フラグと次回書込み時刻
	public static boolean[] isStop;
	public static Date[] nextTransDate;
	public static int threadNumber = 1;
	// タグ区画(String[])のリスト
	public static Vector tagGrpVector = new Vector();
	// 乱数の場合の1回あたりのバッファ数
	public static int bufferNumber_RandomCase = 1;
}
