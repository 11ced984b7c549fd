/*
 * Static settings shared by the entry points and ReadAndWrite, set from arguments or constants
 * before loading and logging read them.
 */
package agcc.customer.takasago.csv.csvglassloss;

public class Property {
	
	/**デフォルトのサンプリング時間。
	 * ReadAndWrite.setting()でDBの設定値に置き換えられる。
	 * 単位[sec]
	 */
	public static int dbSamplingSec = 1;
	
	/**
	 * ログファイルを作成するか
	 */
	public static boolean isLogMake = true;
	
	/**
	 * ログファイル名
	 */
	public static String logFileName = "CSVToDBTag_glassloss.log";
	
	public static boolean isCancelPushed = false;
	public static boolean isDelete = true;
	public static boolean isNomsg = false;
	/**
	 * Null until -t or a caller sets it; the command-line entry rejects a run without it.
	 */
	public static String tagFileName = null;
}
