/*
 * Static switches shared by ReadAndWrite: dialog suppression, tag and log file names, the database
 * sampling seconds that ReadAndWrite.setting overwrites, whether input files are renamed before
 * reading or deleted afterwards, and a cancel flag.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete.task1;

public class Property {

    public static boolean isNomsg=true;
    public static String tagFileName="";
    
    public static int dbSamplingSec=1;
    
    public static boolean isRenameCSVBeforeRead=false;
    
    public static boolean isCancelPushed=false;
    
    public static boolean isDelete=false;
    
    public static boolean isLogMake=true;
    public static String logFileName="";
    
    public static ReadAndWrite rw;
}
