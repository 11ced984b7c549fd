/*
 * Static settings shared by the entry point and ReadAndWrite; main sets them before writing.
 */
package agcc.tools.csvtodb.alltag;

public class Property {
	public static int dbSamplingSec=1;
	public static boolean isLogMake=true;
	public static String logFileName = "CSVToDBTag.log";
	public static boolean isCancelPushed = false;
	 public static boolean isDelete = false;
	 public static boolean isRenameCSVBeforeRead = false;
}
