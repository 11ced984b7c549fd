/*
 * Static settings that main fills from the command line and the converter reads while it runs.
 * outputFolder and logFileName start as null.
 */
package agcc.device.yokogawa.dds;

public class Property {
	public static boolean isNomsg = false;
	public static String csvfile = null;
	public static String folder = null;
	public static boolean isLogMake = false;
	public static String logFileName;
	public static boolean isDelete = false;
	public static String outputFolder;
}
