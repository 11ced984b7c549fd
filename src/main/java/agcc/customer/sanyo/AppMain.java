/*
 * Runs a Swing window that starts configured conversion tasks on an hourly or daily schedule. Task
 * settings are read from the setting file through TaskInfoHolder and shown one row per task. On
 * start, each task gets its next run time, and an 18 ms Swing Timer compares the clock with those
 * times. When a task is due, the timer starts a fresh TaskThread for it and updates the row's
 * status. The arrays indexed by task (nextTransferData, task, taskCheck) are sized in
 * startButtonEvent before the timer starts. nextTransformDate reads the calendar field that
 * getCurrentDate replaces on each call.
 */
package agcc.customer.sanyo;

import agcc.customer.sanyo.TaskSetter.TaskInfoHolder;
import agcc.customer.sanyo.TaskSetter.TaskSettingDialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.UIManager;

public class AppMain extends JFrame {
	/**
	 * Holds the task table, its start and stop buttons and the clock label. Columns are name, next
	 * run, status and last start.
	 */
	public PropertyTableWrapper table;

	Timer timer;
	GregorianCalendar calendar;
	TimeZone tz;
	Date nowDate;

	JMenuBar menubar = new JMenuBar();

	private final String settingFileName = "sanyo.inf";

//	ロギング設定
	private boolean isLogfileSave = false;
	private String logfilename = new File("log.txt").getAbsolutePath();
	private String logfileSettingFileName = "logfilename.inf";

	/**
	 * Counts the tasks, sets the bounds of every per-task loop, and stays 0 until start is
	 * pressed, so timer ticks before that do nothing.
	 */
	int totalTaskNumber = 0;
	Date[] nextTransferData;
	/**
	 * Elements stay null until a task first runs, and the monitor skips null slots.
	 */
	private TaskThread[] task;
	/**
	 * Set when a task is launched and cleared once its thread stops processing, so "待機中" is
	 * written once per run.
	 */
	private boolean[] taskCheck;
	private String plsloc = "";
	private SimpleDateFormat df;

	/**
	 * Filled from the shared calendar by nextTransformDate, and valid only right after a
	 * getCurrentDate call.
	 */
	int hour, min, sec, year, month, date;

	JMenu fileMenu, settingMenu, versionJMenu;
	JMenuItem exitJMenuItem, settingJMenuItem, logfileJMenuItem, versionJMenuItem;
	TaskSettingDialog taskdialog = new TaskSettingDialog(this, "", true);
	TaskInfoHolder holder = new TaskInfoHolder();
	LogFilenameSetJDialog logfilenamedialog = new LogFilenameSetJDialog(this, "", true);
	public AppMain() {
		super("CSV->PLEASUREデータ変換プログラム");
		setMenu();
		df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		tz = TimeZone.getDefault();
		//		各種コンポーネント配置
		table = new PropertyTableWrapper();
		//		イベント
		setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		// An enabled start button means no schedule is running, so a plain exit prompt is enough.
		// Otherwise the user is warned that measurement stops.
		addWindowListener(new WindowAdapter() {
			 public void windowClosing(WindowEvent e) {
				 if(table.startButton.isEnabled()) {
					 exitForm();
				 } else {
					 Toolkit.getDefaultToolkit().beep();
					 int retval = JOptionPane.showConfirmDialog(null, "このアプリケーションを終了すると\nデータ計測処理が停止します。終了してもよろしいですか？", "Confirm", JOptionPane.YES_NO_OPTION);
					 if(retval == JOptionPane.YES_OPTION) System.exit(1);
				 }
			 }
		});
		getContentPane().add(table);
		ActionInitialize();
		//		終末処理
		setSize(550,200);
		setResizable(false);
		//			画面位置修正
		Dimension disp = Toolkit.getDefaultToolkit().getScreenSize(); // 表示画面の大きさ
		// Places the frame in the bottom-right corner of the screen, 20 pixels above the bottom
		// edge.
		setLocation(disp.width - getSize().width,disp.height - getSize().height-20);
		setVisible(true);
		plsloc = "c:\\Program files\\Pleasure Server 3.0\\location\\sanyou.plsloc";
//		個人設定
		setDefaultStatus();
//		engine
		timer = new Timer(18, monitorAction());
		loadLogSettingFile();
	}

