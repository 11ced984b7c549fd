/*
 * Static fields hold settings and state for the whole process, shared by the reader, timer and
 * window classes. They cover DB sampling seconds, DSV channel and buffer counts, the tag list,
 * cancel and processing flags, the log folder and a time-zone offset in minutes;
 * ReadAndWrite.write overwrites dSVChunNumber.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

public class Property {
	public static DSVDirectFrame frame;
	public static int dbSamplingSec=10;
	public static boolean isLogMake=true;
	public static String logFolderName;
	public static boolean isCancelPushed=false;
	public static boolean isDelete=false;
	public static boolean isRenameDSVBeforeRead=false;

	/**
	 * Set again from each file's size by ReadAndWrite.write, so the value seen here is only the
	 * value before the first file is read.
	 */
	public static int dSVChunNumber=1000;
	public static int dsvBufferNumber=60;

	public static ErrorWindow errorwin=null;
	public static String[] tag=null;

	public static long errorWindowOpenTime=5000;

	public static boolean isNowProcessing=false;
	public static boolean isOneTimeProcessOnly=false;

	public static int timeZoneMin=0;
}
