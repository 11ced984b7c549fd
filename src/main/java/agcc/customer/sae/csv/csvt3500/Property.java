/*
 * Process-wide static settings shared by the entry points and ReadAndWrite. They are set from
 * switches or constructors before ReadAndWrite.setting and write read them.
 */
package agcc.customer.sae.csv.csvt3500;

public class Property {

	/**
	 * Overwritten in ReadAndWrite.setting with the database's first sampling time.
	 */
	public static int dbSamplingSec=1;
	
	public static boolean isLogMake=true;
	public static String logFileName="CSVT3500.log";

	public static boolean isCancelPushed=false;

	public static boolean isDelete=true;
	public static boolean isRenameCSVBeforeRead=true;

	public static boolean isNomsg=false;
	
	/**
	 * Stays null until -t or an entry point sets it. CSVToDBT3500 refuses to run while it is null.
	 */
	public static String tagFileName=null;

	/**
	 * DBフォルダにMonitorDataMakerでモニタデータを作るかのフラグ
	 */
	public static boolean isMonitorMakerAtDBFolder=true;

}
