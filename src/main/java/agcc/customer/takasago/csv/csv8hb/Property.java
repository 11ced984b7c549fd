/*
 * Holds this package's static settings: a log file name, one boolean flag and a tag file name left
 * null.
 */
package agcc.customer.takasago.csv.csv8hb;

/**
 * 共通プロパティクラス(サンプリング周期、ログ作成、削除の設定は csv8ha.Property と共通)
 */
public class Property {
	public static String logFileName = "CSVToDBTag_8hb.log";
	public static boolean isNomsg = false;
	public static String tagFileName = null;
	
}
