/*
 * Main window of a measuring-data collector. It parses a device setting file into communicator
 * objects, tag names, scaling factors and alarm limits. It then polls the devices on timers and
 * passes each sample to tables, the monitor frame, alarm checks and file or database outputs.
 * setup builds the UI, loads both setting files and starts a watchdog thread; startTimer starts a
 * 200 ms polling timer that calls comunicate and a 500 ms timer that drains per-database buffers
 * into the WriteDataToDB2 writers. measuringData, gain, offset, tagName and channelName are
 * indexed by tag position, which follows device order and then channel order. Alarm edge states
 * and latest values are shared through static fields of Prop.
 */
package agcc.monitor;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import agcc.customer.toyo.siga.darwin.LogFormatter;
import agcc.monitor.beans.MonitorJFrame;
import agcc.monitor.denyu.HaisuiMonitor;
import agcc.monitor.driver.AbstractComunicator;
import agcc.monitor.driver.CSVComunicator;
import agcc.monitor.driver.DXComunicator;
import agcc.monitor.driver.DarwinComunicator;
import agcc.monitor.driver.DummyComunicator;
import agcc.monitor.driver.MDTPComunicator;
import agcc.monitor.driver.MDTPComunicatorText;
import agcc.monitor.driver.MELSEC_QnA3EComunicator;
import agcc.monitor.driver.MonitorBinComunicator;
import agcc.monitor.driver.OPCComunicator;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

/**
 * The class is itself the control window; the inner thread classes read and write its fields
 * directly, and its protected fields and empty event hooks are the points a subclass can extend.
 */
public class MonitorApplicationMain extends javax.swing.JFrame{
	int deviceNum = 0;			//計測機器数
	/**
	 * Sum of channel-block widths plus communication-tag counts over all devices; it must equal
	 * the number of tag lines unless a CSV device is configured. Example: blocks 1-10 and 21-25
	 * give 10 + 5 = 15.
	 */
	int totalChannelNum = 0;	//全チャンネル数
	/**
	 * Element i is created from the device name in the i-th deviceitem block, and its totalSize
	 * decides how many measuringData slots it fills.
	 */
	AbstractComunicator[] comunicate;	//計測機器の数だけ配列が生成される。

	String[] deviceName;		//計測機器の名称。
	protected String[] tagName;			//tag名称。
	protected String[] channelName;		//モニタ表示するチャンネル名称。
	
	/**
	 * comunicate copies each device's values into this array in device order, so device 0 fills
	 * the first totalSize slots, device 1 the next ones, and so on. The values are then scaled in
	 * place and partly overwritten by calculation results.
	 */
	protected float[] measuringData;//計測データをまとめる配列
	/**
	 * Each value becomes value * gain + offset; gain defaults to 1 and offset to 0 when the tag
	 * line omits them or when either fails to parse.
	 */
	float[] gain; //ゲイン
	float[] offset; //オフセット
	
	//アラーム処理
	protected boolean isAllAlarmUsed = false;			//アラーム機能を使用するかどうか
	protected boolean isAllAlarmSoundUsed = false;		//アラーム警報音を使用するかどうか
	/**
	 * The alarm arrays below are parallel, with one entry per line inside the alarm section. They
	 * are indexed by alarm entry, not by tag ID; alarmCheck converts each alarmTag to a tag ID
	 * through Prop.
	 */
	protected String[] alarmTag;						//アラーム処理taglist(実チャンネル)
	protected float[]  alarm_min;						//アラーム処理taglist(下限値)
	protected float[]  alarm_max;						//アラーム処理taglist(上限値)
	protected boolean[] alarmOn;						//アラーム処理taglist ON or OFF
	String[]  alarmComment;								//アラームコメント
	protected boolean[] isMaxOverAlarm;					//設定上限値を上回った場合のアラーム処理
	protected boolean[] isMaxRecoverAlarm;				//上限値以下に下がった場合のアラーム処理
	protected boolean[] isMinUnderAlarm;				//設定下限値を下回った場合のアラーム処理
	protected boolean[] isMinRecoverAlarm;				//下限値以上に戻った場合のアラーム処理
	protected boolean[] isAlarmSuspendTimeAvailable;	//アラーム中止時間が有効かどうか
	protected int[]     suspendAlarmSec;				//アラーム中止時間(sec)
	/**
	 * Starts at epoch 0, so the first event of each entry always passes the suspend-time check.
	 * One timestamp is shared by all four event kinds of an entry.
	 */
	Date[] latestAlarm_date;							//直前にアラーム処理が実行された時間

	/**
	 * Read from the connection-alarm section. When false, connection failures still show in the
	 * device table and the log, but deviceConnectErrorEvent is never called.
	 */
	protected boolean isDeviceConnectionAlarmUsed = false;
	protected boolean isDeviceConnectionRecoveryUsed = false;
	/**
	 * Together with isDeviceConnect, this makes the error event fire once per outage and the
	 * recovery event fire once when a device connects again.
	 */
	private boolean latestDeviceConnectionAlarmState = false; //直前の未接続警報状態。　同じ連続状態下では警報を繰り返さない。
	public String monitorSettingFileName  = "./DBBuilderDeviceSetting.prop";
	public String memoryLogFileName = Prop.memoryLogFileName;
	/**
	 * Copied from Prop when the window is constructed, so the -memorylog argument only works
	 * because main sets Prop before creating the window.
	 */
	boolean isMemoryLogSave = Prop.isMemoryLogSave;
	
	/**
	 * Overwritten from the sampling-time section. Polling ticks come every 200 ms, so a sample is
	 * taken on the first tick after each period boundary, and the watchdog compares record times
	 * once per period.
	 */
	private int samplingTimeMilliSec = 500;
	private long free,total,max,used;
	/**
	 * Shared scratch field. ComunicateThread stores the milliseconds since the last measured slot
	 * in it, and the DB-buffer code stores a count of whole database sampling periods in it.
	 */
	private long pitch;
	/**
	 * Wall-clock time of the current polling tick, or the timestamp of the row being read in CSV
	 * mode. Alarm suspend timing and event messages use this value, not recordCurrent.
	 */
	protected Date current = new Date();
	/**
	 * Start of the last sampling slot that was measured. null means the next tick measures at
	 * once; stopTimer resets it to null.
	 */
	Date lastMeasureDate = null;
	protected SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat sd3 = new SimpleDateFormat("yyyy/MM/dd");
	
	int logWriteCount = 0;
	/**
	 * Counted across every device iteration of comunicate, not per device. At this value, a
	 * periodic disconnect would need Integer.MAX_VALUE iterations first.
	 */
	private int maxConCount = Integer.MAX_VALUE; //何回接続したら切断するか。
	private int logWritePitch = 200; //ログを何回に一回書き込むか。


	MonitorJFrame monitorFrame;  //計測機器のモニタ表示をするフレーム。
	
	private ImageIcon runIcon = new ImageIcon(MonitorJFrame.class.getResource("run.png"));
	private ImageIcon stopIcon = new ImageIcon(MonitorJFrame.class.getResource("stop.png"));
	private ImageIcon saveIcon = new ImageIcon(MonitorJFrame.class.getResource("save.png"));
	private ImageIcon monitorIcon = new ImageIcon(MonitorJFrame.class.getResource("monitor.png"));

	private MonitorTable monitorTable;
	private DeviceTable  deviceTable;

	/**
	 * Read from the second token of the pleasuredb line. startTimer replaces it with the check box
	 * state, which loadSetting set to the same value.
	 */
	private boolean isPleasureDBWrite = false; //PLEASUREデータベースへの書き込み
	private Vector<String> pleasureDBVect = null;
	private File[] plslocFiles = null;
	private WriteDataToDB2[] wd2 = null;
	/**
	 * Per-database sampling period in milliseconds, converted from seconds when the database is
	 * not in millisecond mode.
	 */
	private long[] pleasureSampTime = null;
	private Date[] dbLastWriteDate = null; //DBの最終更新日時
	/**
	 * For each database, the slot time of the last buffered sample. It stays null until the first
	 * sample, so that first sample is always buffered.
	 */
	private Date[] measureLastDate = null; //計測データcurrentの前回date

	/**
	 * Indexed by tag ID. Every flag is true unless a pleasurewritetag list is given; then only the
	 * listed tags are true.
	 */
	private boolean[] pleasureWriteTag = null; //プリズナビへの書き込むtag
	private int pleasureWriteTagNumber = 0;
	/**
	 * Column order of every buffered DB row: the listed names in file order, or the whole tagName
	 * array when the list is empty.
	 */
	private String[] pleasureWriteTagNames;//PLSWriteTagNames
	
	Vector<String> monidbinVect; //monid.bin出力リスト
	boolean isMonidbinWrite = false;  //monid.bin出力するかどうか
	/**
	 * Created on the first write and reused afterwards. Its file name is switched before each
	 * write, so one object serves every path in monidbinVect.
	 */
	private MonidBinFile monidbinfile = null; //monid.bin出力クラス
	
	private boolean isAutoStart = false;
	private long autoStartdelayTimeMsec = 0; //自動開始までの待ち時間
	private boolean isAutoMonitorOpen = false; //モニタを自動的にopenさせるかどうか
	private boolean isIconify = false; //自動起動時にアイコン化(最小化)する
	/**
	 * Set true by DeviceThread.run and false by stopTimer. The alarm sound loop stops and the
	 * watchdog only reports Stop while it is false.
	 */
	private boolean isServicing = false; //計測動作中はtrue。停止中はfalse。

	/**
	 * True only when the single configured device is a csvfile device. comunicate then reads rows
	 * from that file instead of polling.
	 */
	private boolean isCSVDeviceInclude = false; //CSVファイルの取り込み
	private float[] data1 = new float[1];  //変換用データ
	/**
	 * Created on the first buffered sample with one Vector per database, and read by
	 * writePLEASUREDB, which does nothing while it is null. Entry k of commonMemoryDate[i] is the
	 * timestamp of row k of commonMemory[i].
	 */
	private Vector<Date>[]   commonMemoryDate = null;        //VectorのVector。dbidごとのVectorのVector。これを使いデータを時系列に積み込む。
	private Vector<float[]>[] commonMemory    = null; 

	/**
	 * Time of the latest sample: device 0's reported time when polling, or the row time when
	 * reading CSV. A value of 0 makes comunicate stop before publishing.
	 */
	private Date recordCurrent; //サーバ用のデータ取得時刻。

	int serverPort = 7777;
	public String tagCalculationSettingFileName = "./TagCalculationSetting.prop";

	Logger logger = null;
	String logFileName = "Monitor.log";
	File logFolder = new File("./log");
	boolean isLog = true; //ログを実行するかどうか
	SimpleDateFormat sd2 = new SimpleDateFormat("yyyyMMddHHmm");
	SimpleDateFormat sd_log = new SimpleDateFormat("yyyyMM");

	/**
	 * -1 means unset. isMonDefWinPosition turns on only when all four values are greater than
	 * zero, so a saved x or y of 0 is not applied.
	 */
	int monDefX1 = -1;
	int monDefY1 = -1;
	int monDefWidth = -1;
	int monDefHeight = -1;
	boolean isMonDefWinPosition = false;  //モニタのデフォルトフレーム位置情報
	boolean isTaskTray = false;   //常駐タスクバーへピンされて待機状態になっている
	
	private ImageIcon frameIcon = new ImageIcon(MonitorJFrame.class.getResource("pleasure-logo16.jpg"));
	
	//計測値をCSVファイルに追記する。
	boolean isRemoteTransferCSV = false; //CSV出力機能を使用する
	File remoteTransferCSVFolder = new File("./RemoteTransferCSV"); //CSV出力先フォルダ
	/**
	 * Incremented by the watchdog for each check in which recordCurrent did not move. While it is
	 * above zero, comunicate still publishes to Prop but skips alarms, monitor updates and all
	 * outputs, and the clock label keeps showing the warning.
	 */
	public int noUpdateCounter = 0; //この数がセットされている間は処理をしない。
	
