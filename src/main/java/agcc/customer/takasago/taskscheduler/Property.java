/*
 * Static settings and shared state for a task scheduler: task titles and sampling intervals, task
 * status codes and their display strings, status-table column layout, and file paths for CSV, tag
 * and location files. loadProperty overrides the path fields and mirror settings from the file
 * named by propertiesFileName. makeSampleProperty writes the current values to that same file
 * under the same keys, so a sample file written first loads back unchanged. The per-task arrays
 * are sized from taskNumber once, when the class initializes, so changing taskNumber later does
 * not resize them.
 */
package agcc.customer.takasago.taskscheduler;

import agcc.customer.takasago.csv.csv2m.ReadAndWrite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JTextArea;

public class Property{

	public static StatusTable table;
	public static JTextArea logArea;
	public static boolean componentDispStop=false;
	public static int workerThread=7;//WorkerThreadの設置数
	public static int taskNumber=6;//TaskThreadの設置数
	/**
	 * Indexed by task position 0..taskNumber-1, in the same order as samplingTime, so both arrays
	 * need exactly taskNumber entries; the last entry's interval of 86400 seconds is 24 hours.
	 */
	public static String[] taskTitle={
		"CSV2m","CSV8ha","CSV8hb","CSV1d","CSVgls","TimerSetting"
	};
	public static int[] samplingTime={
		//taskNumbrと同時に要変更
		120,120,120,120,120,86400
		//単位は秒
	};
	
	public static boolean isServiceWorking=false;//サービス中かどうかのフラグ
	
	public static final Properties prop=new Properties();
	public static final File propFile=new File("TaskScheduler.prop");
	
	public static final String[] columnNames={
		"Row","TaskName","Status","NextTime","LatestTime"
	};
	
	/**
	 * One entry per entry of columnNames; StatusTable uses every entry as a minimum width and caps
	 * only the Row column at its value.
	 */
	public static final int[] columnWidth={
		//Row,TaskName,status,NextTime,LatestTime
		50,60,60,60,60
	};
	/**
	 * Sized from taskNumber at class load; Java zero-fills the array, so every task starts at 0,
	 * which equals WAITING_STATUS rather than SHUTDOWN_STATUS.
	 */
	public static short[] taskStatus=new short[taskNumber];
	
	//Taskの動作状況
	public static final short SHUTDOWN_STATUS=-1;//動作させていない場合の状態
	public static final short WAITING_STATUS=0;//動作状態中かつ、リクエスト待ち状態
	public static final short REQUEST_STATUS=1;//リクエスト申請中の状態
	public static final short EXECUTE_STATUS=2;//実行中の状態
	public static final String shutdown="-";
	public static final String waiting="waiting";
	public static final String execute="execute";
	
	public static String[] lastTimeLog=new String[taskNumber];
	public static String[] nextTimeLog=new String[taskNumber];
	
	
	//50R関連設定項目群↓===========
	
	public static String propertiesFileName="Pleasure50RFileName.prop";
	
	//50Rへの接続にかかわるファイル名関連定数群
	public static String plslocName="c:\\program files\\pleasure server 4.0\\location\\50溶解.plsloc";
	public static ReadAndWrite rw2m;
	public static String r2mcsvfilename="d:\\csvData\\r2m.csv";
	public static String r2mtagfilename="d:\\csvData\\tag\\r2mtag.csv";
	
	public static agcc.customer.takasago.csv.csv8ha.ReadAndWrite rw8ha;
	public static String r8hacsvfilename="d:\\csvData\\r8ah.csv";
	public static String r8hatagfilename="d:\\csvData\\tag\\r8ahtag.csv";

	public static agcc.customer.takasago.csv.csv8hb.ReadAndWrite rw8hb;
	public static String r8hbcsvfilename="d:\\csvData\\r8bh.csv";
	public static String r8hbtagfilename="d:\\csvData\\tag\\r8bhtag.csv";
	
	public static agcc.customer.takasago.csv.csv1d.ReadAndWrite rw1d;
	public static String r1dcsvfilename="d:\\csvData\\r1d.csv";
	public static String r1dtagfilename="d:\\csvData\\tag\\r1dtag.csv";
	
