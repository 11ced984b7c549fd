/*
 * Holds the static settings and shared state of a task-scheduling window: task count, titles and
 * sampling times, the status table and log area, per-task status codes and time strings, and the
 * paths used when reading DSV files. loadProperty replaces the location, mirror and DSV path
 * fields from the file named by propertiesFileName, and makeSampleProperty writes the same six
 * keys back from the current fields, so a file it writes can be read by loadProperty. The per-task
 * arrays are sized from taskNumber when the class is initialized.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete;

import agcc.customer.sae.taskscheduler.CSVFileFilter;
import agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete.task1.ReadAndWrite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.JTextArea;

public class Property {

    //Componentの描画の抑制
    public static boolean componentDispStop = false;
    
    public static int workerThread=3;
    //サービスの名前
    public static int taskNumber=1;
    /**
     * Each entry belongs to one task, in the same order as the task index used by the status
     * arrays; both lengths must match taskNumber.
     */
    public static String[] taskTitle={"DSVFile"};
    public static int[] samplingTime={5};

    //サービスの起動停止
    public static boolean isServiceWorking=false;
    
    //プロパティ設定関連
    public static final Properties prop = new Properties();
    /**
     * This is not the file that loadProperty reads, which uses propertiesFileName instead.
     */
    public static final File propFile = new File("TaskScheduler.prop");
    
    //テーブル
    public static StatusTable table;
    public static final String[] columnNames = {"Row", "TaskName", "Status", "NextTime", "LatestTime"};
    public static final int[] columnWidth = {50, 60, 60, 60, 60};
    
    //ログ用
    public static JTextArea logArea;
    public static Date logdate=new Date();
    public static SimpleDateFormat sd=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    //カウンタ
    public static short[] taskStatus = new short[taskNumber];
    
    //タスク状態
    public static final short SHUTDOWN_STATUS = -1;
    /**
     * These are the codes held in taskStatus, with SHUTDOWN_STATUS at -1 below them; the strings
     * that follow give display text for shutdown, waiting and execute, and none is defined for
     * REQUEST_STATUS.
     */
    public static final short WAITING_STATUS = 0;
    public static final short REQUEST_STATUS = 1;
    public static final short EXECUTE_STATUS = 2;
    
    public static final String shutdown="-";
    public static final String waiting="waiting";
    public static final String execute="execute";

    /**
     * Sized once from taskNumber (1) at class initialization; assigning taskNumber later does not
     * resize these arrays or taskStatus.
     */
    public static String[] lastTimeLog = new String[taskNumber];
    public static String[] nextTimeLog = new String[taskNumber];

    public static CSVFileFilter csvfilefilter=new CSVFileFilter();
    
    public static String propertiesFileName="PleasureDSVFileName.prop";
    
    /**
     * This is only a default; loadProperty overwrites it with the PlslocFileName entry.
     */
    public static String plslocName="c:\\program files\\pleasure server 4.0\\location\\mhidsvdb.plsloc";
    public static boolean isMirror=false;
    public static String mirrorDBplslocName="";

    public static ReadAndWrite rw;
    
    public static String readDSVFolderName="d:\\mhi\\dsvdata";
    public static String readDSVTagFileName="d:\\mhi\\tag\\taglist.csv";
    public static String DSVlog = "d:\\mhi\\log\\log.csv";
    
    public static int memoryCheckSaveIntervalSec=600;
    public static String memoryCheckLogFileName="d:\\mhi\\log\\memoryCheck.csv";
    
    /**
     * Reads propertiesFileName from the working directory into a local Properties that hides the
     * static prop. A missing key turns its field into null, and Boolean.valueOf(null) gives false
     * for isMirror. If any step throws, for example when the file is absent, the trace is printed;
     * fields already assigned keep their new values and the rest keep their earlier ones.
     */
    public static void loadProperty(){
        java.util.Properties prop = new java.util.Properties();
        try{
            prop.load(new FileInputStream(propertiesFileName));
            plslocName=prop.getProperty("PlslocFileName");
            mirrorDBplslocName=prop.getProperty("MirrorDBPlsLocName");
            isMirror=Boolean.valueOf(prop.getProperty("IsMirror"));
            readDSVFolderName=prop.getProperty("readDSVFolderName");
            readDSVTagFileName=prop.getProperty("readDSVTagFileName");
            DSVlog=prop.getProperty("DSVlog");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Every field must be non-null here because Properties.setProperty rejects null. These calls
     * sit outside the try, so a null left by loadProperty sends the exception to the caller before
     * anything is stored.
     */
    public static void makeSampleProperty(){
        java.util.Properties prop = new java.util.Properties();
        prop.setProperty("PlslocFileName",plslocName);
        prop.setProperty("MirrorDBPlsLocName",mirrorDBplslocName);
        prop.setProperty("IsMirror",isMirror+"");
        prop.setProperty("readDSVFolderName",readDSVFolderName);
        prop.setProperty("readDSVTagFileName",readDSVTagFileName);
        prop.setProperty("DSVlog",DSVlog);
        try{
            prop.store(new FileOutputStream(propertiesFileName),"PleasureDSVFileName.prop");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
}