    /**
     * Loads settings from the working directory. Any failure while building the frame or in setup
     * is shown in a dialog and ends the process with status 1, so a half-loaded window is never
     * left open.
     */
    public MonitorApplicationMain() {
    	try{
    		monitorFrame = new MonitorJFrame(this);
    		setup();
    	}catch(Exception e){
    		e.printStackTrace();
    		javax.swing.JOptionPane.showMessageDialog(this, e,"",javax.swing.JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    }

    /**
     * Resolves both setting file names against folder before setup reads them, so the relative
     * default names are looked up inside folder. The monitor frame gets the same folder for its
     * own display settings.
     */
    public MonitorApplicationMain(String folder) {
    	File file = new File(folder,monitorSettingFileName);
    	monitorSettingFileName = file.getAbsolutePath();
    	file = new File(folder,tagCalculationSettingFileName);
    	tagCalculationSettingFileName = file.getAbsolutePath();
    	
		try{
			monitorFrame = new MonitorJFrame(this);
			monitorFrame.setDispSettingFolder(folder);
			setup();
    	}catch(Exception e){
    		e.printStackTrace();
    		javax.swing.JOptionPane.showMessageDialog(this, e,"",javax.swing.JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    }
    
    /**
     * Same as the folder constructor, but also stores the port for the server. The port must be
     * set before setup, because startUp runs inside setup and starts the server.
     */
    public MonitorApplicationMain(String folder,int port) {
		serverPort = port;
    	File file = new File(folder,monitorSettingFileName);
    	monitorSettingFileName = file.getAbsolutePath();
    	file = new File(folder,tagCalculationSettingFileName);
    	tagCalculationSettingFileName = file.getAbsolutePath();
		try{
			monitorFrame = new MonitorJFrame(this);
      		monitorFrame.setDispSettingFolder(folder);
			setup();
    	}catch(Exception e){
    		e.printStackTrace();
    		javax.swing.JOptionPane.showMessageDialog(this, e,"",javax.swing.JOptionPane.ERROR_MESSAGE);
    		System.exit(1);
    	}
    }

    /**
     * While the run button is selected, a close request is refused with a message, and other
     * window events are not passed on either. Only when measurement is stopped does the frame
     * handle events normally, including the EXIT_ON_CLOSE default.
     */
    protected void processWindowEvent(WindowEvent e){

    	if(runToggleButton.isSelected()){
    		//計測中は閉じるボタンを押しても反応しないようにする。
    		if(e.getID() == WindowEvent.WINDOW_CLOSING){
    			javax.swing.JOptionPane.showMessageDialog(this,"Can not exit during recording.","",javax.swing.JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}else{
    		super.processWindowEvent(e);
    	}
    }
    
    /**
     * Order matters here. initComponents must create the check box, list and panels before
     * loadSetting writes into them. Both tables must exist before loadSetting fills them.
     * loadSetting must register the tag names with Prop before loadTagCalculationSetting looks tag
     * IDs up. A setting error is logged and rethrown to the constructor, which exits.
     */
    private void setup() throws Exception {
    	//リソースのロード
    	I18n.loadResourceBundle();
    	agcc.monitor.beans.i18n.I18n.loadResourceBundle();

        initComponents();

        runToggleButton.setIcon(runIcon);
        monitorButton.setIcon(monitorIcon);

        deviceTable = new DeviceTable();
    	JScrollPane scroll2 = new JScrollPane(deviceTable);
    	comunicatePanel.add(scroll2,BorderLayout.CENTER);
        
        monitorTable = new MonitorTable();
        JScrollPane scroll = new JScrollPane(monitorTable);
        scrollPanel.add(scroll,BorderLayout.CENTER);

	    try{
	    	loadSetting(new File(monitorSettingFileName));
	    	//TagCalculationSetting.prop
	    	loadTagCalculationSetting();
	    }catch(Exception e){
	    	saveLog(Level.SEVERE,"LoadSetting error," + e.toString() + "," + getStackTraceString(e));
	    	throw e;
	    }

    	ImageIcon titleIcon = new ImageIcon(MonitorApplicationMain.class.getResource("CSVDirectIcon.jpg"));
    	
        //タスクトレイアイコンの設定
        tray = SystemTray.getSystemTray();
	    trayicon = new TrayIcon(titleIcon.getImage(), "JDBBuilder", popupMenu1);
	    trayicon.setImageAutoSize(true);
        
    	setSize(600,600);
    	//画面サイズの取得
    	java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    	int screenWidth = screenSize.width;
    	int screenHeight = screenSize.height;

    	//画面サイズを基に表示位置を決定する。画面の中央に配置する。    	
    	setLocation((int)((screenWidth-this.getSize().width)*0.5),(int)((screenHeight-this.getSize().height)*0.5));
    	if(frameIcon != null)
    		setIconImage(frameIcon.getImage());
    	setVisible(true);
    	
    	// startUp may block for the auto-start delay and then starts the server, so the window is
    	// already visible while it waits.
    	startUp();
    	
		// The watchdog thread starts even when measurement is not running; until isServicing
		// becomes true, it only writes Stop into the device rows.
		MonitorThread mthread = new MonitorThread(this);
    	mthread.start();

    }
    
    /**
     * MultiServer gets this window and the configured port; startUp calls this method once,
     * whether or not measurement starts automatically.
     */
    private void startServer(){
    	MultiServer server = new MultiServer(this,serverPort);
    	server.start();
    }
    /**
     * Applies the startup section in this order: an optional delay followed by the start of
     * measurement, opening the monitor frame, minimising whichever frame is showing, and pinning
     * to the tray. The server is started in every case.
     */
    private void startUp() {
		if(isAutoStart) {
			if(autoStartdelayTimeMsec > 0) {
				// The sleep runs on the thread that is constructing the window; an interrupt
				// simply ends the wait early.
				try {Thread.sleep(autoStartdelayTimeMsec);}catch(Exception e) {}
			}
			runToggleButton.setSelected(true);
			startTimer();
		}
		if(isAutoMonitorOpen) {
			monitorOpen();
		}
		if(isIconify) {
			// monitorOpen hides this frame, so when both auto-open and iconify are set it is the
			// monitor frame that gets minimised.
			if(isShowing()) {
				setState(JFrame.ICONIFIED);
			}else if(monitorFrame.isShowing()) {
				monitorFrame.setState(JFrame.ICONIFIED);
			}
		}
		if(isTaskTray) {
			pinToTaskTray();
		}
		startServer();
	}
    
    
    /**
     * Adds the icon only when the tray holds none, so repeated pins do not add duplicates, and
     * then hides the frame. If adding fails, the error is shown in a dialog and the frame stays
     * visible.
     */
    private void pinToTaskTray(){
    	try {
	    	
	        if(tray.getTrayIcons().length == 0){
		        tray.add(trayicon);  
	        }
        	setVisible(false);      	
    	}catch(Exception ee) {
    		ee.printStackTrace();
    		javax.swing.JOptionPane.showMessageDialog(this, ee,"",javax.swing.JOptionPane.ERROR_MESSAGE);
    	}
    }
    
    //CSV出力
    SimpleDateFormat rm_sd = new SimpleDateFormat("yyyyMMdd");
    PrintWriter rm_pr = null;
    File rm_csvfile;
    private float[] data;
    /**
     * Appends one row per sample to a file named after the record date as year, month and day
     * (yyyyMMdd.csv), so each calendar day gets its own file. The folder is created on first use.
     * The row is the record time followed by every tag value in tag order; with three tags it is
     * time,v0,v1,v2, and NaN values appear as the text NaN. The file is opened and closed for
     * every row.
     */
    public void remoteTransferCSVSave(Date recordCurrent,float[] measuringData) throws Exception{
    	if(!remoteTransferCSVFolder.exists()){
    		remoteTransferCSVFolder.mkdirs();
    	}

	    String fn = rm_sd.format(recordCurrent);
	    //実CSVファイルを開く(付加モード)
	    rm_csvfile = new File(remoteTransferCSVFolder.getAbsolutePath(),fn + ".csv");
	
	    try{
	    	rm_pr = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rm_csvfile,true),"SJIS")));
	    	String line = sd.format(recordCurrent);
	    	for(int i=0;i<measuringData.length;i++){
	    		line += "," + measuringData[i];
	    	}
	    	rm_pr.println(line);
	    }catch(Exception ee){
	    	throw ee;
	    }finally{
	    	rm_pr.close();
	    	rm_pr = null;
	    }
    }
    
    /**
     * Parses the device setting file as sections in a fixed order: DeviceNumber, the deviceitem
     * blocks, sampling time, tag, pleasuredb, pleasurewritetag, monid.bin, startup and alarm, then
     * the optional log, remotetransfercsv and connection-alarm sections. Each section start is
     * found by skipping forward, so lines between sections are ignored. A missing required section
     * runs past the end of the list and throws.
     */
    private void loadSetting(File file) throws Exception{
    	FileInputStream fis = null;
    	InputStreamReader ir = null;
    	BufferedReader br = null;
    	
    	try{
    		fis = new FileInputStream(file);
    		// Unless -encoding was given, the platform default encoding is used for reading and is
    		// also stored in Prop.
    		if(!Prop.isEncodeDesignate)Prop.fileEncoding = System.getProperty("file.encoding");
    		ir = new InputStreamReader(fis,Prop.fileEncoding);
    		br = new BufferedReader(ir);
    		Vector<String> vect = new Vector<String>();
    		String line;
    		while ((line = br.readLine()) != null){
    			if(!line.trim().startsWith("/*") && !line.trim().equals(""))vect.addElement(line);
    		}
    		//機器設定を取得
    		int loc = 0;
    		
    		//DeviceNumberを取得
    		line = vect.elementAt(loc);
    		loc++;
    		
    		NormalCSVStringTokenizer nst = new NormalCSVStringTokenizer(line);
    		//先頭はDeviceNumber以外の場合にはエラー
    		if(!nst.nextToken().trim().toLowerCase().equals("devicenumber"))throw new Exception("Load setting,Format error," + file.getName() + "," + line);
    		//計測機器数を取得
    		String tmp = nst.nextToken();
    		deviceNum = Integer.parseInt(tmp);
    		if(deviceNum <= 0)throw new Exception("Load setting,Device number error," + tmp);
    		
    		//機器数の分だけ、 機器名,IPアドレス、チャンネル数、チャンネル設定情報を取得
    		comunicate = new AbstractComunicator[deviceNum];    		
    		deviceName = new String[deviceNum];
    		isDeviceConnectArray = new boolean[deviceNum];
    		for(int i=0;i<deviceNum;i++){
    			//<deviceitem>が出現するまで読み飛ばす。
    			while(!(line = vect.elementAt(loc)).toLowerCase().trim().startsWith("<deviceitem>"))loc++;
    			loc++;
    			
    			nst = new NormalCSVStringTokenizer(line);

    			if(!nst.nextToken().trim().toLowerCase().equals("<deviceitem>"))throw new Exception("Load setting,Format error,device-" + (i + 1));
    			deviceName[i] = nst.nextToken();
    			
    			//計測機器名を基に、オブジェクトを生成する。
    			if(deviceName[i].trim().toLowerCase().equals("dx(yokogawa)")) { //DX
					comunicate[i] = new DXComunicator();
    			}else if(deviceName[i].trim().toLowerCase().equals("darwin(yokogawa)")) { //Darwin
    				comunicate[i] = new DarwinComunicator();
    			}else if(deviceName[i].trim().toLowerCase().equals("mdtp")) { //MDTP
    				comunicate[i] = new MDTPComunicator();
    			}else if(deviceName[i].trim().toLowerCase().equals("mdtptext")) { //MDTPText
    				comunicate[i] = new MDTPComunicatorText();
    			}else if(deviceName[i].trim().toLowerCase().equals("csvfile")) { //CSV
    				comunicate[i] = new CSVComunicator();
    			}else if(deviceName[i].trim().toLowerCase().equals("monidbin")) { //MonitorBinComunicator
    				comunicate[i] = new MonitorBinComunicator();
    			}else if(deviceName[i].trim().toLowerCase().equals("melsec_qna3e(mitsubishi)")) { //MELSEC_QnA3EComunicator
    				comunicate[i] = new MELSEC_QnA3EComunicator();
    			}else if(deviceName[i].trim().toLowerCase().equals("opc")) { //OPC
    				comunicate[i] = new OPCComunicator();
    			}else if(deviceName[i].trim().toLowerCase().equals("dummy")) { //Dummy
    				comunicate[i] = new DummyComunicator();
    			}else{
    				throw new Exception("Load setting,Not support mesuring device. " + deviceName[i]);
    			}
    			
    			// Reads key lines until the closing deviceitem tag. Each recognised key sets
    			// fields of the communicator; any other key is a format error.
    			while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</deviceitem>")){
        			loc++;
    				nst = new NormalCSVStringTokenizer(line);
    				tmp = nst.nextToken();
    				
    				if(tmp.trim().toLowerCase().equals("type")){
    					comunicate[i].interfaceType = Integer.parseInt(nst.nextToken());
    				}else if(tmp.trim().toLowerCase().equals("ipaddress")){
   						// ipaddress takes an optional port after the address. A port that fails to
   						// parse is ignored, and the communicator keeps the port it already had.
   						comunicate[i].ipAddress = nst.nextToken();
   						if(nst.hasMoreTokens())try{comunicate[i].port = Integer.parseInt(nst.nextToken());}catch(Exception e){}
   					}else if(tmp.trim().toLowerCase().equals("opcname")){
   						// opcname stores its first value in ipAddress and the optional second
   						// value in opcName; the device table shows opcName when interfaceType is
   						// 1.
   						comunicate[i].ipAddress = nst.nextToken();
   						if(nst.hasMoreTokens()){
   							try{
   								comunicate[i].opcName = nst.nextToken();	
   							}catch(Exception e){
   	   							throw new Exception("Setting file format error.No opcname:" +  tmp);
   	   						} 
   						}
   					}else if(tmp.trim().toLowerCase().equals("channel")){
	    				// channel is followed by that many lines of from,to[,device]. Each block
	    				// covers to - from + 1 channels: 1,10 covers 10 channels and 21,25 covers
	    				// 5, giving totalSize 15. from equal to to gives one channel; from greater
	    				// than to is rejected.
	    				comunicate[i].chBlock = Integer.parseInt(nst.nextToken());
	    				
	    				//ブロック数分だけ領域を確保する。
	    				comunicate[i].from 	 = new int[comunicate[i].chBlock];
	    				comunicate[i].to   	 = new int[comunicate[i].chBlock];
	    				comunicate[i].num    = new int[comunicate[i].chBlock];
	    				comunicate[i].device = new String[comunicate[i].chBlock]; //DEVICE種別TP,TM,TC(MELSECのみ)
	    				comunicate[i].totalSize = 0;
	    				//チャンネル設定情報のロード
	    				for(int j=0;j<comunicate[i].chBlock;j++){
	    					// Block lines are consumed by position, so they must follow the
	    					// channel line directly, with no closing tag of their own.
	    					line = vect.elementAt(loc); loc++;
	    					nst = new NormalCSVStringTokenizer(line);
	    					comunicate[i].from[j] = Integer.parseInt(nst.nextToken());
	    					comunicate[i].to[j] = Integer.parseInt(nst.nextToken());
	    					if(nst.hasMoreTokens()) {
	    						comunicate[i].device[j] = nst.nextToken(); //MELSEC用(TP,TM,TC)
	    					}
		    				//入力情報をチェックする。
	    					if(comunicate[i].from[j] > comunicate[i].to[j])throw new Exception("Load setting,Channel error. From > To.");
	    					comunicate[i].num[j] = comunicate[i].to[j] - comunicate[i].from[j] + 1;
	    					comunicate[i].totalSize += (comunicate[i].to[j] - comunicate[i].from[j] + 1);
	    					totalChannelNum += (comunicate[i].to[j] - comunicate[i].from[j] + 1);
	    				}
   					}else if(tmp.trim().toLowerCase().equals("filename")){
   						comunicate[i].fileName = nst.nextToken().trim();
	    			}else if(tmp.trim().toLowerCase().equals("<comunicatetagnames>")){
	    				//OPCなどの通信用タグ
	    				Vector<String> conTag = new Vector<String>();
	    				while(!(line = vect.elementAt(loc)).trim().toLowerCase().equals("</comunicatetagnames>")){
	    					loc++;
		    				nst = new NormalCSVStringTokenizer(line.trim());
			    			if(nst.hasMoreTokens()){
			    				String t3 = nst.nextToken();
			    				System.out.println(t3);
			    				conTag.addElement(t3.trim());
			    			}else{
			    				throw new Exception("Load setting, format error. <OPCComuniteTagNames>" + line);
			    			}
	    				}
	    				System.out.println("conTag.size=" + conTag.size());
	    				
	    				if(conTag.size() > 0){
		    				comunicate[i].tagName = new String[conTag.size()];
		    				for(int j=0;j<conTag.size();j++){
		    					 comunicate[i].tagName[j] = conTag.elementAt(j);
		    				}	    					
	    				}else{
	    					throw new Exception("Load setting, format error. <OPCComuniteTagNames> no tag.");
	    				}
	    				totalChannelNum += conTag.size();
	    				comunicate[i].totalSize = conTag.size();
	    				// Steps past the closing comunicatetagnames line, on which the while loop
	    				// stopped without consuming it.
	    				loc++;
	    			}else{
    					throw new Exception("Load setting,Format error. " + line );
    				}  				
    			}
    			// Steps past the closing deviceitem line.
    			loc++;
    			
    			//interfaceTypeが0でIPアドレスが空の場合はエラー
    			if(comunicate[i].interfaceType == 0 && comunicate[i].ipAddress.trim().equals("")){
    				throw new Exception("Load setting,IPAddress error.");
    			}
    		}
    		
    		// A csvfile device must be the only device. Finding one also turns off the tag-count
    		// check below and makes comunicate read the file.
    		for(int i=0;i<deviceNum;i++){
    			if(deviceName[i].trim().toLowerCase().equals("csvfile")){
    				if(deviceNum != 1){
    					throw new Exception("Not support device error. DeviceNum must be equal 1, in the case of CSVFile.");
    				}
    				isCSVDeviceInclude = true;
    			}
    		}

   			//サンプリング時間取得
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("<samplingtimemsec>"))loc++;
    		loc++;
   			// The period is read from the line right after the opening tag. The closing tag is
   			// then searched for but not consumed, and the next skip-ahead passes over it.
   			nst = new NormalCSVStringTokenizer(vect.elementAt(loc));
   			samplingTimeMilliSec = Integer.parseInt(nst.nextToken().trim());
   			System.out.println("SamplingTime=" + samplingTimeMilliSec);
   			while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</samplingtimemsec>"))loc++;
   
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("<tag>"))loc++;
    		loc++;
    		Vector<String> tagVect = new Vector<String>();
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</tag>")){
    			loc++;
    			tagVect.addElement(line);
    		}
    		loc++;
    		
