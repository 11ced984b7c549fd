/*
 * Holds static state shared across the tool: the status frame, the sampling seconds, and flags for
 * logging, cancelling, deleting and renaming CSV files.
 */
package agcc.tools.csvdirectr;

public class Property {
    public static CSVDirectFrame frame;
    public static int dbSamplingSec = 1;
    public static boolean isLogMake = true;
    public static String logFileName;
    public static boolean isCancelPushed = false;
    public static boolean isDelete = false;
    public static boolean isRenameCSVBeforeRead = false;
}