	public static agcc.customer.takasago.csv.csvglassloss.ReadAndWrite rwgls;
	public static String rglscsvfolder="c:\\inetpub\\ftproot\\";//フォルダ名
	public static String rglstagfilename="d:\\csvData\\tag\\glasslosstag.csv";
	public static String timerSettingExeFileName="TimeSetting.exe";
	
	
	//=メモリチェック関連設定========
	public static int memoryCheckSaveIntervalSec=600;//10分に一回、空きメモリのログファイル出力
	public static String memoryCheckLogFileName="memoryCheck.csv";

	//=ミラーDB関連宣言群=========
	public static boolean isMirrorDB=false;
	public static String mirrorDBPlsloc="c:\\program files\\pleasure server 4.0\\location\\50溶解_mirror.plsloc";
	
	
	
	//プロパティファイルをロードする
	public static void loadProperty(){
		// A local Properties that shadows the static prop field, so loading never touches the
		// shared instance.
		Properties prop=new Properties();
		try{
			// If the file is missing or unreadable, the exception is thrown before any assignment
			// below, so every field keeps its compiled-in default.
			prop.load(new FileInputStream(propertiesFileName));
			// getProperty with the current value as default means an absent key leaves that field
			// unchanged.
			plslocName=prop.getProperty("PlslocFileName",plslocName);
			r2mcsvfilename=prop.getProperty("R2mCsvFileName",r2mcsvfilename);
			r2mtagfilename=prop.getProperty("R2mTagFileName",r2mtagfilename);
			r8hacsvfilename=prop.getProperty("R8haCsvFileName",r8hacsvfilename);
			r8hatagfilename=prop.getProperty("R8haTagFileName",r8hatagfilename);
			r8hbcsvfilename=prop.getProperty("R8hbCsvFileName",r8hbcsvfilename);
			r8hbtagfilename=prop.getProperty("R8hbTagFileName",r8hbtagfilename);
			r1dcsvfilename=prop.getProperty("R1dCsvFileName",r1dcsvfilename);
			r1dtagfilename=prop.getProperty("R1dTagFileName",r1dtagfilename);
			rglscsvfolder=prop.getProperty("RglsCsvFolderName",rglscsvfolder);
			rglstagfilename=prop.getProperty("RglsTagFileName",rglstagfilename);
			timerSettingExeFileName=prop.getProperty("TimerSettingAplName",timerSettingExeFileName);
			
			//ミラーdb
			isMirrorDB=Boolean.valueOf(prop.getProperty("IsMirror"));
			mirrorDBPlsloc=prop.getProperty("MirrorDBPlsloc",mirrorDBPlsloc);
			
			// isMirrorDB has no default: Boolean.valueOf gives false for a missing IsMirror key or
			// any text other than "true" in any case, so it does not keep its prior value.
			System.out.println("IsMirror="+isMirrorDB);
			System.out.println("MirrorDBPlsloc="+mirrorDBPlsloc);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	//サンプルのプロパティを設置する
	public static void makeSampleProperty(){
		// Built from the current static values, so calling this after loadProperty writes back
		// whatever was loaded.
		Properties prop=new Properties();
		
		prop.setProperty("PlslocFileName",plslocName);
		prop.setProperty("R2mCsvFileName",r2mcsvfilename);
		prop.setProperty("R2mTagFileName",r2mtagfilename);
		prop.setProperty("R8haCsvFileName",r8hacsvfilename);
		prop.setProperty("R8haTagFileName",r8hatagfilename);
		prop.setProperty("R8hbCsvFileName",r8hbcsvfilename);
		prop.setProperty("R8hbTagFileName",r8hbtagfilename);
		prop.setProperty("R1dCsvFileName",r1dcsvfilename);
		prop.setProperty("R1dTagFileName",r1dtagfilename);
		prop.setProperty("RglsCsvFolderName",rglscsvfolder);
		prop.setProperty("RglsTagFileName",rglstagfilename);
		prop.setProperty("TimerSettingAplName",timerSettingExeFileName);
		
		//ミラ-db
		prop.setProperty("IsMirror",isMirrorDB+"");
		prop.setProperty("MirrorDBPlsloc",mirrorDBPlsloc);
		
		
		try{
			// Overwrites propertiesFileName with the same keys that loadProperty reads; the second
			// argument is only the header comment stored in the file.
			prop.store(new FileOutputStream(propertiesFileName),"Pleasure50RFileName.prop");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