    		//入力されたtag数と総計測数を比較してエラーチェックする。
    		if(tagVect.size() != totalChannelNum && !isCSVDeviceInclude)
    			throw new Exception("Load setting,Comunication channel number is not equal to taglist. TagNumber=" + tagVect.size() + "  total=" + totalChannelNum);

   			//測定用データと各データに関する公称値(ゲイン)・基準値(オフセット)を設定する。
    		measuringData = new float[tagVect.size()];  //モニタ表示用。計測機器から取得する順番に並んでいる。
    		tagName = new String[tagVect.size()];//CSVTagname
    		pleasureWriteTag = new boolean[tagVect.size()]; 
   			gain = new float[tagVect.size()];
   			offset = new float[tagVect.size()];
   			channelName = new String[tagVect.size()];      		
    		// Each tag line is name[,channelName[,gain[,offset]]], and a missing channel name
    		// reuses the tag name. If either number fails to parse, both fall back to the
    		// defaults, so T1,Temp,2.0,x ends with gain 1 and offset 0, not gain 2.
    		for(int i=0;i<tagVect.size();i++){
    			nst = new NormalCSVStringTokenizer(tagVect.elementAt(i));
    			tagName[i] = nst.nextToken().trim();
    			if(nst.hasMoreTokens()){
    				channelName[i] = nst.nextToken().trim();
    			}else{
    				channelName[i] = tagName[i];
    			}
    			pleasureWriteTag[i] = true; //デフォルト
    			try{
   					if(nst.hasMoreTokens())
   						gain[i] = java.lang.Float.valueOf(nst.nextToken().trim());
   					else
   						gain[i] = 1.0f;
   					
   					if(nst.hasMoreTokens())
   						offset[i] = java.lang.Float.valueOf(nst.nextToken().trim());
   					else
   						offset[i] = 0.0f;
    			}catch(Exception e){
    				gain[i] = 1.0f;
    				offset[i] = 0.0f;
    			}
    		}
    		// The monitor frame and Prop receive the tag names here. The alarm parsing below and
    		// loadTagCalculationSetting depend on Prop already knowing them.
    		monitorFrame.setChannelName(tagName,channelName);
    		
    		//Prisnavi用設定
    		Prop.setTagNames(tagName);
       		Prop.channelNames = channelName;
       		Prop.datas = new float[tagName.length];
    		// Alarm display names start as the channel names; below, alarm entries that carry a
    		// comment overwrite them.
    		Prop.alarmCommentNames = new String[channelName.length];
    		for(int ii=0;ii<channelName.length;ii++)Prop.alarmCommentNames[ii] = channelName[ii];
    
