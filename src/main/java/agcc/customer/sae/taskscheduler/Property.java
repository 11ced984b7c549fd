/*
 * Holds the scheduler's shared settings and runtime state as static fields that other classes read
 * and write directly. These cover the status table and log area, task names and sampling periods,
 * per-task status codes and time strings, and the paths of location, CSV, tag and log files.
 * loadProperty overwrites the path fields from a properties file. makeSampleProperty writes the
 * current values under the same keys, so a file it produces loads back unchanged.
 */
package agcc.customer.sae.taskscheduler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.JTextArea;

public class Property {
    public static StatusTable table;
    public static JTextArea logArea;
    public static boolean componentDispStop = false;
    public static int workerThread = 3;
    public static int taskNumber = 2;
    public static String[] taskTitle = { "Melter", "Quality" };
    /**
     * Sampling periods pair by index with taskTitle, so Melter gets 60 and Quality 600, and both
     * arrays hold taskNumber entries.
     */
    public static int[] samplingTime = { 60, 600 };
    public static boolean isServiceWorking = false;
    public static final Properties prop = new Properties();
    public static final File propFile = new File("TaskScheduler.prop");

    public static final String[] columnNames = { "Row", "TaskName", "Status", "NextTime", "LatestTime" };
    public static final int[] columnWidth = { 50, 60, 60, 60, 60 };

    public static Date logdate = new Date();
    public static SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Sized once from taskNumber when the class is initialized, so assigning a new taskNumber
     * later does not resize this array or lastTimeLog and nextTimeLog.
     */
    public static short[] taskStatus = new short[taskNumber];
    /**
     * These are the status codes kept in taskStatus, and a new array starts with every entry 0,
     * which is WAITING_STATUS.
     */
    public static final short SHUTDOWN_STATUS = -1;
    public static final short WAITING_STATUS = 0;
    public static final short REQUEST_STATUS = 1;
    public static final short EXECUTE_STATUS = 2;

    public static final String shutdown = "-";
    public static final String waiting = "waiting";
    public static final String execute = "execute";

    public static String[] lastTimeLog = new String[taskNumber];
    public static String[] nextTimeLog = new String[taskNumber];

    public static CSVFileFilter csvfilefilter = new CSVFileFilter();

    public static String propertiesFileName = "PleasureSAEFileName.prop";

    public static String plslocName = "c:\\program files\\pleasure server 4.0\\location\\SAE40accel5sec.plsloc";

    public static boolean isMirror = true;

    public static String mirrorDBplslocName = "c:\\program files\\pleasure server 4.0\\location\\SAE40accel5sec_Mirror.plsloc";

    public static agcc.customer.sae.csv.csvt3500.ReadAndWrite rwt3500;
    public static String readT3500csvfoldername = "d:\\SAE40CSV\\T3500Data";
    public static String readT3500tagfilename = "d:\\SAE40CSV\\tag\\T3500Taglist.csv";

    public static agcc.customer.takasago.csv.csvglassloss.ReadAndWrite rwgls;
    public static String rglscsvfolder = "d:\\SAE40CSV\\QualityData\\";
    public static String rglstagfilename = "d:\\SAE40CSV\\tag\\glsTaglist.csv";

    public static String t3500CSVlog = "d:\\SAE40Log\\T3500Log.csv";
    public static String glsCSVlog = "d:\\SAE40Log\\GlsLossLog.csv";

    public static int memoryCheckSaveIntervalSec = 600;
    public static String memoryCheckLogFileName = "memoryCheck.csv";

    /**
     * Reads propertiesFileName into a local Properties, leaving the static prop untouched, and
     * each key absent from the file keeps the field's current value as its default.
     */
    public static void loadProperty() {
        Properties prop = new Properties();
        try {
            prop.load(new java.io.FileInputStream(propertiesFileName));
            plslocName = prop.getProperty("PlslocFileName", plslocName);
            mirrorDBplslocName = prop.getProperty("MirrorDBPlsLocName", mirrorDBplslocName);
            // Unlike the other keys there is no default here: a missing IsMirror gives
            // Boolean.valueOf(null), which is false, and any text other than true, ignoring case,
            // is false too.
            isMirror = Boolean.valueOf(prop.getProperty("IsMirror")).booleanValue();
            readT3500csvfoldername = prop.getProperty("ReadT3500CsvFileName", readT3500csvfoldername);
            readT3500tagfilename = prop.getProperty("ReadT3500TagFileName", readT3500tagfilename);
            rglscsvfolder = prop.getProperty("RglsCsvFolderName", rglscsvfolder);
            rglstagfilename = prop.getProperty("RglsTagFileName", rglstagfilename);

            t3500CSVlog = prop.getProperty("T3500CSVlog", t3500CSVlog);
            glsCSVlog = prop.getProperty("GlsCSVlog", glsCSVlog);
        } catch (Exception e) {
            e.printStackTrace();
        } // end of try
    } // end of loadProperty

    /**
     * Writes the current field values under the same keys loadProperty reads, giving a template
     * file that can be edited and loaded back, with isMirror stored as the text true or false.
     */
    public static void makeSampleProperty() {
        Properties prop = new Properties();
        prop.setProperty("PlslocFileName", plslocName);
        prop.setProperty("MirrorDBPlsLocName", mirrorDBplslocName);
        prop.setProperty("IsMirror", isMirror + "");

        prop.setProperty("ReadT3500CsvFileName", readT3500csvfoldername);
        prop.setProperty("ReadT3500TagFileName", readT3500tagfilename);
        prop.setProperty("RglsCsvFolderName", rglscsvfolder);
        prop.setProperty("RglsTagFileName", rglstagfilename);

        prop.setProperty("T3500CSVlog", t3500CSVlog);
        prop.setProperty("GlsCSVlog", glsCSVlog);

        try {
            // The second argument becomes a comment line at the top of the stored file, and store
            // also adds a timestamp comment.
            prop.store(new java.io.FileOutputStream(propertiesFileName), "PleasureSAEFileName.prop");
        } catch (Exception e) {
            e.printStackTrace();
        } // end of try
    }
}
