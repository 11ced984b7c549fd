/*
 * Holds public static, mutable settings: a sampling period in seconds, a log file name, three
 * boolean flags and a tag file name that stays null until assigned.
 */
package agcc.customer.takasago.csv.csv8ha;

/**
 * 共通プロパティクラス
 */
public class Property {
	/**　DBのサンプリング周期[秒] */
	public static int dbSamplingSec = 1;
	public static boolean isLogMake = true;
	public static String logFileName = "CSVToDBTag_8ha.log";
	public static boolean isDelete = true;
	public static boolean isNomsg = false;
	public static String tagFileName = null;
	
}