    		pleasureDBVect = new Vector<String>();
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("<pleasuredb"))loc++;    		
    		// The pleasuredb line holds the enable flag and an optional write-buffer count. A
    		// count that fails to parse becomes -1, which writePLEASUREDB treats as no threshold.
    		// Each following line up to the closing tag is one database path.
    		nst = new NormalCSVStringTokenizer(line);
    		if(nst.nextToken().toLowerCase().trim().startsWith("<pleasuredb")){
    			String val = nst.nextToken().trim();
    			isPleasureDBWrite = Boolean.valueOf(val).booleanValue();
    			// The disabled check box only shows this setting; startTimer reads the flag back
    			// from it.
    			isPLEASUREWriteComboBox.setSelected(isPleasureDBWrite);
    			if(nst.hasMoreTokens()) {
    				try {Prop.plsWriteBuffer = Integer.parseInt(nst.nextToken().trim());}catch(Exception ignore) {Prop.plsWriteBuffer = -1;}
    			}
    		}
    		loc++;
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</pleasuredb>")){
    			nst = new NormalCSVStringTokenizer(line);
    			pleasureDBVect.addElement(nst.nextToken().trim());
    			loc++;
    		}
    		loc++;
    		pleasureDBList.setListData(pleasureDBVect);

    		//pls書き込みTag
    		Vector<String> pleasureWriteTagVector = new Vector<String>();
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("<pleasurewritetag"))loc++;   
    		loc++;
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</pleasurewritetag")){
    			nst = new NormalCSVStringTokenizer(line);
    			pleasureWriteTagVector.addElement(nst.nextToken().trim());
    			loc++;
    		}
    		
    		// When names are listed, every flag is cleared first and only the listed tags are set,
    		// and the names keep the listed order as DB column order. A NullPointerException
    		// during a lookup is rethrown with the offending tag name.
    		if(pleasureWriteTagVector.size() != 0){
    			pleasureWriteTagNumber = pleasureWriteTagVector.size();
    			pleasureWriteTagNames = new String[pleasureWriteTagNumber];
    			
    			//Prisnaviへ出力するTagIDをtrueにsettingする。
    			for(int i=0;i<pleasureWriteTag.length;i++)pleasureWriteTag[i] = false; //いったんすべての設定をfalseにする。
    			
        		loc++;
    			for(int i=0;i<pleasureWriteTagVector.size();i++){
    				try{
        				int id = Prop.getTagID(pleasureWriteTagVector.elementAt(i));
        				pleasureWriteTag[id] = true; //書き込み先フラグをtrueにする。
        				pleasureWriteTagNames[i] = tagName[id];
    				}catch(NullPointerException ne){
    					throw new NullPointerException("Setting file error. PLEASUREWriteTag is not defined. TagName=" + pleasureWriteTagVector.elementAt(i));
    				}
    			}    
  		}else{
    			// With no list, every tag is written, in tag order.
    			pleasureWriteTagNumber = tagName.length;
    			pleasureWriteTagNames = tagName; //すべて
    		}
    		pleasureWriteTagVector.removeAllElements();
    		pleasureWriteTagVector = null;
    		
    		for(int i=0;i<pleasureWriteTag.length;i++){
    			System.out.println(i + "  " + pleasureWriteTag[i]);
    		}
    		
    		// The monid.bin line holds the enable flag. Each following line up to the closing tag
    		// is an output path, and every sample is written to each path in turn.
    		monidbinVect = new Vector<String>();
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("<monid.bin"))loc++;    		
    		nst = new NormalCSVStringTokenizer(line);
    		if(nst.nextToken().toLowerCase().trim().startsWith("<monid.bin")){
    			String val = nst.nextToken().trim();
    			isMonidbinWrite = Boolean.valueOf(val).booleanValue();
    		}
    		loc++;
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</monid.bin>")){
    			nst = new NormalCSVStringTokenizer(line);
    			monidbinVect.addElement(nst.nextToken().trim());
    			loc++;
    		}
    		loc++;    		
    		
    		//起動時自動Run機能
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("<startup>"))loc++;    		
    		// Startup lines are key,value pairs, and unknown keys are ignored. autostart takes an
    		// optional delay in milliseconds, automonitoropen takes optional x,y,width,height,
    		// iconifywindow and tasktray take a flag, and frametitle sets the title of both
    		// frames.
    		loc++;
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</startup>")){
    			if(!line.trim().equals("")) {
    				nst = new NormalCSVStringTokenizer(line);
    				String title = nst.nextToken().trim();
    				if(title.trim().toLowerCase().equals("autostart")) {
    					if(nst.hasMoreTokens()) {
    						String value = nst.nextToken().trim();
    						isAutoStart = Boolean.valueOf(value).booleanValue();
    						if(nst.hasMoreTokens()) {
    							try {autoStartdelayTimeMsec = Long.parseLong(nst.nextToken().trim());}catch(NumberFormatException ne) {autoStartdelayTimeMsec = 0;}
    						}    						
    					}
    					System.out.println("isAutoStart=" + isAutoStart);
    				}else if(title.trim().toLowerCase().equals("automonitoropen")) {
    					String value = nst.nextToken().trim();
    					isAutoMonitorOpen = Boolean.valueOf(value).booleanValue();
    					
    					// The position is reset for each automonitoropen line, so a later line
    					// without numbers clears an earlier position.
    					monDefX1 = -1;
    					monDefY1 = -1;
    					monDefWidth = -1;
    					monDefHeight = -1;
    					isMonDefWinPosition = false;
    					if(nst.hasMoreTokens())monDefX1 = Integer.parseInt(nst.nextToken().trim());
    					if(nst.hasMoreTokens())monDefY1 = Integer.parseInt(nst.nextToken().trim());
    					if(nst.hasMoreTokens())monDefWidth = Integer.parseInt(nst.nextToken().trim());
    					if(nst.hasMoreTokens())monDefHeight = Integer.parseInt(nst.nextToken().trim());
    					// The position counts only when all four numbers are above zero; for
    					// example, 0,100,800,600 leaves isMonDefWinPosition false.
    					if(monDefX1 > 0 && monDefY1 > 0 && monDefWidth > 0 && monDefHeight > 0)isMonDefWinPosition = true;
    					
    					System.out.println("isAutoMonitorOpen=" + isAutoMonitorOpen);
    				}else if(title.trim().toLowerCase().equals("iconifywindow")) {
    					String value = nst.nextToken().trim();
    					isIconify = Boolean.valueOf(value).booleanValue();
    				}else if(title.trim().toLowerCase().equals("tasktray")) {
    					String value = nst.nextToken().trim();
    					isTaskTray = Boolean.valueOf(value).booleanValue();
    				}else if(title.trim().toLowerCase().equals("frametitle")) {
    					String value = nst.nextToken().trim();
    					this.setTitle(value);
    					monitorFrame.setTitle(value);
    				}		
    			}
    			loc++;
    		}
    		loc++;        		
    		
        	//Alarm
     		Vector<String> alarmLineVect = new Vector<String>();
   			//ONＯＦＦ
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("<alarm"))loc++;
    		// The alarm line needs both the enable flag and the sound flag. Each following line up
    		// to the closing tag is one alarm entry.
    		nst = new NormalCSVStringTokenizer(line);
    		if(nst.nextToken().toLowerCase().trim().startsWith("<alarm")){
    			String val = nst.nextToken().trim();
    			isAllAlarmUsed = Boolean.valueOf(val).booleanValue();
    			val = nst.nextToken().trim();
    			isAllAlarmSoundUsed = Boolean.valueOf(val).booleanValue();
    		}
    		loc++;
    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</alarm>")){
    			alarmLineVect.addElement(line);
    			loc++;
    		}
    		loc++;
    		
    		alarmTag = new String[alarmLineVect.size()];
    		alarm_min = new float[alarmLineVect.size()];
    		alarm_max = new float[alarmLineVect.size()];
    		alarmOn = new boolean[alarmLineVect.size()];
    		alarmComment = new String[alarmLineVect.size()];
    		isMaxOverAlarm = new boolean[alarmLineVect.size()];
    		isMaxRecoverAlarm = new boolean[alarmLineVect.size()];
    		isMinUnderAlarm   = new boolean[alarmLineVect.size()];
    		isMinRecoverAlarm = new boolean[alarmLineVect.size()];
    		isAlarmSuspendTimeAvailable = new boolean[alarmLineVect.size()];
    		suspendAlarmSec = new int[alarmLineVect.size()];
    		latestAlarm_date = new Date[alarmLineVect.size()];

    		System.out.println("****************Alarm setting file information check******************");
    		// Entry format is
    		// tag,min,max[,on[,comment[,minUnder[,maxOver[,minRecover[,maxRecover[,suspendOn[,suspendSec]]]]]]]].
    		// Omitted fields default to on, no comment, min-under off, max-over on, min-recover
    		// off, max-recover on and no suspend time. min and max are required, and a bad number
    		// stops the load.
    		for(int i=0;i<alarmLineVect.size();i++){
    			line = alarmLineVect.elementAt(i);
				nst = new NormalCSVStringTokenizer(line);
				alarmTag[i] = nst.nextToken().trim();
				alarm_min[i] = java.lang.Float.valueOf(nst.nextToken().trim());  //下限値
				alarm_max[i] = java.lang.Float.valueOf(nst.nextToken().trim());  //上限値
				if(nst.hasMoreTokens())
					alarmOn[i] = java.lang.Boolean.valueOf(nst.nextToken().trim()).booleanValue();
				else
					alarmOn[i] = true;
		   			
				if(nst.hasMoreTokens())
					alarmComment[i] = nst.nextToken().trim();
				else
					alarmComment[i] = "";
				
				//コメント有りであれば警報名称を変更する。
				int tid = Prop.getTagID(alarmTag[i]);
				// A non-empty comment replaces the tag's alarm display name in Prop.
				if(!alarmComment[i].trim().equals(""))
					Prop.alarmCommentNames[tid] = alarmComment[i];
				
				//最小値以下になった場合のアラーム				
				if(nst.hasMoreTokens())
					isMinUnderAlarm[i] =  java.lang.Boolean.valueOf(nst.nextToken().trim()).booleanValue();
				else
					isMinUnderAlarm[i] = false;
				//最大値以上になった場合のアラーム
				if(nst.hasMoreTokens())
					isMaxOverAlarm[i] = java.lang.Boolean.valueOf(nst.nextToken().trim()).booleanValue();
				else
					isMaxOverAlarm[i] = true;
				//最小値から回復した場合のアラーム
				if(nst.hasMoreTokens())
					isMinRecoverAlarm[i] = java.lang.Boolean.valueOf(nst.nextToken().trim()).booleanValue();
				else
					isMinRecoverAlarm[i] = false;
				//最大値から回復した場合のアラーム
				if(nst.hasMoreTokens())
					isMaxRecoverAlarm[i] = java.lang.Boolean.valueOf(nst.nextToken().trim()).booleanValue();
				else
					isMaxRecoverAlarm[i] = true;					
				//アラーム中止時間が有効か
				if(nst.hasMoreTokens())
					isAlarmSuspendTimeAvailable[i] = java.lang.Boolean.valueOf(nst.nextToken().trim()).booleanValue();
				else
					isAlarmSuspendTimeAvailable[i] = false;					
				//アラーム中止時間(sec)
				if(nst.hasMoreTokens())
					suspendAlarmSec[i] = java.lang.Integer.parseInt(nst.nextToken().trim());
				else
					suspendAlarmSec[i] = 0;					
				latestAlarm_date[i] = new Date(0);
				
				System.out.println(alarmTag[i] + "," + alarm_min[i] + "," + alarm_max[i] + "," + alarmOn[i] + "," + alarmComment[i]
				                   + "," + isMinUnderAlarm[i] + "," + isMaxOverAlarm[i] + "," + isMinRecoverAlarm[i] 
				                   + "," +  isMaxRecoverAlarm[i] + "," + isAlarmSuspendTimeAvailable[i] + "," +  suspendAlarmSec[i]);
			}
    		// Prop receives the alarm tag list in entry order.
    		Prop.setAlarmTagNames(alarmTag);
    		System.out.println("***********************************************************");
    		
    		//ログファイル　フォルダ名
    		if(loc < vect.size()){ //ログ情報(未登録の場合、何もしない。
    			while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("<log>"))loc++; 
    			// The log section is optional. Its tag line carries the log switch and an optional
    			// process-time switch, and the line after it is the log folder; the first token of
    			// the tag line is read and discarded.
    			nst = new NormalCSVStringTokenizer(line);
    			if(nst.hasMoreTokens()){
    				String tmp1 = nst.nextToken().trim();
    				isLog = Boolean.valueOf(nst.nextToken()).booleanValue();
    				System.out.println("isLog=" + isLog);
    			}
    			if(nst.hasMoreTokens()){
    				isProcessTimeLogSave = Boolean.valueOf(nst.nextToken().trim()).booleanValue();	    				
    				System.out.println("isProcessTimeLogSave=" + isProcessTimeLogSave);
    			}
    			loc++;
    			line = vect.elementAt(loc);
    			if(line != null && !line.equals("")){
    				logFolder = new File(line.trim());
        			System.out.println("LogFolder=" + logFolder);
    			}
    			loc++;
    			while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</log>"))loc++; 
    		}
    		//CSV出力機能
    		loc++;
    		// Optional CSV export. The tag line carries the switch, and the next line, when not
    		// empty, replaces the ./RemoteTransferCSV target folder.
    		if(loc < vect.size()){
    			while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("<remotetransfercsv>"))loc++; 
    			nst = new NormalCSVStringTokenizer(line);
    			if(nst.hasMoreTokens()){
    				String tmp1 = nst.nextToken().trim();
    				isRemoteTransferCSV = Boolean.valueOf(nst.nextToken()).booleanValue();
    				System.out.println("isRemoteTransferCSV=" + isRemoteTransferCSV);
    			}
    			loc++;
    			line = vect.elementAt(loc);
    			if(line != null && !line.equals("")){
    				remoteTransferCSVFolder = new File(line.trim());
        			System.out.println("remoteTransferCSVFolder=" + remoteTransferCSVFolder.getAbsolutePath());
    			}
    			loc++;
    			while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</remotetransfercsv>"))loc++; 
    		}   		
    		
    		//計測デバイス接続異常警報
    		loc++;
    		// Optional connection alarm. The two lines after the tag must be alarm,flag and then
    		// recovery,flag; a line with any other key leaves that flag false.
    		if(loc < vect.size()) {
    			while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("<measurementdeviceconnectionalarm>"))loc++; 
    			loc++;
    			line = vect.elementAt(loc);
    	    	nst = new NormalCSVStringTokenizer(line);
    	    	if(nst.hasMoreTokens()) {
    	    		String value = nst.nextToken().trim().toLowerCase();
    	    		if(value.equals("alarm")) {
    	    			if(nst.hasMoreTokens())isDeviceConnectionAlarmUsed = Boolean.parseBoolean(nst.nextToken().trim());
    	    		}
    	    	}
    			loc++;
    			line = vect.elementAt(loc);
    	    	nst = new NormalCSVStringTokenizer(line);
    	    	if(nst.hasMoreTokens()) {
    	    		String value = nst.nextToken().trim().toLowerCase();
    	    		if(value.equals("recovery")) {
    	    			if(nst.hasMoreTokens())isDeviceConnectionRecoveryUsed = Boolean.parseBoolean(nst.nextToken().trim());
    	    		}
    	    	}
    	    	loc++;
   	    		while(!(line = vect.elementAt(loc)).trim().toLowerCase().startsWith("</measurementdeviceconnectionalarm>"))loc++; 
   	    	}
    		System.out.println("isDeviceConnectionAlarmUsed   =" + isDeviceConnectionAlarmUsed);
    		System.out.println("isDeviceConnectionRecoveryUsed=" + isDeviceConnectionRecoveryUsed);
    		
   			//モニタのtable生成
    		monitorTable.clearTable();
    		// One monitor row per tag, in tag order, so the row index equals the measuringData
    		// index; column 3 later receives the value.
    		for(int i=0;i<measuringData.length;i++){
			String[] data = {"",tagName[i],channelName[i],""};		
			monitorTable.addData(data);
    		}
    			
   			//機器状態のtable生成
    		deviceTable.clearTable();
    		// One row per device. Column 1 shows status, column 2 the type name, column 3 the
    		// address, OPC name or file name depending on interfaceType (0, 1, or 3 and 4), and
    		// column 4 the channel count.
    		for(int i=0;i<deviceNum;i++){
    			String[] data = {"","",deviceName[i],"",comunicate[i].totalSize + ""};
    			if(comunicate[i].interfaceType == 0){
    				data[3] = comunicate[i].ipAddress;
    			}else if(comunicate[i].interfaceType == 1){
    				data[3] = comunicate[i].opcName;
    			}else if(comunicate[i].interfaceType == 3 || comunicate[i].interfaceType == 4){
    				data[3] = comunicate[i].fileName;
    			}
    			deviceTable.addData(data);
    		}

    	}catch(Exception e){
    		throw e;
    	}finally{
    		if(br != null)br.close();
    		if(ir != null)ir.close();
    		if(fis != null)fis.close();
    	}
    }
    
    
   /**
    * Imports one CSV file per call. The file is renamed to its name plus _ren, each row is
    * processed as one sample, and the renamed file is deleted afterwards, even when a row fails. A
    * missing file is not an error: the call returns and the next poll tries again. Unlike polled
    * samples, rows do not go through calculation or editData, and the noUpdateCounter check does
    * not apply.
    */
   private void loadCSVData() throws Exception{
 	  if(deviceNum == 1 && comunicate[0].getDeviceName().toLowerCase().equals("csvfile")){
 		  
 	   		// An empty file name is a configuration error. It is thrown to comunicate, which shows
 	   		// File error in the device row.
 	   		if(comunicate[0].fileName.trim().equals("")){
 	   			throw new Exception("Error. CSVFile is not designated.");
 	   		}
	   		
	   		File csvFile = new File(comunicate[0].fileName);
	  		if(!csvFile.exists()){
	  			return;
	  		}
	  		deviceTable.setValueAt("Load CSV.",0, 1);  //機器１につき一行のみ。
	  		System.out.println("Load CSV.");
	  		
	  		//読み込むファイルはリネームしてから扱う。
	  		File renFile = new File(csvFile.getAbsolutePath() + "_ren");
	  		if(!csvFile.renameTo(renFile)){
	  			deviceTable.setValueAt("CSVRenameError.",0, 1);  //機器１につき一行のみ。
	  			return;
	  		}
	  		csvFile = renFile;
	  		
	  		// debug is fixed to true, so each step writes a marker such as Process1 into the
	  		// device status cell; the marker left on screen shows where a row stopped.
	  		boolean debug = true;
	  		if(debug)deviceTable.setValueAt("Process1",0, 1);  //機器１につき一行のみ。

			FileInputStream fis = null;
			InputStreamReader ir = null;
			BufferedReader br = null;
			try{
		  		fis = new FileInputStream(csvFile);
		  		ir = new InputStreamReader(fis);
		  		br = new BufferedReader(ir);
		  		String line;

		  		while ((line = br.readLine()) != null){
		  			NormalCSVStringTokenizer ncst2 = new NormalCSVStringTokenizer(line);
		  			
		  			int clmCount = ncst2.countTokens();
		  			// Each row must hold one date column plus one column per tag, so with 3 tags a
		  			// row needs exactly 4 columns. A mismatch aborts the rest of the file.
		  			if(clmCount - 1 != tagName.length){
		  				deviceTable.setValueAt("Load Error1",0, 1);  //機器１につき一行のみ。
		  				System.out.println("Not identify CSV data & tagName.length.");
		  				throw new Exception("Not identify CSV data & tagName.length");
		  			}

			  		if(debug)deviceTable.setValueAt("Process2",0, 1);  //機器１につき一行のみ。

		  			//読み込み
		  			String dateString = ncst2.nextToken().trim();
		  			// The full date-time format is tried first. A date-only value in yyyy/MM/dd
		  			// form is taken as midnight of that day.
		  			try{
		  				current = sd.parse(dateString); //日時を取得
		  			}catch(Exception ne){
		  				current = sd3.parse(dateString); //日時を取得
		  			}
		  			for(int i=0;i<measuringData.length;i++){
		  				measuringData[i] = java.lang.Float.valueOf(ncst2.nextToken()); //data
		  				// Scaling is applied without a NaN check, which gives the same result,
		  				// since any arithmetic with NaN gives NaN.
		  				measuringData[i] = measuringData[i] * gain[i] + offset[i];
		  			}

			  		if(debug)deviceTable.setValueAt("Process3",0, 1);  //機器１につき一行のみ。

		  			//Monitor table update
		  			for(int i=0;i<measuringData.length;i++){
		  				monitorTable.setValueAt(measuringData[i] + "",i,3);
		  			}

		  			//サーバ用にデータsettingする。
		  			recordCurrent = current;

		  			//Prop.java へ登録
		  			Prop.setDatas(current,measuringData);
		  			
			  		if(debug)deviceTable.setValueAt("Process4",0, 1);  //機器１につき一行のみ。

		  			//PrivateキャンバスViewer(Swing)
		  			currentTimeTextField_OnTable.setText(sd.format(current));
		  			if(monitorFrame.isShowing() && !monitorFrame.pauseToggleButton.isSelected()){
		  				monitorFrame.searchMonitorDisplayedTagInformation();
		  				monitorFrame.setMeasuringData(current,measuringData);
		  			}
		  			
		  			//アラームチェック
		  			alarmCheck();		  			
		  			
		  			//monid.bin出力
		  			try{
		  				if(isMonidbinWrite){
		  					if(monidbinfile == null) {
		  						monidbinfile = new MonidBinFile();
		  					}
		  					for(int i=0;i<monidbinVect.size();i++) {
		  						monidbinfile.setFileName(monidbinVect.elementAt(i));
		  						monidbinfile.writeData(current,measuringData);
		  					}
		  				}
		  			}catch(Exception eee){
		  				saveLog(Level.SEVERE,"Monid.bin output exception " + getStackTraceString(eee));
		  			}		  			


			  		if(debug)deviceTable.setValueAt("Process5",0, 1);  //機器１につき一行のみ。
			  		//DB計測
			  		if(isPleasureDBWrite){
			  			if(debug)deviceTable.setValueAt("DBWrite",0, 1);  //機器１につき一行のみ。

			  			//DB書き込み
			  			boolean isWrite = false;
			  			// Buffers the row for each database whose sampling period has passed, in
			  			// the same way as the polling path in comunicate, but timed by the row's
			  			// date.
			  			for(int i=0;i<wd2.length;i++){
			  				if(measureLastDate[i] != null){
			  					long pitch = current.getTime() - measureLastDate[i].getTime();
			  					if(pitch >= pleasureSampTime[i]){
			  						isWrite = true;
			  					}else{
			  						isWrite = false;
			  					}
			  				}else{
			  					isWrite = true;
			  				}
			  				
			  		  		if(debug)deviceTable.setValueAt("Process6",0, 1);  //機器１につき一行のみ。

			  				//measureDateと最終更新時刻とを比較する。
			  				if(isWrite){
			  					Date nowDate = new Date(current.getTime());
			  					//オーバーしたら、それがpleasure時間の何個目かを計算し、それをpleasuretimeとして使用する。
			  					if(measureLastDate[i] == null){
			  						measureLastDate[i] = new Date();
			  						measureLastDate[i].setTime(nowDate.getTime());
			  					}else{
			  						nowDate.setTime(measureLastDate[i].getTime());
			  						this.pitch = (current.getTime() - measureLastDate[i].getTime())/pleasureSampTime[i];
			  						nowDate.setTime(measureLastDate[i].getTime() + pitch * pleasureSampTime[i] );
			  					}

			  					if(commonMemoryDate == null){
			  						commonMemoryDate = new Vector[wd2.length];
			  						commonMemory = new Vector[wd2.length];
			  						for(int ii=0;ii<wd2.length;ii++){
			  							commonMemoryDate[ii] = new Vector<Date>();
			  							commonMemory[ii] = new Vector<float[]>();
			  						}
			  					}
			  					addDBWriteDataToCommonMemory(i,nowDate,measuringData);
			  					measureLastDate[i].setTime(nowDate.getTime());
			  				}
			  				
			  		  		if(debug)deviceTable.setValueAt("Process7",0, 1);  //機器１につき一行のみ。

			  			}
			  		}
			  		
			  		if(debug)deviceTable.setValueAt("Process8",0, 1);  //機器１につき一行のみ。

		  		}
			}catch(Exception ee){
				ee.printStackTrace();
	  			deviceTable.setValueAt("Load Error2",0, 1);  //機器１につき一行のみ。
				throw new Exception("SettingFileLoadError:" + ee);
			}finally{
				// The renamed file is deleted whether or not its rows loaded, so a file is not
				// read twice. A failed delete is only logged.
				fis.close();
				ir.close();
				br.close();
				//ファイル削除
	  			if(!csvFile.delete()){
	  				saveLog(Level.SEVERE,"CSV delete error," + csvFile.getAbsolutePath());
	  				System.out.println("csvFile delete error." + csvFile.getAbsolutePath());
	  			}
			}
 	   }else{
 		   throw new Exception("Not support error. DeviceNum must be equal 1, in the case of CSVFile.");
 	   }
        
   }
        
    /**
     * Reset to 0 by startTimer and after each periodic disconnect.
     */
    private int conCounter = 0;
    
    boolean retval;
    /**
     * A single flag for all devices: it turns false on the first connect failure of any device and
     * true again on the next successful connect of any device.
     */
    boolean isDeviceConnect = true; //通信がEXCEPTIONになった場合、false
    /**
     * Per-device connection state after each connect attempt; loadSetting sizes it by deviceNum.
     */
    protected boolean[] isDeviceConnectArray; //通信がEXCEPTIONになった場合、false
    
    /**
     * 計測機と通信して計測結果を取得する。
     */
    public void comunicate() throws Exception{
	   	
	   // Takes one sample per call: it either reads the CSV file or polls each device in order,
	   // then scales, calculates and publishes the values. A device that fails to connect or to
	   // return data contributes NaN for all its channels, so the other devices' values keep their
	   // positions.
	   if(isCSVDeviceInclude){
		   //CSVファイルを読み込む
		   deviceTable.setValueAt("OK",0, 1);  //機器１につき一行のみ。
		   try{
			   loadCSVData();
		   }catch(Exception ee){
	  		  deviceTable.setValueAt("File error",0, 1);  //機器１につき一行のみ。
	  		  throw ee;
		   }

	   }else{ //機器からデータを取得する場合
	    	Date start = new Date();
	    
	    	int address = 0;
	    
	    
	    	//機器と接続して計測値を取得する。
	   		for(int i=0;i<deviceNum;i++){
	   			//接続切断していた場合には接続を行う。
	   			if(!comunicate[i].isConnect){
	   				// A disconnected device is connected again on every call. A success after a
	   				// failure restores isDeviceConnect and, if recovery events are enabled and an
	   				// error event was raised, raises the recovery event once.
	   				try{
	   					retval = comunicate[i].connect();
	   					//成功
	   					if(retval){
	   						deviceTable.setValueAt("OK",i, 1);  //機器１につき一行のみ。
	   						//警報有効かつ直前状態が警報状態であれば回復メソッドを実行する
	   						if(!isDeviceConnect){
	   							if(isDeviceConnectionRecoveryUsed && latestDeviceConnectionAlarmState){
	   								deviceConnectRecoverEvent(); //デバイス接続回復イベント通知
	   								latestDeviceConnectionAlarmState = false;
	   							}
	   							isDeviceConnect = true;
	   						}
	   					}
	   				}catch(Exception ee){
	   					// Only the first failure after a good state raises the error event. Later
	   					// failures while still failed are only logged, so a long outage gives one
	   					// event, not one per poll.
	   					deviceTable.setValueAt("Connect error",i, 1);  //機器１につき一行のみ。
	   					if(isDeviceConnect){ //true=前回連続正常状態にあるので警報処理
	   						if(isDeviceConnectionAlarmUsed && !latestDeviceConnectionAlarmState){ //警報有効かつ直前状態が非警報状態であれば警報処理
	   							deviceConnectErrorEvent(ee); //デバイス接続異常イベント通知
	   							latestDeviceConnectionAlarmState = true; //直前警報状態をOnにする。
	   						}
	   						isDeviceConnect = false; //非接続状態にする。	
	   					}						
	   					saveLog(Level.WARNING,"Connect error deviceNum=" + deviceNum + " deviceName=" + deviceName[i]
	   					        + "," + ee.toString() + "," + getStackTraceString(ee));
	   					// The communicator is disconnected after a failed connect so that the next
	   					// call connects from scratch; errors from that disconnect are ignored.
	   					try{
	   						comunicate[i].disconnect();
	   					}catch(Exception e){}
	   				}
	   			}
	   			isDeviceConnectArray[i] = comunicate[i].isConnect;
	   			
	   			//接続完了すれば計測データ取得
	   			if(comunicate[i].isConnect){
	   				//取得した計測データはdata
	   				try{
	   					// A read failure fills the device's slots with NaN and disconnects it, so
	   					// the next call reconnects.
	   					data = comunicate[i].getData();
	   				}catch(Exception e1){
	   					e1.printStackTrace();
	   					saveLog(Level.WARNING,"Can't getData deviceNum=" + deviceNum + " deviceName=" + deviceName[i] 
	   					        + "," +  e1.toString() + "," + getStackTraceString(e1) );
	   					deviceTable.setValueAt("Data error",i, 1);  //機器１につき一行のみ。

	   					//Exceptionがでたらとりあえず全部NaNにして。切断する。
			   			data = new float[comunicate[i].totalSize];
			   			for(int ii=0;ii<comunicate[i].totalSize;ii++) data[ii] = Float.NaN;
			   			comunicate[i].disconnect();
	   				}
	   			}else{
	   				//未接続の場合は全部NaNにする。
		   			data = new float[comunicate[i].totalSize];
		   			for(int ii=0;ii<comunicate[i].totalSize;ii++) data[ii] = Float.NaN;
	   			}
	   			
	   			// Only device 0 sets the record time, so the values of every device are stamped
	   			// with its clock.
	   			if(i == 0) recordCurrent = new Date(comunicate[i].getCurrentDateTime());

	   			// Each device's values go into the next totalSize slots; devices with 8 and 4
	   			// channels fill slots 0-7 and 8-11.
	   			System.arraycopy(data,0,measuringData,address,comunicate[i].totalSize);
	   			address += comunicate[i].totalSize;
	   			
	   			//接続回数が上限に達したら切断する。
	   			conCounter++;
	   			// The counter grows once per device per call. When it reaches maxConCount,
	   			// whichever device is current at that moment is disconnected and reconnects on the
	   			// next call.
	   			if(conCounter >= maxConCount){
	   				conCounter = 0;
	   				try{
	   					comunicate[i].disconnect();
	   					System.out.println("定期切断を実施。" + current);
		   			}catch(Exception nn){
	   					nn.printStackTrace();
	   				}
	   			}
	   		}
	
	    	//公称値(ゲイン・オフセット)を適用する
	    	for(int i=0;i<measuringData.length;i++) {
	    		// NaN stays NaN; any other value becomes value * gain + offset, so 12.5 with gain
	    		// 2 and offset -1 gives 24.0.
	    		if(new java.lang.Float(measuringData[i]).isNaN())
	    			measuringData[i] = java.lang.Float.NaN;
	    		else
	    			measuringData[i] = measuringData[i] * gain[i] + offset[i];
	    	}

	   		// Equations run after scaling, so they see scaled values. editData runs after them,
	   		// before anything displays or stores the array.
	   		calculation();
	   		editData();
	    	//Monitor table update
	    	for(int i=0;i<measuringData.length;i++){
	    		monitorTable.setValueAt(measuringData[i] + "",i,3);
	    	}
	
	    	//記録時刻を表示する。
	    	currentTimeTextField_OnTable.setText(sd.format(recordCurrent));
	
	    	//異常データ(Monitorテーブルを基準とする）
	    	if(recordCurrent.getTime() == 0){
	    		// A record time of 0 means device 0 gave no usable time. The values are already in
	    		// the table, but nothing is published or stored for this sample.
	    		System.out.println("Do nothing because getTime=0");
	    		return;
	    	}
	
	    	//Prop.java へ登録
	    	Prop.setDatas(recordCurrent,measuringData);
	    	
	    	//データ未更新中は以降の処理をしない。
	    	if(noUpdateCounter > 0)return;
	    	
	    	//アラームチェック
	   		alarmCheck();
	    	
	    	//PrivateキャンバスViewer
	    	if(monitorFrame.isShowing() && !monitorFrame.pauseToggleButton.isSelected()){
	    		monitorFrame.searchMonitorDisplayedTagInformation();
	    		monitorFrame.setMeasuringData(recordCurrent,measuringData);
	    	}
 		    //monid.bin出力
 			try{
	 			if(isMonidbinWrite){
	 				if(monidbinfile == null) {
	 					monidbinfile = new MonidBinFile();
	 				}
	 				for(int i=0;i<monidbinVect.size();i++) {
	 					monidbinfile.setFileName(monidbinVect.elementAt(i));
	 					monidbinfile.writeData(recordCurrent,measuringData);
	 				}
	 			}
	 		}catch(Exception eee){
	 			saveLog(Level.SEVERE,"Monid.bin exception " + getStackTraceString(eee));
	 		}
		    
	 		//CSV出力
 			try{
	 			if(isRemoteTransferCSV){
	 				remoteTransferCSVSave(recordCurrent,measuringData);
	 			}
	 		}catch(Exception eee){
	 			saveLog(Level.SEVERE,"RemoteTransferCSV exception " + getStackTraceString(eee));
	 		}
	    
	    	//DB書き込み
	    	Date end = new Date();
	    	// A sample is buffered for a database only when at least its sampling period has
	    	// passed since that database's last buffered slot. The slot time is snapped to whole
	    	// periods: with a 1000 ms period, a last slot at T and a record at T + 2700 buffer the
	    	// sample at T + 2000, which becomes the new last slot.
	    	if(isPleasureDBWrite){
	    		boolean isWrite = false;
	    		for(int i=0;i<wd2.length;i++){
	    			if(measureLastDate[i] != null){
	    				long pitch = recordCurrent.getTime() - measureLastDate[i].getTime();
	    				if(pitch >= pleasureSampTime[i]){
	    					isWrite = true;
	    				}else{
	    					isWrite = false;
	    				}
	    			}else{
	    				isWrite = true;
	    			}
	    				
	    			//measureDateと最終更新時刻とを比較する。
	    			if(isWrite){
	    				Date nowDate = new Date(recordCurrent.getTime());
	    			//オーバーしたら、それがpleasure時間の何個目かを計算し、それをpleasuretimeとして使用する。
	    				if(measureLastDate[i] == null){
	    					measureLastDate[i] = new Date();
	    					measureLastDate[i].setTime(nowDate.getTime());
	    				}else{
	    					nowDate.setTime(measureLastDate[i].getTime());
	   						this.pitch = (recordCurrent.getTime() - measureLastDate[i].getTime())/pleasureSampTime[i];
	   						nowDate.setTime(measureLastDate[i].getTime() + pitch * pleasureSampTime[i] );

	    				}
	   						
    					// The buffers are created on first use, with one Vector pair per database.
    					if(commonMemoryDate == null){
    						commonMemoryDate = new Vector[wd2.length];
    						commonMemory = new Vector[wd2.length];
    						for(int ii=0;ii<wd2.length;ii++){
    							commonMemoryDate[ii] = new Vector<Date>();
    							commonMemory[ii] = new Vector<float[]>();
    						}
    					}
    					addDBWriteDataToCommonMemory(i,nowDate,measuringData);
    					measureLastDate[i].setTime(nowDate.getTime());
	    			}
	    				
	    		}	
	    	}
	    	end = new Date();
	    data = null;
	   }
    }
   
   /**
    * Empty hook called once per polled sample, after scaling and equations and before the table,
    * Prop and the outputs read measuringData; an override can change values in place.
    */
   protected void editData(){
   
   }
   
   //***********************************
   //計算式を適応させるための変数
    int leftID = 0;
    String equation;

    /**
     * Evaluates the equations in file order and writes each result into the left tag's slot of
     * measuringData, so a later equation sees the results of earlier ones. Each quoted tag name on
     * the right is replaced by its current value in parentheses, and the text is run by the
     * JavaScript engine. Example: "C"="A"+"B" with A = 1.5 and B = 2.0 evaluates (1.5)+(2.0) and
     * stores 3.5 in C.
     */
    private void calculation(){
  	  if(!isTagCalculation)return;
  	  
  	  for(int i=0;i<tagCalc_EqNumber;i++){
  		  
  		  leftID = tagCalc_writeTagID[i];
  		  
  		  //Javascriptの場合にはtag_CalcEqを文字列として取得する必要がある。
  		  equation = tag_CalcEq[i];
  		  Integer[] r_tagIDs = tagCalc_readTagIDs.elementAt(i);
  		  //右辺値にタグ値を代入する。<=変換
  		  for(int j=0;j<r_tagIDs.length;j++){
  			  int tagid = r_tagIDs[j];
  			  float val = measuringData[tagid];
  			  // The parentheses keep negative values intact: "A"-"B" with B = -2 becomes
  			  // (...)-(-2.0), not a double minus sign.
  			  String sval = "(" + val + ")";
  			  String stag = "\"" + Prop.tagNames[tagid] + "\"";

  			  equation = equation.replace(stag,sval);
  		  }
  		  
  		  //左辺、右辺を基に計算を行う。
  		  try{
  			  System.out.println(equation);
  			  // The result is cast to Number, so a non-numeric result ends in the NaN branch just
  			  // like an evaluation error.
  			  measuringData[leftID] = ((Number)engine.eval(equation)).floatValue();
  		  }catch(Exception n){
  			  measuringData[leftID] = Float.NaN;
  		  }
  	  }
    }
    
    //計算式設定に関するメンバ変数
    ScriptEngineManager factory = new ScriptEngineManager();
    /**
     * One JavaScript engine is created per window and reused for every equation and every sample.
     */
    ScriptEngine engine = factory.getEngineByName("JavaScript");
    private boolean isTagCalculation = false;
    private Vector<String> tagCalcEqVect = new Vector<String>();
    private StringTokenizer s1;
    private StringTokenizer s2;
    private int tagCalc_EqNumber = 0;
    private int[] tagCalc_writeTagID;
    /**
     * Element i lists the tag IDs quoted on the right side of equation i, in order of appearance,
     * with repeats kept.
     */
    private Vector<Integer[]> tagCalc_readTagIDs = new Vector<Integer[]>();
    private String[] tag_CalcEq;
    private Vector<Integer> tmp_intVect = new Vector<Integer>();
    
      /**
       * 計算式設定ファイルをロードして、計算式を作成する。
       * @throws Exception
       */
      private void loadTagCalculationSetting() throws Exception {
    	  
    	  // Without a calculation file, isTagCalculation stays false and calculation returns at
    	  // once. Each kept line must look like "C"="A"*2+"B". The left side must hold only the
    	  // quoted tag, because it is split on quote marks and must give exactly one token; "C" =
    	  // ... with a space before = gives a second token and is rejected.
    	  isTagCalculation = false;
  	    	File file = new File(tagCalculationSettingFileName);
  	    	if(!file.exists()){
  	    		return;
  	    	}
  	    	
  	    	FileInputStream fis = null;
  	    	InputStreamReader ir = null;
  	    	BufferedReader br = null;
  	    	
  	    	try{
  	    		fis = new FileInputStream(file);
  	    		if(!Prop.isEncodeDesignate)Prop.fileEncoding = System.getProperty("file.encoding");
  	    		ir = new InputStreamReader(fis,Prop.fileEncoding);
  	    		br = new BufferedReader(ir);
  	    		String line;
  	    		//設定ファイル読み込み
  	    		tagCalcEqVect.removeAllElements();
  	    		while ((line = br.readLine()) != null){
  	    			if(!line.trim().startsWith("/*") && !line.trim().equals(""))
  	    				tagCalcEqVect.addElement(line);
  	    		}
  	    		//計算式数に合わせて配列を生成する。
  	    		tagCalc_EqNumber = tagCalcEqVect.size();
  	    		
  	    		tagCalc_writeTagID = new int[tagCalc_EqNumber];  //c = a + b   c部分のタグID
  	    		tag_CalcEq = new String[tagCalc_EqNumber]; //a + b の部分の単純な文字列
  	    		tagCalc_readTagIDs.removeAllElements(); ///a + bに相当する部分のTagIDを格納する。
  	    		//TagCalculationSetting.prop解析
  	    		for(int i=0;i<tagCalc_EqNumber;i++){
  	    			s1 = new StringTokenizer(tagCalcEqVect.elementAt(i),"=");  //c = a+b
  	    			// Because lines are split on =, a right side that contains = or == is rejected
  	    			// as well.
  	    			if(s1.countTokens() != 2)
  	    				throw new Exception("TagCalculatonSetting file format error.\n" + tagCalcEqVect.elementAt(i));

  	    			String left = s1.nextToken();
  	    			String right = s1.nextToken();
  	    			tag_CalcEq[i] = right;
  	    			//leftからTAgid取得
  	    			s2 = new StringTokenizer(left,"\"");  //c = "a"
  	    			if(s2.countTokens() != 1)
  	    				throw new Exception("TagCalculationSetting file format error.\n" + tagCalcEqVect.elementAt(i));
  	    			
  	    			//leftの取得
  	    			left = s2.nextToken();
  	    			try{
  	    				// If the lookup throws, the error is replaced by one that names the tag.
  	    				int leftID = Prop.getTagID(left);
  	    				tagCalc_writeTagID[i] = leftID;
  	    			}catch(Exception ne){ //tag名称の誤記
  	    				throw new Exception("TagCalculationSetting file error.Not found tagname." + left);
  	    			}
  	    			//rightの取得
  	    			int from = 0;   //Rightのfrom位置
  	    			int start = 0;  //「のインデックス
  	    			int end = 0;
  	    			
  	    			tmp_intVect.removeAllElements();
  	    			System.out.println("right=" + right);
  	    			// Quoted names are taken in pairs of quote marks from left to right, and the
  	    			// loop ends when no further opening or closing quote exists, so an unpaired
  	    			// last quote is ignored. For "A"*2+"B" this gives the IDs of A and B.
  	    			while(start != -1 && end != -1){
  	    				start = right.indexOf("\"",from);
  	    				end = right.indexOf("\"", start + 1); 
  		    			from = end + 1;
  		    			
  		    			if(start == -1 || end == -1)continue;
  		    			
  		    			//rightの情報からTAGNAMEのみを抜き出す。
  		    			String rtag = right.substring(start + 1,end);
  		    			int tagid = Prop.getTagID(rtag);
  		    			tmp_intVect.addElement(tagid);
  	    			}
  	    			
  	    			//tagid配列を生成する。
  	    			Integer[] read_tagIDs  = new Integer[tmp_intVect.size()];
  	    			for(int j=0;j<tmp_intVect.size();j++){
  	    				read_tagIDs[j] = tmp_intVect.elementAt(j);
  	    			}
  	    			tagCalc_readTagIDs.addElement(read_tagIDs);
  	    		}
  	    		// Calculation is switched on only after every line has parsed; a format error
  	    		// leaves it off, and the exception reaches setup.
  	    		isTagCalculation = true;
  	    	}catch(Exception nn){
  	    		throw nn;
  	    	}finally{
  	    		fis.close();
  	    		ir.close();
  	    		br.close();
  	    		fis = null;
  	    		ir = null;
  	    		br = null;
  	    	}

      }
      
   /**
    * 警報をチェックする。
    *
    */
   private void alarmCheck(){
   	
   	//アラーム機能が有効な時のみ動作させる
   	if(!isAllAlarmUsed) return;
   	
   	//全警報タグに関してチェックする。
   	for(int i=0;i<alarmTag.length;i++){
   		// Each enabled entry is checked against its limits with edge detection: the min and max
   		// states in Prop are compared with their previous values, so an event is raised only when
   		// a value enters or leaves a limit, not on every sample. Both comparisons are strict, so a
   		// value equal to a limit counts as within range.
   		if(alarmOn[i]){
   			
   			//タグIDを特定する。
   			int tagid = Prop.getTagID(alarmTag[i]);
   			// For an alarm tag that Prop does not know, the user is asked whether to close. Yes
   			// exits with status 1; No skips the entry for this sample only, so the question comes
   			// back on every sample.
   			if(tagid < 0){
   				int retval = javax.swing.JOptionPane.showConfirmDialog(this,
   				        "AlarmTag " + alarmTag[i] + " not found.\n"
   						+ "This application is closed.",
   						"",javax.swing.JOptionPane.YES_NO_OPTION);
   				if(retval == javax.swing.JOptionPane.YES_OPTION){
   					System.exit(1);
   				}
   				continue;
   			}
   			
   			// -9999 and NaN count as no data: no state changes and the previous states are kept,
   			// so a crossing after a gap is judged against the state from before the gap.
   			float data = measuringData[tagid]; //データ
   				
   			//-9999は警報チェックの対象外とする。
   			if(data != -9999 && !Float.isNaN(data)){

   				if(data < alarm_min[i]) {
   	   				Prop.min_AlarmState[tagid] = true;
   	   				
   	   				System.out.println("Alarm check**********," + alarmTag[i] + Prop.min_AlarmState[tagid] + "," + Prop.latest_min_AlarmState[tagid]);
   			
   					if(Prop.min_AlarmState[tagid] && !Prop.latest_min_AlarmState[tagid]){
   						//設定した下限値を下回っている場合にのみ警報処理
   						//T=>T  警報処理をしない
   						//F=>T  警報処理
   						Prop.alarmSoundState = true;
   						// Entering a limit turns the alarm sound state on even when the event
   						// option is off; the option and the suspend time only decide whether the
   						// event hook is called.
   						if(isMinUnderAlarm[i]){
   							//警報を行うオプションがtrue
   							//アラーム中止時間が有効かつ中止時間が警報時刻を経過した場合
   							//中止時間が無効の場合には上記条件は無視する
   							long pitch = current.getTime() - latestAlarm_date[i].getTime();
   							// With a suspend time, the event is raised only if more than
   							// suspendAlarmSec seconds have passed since this entry's last event.
   							// With 60 s, a crossing 30 s after the last event raises nothing, and
   							// it is not raised later either, because the state has already
   							// changed.
   							if(isAlarmSuspendTimeAvailable[i]){
   								if(pitch > suspendAlarmSec[i] * 1000L){
   									underMinAlarmEvent(tagid,data,alarm_min[i]);
   									
   									checkAlarmVariableStatusForDebug(tagid,data,"underMinAlarmEvent");
   									
   									latestAlarm_date[i].setTime(current.getTime());
   								}
   							}else{
   								underMinAlarmEvent(tagid,data,alarm_min[i]);
   								checkAlarmVariableStatusForDebug(tagid,data,"underMinAlarmEvent");
   								latestAlarm_date[i].setTime(current.getTime());
   							}
   						}
   					}
   				}else if(data > alarm_max[i]){//上限値を上回った場合
   					Prop.max_AlarmState[tagid] = true;
   					if(Prop.max_AlarmState[tagid] && !Prop.latest_max_AlarmState[tagid]){
   						//設定した上限値を上回っている場合にのみ警報処理
   						//T=>T  警報処理をしない
   						//F=>T  警報処理
   						Prop.alarmSoundState = true;
   						if(isMaxOverAlarm[i]){
   							//警報を行うオプションがtrue(最初からtrue)
   							//アラーム中止時間が有効かつ中止時間が警報時刻を経過した場合
   							long pitch = current.getTime() - latestAlarm_date[i].getTime();
   							if(isAlarmSuspendTimeAvailable[i]){
   								if(pitch > suspendAlarmSec[i] * 1000L){
   									overMaxAlarmEvent(tagid,data,alarm_max[i]);
   									
   									checkAlarmVariableStatusForDebug(tagid,data,"overMaxAlarmEvent");
   									
   									latestAlarm_date[i].setTime(current.getTime());
   								}
   							}else{
   								overMaxAlarmEvent(tagid,data,alarm_max[i]);
   								checkAlarmVariableStatusForDebug(tagid,data,"overMaxAlarmEvent");
   								
   								latestAlarm_date[i].setTime(current.getTime());
   								
   							}
   						}
   					}
   				}else{ //設定値内の場合
   					// Back within limits, both states are cleared, and a recovery is handled for
   					// whichever limit was latched before; min recovery is checked first.
   					Prop.max_AlarmState[tagid] = false;
   					Prop.min_AlarmState[tagid] = false;

   					if(!Prop.min_AlarmState[tagid] && Prop.latest_min_AlarmState[tagid]){ //最小値以下から以上へ回復した場合
   						// The sound state in Prop is a single flag for all tags, so any recovery
   						// turns it off.
   						Prop.alarmSoundState = false;

   						if(isMinRecoverAlarm[i]){
   							//最小値以上の回復をアラームするオプションがtrue(初期状態はfalse)
   							long pitch = current.getTime() - latestAlarm_date[i].getTime();
   							if(isAlarmSuspendTimeAvailable[i]){
   								if(pitch > suspendAlarmSec[i] * 1000L){
   									//警報処理する
   									recoverMinAlarmEvent(tagid,data,alarm_min[i]);
   									latestAlarm_date[i].setTime(current.getTime());
   								}
   							}else{
   								//警報処理する
								recoverMinAlarmEvent(tagid,data,alarm_min[i]);
								checkAlarmVariableStatusForDebug(tagid,data,"recoverMinAlarmEvent");

   							}
   						}
   					}else if(!Prop.max_AlarmState[tagid] && Prop.latest_max_AlarmState[tagid]){  //最大値以上から以下へ回復した場合
   						Prop.alarmSoundState = false;

   						if(isMaxRecoverAlarm[i]){
   							//最大値以下の回復をアラームするオプションがtrue(初期状態はtrue)
   							long pitch = current.getTime() - latestAlarm_date[i].getTime();
   							if(isAlarmSuspendTimeAvailable[i]){
   								if(pitch > suspendAlarmSec[i] * 1000L){
   									//警報処理する
   									recoverMaxAlarmEvent(tagid,data,alarm_max[i]);
   									latestAlarm_date[i].setTime(current.getTime());
   								}
   							}else{
   								//警報処理する
   								recoverMaxAlarmEvent(tagid,data,alarm_max[i]);
   								checkAlarmVariableStatusForDebug(tagid,data,"recoverMaxAlarmEvent");

   							}
   						}
   					}
   				}
   				//ひとつ前のアラームステートをセットする。
   				Prop.latest_min_AlarmState[tagid] = Prop.min_AlarmState[tagid];
   				// The current states become the previous states for the next sample; this is what
   				// makes the checks above react only to transitions.
   				Prop.latest_max_AlarmState[tagid] = Prop.max_AlarmState[tagid];
   			}
   		}
   	}
   	
   	
   }

   private File alarmDebugFile = new File("alarmDebug.log");
   /**
    * Records the event with the tag, value, event name and the four state flags in the main log at
    * SEVERE; the log switch from the setting file still applies through saveLog.
    */
   private void checkAlarmVariableStatusForDebug(int tagid,float data,String info) {
	   try {
		   boolean header = false;
		   if(!alarmDebugFile.exists()) {
			   header = true;
		   }
		   saveLog(Level.SEVERE,sd.format(current) + "," + tagName[tagid] + "," + data  
		    		 + "," + info
		    		 + "," + Prop.min_AlarmState[tagid]
		    	     + "," + Prop.max_AlarmState[tagid]
		    	     + "," + Prop.latest_min_AlarmState[tagid]
		    	     + "," + Prop.latest_max_AlarmState[tagid]);
	   }catch(Exception ee) {
		   ee.printStackTrace();
	   }
   }
   
   /**
    * Event hooks that alarmCheck calls with the tag ID, the value and the crossed limit. The
    * defaults only print to standard output; a subclass overrides them to act on alarms.
    */
   protected void underMinAlarmEvent(int tagid,float data,float lower){
	   System.out.println(sd.format(current) + ":" + tagName[tagid] + "が下限値" + lower + "を下回りました。" + data);
   }
   protected void overMaxAlarmEvent(int tagid,float data,float upper){
	   System.out.println(sd.format(current) + ":" + tagName[tagid] + "が上限値" + upper + "を上回りました。" + data);
   }
   protected void recoverMinAlarmEvent(int tagid,float data,float lower){
	   System.out.println(sd.format(current) + ":" + tagName[tagid] + "が下限値" + lower + "以上に復帰しました。" + data);
   }
   protected void recoverMaxAlarmEvent(int tagid,float data,float lower){
	   System.out.println(sd.format(current) + ":" + tagName[tagid] + "が上限値" + lower + "以下に復帰しました。" + data);
   }
   /**
    * Called once per connection outage from comunicate, with the exception from the failed
    * connect; deviceConnectRecoverEvent is its counterpart when a device connects again.
    */
   protected void deviceConnectErrorEvent(Exception e){
	   System.out.println("Device接続エラー");
   }
   protected void deviceConnectRecoverEvent(){
	   System.out.println("Device接続回復");
   }
   
   //***********************************************
   //プリズナビへの書き込みに関するメソッド
   
   
   private synchronized void addDBWriteDataToCommonMemory(int dbID,Date current,float[] measuringDatas) throws Exception{
	   
	   //タグIDでなく、書き込みデータ順番に従ってmdataを生成する。
	   float[] mdata = new float[pleasureWriteTagNumber];
	   // Buffers one row for database dbID, reordered from tag order into write order: with write
	   // tags B,A the row is {value of B, value of A}. The method is synchronized with
	   // getDataFromCommonMemory on this window, because the polling timer adds rows while the DB
	   // timer drains them.
	   for(int i=0;i<pleasureWriteTagNumber;i++){
		   int tagID = Prop.getTagID(pleasureWriteTagNames[i]);
		   mdata[i] = measuringDatas[tagID];
	   }
	   
	   commonMemoryDate[dbID].addElement(current);
	   commonMemory[dbID].addElement(mdata); //これがデータそのもの
	   
	   System.out.println("メモリに追加" + MonitorApplicationMain.this.sd.format(current));
   }

   /**
    * 共有メモリのデータをコピーし、共有メモリをクリアする。
    * @param dbID
    * @return コピーしたデータ
    */
   private synchronized TimeSeriseDataSet getDataFromCommonMemory(int dbID){
	   //データをコピーする。
	  dataset.wdata = new float[pleasureWriteTagNumber][commonMemoryDate[dbID].size()];//カラム数　＝　プリズナビへ書き込むタグの個数
	  dataset.date =  new Date[commonMemoryDate[dbID].size()];
	  for(int jj=0;jj<commonMemoryDate[dbID].size();jj++){
		  float[] tdata = commonMemory[dbID].elementAt(jj);
		  for(int t=0;t<pleasureWriteTagNumber;t++){
			  dataset.wdata[t][jj] = tdata[t];
		  }
		  tdata = null;
		  dataset.date[jj] = commonMemoryDate[dbID].elementAt(jj);
  	  }
	  //クリア　（配列は残す。
	  commonMemory[dbID].removeAllElements();
	  commonMemoryDate[dbID].removeAllElements();

	   return dataset;
   }
   
   /**
    * Shared by every call to getDataFromCommonMemory; each drain overwrites its arrays.
    */
   TimeSeriseDataSet dataset = new TimeSeriseDataSet();
   /**
    * One drained batch: wdata is indexed by write tag and then by sample, and date by sample.
    */
   public class TimeSeriseDataSet{
	  float[][] wdata;
	  Date[] date;
   }
   
   
   private Date start,end;
   private long etime;
   /**
    * Appends msg as a line to developerComunicate.csv in the log folder, writing the column header
    * first when the file is new.
    */
   private void developerLogComunicate(String msg)throws Exception{
	   File file = new File(logFolder,"developerComunicate.csv");
	   boolean first = false;
	   if(!file.exists()){
		   first = true;
	   }
	   PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file,true)));
	   if(first){
		   pw.println("monitor1,monitor2,monitor3,comunicateTime,dbMemoryTime");
	   }
	   pw.println(msg);
	   pw.close();
   }
   /**
    * Appends msg as a line to developerWriteDB.csv in the log folder, writing the column header
    * first when the file is new.
    */
   private void developerLogWriteDB(String msg)throws Exception{
	   File file = new File(logFolder,"developerWriteDB.csv");
	   boolean first = false;
	   if(!file.exists()){
		   first = true;
	   }
	   PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file,true)));
	   if(first){
		   pw.println("writeEventStartDate,startDate,size,writeEventEndDate");
	   }
	   pw.println(msg);
	   pw.close();
   }
   /**
    * Runs every 500 ms on the DB timer. For each database with buffered rows, it drains the buffer
    * and hands each write tag's series to the writer, starting at the first buffered time. The
    * writer is told to update its time information only with the last tag, so that update happens
    * once per batch.
    */
   private void writePLEASUREDB(){
	   if(commonMemoryDate == null)return;
	   
	   //デバッグ用==============================================================================================
	   boolean debug = true;
	   if(debug)deviceTable.setValueAt("DBWrite1",0, 1);  //機器１につき一行のみ。
	   
	   for(int i=0;i<wd2.length;i++){
		   if(commonMemoryDate[i].size() == 0)continue;
		   // When a buffer threshold is set, writing waits until this database holds at least that
		   // many rows. The method returns here, so databases after this one also wait for a later
		   // tick.
		   if(Prop.plsWriteBuffer > 0 && commonMemoryDate[i].size() < Prop.plsWriteBuffer) {
			   if(debug)deviceTable.setValueAt("DBWrite2",0, 1);
			   return;
		   }
		   TimeSeriseDataSet gdata = getDataFromCommonMemory(i);
		   start = new Date();
		   System.out.println("書き込み開始Buffer数は" + commonMemoryDate[i].size());
		   
		   if(gdata.date[0] == null || gdata.wdata == null)continue;
		   
		   if(debug)deviceTable.setValueAt("DBWrite3",0, 1);
		   
		   wd2[i].setWriteStartDate(gdata.date[0]);
		   wd2[i].setLastTimeInfoUpdate(false);
		   for(int j=0;j<pleasureWriteTagNumber;j++){
			   //最後のデータ時点でtimeTable情報を更新する。
			   if(j == pleasureWriteTagNumber - 1)wd2[i].setLastTimeInfoUpdate(true);
			   // errorCode is cleared before each tag, so an error is reported for the tag that
			   // caused it. The timing line is written only when the last tag succeeded.
			   wd2[i].errorCode = 0; //クリア
			   wd2[i].addData(gdata.wdata[j],pleasureWriteTagNames[j]);
			   if(wd2[i].errorCode != 0){
				   String message = "PLEASURE DBWriteError errorCode=" + wd2[i].errorCode + " errorString" + wd2[i].errorString; 
				   saveLog(Level.SEVERE,message);	
			   }
		   }
 		   if(debug)deviceTable.setValueAt("DBWrite4",0, 1);
		   
		   end = new Date();
		   etime = end.getTime() - start.getTime();
		   if(wd2[i].errorCode == 0){
			   if(isProcessTimeLogSave){
				   saveLog(Level.INFO,"Write time," + sd.format(gdata.date[0]) + "," + gdata.wdata[0].length + "," + etime);				
			   }
		   }
		   gdata = null;
	   }
   }
   private boolean isProcessTimeLogSave = false;
   //***********************************************
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        popupMenu1 = new java.awt.PopupMenu();
        openMenuItem = new java.awt.MenuItem();
        jToolBar1 = new javax.swing.JToolBar();
        runToggleButton = new javax.swing.JToggleButton();
        monitorButton = new javax.swing.JButton();
        pinTaskTray = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        currentTimeTextField_OnTable = new javax.swing.JTextField();
        jSplitPane1 = new javax.swing.JSplitPane();
        scrollPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        comunicatePanel = new javax.swing.JPanel();
        pleasureWritePanel = new javax.swing.JPanel();
        isPLEASUREWriteComboBox = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        pleasureDBList = new javax.swing.JList();
        btmBarPanel = new javax.swing.JPanel();
        leftLabel = new javax.swing.JLabel();
        rightLabel = new javax.swing.JLabel();

        popupMenu1.setActionCommand("OpenTaskTray");
        popupMenu1.setLabel("OpenTaskTray");
        popupMenu1.setName("");
        popupMenu1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupMenu1ActionPerformed(evt);
            }
        });

        openMenuItem.setLabel("Open");
        openMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openMenuItemActionPerformed(evt);
            }
        });

        popupMenu1.add(openMenuItem);

        // This close operation takes effect only when processWindowEvent passes the close request
        // on, which happens only while measurement is stopped.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        runToggleButton.setText("Start service");
        runToggleButton.setFocusable(false);
        runToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        runToggleButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        runToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runToggleButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(runToggleButton);

        monitorButton.setText("Monitor");
        monitorButton.setFocusable(false);
        monitorButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        monitorButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        monitorButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                monitorButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(monitorButton);

        pinTaskTray.setText("Tasktray");
        pinTaskTray.setFocusable(false);
        pinTaskTray.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pinTaskTray.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        pinTaskTray.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pinTaskTrayActionPerformed(evt);
            }
        });

        jToolBar1.add(pinTaskTray);

        jToolBar1.add(jSeparator1);

        jLabel1.setText("Record time");
        jPanel1.add(jLabel1);

        currentTimeTextField_OnTable.setEditable(false);
        currentTimeTextField_OnTable.setPreferredSize(new java.awt.Dimension(150, 19));
        jPanel1.add(currentTimeTextField_OnTable);

        jToolBar1.add(jPanel1);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jSplitPane1.setDividerLocation(350);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setOneTouchExpandable(true);
        scrollPanel.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setTopComponent(scrollPanel);

        jPanel2.setLayout(new java.awt.BorderLayout());

        comunicatePanel.setLayout(new java.awt.BorderLayout());

        jTabbedPane1.addTab("\u901a\u4fe1\u8a2d\u5b9a", comunicatePanel);

        pleasureWritePanel.setLayout(new java.awt.BorderLayout());

        isPLEASUREWriteComboBox.setText("PLEASURE Database write.");
        // Disabled so the user cannot change it; it shows the loaded setting, and startTimer
        // copies its state back into isPleasureDBWrite.
        isPLEASUREWriteComboBox.setEnabled(false);
        pleasureWritePanel.add(isPLEASUREWriteComboBox, java.awt.BorderLayout.PAGE_START);

        jScrollPane1.setViewportView(pleasureDBList);

        pleasureWritePanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("PLEASURE", pleasureWritePanel);

        jPanel2.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel2);

        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        btmBarPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        btmBarPanel.setLayout(new java.awt.GridLayout(1, 2));

        leftLabel.setText(" ");
        btmBarPanel.add(leftLabel);

        rightLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        rightLabel.setText(" ");
        btmBarPanel.add(rightLabel);

        getContentPane().add(btmBarPanel, java.awt.BorderLayout.PAGE_END);

        pack();
    }//GEN-END:initComponents

    private void monitorButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_monitorButtonActionPerformed
    	monitorOpen();
    }//GEN-LAST:event_monitorButtonActionPerformed

    /**
     * The toggle has already changed its state when this runs, so a press that selects it starts
     * measurement and a press that clears it stops measurement.
     */
    private void runToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_runToggleButtonActionPerformed
    	if(runToggleButton.isSelected()){
    		startTimer();
    	}else{
    		stopTimer();
    	}
    }//GEN-LAST:event_runToggleButtonActionPerformed

    private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openMenuItemActionPerformed
    	//タスクトレイから復元
    	setVisible(true);
    }//GEN-LAST:event_openMenuItemActionPerformed

    private void popupMenu1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupMenu1ActionPerformed
    	
    }//GEN-LAST:event_popupMenu1ActionPerformed

    private void pinTaskTrayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pinTaskTrayActionPerformed
    	pinToTaskTray();
    }//GEN-LAST:event_pinTaskTrayActionPerformed
      
    /**
     * The monitor frame starts paused when measurement is not running, receives the current tag
     * lists and replaces this window on screen. A saved position is applied only when all four
     * values were positive, but the four values are always passed on as the frame's defaults, even
     * when they are -1.
     */
    public void monitorOpen(){
    	monitorFrame.pauseToggleButton.setSelected(!runToggleButton.isSelected());
    	monitorFrame.setTagNames(tagName,channelName); //モニタ用のtag情報をセットする。
    	monitorFrame.initialize();
    	setVisible(false);
    	monitorFrame.setDelAlarmButtonEnabled(isAllAlarmUsed);
    	if(isMonDefWinPosition) {
    		monitorFrame.setSize(monDefWidth,monDefHeight);
    		monitorFrame.setLocation(monDefX1,monDefY1);
    	}
    	monitorFrame.setDefaultFramePosition(monDefX1,monDefY1,monDefWidth,monDefHeight);
    }

    public boolean isServicing() {
    	return isServicing;
    }
    
    /**
     * Prepares the database writers, then starts the polling timer and the DB timer, plus the
     * sound and colour threads when alarms are enabled. A missing database file, or a failure
     * registering the first one with the monitor frame, resets the run button and returns before
     * any thread starts.
     */
    public void startTimer(){

    	//PleasureDB書き込み時の初期化処理
    	if(isPleasureDBWrite){
    		plslocFiles = new File[pleasureDBVect.size()];
    		for(int i=0;i<pleasureDBVect.size();i++){
	    		plslocFiles[i] = new File(pleasureDBVect.elementAt(i));  //PleasureDBファイル
	    		System.out.println(plslocFiles[i].getAbsolutePath() + " " + plslocFiles[i].exists());
	    		if(!plslocFiles[i].exists()){
	      			JOptionPane.showMessageDialog(this,
	    					"File not found." + plslocFiles[i].getAbsolutePath() + "\n"
	    					+ "Record can't start.",
	    					"",javax.swing.JOptionPane.ERROR_MESSAGE);
	      			runToggleButton.setSelected(false);
	      			runToggleButton.setIcon(runIcon);
	    			return;
	    		}
	    		
	    		// Only the first database file is registered with the monitor frame.
	    		if(i == 0){
		    		try{
		    			//FrameのPleasuredbファイルを登録する		
		    			monitorFrame.setPleasureDBPlsloc(plslocFiles[i].getAbsolutePath());
		    		}catch(Exception e){
		    			e.printStackTrace();
		    			javax.swing.JOptionPane.showMessageDialog(this, e,"",javax.swing.JOptionPane.ERROR_MESSAGE);
		    			runToggleButton.setSelected(false);
		      			runToggleButton.setIcon(runIcon);
		    			return;
		    		}
	    		}
    		}
    		//チェックボックスの値から設定
    		isPleasureDBWrite = isPLEASUREWriteComboBox.isSelected();

    		wd2 = new WriteDataToDB2[plslocFiles.length];
    		pleasureSampTime = new long[plslocFiles.length];
    		dbLastWriteDate = new Date[plslocFiles.length];
    		measureLastDate = new Date[plslocFiles.length];
    		for(int i=0;i<plslocFiles.length;i++){
    			wd2[i] = new WriteDataToDB2();
    			wd2[i].isSilentMode = true;
    			wd2[i].setDataBase(plslocFiles[i].getAbsolutePath());
    			// Sampling time in milliseconds: a database in second mode with a value of 5 gives
    			// 5000.
    			pleasureSampTime[i] = wd2[i].dbprop.samplingTime;
    			if(!wd2[i].dbprop.isMsec){
    				pleasureSampTime[i] = pleasureSampTime[i] * 1000;
    			}
    			dbLastWriteDate[i] = wd2[i].dbprop.latestDateOfDataBase;
    		}
    		
    	}
    	// The counter restarts so that periodic disconnects count from this start.
    	conCounter = 0;    	
    	// DeviceThread sets isServicing and the button state itself when its thread runs, which is
    	// shortly after this method returns.
    	monitorThread = new DeviceThread(this);
    	monitorThread.start();
    	dbThread = new DBThread(this);
   		dbThread.start();
   		if(isAllAlarmUsed){
	   		alarmsoundthread = new  AlarmSoundThread(this);
	   		alarmsoundthread.start();
	   		
	   		alarmMonitorItemColorThread = new AlarmMonitorItemColorThread(this);
	   		alarmMonitorItemColorThread.start();
   		}
   }
    
    AlarmMonitorItemColorThread alarmMonitorItemColorThread = null;
    AlarmSoundThread alarmsoundthread = null;
    DeviceThread monitorThread = null;
    DBThread dbThread = null;
    
    /**
     * Cancels the polling and DB timers, clears isServicing so that the sound loop ends, resets
     * the button and disconnects every connected device. lastMeasureDate is cleared so that the
     * next start measures on its first tick. Buffered DB rows that were not yet written stay in
     * memory.
     */
    public void stopTimer(){
    	
    	if(monitorThread != null){
    		monitorThread.stopTimer();
        	monitorThread = null;
    	}
    	if(dbThread != null){
    		dbThread.stopTimer();
    		dbThread = null;
    	}
    	isServicing = false;
   	    if(runToggleButton.isSelected()) 
   	    	runToggleButton.setSelected(false);
   	    runToggleButton.setIcon(runIcon);
   	    runToggleButton.setText("Start service");
   		lastMeasureDate = null;
    	for(int i=0;i<deviceNum;i++){
    		if(comunicate[i].isConnect){
    			try{
    				comunicate[i].disconnect();
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    	}
    	
		saveLog(Level.INFO,"Stop timer.");

		//計測動作が終了すれば、アラーム用スレッドの参照を外す。
		if(isAllAlarmUsed){
			alarmsoundthread = null;
			// The colour timer runs on its own thread, so it has to be cancelled here; dropping
			// the reference alone would leave it running.
			if(alarmMonitorItemColorThread != null && alarmMonitorItemColorThread.ctimer != null){
				alarmMonitorItemColorThread.ctimer.cancel();
			}
			alarmMonitorItemColorThread = null;
		}
    }
    
	/**
	 * ヒープ使用量を返す
	 */
	private long getUsedMemory(){
		// Heap in use is allocated minus free, in bytes; the watchdog shows it divided by 1024.
		free  = Runtime.getRuntime().freeMemory();
		total = Runtime.getRuntime().totalMemory();
		used  = total - free;
		return used;
	}

    /**
     * Creates the logger on first use. The log folder is made if needed, and a handler writes
     * JDBBuilder0.log to JDBBuilder3.log in it, rotating at about 100000 bytes and appending
     * across runs. If the folder cannot be made, the message is dropped after a dialog and the
     * next call tries again; if the handler cannot be made, the logger is kept without it.
     */
    protected void saveLog(Level level,String msg){  	
    	if(!isLog)return; //ログ実行しない場合
    	
    	if(logger == null){
    		
			if (!logFolder.exists()) {
				if (!logFolder.mkdirs()) {
					javax.swing.JOptionPane.showMessageDialog(this,
							"Log folder can't be made. "
									+ logFolder.getAbsolutePath(), "",
							javax.swing.JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
    		try{
    			logger = Logger.getLogger(this.getClass().getName());
    			FileHandler fh  = new FileHandler(logFolder + File.separator + "JDBBuilder%g.log",100000,4,true);
    			fh.setFormatter(new LogFormatter());  //LogFormatter
    			logger.addHandler(fh);
    			logger.setLevel(Level.ALL);
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	logger.log(level,msg);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
    	
    	// With no arguments, the window opens from the working directory on the event thread; with
    	// arguments, it is built on the calling thread from the parsed folder and port. In both
    	// cases an AlarmPHPServer.prop file in that folder selects HaisuiMonitor instead of this
    	// class.
    	boolean isVersion = false;

	    try {
	        javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

    	if(args.length == 0){
    		
    		EventQueue.invokeLater(new Runnable() {
                public void run() {
                	
                	File webAlarm = new File(".","AlarmPHPServer.prop");
        			if(webAlarm.exists()){
        				//haisuiMonitorのパラメータファイルがあればそちらで起動する。
        				new HaisuiMonitor();
        			}else{
        				new MonitorApplicationMain();
        			}
                	
                	
                }
            });
    	}else{
    		String folderName = ".";
    		int port = 7777;

    		
    		// Recognised flags are -f folder, -p port, -delay milliseconds, -encoding name,
    		// -version and -memorylog; the first four take a value. A missing value shows a dialog
    		// and parsing continues. -delay sleeps during parsing, before any window exists.
    		for(int i=0;i<args.length;i++){
    			if(args[i].trim().equals("-f")){
    				if(args.length <= i+1){
    					JOptionPane.showMessageDialog(null,"Argument error.","Argument error.",JOptionPane.ERROR_MESSAGE);
    				}else{
    					folderName = args[i+1];
    				}
    			}else if(args[i].trim().equals("-p")){
    				if(args.length <= i+1){
    					JOptionPane.showMessageDialog(null,"Argument error.","Argument error.",JOptionPane.ERROR_MESSAGE);
    				}else{
    					try{
    						port = Integer.parseInt(args[i+1]);
    					}catch(Exception ee){
    						// A non-numeric port falls back to 7777.
    						port = 7777;
    					}
    				}
    			}else if(args[i].toLowerCase().trim().equals("-delay")){
    				//起動を遅らせる
    				if(args.length <= i+1){
    					JOptionPane.showMessageDialog(null,"Argument error.","Argument error.",JOptionPane.ERROR_MESSAGE);
    				}else{
    					try{
    						int delayMsec = Integer.parseInt(args[i+1]);
    						Thread.sleep(delayMsec);
    					}catch(Exception e){
    					}
    				}    				
    			}else if(args[i].toLowerCase().trim().equals("-encoding")){
    				if(args.length <= i+1){
    					JOptionPane.showMessageDialog(null,"Argument error.","Argument error.",JOptionPane.ERROR_MESSAGE);
    				}else{
    					try{
    						Prop.fileEncoding = args[i+1].trim();
    						// Marking the encoding as given stops loadSetting from replacing it
    						// with the platform default.
    						Prop.isEncodeDesignate = true;
    					}catch(Exception e){
    						//エラーは無視する。
    					}
    				}
    			}else if(args[i].toLowerCase().trim().equals("-version")){
    				isVersion = true;
    			}else if(args[i].toLowerCase().trim().equals("-memorylog")){
    				// Set in Prop before the window is built, because the window copies this flag
    				// in a field initializer.
    				Prop.isMemoryLogSave = true;
    			}
    		}
    		System.out.println("Argument folderName=" + folderName + " port=" + port);
    		
			File webAlarm = new File(folderName,"AlarmPHPServer.prop");
			if(webAlarm.exists()){
				System.out.println(webAlarm.getAbsolutePath() + " exist. This application starts in web alarm mode.");
				if(isVersion){
					String msg = "Version" + Prop.version +"\n" + 
							"Open! folderName=" + folderName + " port=" + port + " WebAlarm=" + webAlarm.getAbsolutePath();
					JOptionPane.showMessageDialog(null,msg,"",JOptionPane.INFORMATION_MESSAGE);
				}
				new HaisuiMonitor(folderName,port,webAlarm.getAbsolutePath());
			}else{
				if(isVersion){
					String msg = "Version" + Prop.version +"\n" + 
					"Open! folderName=" + folderName + " port=" + port;
					JOptionPane.showMessageDialog(null,msg,"",JOptionPane.INFORMATION_MESSAGE);
				}
				new MonitorApplicationMain(folderName,port);
			}

    	}
	}
    
    
    //アラーム機能
    class AlarmMonitorItemColorThread extends Thread {

    	/**
    	 * The thread only schedules a 300 ms timer and then ends. The timer's own thread refreshes
    	 * the alarm colours in the monitor table and frame until stopTimer cancels ctimer.
    	 */
    	MonitorApplicationMain parent;
    	Timer ctimer = null;
    	AlarmMonitorItemColorThread(MonitorApplicationMain parent){
    		this.parent = parent;
    	}

    	public void run(){
            CTask ctask = new CTask(parent);
            ctimer = new Timer();
            ctimer.schedule(ctask, 0, 300);
    	}
    	
		class CTask extends TimerTask {

	        MonitorApplicationMain parent;
	        CTask(MonitorApplicationMain parent){
	        	this.parent = parent;
	        }
	        
			public void run(){
				
				parent.monitorTable.setCellBackGroundColor_Alarm();
				parent.monitorFrame.setMonitorItemAlarmState();
			}
			
		}
    
    }

    
    
    //警報音を鳴動させる。
    class AlarmSoundThread extends Thread{
    	/**
    	 * Plays alarm.wav while measurement runs. Only the first read of up to
    	 * EXTERNAL_BUFFER_SIZE bytes is used: the inner loop writes that chunk again and again
    	 * while the alarm state and the sound switch are both on, and keeps looping without
    	 * writing otherwise. When isServicing turns false the loop ends, and the rest of the file
    	 * is read without being played.
    	 */
    	MonitorApplicationMain parent;
    	private static final int EXTERNAL_BUFFER_SIZE = 128000;
    	AlarmSoundThread(MonitorApplicationMain parent){
    		this.parent = parent;
    	}
    	
    	public void run(){
    		//alarm.wav読み込み
    		File soundFile = null;
    		AudioInputStream audioInputStream = null;
    		AudioFormat audioFormat = null;
    		SourceDataLine line = null;
    		 
    		try {
    		soundFile = new File("alarm.wav");
    		audioInputStream = AudioSystem.getAudioInputStream(soundFile);
    		audioFormat = audioInputStream.getFormat();

    		DataLine.Info info = new DataLine.Info(javax.sound.sampled.SourceDataLine.class,
    		audioFormat);
    		line = (javax.sound.sampled.SourceDataLine) AudioSystem.getLine(info);

    		line.open(audioFormat);
    		line.start();
    		 
    		int nBytesRead = 0;
    		byte[] abData = new byte[EXTERNAL_BUFFER_SIZE];
    		while (nBytesRead != -1) {
    			nBytesRead = audioInputStream.read(abData, 0, abData.length);
    			if (nBytesRead >= 0) {
    				while(isServicing){ //計測動作中はループする。停止したら抜ける。
	    				if(Prop.alarmSoundState && isAllAlarmSoundUsed){ //警報状態かつ警報音有効の場合のみ鳴らす
	    					line.write(abData, 0, nBytesRead);
	    				}
    				}
    			}
    		} 
    		}catch(Exception e) {
    			e.printStackTrace();
    		}finally {
    			// The line is drained before closing so that the last written chunk finishes
    			// playing.
    			if(line != null){
    				line.drain();
    				line.close();
    			}
    		}

    	}
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel btmBarPanel;
    private javax.swing.JPanel comunicatePanel;
    private javax.swing.JTextField currentTimeTextField_OnTable;
    private javax.swing.JCheckBox isPLEASUREWriteComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel leftLabel;
    private javax.swing.JButton monitorButton;
    private java.awt.MenuItem openMenuItem;
    private javax.swing.JButton pinTaskTray;
    private javax.swing.JList pleasureDBList;
    private javax.swing.JPanel pleasureWritePanel;
    private java.awt.PopupMenu popupMenu1;
    private javax.swing.JLabel rightLabel;
    private javax.swing.JToggleButton runToggleButton;
    private javax.swing.JPanel scrollPanel;
    // End of variables declaration//GEN-END:variables

    
    /********************************************************************
     * タスクトレイ用の変数
     *******************************************************************/
    SystemTray tray;
    TrayIcon trayicon;
   
    /**
     * Starts at construction time, so the first memory log line is written at least 3 s after the
     * window is created.
     */
    private Date latestMemorySave = new Date();

    /**
     * メモリ使用量をログファイルに追記する。前回記録から3秒未満の場合は記録しない。
     */
    public void saveMemoryLog(Date current,long usedmemory){
    	// Each line holds the time and the heap bytes, appended in SJIS to memoryLogFileName. The
    	// timestamp advances only after a successful write, so a failed write is tried again on
    	// the next tick.
    	if(!isMemoryLogSave)return;
    	long pitch = current.getTime() - latestMemorySave.getTime();
    	if(pitch < 3000)return;
    	PrintWriter pr = null;
    	try{
    		pr = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(memoryLogFileName,true),"SJIS")),true);
    		pr.println(sd.format(current) + " ," + usedmemory);
    		latestMemorySave.setTime(current.getTime());
    	}catch(Exception ee){
    		ee.printStackTrace();
    		return;
    	}finally{
    		if(pr != null)pr.close();
    	}
    }
      
    /**
     * Watchdog started once by setup. Its 300 ms timer updates the memory and clock labels and,
     * while measuring, restarts the service when the record time stops moving.
     */
    class MonitorThread extends Thread {

    	MonitorApplicationMain parent;
    	Timer mtimer = null;
    	MonitorThread(MonitorApplicationMain parent){
    		this.parent = parent;
    	}
    	public void stopTimer(){
    		mtimer.cancel();
    		mtimer = null;
    	}
       	long usedMemory;
       	Date pcClock;
       	Date previousRecordDate;
       	
    	public void run(){
            MTask mtask = new MTask(parent);
            mtimer = new Timer();
            mtimer.schedule(mtask, 0, 300);
    	}
    	
		class MTask extends TimerTask {

	        MonitorApplicationMain parent;
	        Date previousRecordCheck;
	        int restartServiceLimitCounter = 10; //データ未更新の連続回数がこれを超えたらサービスを再起動する。
	        MTask(MonitorApplicationMain parent){
	        	this.parent = parent;
	        }
	        
			public void run(){
				//メモリ使用量を見る
            	usedMemory = parent.getUsedMemory();
            	
            	parent.rightLabel.setText(usedMemory/1024 + "[kB]");
            	pcClock = new Date();
            	saveMemoryLog(pcClock,usedMemory);
            	// While noUpdateCounter is above zero the clock is not shown, so the warning text
            	// stays visible.
            	if(parent.noUpdateCounter == 0){
                	parent.leftLabel.setText("PC-Clock:" + parent.sd.format(pcClock));            		
            	}

            	
            	if(!parent.isServicing){ //計測動作が停止していれば
					//機器表示に関して
					for (int i = 0; i < deviceNum; i++) {
						deviceTable.setValueAt("Stop".trim(), i, 1);
					}
					return;
            	}
				//サンプリング時間ごとにデータ記録時刻が更新されているかを確認する
            	if(previousRecordCheck == null){
            		previousRecordCheck = new Date();
            	}else{
            		// A check runs on the first tick that comes more than samplingTimeMilliSec
            		// after the previous check; with 500 ms and 300 ms ticks, that is every 600
            		// ms. Eleven checks in a row with an unchanged record time exceed the limit of
            		// 10 and restart the service, after about 6.6 s.
            		if(pcClock.getTime() - previousRecordCheck.getTime() > samplingTimeMilliSec){
		            	
            			if(previousRecordDate == null || recordCurrent == null){
            				previousRecordDate = new Date();
            			}else{
            				//前回時刻と記録時刻が同じ場合は警告を出す。
            				long pitch = recordCurrent.getTime() - previousRecordDate.getTime();
            				if(pitch == 0){
            					//連続して更新されない場合に、サービス停止→起動のように動作させる。
            					parent.noUpdateCounter++;
                            	parent.leftLabel.setText("Warning data is not updated. " + parent.noUpdateCounter);
                            	// The restart calls stopTimer and then startTimer from this timer
                            	// thread, which disconnects the devices and creates the DB writers
                            	// again.
                            	if(parent.noUpdateCounter > restartServiceLimitCounter){
                            		parent.noUpdateCounter = 0;
                                	parent.leftLabel.setText("Restart service.");
                            		
	        						//サービス停止。
	        						parent.stopTimer();
	        						//再サービス開始
	        						parent.startTimer();
                            	}
                        	}else{
                            	// Any movement of the record time clears the counter, so
                            	// comunicate resumes alarms and outputs on the next sample.
                            	parent.noUpdateCounter = 0;
                        	}
            				
                        	previousRecordDate.setTime(recordCurrent.getTime());
            			}
            			previousRecordCheck.setTime(pcClock.getTime());
            		}
            	}
			}
		}
    }

    /**
     * DB記録を行う。
     */
  	class DBThread extends Thread{

    	/**
    	 * Holds the timer that calls writePLEASUREDB every 500 ms. stopTimer cancels it, so rows
    	 * that are already buffered wait until the next start.
    	 */
    	MonitorApplicationMain parent;
    	Timer dbtimer = null;
  		DBThread(MonitorApplicationMain parent){
    		this.parent = parent;
  		}
    	public void stopTimer(){
    		dbtimer.cancel();
    		dbtimer = null;
    	}
    	public void run(){
    		
            DBTask dbtask = new DBTask(parent);
            dbtimer = new Timer();
            dbtimer.schedule(dbtask, 0, 500); //0.5sec pitchごとに実行
    	}
		class DBTask extends TimerTask{

	        MonitorApplicationMain parent;

	        DBTask(MonitorApplicationMain parent){
	        	this.parent = parent;
	        }
	        
			public void run(){
				parent.writePLEASUREDB();  //DB書き込み用Vector追加版
			}
		}
    }
  	
  	
    /**
     * Its run marks the service as running, updates the run button and schedules ComunicateThread
     * every 200 ms; stopTimer cancels that timer.
     */
    class DeviceThread extends Thread{

    	MonitorApplicationMain parent;
    	Timer dtimer = null;
    	DeviceThread(MonitorApplicationMain parent){
    		this.parent = parent;
    	}
    	public void stopTimer(){
    		dtimer.cancel();
    		dtimer = null;
    	}
    	public void run(){
           	parent.isServicing = true;
           	
            //Timerを利用
            if(!parent.runToggleButton.isSelected()) parent.runToggleButton.setSelected(true);
            parent.runToggleButton.setIcon(stopIcon);
            runToggleButton.setText("Stop service");
            parent.saveLog(Level.INFO,"Start timer."); 
            
            
            ComunicateThread task = new ComunicateThread(parent);
            dtimer = new Timer();
            dtimer.schedule(task, 0, 200); //0.2sec pitchごとに実行
        }
        
        
        //計測機器と通信する。
		class ComunicateThread extends TimerTask{

	        MonitorApplicationMain parent;
	        
	        ComunicateThread(MonitorApplicationMain parent){
	        	this.parent = parent;
	        }

			/**
			 * Every exception is caught and logged here, because an exception escaping a TimerTask
			 * ends its Timer and, with it, all further polling.
			 */
			public void run(){
				try{
		  	  		current = new Date();
		   	    
				    // First tick: measure at once, then set the slot to the current time rounded
				    // down to a whole period; with 500 ms, 1234567 ms becomes 1234500.
				    if(lastMeasureDate == null){ //初回の計測
				    	comunicate();
				    	parent.lastMeasureDate = new Date(current.getTime()/parent.samplingTimeMilliSec * parent.samplingTimeMilliSec);
				    	
				    	if(parent.lastMeasureDate == null || current == null)
				    		parent.saveLog(Level.SEVERE,"1) Null Exception in ApplicationMain.parent.lastMeasureData=" + parent.lastMeasureDate
				    				+ "  current=" + current);
				    }else{
				    	pitch = current.getTime() - lastMeasureDate.getTime();
				    	// Later ticks measure once at least one period has passed, and the slot
				    	// advances by whole periods only: 1100 ms elapsed with 500 ms periods
				    	// moves it by 1000. With 200 ms ticks and a 500 ms period, samples come
				    	// 400 or 600 ms apart while the slots stay on the 500 ms grid.
				    	if(pitch >= parent.samplingTimeMilliSec){
					    	comunicate();
					    	//最終記録時間を更新する。
					    	if(current != null && lastMeasureDate != null){
					    		parent.lastMeasureDate.setTime(parent.lastMeasureDate.getTime() + pitch/parent.samplingTimeMilliSec * parent.samplingTimeMilliSec);
					    		System.out.println(parent.lastMeasureDate);
					    	}else {
					    		parent.saveLog(Level.SEVERE,"2) Null Exception in ApplicationMain.parent.lastMeasureData="  + parent.lastMeasureDate 
					    			+ "  current=" + current);
					    		if(current != null)parent.lastMeasureDate.setTime(current.getTime());
					    	}
				    	}
				    }
					
				}catch(Exception ee){
					saveLog(Level.SEVERE,"communicate error," + ee.toString() + "," + getStackTraceString(ee));   
					ee.printStackTrace();
				}
			}
		}
	}
  	
   	/**
   	 * Joins the stack frames with a / after each one, giving frameA/frameB/. The exception message
   	 * is not included, so callers add e.toString() themselves.
   	 */
   	protected String getStackTraceString(Exception e) {
		String retval = "";
		StackTraceElement[] elm = e.getStackTrace();
		for (int i = 0; i < elm.length; i++) {
			retval += elm[i].toString() + "/";
		}
		return retval;
	}
  	
}
