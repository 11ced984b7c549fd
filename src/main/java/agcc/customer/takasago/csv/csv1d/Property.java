/*
 * Static settings shared by the main class and ReadAndWrite; command-line flags overwrite the
 * defaults before any reading starts.
 */
package agcc.customer.takasago.csv.csv1d;

/**
 * 共通プロパティクラス
 */
public class Property {
	/**　DBのサンプリング周期[秒] */
	public static int dbSamplingSec = 1;
	public static boolean isLogMake = true;
	public static String logFileName = "CSVToDBTag_1d.log";
	public static boolean isCancelPushed = false;
	public static boolean isDelete = true;
	public static boolean isNomsg = false;
	public static String tagFileName = null;
	
}