	private void loadLogSettingFile(){
		System.out.println("ログ設定ファイルロード"+new File(logfileSettingFileName).getAbsolutePath());
		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(logfileSettingFileName));
			String line = br.readLine();
			if(line == null) return;
			isLogfileSave = Boolean.valueOf(line.trim()).booleanValue();
			System.out.println(line.trim() + "->" + isLogfileSave);
			line = br.readLine();
			if(line == null) return;
			if(!line.trim().equals("")){
				logfilename = line.trim();
				System.out.println(logfilename);
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Writes the same two-line layout that loadLogSettingFile reads. A failure is reported in an
	 * error dialog and the in-memory settings are kept.
	 */
	private void saveLogSettingFile(){
		try{
			System.out.println(new File(logfileSettingFileName).getAbsolutePath()+"に保存。");
			PrintWriter pr = new PrintWriter(new PrintWriter(new BufferedWriter(new FileWriter(logfileSettingFileName))));
			pr.println(isLogfileSave);
			pr.println(logfilename);
			pr.close();
		} catch(IOException e){
			JOptionPane.showMessageDialog(null,"ログ設定ファイルの保存に失敗しました。\n"+e.toString(),"Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	private void setMenu(){
		setJMenuBar(menubar);

		fileMenu = new JMenu("ファイル");
		exitJMenuItem = new JMenuItem("終了");
		settingMenu = new JMenu("設定");
		settingJMenuItem = new JMenuItem("タスク設定");
		logfileJMenuItem = new JMenuItem("ログファイル設定");
		versionJMenu = new JMenu("情報");
		versionJMenuItem = new JMenuItem("Version情報");

		menubar.add(fileMenu);
			fileMenu.add(exitJMenuItem);
			exitJMenuItem.addActionListener(new agcc.customer.sanyo.AppMain_ExitJMenuItem_actionAdapter(this));
		menubar.add(settingMenu);
			settingMenu.add(settingJMenuItem);
			settingJMenuItem.addActionListener(new agcc.customer.sanyo.AppMain_SettingJMenuItem_actionAdapter(this));
			settingMenu.add(logfileJMenuItem);
			logfileJMenuItem.addActionListener(new agcc.customer.sanyo.AppMain_logfileJMenuItem_actionAdapter(this));
		menubar.add(versionJMenu);
			versionJMenu.add(versionJMenuItem);
			versionJMenuItem.addActionListener(new agcc.customer.sanyo.AppMain_VersionJMenuItem_actionAdapter(this));
	}

	TaskInfoHolder infoloader = new TaskInfoHolder();
	/**
	 * Reloads the settings, then rebuilds the table with one row per task name. Each row shows "-"
	 * for next run and "停止" as status.
	 */
	private void setDefaultStatus() {
		infoloader.load(settingFileName);

		int rowNum = table.getRowCount();

		for(int i=0;i<rowNum;i++){
			// Removes index 0 each time, because rows shift up after each removal.
			table.removeRow(0);
		}

		for(int i=0;i<infoloader.getTaskNames().length;i++){
			Vector vect = new Vector();
			vect.addElement( infoloader.getTaskNames()[i] );
			vect.addElement("-");
			vect.addElement("停止");
			table.addRow(vect);
		}
	}

	private void ActionInitialize() {
		buttonAction action = new buttonAction();
		table.startButton.addActionListener(action);
		table.stopButton.addActionListener(action);
	}

	private void exitForm(){
		Toolkit.getDefaultToolkit().beep();
		int retval = JOptionPane.showConfirmDialog(null,"終了してよろしいですか?","Confirm", JOptionPane.YES_NO_OPTION);
		if(retval == JOptionPane.YES_OPTION){
			System.exit(1);
		} else {
			return;
		}
	}

	/**
	 * Allocates the per-task arrays before timer.start(), because the timer's action indexes them
	 * up to totalTaskNumber. The setting menus are disabled so the task list cannot change while
	 * the schedule runs.
	 */
	private void startButtonEvent(){
		setDefaultStatus();
		infoloader.load(settingFileName);
		table.startButton.setEnabled(false);
		totalTaskNumber = infoloader.getTaskNumber();
		nextTransferData = new Date[totalTaskNumber];
		task = new TaskThread[totalTaskNumber];
		taskCheck = new boolean[totalTaskNumber];
		for ( int i=0; i< totalTaskNumber; i++ ) {
			nextTransferData[i] = nextTransformDate(i);
			table.proptable.setValueAt("待機中", i, 2);
			taskCheck[i] = false;
		}
		timer.start();
		settingJMenuItem.setEnabled(false);
		logfileJMenuItem.setEnabled(false);
	}

	/**
	 * Mode 0 (hourly) picks the configured minute in this hour if it is still ahead, otherwise in
	 * the next hour. For example, at 10:45 a minute of 50 gives 10:50:00 and 30 gives 11:30:00. An
	 * equal minute goes to the next hour. Mode 1 (daily) picks today's configured time if it is
	 * later than now, otherwise tomorrow's. Any other mode leaves str empty, so parsing fails and
	 * null is returned.
	 */
	protected synchronized Date nextTransformDate( int task ) {
		nowDate = getCurrentDate();
		int i = task;
		System.out.println("task="+task+" transfermode="+infoloader.getTransferModes()[i]);
		// Calendar.MONTH is zero-based, hence the month + 1 when building the strings.
		year = calendar.get(calendar.YEAR);
		month = calendar.get(calendar.MONTH);
		date = calendar.get(calendar.DATE);
		hour = calendar.get(calendar.HOUR_OF_DAY);
		min = calendar.get(calendar.MINUTE);
		sec = calendar.get(calendar.SECOND);
		String str = "";
		if(infoloader.getTransferModes()[i] == 0) {	//「毎時」
			if(infoloader.getTransMins()[i] > min ){ // 時間は今時間
				str = year+"/"+(month + 1)+"/"+date+" "+hour+":"+infoloader.getTransMins()[i]+":"+0;
			} else { // 時間は次の時間
				// At 23 o'clock this yields hour 24. SimpleDateFormat parses leniently by default,
				// so it rolls over to 00 on the next day.
				str = year+"/"+(month + 1)+"/"+date+" "+(hour + 1)+":"+infoloader.getTransMins()[i]+":"+0;
			}
		} else if(infoloader.getTransferModes()[i] == 1) { // 「毎日」
			str = year+"/"+(month + 1)+"/"+date+" " +infoloader.getTransHours()[i]+":"+infoloader.getTransMins()[i]+":"+infoloader.getTransSecs()[i];
			Date tmpdate;
			try {
				tmpdate = df.parse(str);
			} catch (ParseException pe) {
				return null;
			}
			if( nowDate.getTime() < tmpdate.getTime() ) {
				str = year+"/"+(month + 1)+"/"+date+" " +infoloader.getTransHours()[i]+":"+infoloader.getTransMins()[i]+":"+infoloader.getTransSecs()[i];
			} else {
				// date + 1 past a month's end, such as 1/32, is normalized by the lenient parse to
				// 2/1.
				str = year+"/"+(month + 1)+"/"+(date + 1)+" " +infoloader.getTransHours()[i]+":"+infoloader.getTransMins()[i]+":"+infoloader.getTransSecs()[i];
			}
		}
		try {
			// Writes the computed time to the table's next-run column before returning it.
			table.proptable.setValueAt( df.format(df.parse(str)), i, 1 );
			System.out.println(df.format(df.parse(str)));
			return df.parse(str);
		} catch (ParseException ex) {
			return null;
		}
	}

	/**
	 * Replaces the shared calendar on each call, so later field reads see this moment in the
	 * default time zone.
	 */
	protected synchronized Date getCurrentDate() {
		calendar = new GregorianCalendar(tz);
		return calendar.getTime();
	}

	private Action monitorAction() {
		return new AbstractAction ("text load action") {
			// The first pass notices threads that have finished processing. The second pass runs
			// at most once per change of the millisecond clock and launches each task whose next
			// time has been reached.
			public void actionPerformed(ActionEvent e) {
				for ( int k=0; k< totalTaskNumber; k++ ) {
					if ( task[k] == null) {
						continue;
					} else if( !task[k].readAndWrite.isProcessing && taskCheck[k] ) {
						taskCheck[k] = false;
						table.proptable.setValueAt( "待機中", k, 2 );
					}
				}
				// nowDate only moves forward here or in nextTransformDate, so this gate skips
				// ticks where the time has not advanced.
				if ( getCurrentDate().getTime() > nowDate.getTime() ) {
					nowDate = getCurrentDate();
					table.statusLabel.setText( df.format(nowDate) );
					for ( int k=0; k< totalTaskNumber; k++ ) {
						if ( nowDate.getTime() >= nextTransferData[k].getTime() ) {
							taskCheck[k] = true;
							Task(k);
						}
					}
				}
			}
		};
	}
	/**
	 * Reschedules the task first, so the next tick does not launch it again for the same slot. It
	 * then starts a new thread configured with the current log settings and that task's paths.
	 */
	private synchronized void Task( int mode ){
		System.out.println("Task"+mode);
		nextTransferData[mode] = nextTransformDate(mode);
		System.out.println(mode + "  " + nextTransformDate(mode) );
		task[mode] = null;
		task[mode] = new TaskThread();
//		ログ
		task[mode].setLogFileName(logfilename);
		task[mode].isLogSave(isLogfileSave);
		task[mode].setProperty( infoloader.getPlslocFileNames()[mode], infoloader.getTagFileNames()[mode],
		infoloader.getDataCsvFileHeaderNames()[mode] );
		task[mode].setCSVFolderName(infoloader.getDataCSVFolderNames()[mode]);
		task[mode].setBuckUpMode( infoloader.getDataCsvBuckupModes()[mode], infoloader.getDataCsvBuckupFolders()[mode] );
		// Backup mode 2 also sets the backup folder by name, in addition to setBuckUpMode.
		if ( infoloader.getDataCsvBuckupModes()[mode] == 2 ) {
			task[mode].setBuckUpFolderName( infoloader.getDataCsvBuckupFolders()[mode] );
		}
		task[mode].start();
		table.proptable.setValueAt("変換中", mode, 2);
		// Column 3 records when this run was launched.
		table.proptable.setValueAt(df.format(nowDate), mode, 3);
	}

	/**
	 * Stops scheduling and re-enables the menus. Threads already started are not touched here.
	 */
	private void stopButtonEvent(){
		table.startButton.setEnabled(true);
		timer.stop();
		table.statusLabel.setText("status:");
		settingJMenuItem.setEnabled(true);
		logfileJMenuItem.setEnabled(true);
	}

 	/**
 	 * Routes both table buttons through one listener by comparing the event source.
 	 */
 	class buttonAction implements ActionListener {
		public void actionPerformed(ActionEvent event){
			Object object = event.getSource();
			if(object == table.startButton){
				startButtonEvent();
			}
			if(object == table.stopButton){
				System.out.println("stopButton");
				stopButtonEvent();
			}
		}
	}

 	// 終了メニュー
 	void exitJMenuItem_Action(ActionEvent e) {
//			メインフレーム終了
		if(table.startButton.isEnabled()) {
			exitForm();
		} else {
			 Toolkit.getDefaultToolkit().beep();
			 int retval = JOptionPane.showConfirmDialog(null, "動作中ですが終了しますか？", "Confirm", JOptionPane.YES_NO_OPTION);
			 if(retval == JOptionPane.YES_OPTION) System.exit(1);
		}
	}
 	// ログ設定
 	void logfileJMenuItem_Action(ActionEvent e) {
 		// The dialog is built modal, so setVisible blocks until it closes. A null name from the
 		// dialog leaves the settings unchanged and unsaved.
 		System.out.println("ログファイル設定");
 		logfilenamedialog.isLogFileSave(isLogfileSave);
 		logfilenamedialog.setLogFileName(logfilename);
// 			画面位置修正
 		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); // 表示画面の大きさ
 		Dimension frameSize = taskdialog.getSize();
 		if(frameSize.height > screenSize.height) { frameSize.height = screenSize.height; }
 		if (frameSize.width > screenSize.width) {frameSize.width = screenSize.width; }
 		// Centers on screen. For example, a 1280×1024 screen and a 400×300 size give (440, 362).
 		logfilenamedialog.setLocation((screenSize.width-frameSize.width)/2, (screenSize.height-frameSize.height)/2);
 		logfilenamedialog.setVisible(true);
 		if(logfilenamedialog.getLogFileName() == null) return;
 		isLogfileSave = logfilenamedialog.isLogFileSave();
 		logfilename = logfilenamedialog.getLogFileName();
 		saveLogSettingFile();
 	}
// 	タスク設定
 	void settingJMenuItem_Action(ActionEvent e) {
//			画面位置修正
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); // 表示画面の大きさ
		Dimension frameSize = taskdialog.getSize();
		if(frameSize.height > screenSize.height) { frameSize.height = screenSize.height; }
		if (frameSize.width > screenSize.width) {frameSize.width = screenSize.width; }
		taskdialog.setLocation((screenSize.width-frameSize.width)/2, (screenSize.height-frameSize.height)/2);
//			データロード
		holder.load(settingFileName);
		taskdialog.setTaskInfoHolder(holder);
		taskdialog.setVisible(true);
 	}

	MainFrame_AboutBox about = new MainFrame_AboutBox(this);
	void versionJMenuItem_Action(ActionEvent e) {
//			画面位置修正
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); // 表示画面の大きさ
		Dimension frameSize = about.getSize();
		if(frameSize.height > screenSize.height) { frameSize.height = screenSize.height; }
		if (frameSize.width > screenSize.width) { frameSize.width = screenSize.width; }
		// Same centering as the other dialogs, with the size clamped to the screen first.
		about.setLocation((screenSize.width-frameSize.width)/2, (screenSize.height-frameSize.height)/2);
		about.setVisible(true);
	}
	public static void main(String[] argv) {
		try{
			// If the system look and feel fails, the stack trace is printed and the default look
			// is used.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		 }catch(Exception e) {
			 e.printStackTrace();
		 }
		new AppMain();
	 }
}
