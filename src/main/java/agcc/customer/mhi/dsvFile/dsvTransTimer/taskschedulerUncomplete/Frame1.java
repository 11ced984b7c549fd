/*
 * Swing window that runs and monitors a set of scheduled tasks. The constructor builds the layout,
 * then loads window options and application settings into static Property fields. It also makes
 * the log folder and sets up a ReadAndWrite instance in Property.rw, and may auto-start.
 * startEvent launches three background threads: a 50 ms status refresher for the StatusTable, a 1
 * s memory monitor that also appends to a log file, and one that creates a Channel and a
 * ClientThread per task. Stop asks each live ClientThread to shut down and waits for it, and exit
 * saves the checkbox states before ending the JVM.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete;

import agcc.customer.sae.taskscheduler.Channel;
import agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete.task1.ReadAndWrite;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class Frame1 extends JFrame {
	JPanel contentPane;
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea jTextArea1 = new JTextArea();
	JButton startButton = new JButton();
	JButton stopButton = new JButton();

	/**
	 * The same table instance is published as Property.table in the constructor, so other code and
	 * the status thread write into these rows.
	 */
	StatusTable table = new StatusTable();
	JScrollPane jScrollPane2 = new JScrollPane(table);

	/**
	 * Its length is fixed from Property.taskNumber's value when field initializers run, which is
	 * before the constructor body loads any settings.
	 */
	ClientThread clientthread[] = new ClientThread[Property.taskNumber];
	Thread statusThread, memoryThread; //状態表示と空きメモリのスレッド（再Startで前回分を止める）
	JPanel jPanel2 = new JPanel();
	JSplitPane jSplitPane1 = new JSplitPane();
	BorderLayout borderLayout2 = new BorderLayout();
	JSplitPane jSplitPane2 = new JSplitPane();
	JPanel jPanel3 = new JPanel();

	Date date;
	Date clock;
	SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	JLabel statusBar = new JLabel();

	//フレームコンストラクタ
	public Frame1() {
		//イベント処理を可能にする
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try {
			// Components must exist before the steps below, which tick checkboxes, iconify the
			// window or toggle buttons.
			jbInit();
			//---------------------------------------------------------------------
			// アプリケーションポロパティセットアップ
			// static変数にセットアップするので、以降Property.???で参照できる
			//---------------------------------------------------------------------
			Property.table = table;
			// The log area becomes the shared output for every Property.logArea.append in this
			// class, including the exception handler below.
			Property.logArea = jTextArea1;

			// One blank cell per column; the same array is passed for every row.
			String data[] = new String[Property.columnNames.length];
			//data初期化
			for (int i = 0; i < data.length; i++) {
				data[i] = "";
			}

			//テーブルにタスク数分の行を追加
			for (int i = 0; i < Property.taskNumber; i++) {
				// Adds one empty row per task, so row index i matches task index i used by the
				// status thread.
				table.addData(data);
			}

			//----------------------
			// プロパティ読み込み
			//-----------------------------------
			if (Property.propFile.exists()) {
				// Window options come from Property.propFile, which is a different file from
				// Property.propertiesFileName loaded further down.
				Property.prop.load(new FileInputStream(Property.propFile));
			} else {
				// These defaults are not equal to "true", so on a first run all three checkboxes
				// stay unticked.
				Property.prop.setProperty("isAutoStart", "fase");
				Property.prop.setProperty("isMinimize", "fase");
				Property.prop.setProperty("isLock", "fase");
			}

			//Autostart
			if (Property.prop.getProperty("isAutoStart").equals("true")) {
				isAutoStart.setSelected(true);
			}

			//isMinimize
			if (Property.prop.getProperty("isMinimize").equals("true")) {
				isMinimize.setSelected(true);
				// The frame is shown before being iconified so the state change applies to a
				// visible window.
				setVisible(true);
				// 縮小して別のアプリケーションを最前面にする
				setExtendedState(JFrame.ICONIFIED);
			}

			//Lock
			if (Property.prop.getProperty("isLock").equals("true")) {
				isLock.setSelected(true);
				// At this point the service is not yet working, so this call disables the Start
				// button rather than Stop.
				isLockEvent();
			}

			//----------------
			// Property読み込み
			//----------------
			File file = new File(Property.propertiesFileName);
			// With no settings file, a sample is written instead of loading, leaving Property's
			// values as makeSampleProperty sets them.
			if (!file.exists()) {
				Property.makeSampleProperty();				
			} else {
				Property.loadProperty();				
			}
			
			//--------------
			// ログフォルダ作成
			//--------------
			File logfolder = new File(Property.DSVlog);
			// Only the parent directory of the DSV log path is created, with mkdirs adding any
			// missing ancestors; a failure just shows a dialog and startup continues.
			logfolder = new File(logfolder.getParent());
			if (!logfolder.exists()) {
				boolean ret = logfolder.mkdirs();
				if (!ret) {
					JOptionPane.showMessageDialog(this, logfolder.getAbsolutePath() 
						+ " can't be maid.", "", JOptionPane.ERROR_MESSAGE);
				}
			}
			
			//---------------------------------------------
			// java->面討へ書込みインスタンス設定
			//---------------------------------------------
			agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete.task1.Property.isNomsg = true;
			
			//-----------------------------------
			// インスタンスセット
			//-----------------------------------
            // 面討DB
            agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete.task1.Property.tagFileName = Property.readDSVTagFileName;
			// ログ
			agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete.task1.Property.logFileName = Property.DSVlog;
			// 品質DAL
			Property.rw = new ReadAndWrite();
			// 品質DB設定
			Property.rw.setting(Property.plslocName);
			// Mirror
			if (Property.isMirror) {
				// The mirror database is configured only when Property.isMirror is set, after the
				// primary setting call on the same ReadAndWrite.
				Property.rw.setting_MirrorDB(Property.mirrorDBplslocName);
			}			
			//Autostart: 設定と読み書きインスタンスが揃ってから開始する
			if (isAutoStart.isSelected()) {
				startEvent();
				// Called again after startEvent because the service is now working, so a locked
				// window gets its Stop button disabled as well.
				isLockEvent();
			}
		} catch (Exception e) {
			// Any startup failure skips the remaining steps; the trace goes to the console and,
			// timestamped, to the log area.
			e.printStackTrace();
			Property.logArea.append(e.toString() + "\n");
			StackTraceElement[] trace = e.getStackTrace();
			Property.logdate = new Date();
			Property.logArea.append(Property.sd.format(Property.logdate) + "\n");

			for (int i = 0; i < trace.length; i++) {
				Property.logArea.append(trace[i].toString() + "\n");
			}
		}
	}

	public static void main(String[] args) {
		Frame1 frame = new Frame1();
		// A null argument centres the frame on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	//ComponentInitialization
	private void jbInit() throws Exception {
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		// Closing the window is routed through processWindowEvent to the Exit handler, which may
		// refuse or ask for confirmation.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setSize(new Dimension(762, 391));
		jMenuFile.setActionCommand("File");
		jMenuFile.setText("File");
		jMenuFileExit.setActionCommand("Exit");
		jMenuFileExit.setText("Exit");
		jMenuFileExit.addActionListener(new Frame1_jMenuFileExit_ActionAdapter(this));
		jMenuHelp.setActionCommand("Help");
		jMenuHelp.setText("Help");
		jMenuHelpAbout.setActionCommand("Version info");
		jMenuHelpAbout.setText("Version info");
		jMenuHelpAbout.addActionListener(new Frame1_jMenuHelpAbout_ActionAdapter(this));
		jTextArea1.setEditable(false);

		startButton.setBounds(new Rectangle(10, 6, 57, 25));
		startButton.setText("Start");
		startButton.addActionListener(new Frame1_startButton_actionAdapter(this));
		stopButton.setBounds(new Rectangle(10, 34, 57, 25));
		stopButton.setEnabled(false);
		stopButton.setText("Stop");
		stopButton.addActionListener(new Frame1_stopButton_actionAdapter(this));
		jPanel2.setLayout(borderLayout2);
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);

		jSplitPane2.setLastDividerLocation(1000);
		statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
		statusBar.setToolTipText("");
		statusBar.setText("  ");
		isAutoStart.setMaximumSize(new Dimension(71, 23));
		isAutoStart.setToolTipText("");
		isAutoStart.setActionCommand("jCheckBox1");
		isAutoStart.setMargin(new Insets(0, 0, 0, 0));
		isAutoStart.setText("AutoStart");
		isAutoStart.setBounds(new Rectangle(10, 173, 90, 23));
		isAutoStart.addActionListener(new Frame1_isAutoStart_actionAdapter(this));
		isLock.setMargin(new Insets(0, 0, 0, 0));
		isLock.setText("Lock     ");
		isLock.setBounds(new Rectangle(10, 113, 90, 23));
		isLock.addActionListener(new Frame1_isLock_actionAdapter(this));
		// With a null layout, the setBounds rectangles on the buttons, checkboxes and label are
		// the absolute positions inside this panel.
		jPanel3.setLayout(null);
		isMinimize.setMargin(new Insets(0, 0, 0, 0));
		isMinimize.setText("Minimize");
		isMinimize.setBounds(new Rectangle(10, 194, 88, 23));
		jLabel1.setText("Starting apl,");
		jLabel1.setBounds(new Rectangle(6, 159, 67, 15));
		DispSettingMenuItem.setText("Disp setting");
		DispSettingMenuItem.addActionListener(new Frame1_DispSettingMenuItem_actionAdapter(this));
		jPanel1.setLayout(gridLayout1);
		memoStatusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		memoStatusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		memoStatusLabel.setText(" ");
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(0);
		this.setTitle("TaskTimer(DSV->PLEASURE)");
		jMenuFile.add(DispSettingMenuItem);
		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFileExit);
		jMenuHelp.add(jMenuHelpAbout);
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuHelp);
		contentPane.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jScrollPane1, "bottom");
		jSplitPane1.add(jSplitPane2, "top");
		jScrollPane1.getViewport().add(jTextArea1, null);
		jSplitPane2.add(jScrollPane2, "left");
		jSplitPane2.add(jPanel3, "right");
		jPanel3.add(startButton, null);
		jPanel3.add(stopButton, null);
		jPanel3.add(isLock, null);
		jPanel3.add(isAutoStart, null);
		jPanel3.add(jLabel1, null);
		jPanel3.add(isMinimize, null);
		jPanel2.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(statusBar, null);
		jPanel1.add(memoStatusLabel, null);
		this.setJMenuBar(jMenuBar1);
		// Divider positions are applied after all children are added to both split panes.
		jSplitPane2.setDividerLocation(580);
		jSplitPane1.setDividerLocation(200);
	}

	//FileメニューファイルのExitコマンド
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		// While locked, both the Exit menu item and the window close button do nothing.
		if (this.isLock.isSelected())return;
		// The quit prompt appears only while tasks run; choosing No or closing the dialog keeps
		// the application open.
		if (Property.isServiceWorking) {
			int ret = JOptionPane.showConfirmDialog(this, "Service is working. Quit OK?", "", JOptionPane.YES_NO_OPTION);
			if (ret != JOptionPane.YES_OPTION)
				return;
		}
		//プロパティの値を保存し、アプリケーションを終了する
		try {
			Property.prop.setProperty("isAutoStart", isAutoStart.isSelected() + "");
			Property.prop.setProperty("isLock", isLock.isSelected() + "");
			Property.prop.setProperty("isMinimize", isMinimize.isSelected() + "");
			// Checkbox states are stored as the strings "true" or "false", which the constructor
			// compares against "true" on the next start.
			Property.prop.store(new FileOutputStream(Property.propFile), "TaskScheduler.prop");
		} catch (Exception pe) {
			pe.printStackTrace();

			StackTraceElement[] trace = pe.getStackTrace();
			Property.logdate = new Date();
			Property.logArea.append(Property.sd.format(Property.logdate) + "\n");

			for (int i = 0; i < trace.length; i++) {
				Property.logArea.append(trace[i].toString() + "\n");
			}
		}
		// The JVM exits even if saving the properties failed.
		System.exit(0);
	}

	//バージョン情報ダイアログの表示
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		Frame1_AboutBox dlg = new Frame1_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		// Centres the dialog over the frame: for a 762x391 frame at (100,50) and a 300x200 dialog,
		// x = 231+100 = 331 and y = 95+50 = 145, with integer division.
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.pack();
		dlg.show();
	}

	//ウィンドウが閉じられる時は終了処理を行う
	protected void processWindowEvent(WindowEvent e) {
		// The superclass call runs first, then a close request goes to the Exit handler, which
		// ignores its event argument.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			jMenuFileExit_actionPerformed(null);
		}
	}

	JCheckBox isAutoStart = new JCheckBox();
	JCheckBox isLock = new JCheckBox();
	JCheckBox isMinimize = new JCheckBox();
	JLabel jLabel1 = new JLabel();
	private String str;

	JMenuItem DispSettingMenuItem = new JMenuItem();
	/**
	 * Maps a task status code to display text: -1 gives "-", 0 "waiting", 1 and 2 both "execute",
	 * and any other code an empty string; the result is also kept in the str field.
	 */
	private String getStatusString(int statusID) {
		if (statusID == -1) {
			str = "-";
		} else if (statusID == 0) {
			str = "waiting";
		} else if (statusID == 2) {
			str = "execute";
		} else if (statusID == 1) {
			str = "execute";
		} else {
			str = "";
		}
		return str;
	}

	private void startEvent() {
		// Clears the flag before the new threads start.
		Property.componentDispStop = false;
			
		date = new Date();
		Property.logArea.setText("Start!!" + sd.format(date) + "\n");

		//前回Startした状態表示と空きメモリのスレッドを止める
		if (statusThread != null) statusThread.interrupt();
		// Interrupting ends an earlier thread through its sleep's InterruptedException; if the
		// interrupt arrives outside sleep, the set flag makes the next sleep throw at once.
		if (memoryThread != null) memoryThread.interrupt();

		//スレッドを生成して、状態表示をする
		statusThread = new Thread() {
			public void run() {
				while (true) {
					statusBar.setText(sd.format(new Date()));

					try {
						// Gives the table refresh a period of roughly 50 ms, and is the only point
						// where this thread can be stopped.
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
					//ステータス変更
					for (int i = 0; i < Property.taskNumber; i++) {
						// Column 2 gets the status text, column 4 the last collection time and
						// column 3 the next one; null times leave the earlier cell value in place.
						table.setValueAt(getStatusString(Property.taskStatus[i]), i, 2);
						//前回収集データ時刻
						if (Property.lastTimeLog[i] != null)
							table.setValueAt(Property.lastTimeLog[i], i, 4);
						//次回収集データ時刻
						if (Property.nextTimeLog[i] != null)
							table.setValueAt(Property.nextTimeLog[i], i, 3);
					}
				}
			}
		};
		statusThread.start();

		//---------------------
		// 空きメモリ状況
		//---------------------
		memoryThread = new Thread() {
			// Starting the counter at the interval makes the first loop pass write a log line
			// immediately.
			int counter = Property.memoryCheckSaveIntervalSec;
			public void run() {
				Runtime runt = Runtime.getRuntime();
				PrintWriter pr = null;
				SimpleDateFormat sdd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				while (true) {
					long memory = runt.totalMemory() - runt.freeMemory();

					// Used heap is total minus free memory, divided by 1023 for display: 2,046,000
					// bytes shows as 2000.
					memoStatusLabel.setText(memory / 1023 + "kB" + "/" + runt.totalMemory() / 1023 + "kB");

					//-----------------
					// メモリチェックファイルに結果を書き込み
					//-----------------
					if (counter == Property.memoryCheckSaveIntervalSec) {
						// Appends one line of timestamp, used bytes and total bytes, reopening the
						// file in append mode for each write and closing it in finally.
						try {
							pr = new PrintWriter(new BufferedWriter(new FileWriter(Property.memoryCheckLogFileName, true)));
							Date date = new Date();
							String line = sdd.format(date) + "," + memory + "," + runt.totalMemory();
							pr.println(line);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (pr != null) {
								try {
									pr.close();
								} catch (Exception e) {
								}
								pr = null;
							}
						}
						// Reset to 0 and then incremented to 1, so with an interval of 60 the next
						// write happens 60 passes later, about one minute.
						counter = 0;
					}
					counter++;
					//-----------------
					// 1秒休む
					//-----------------
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		memoryThread.start();

		// チャネル起動
		//サブ処理用マルチスレッドをタスク数分生成する
		new Thread() {
			public void run() {
				// Runs on its own thread so creating the worker channel and the client threads
				// does not block the caller.
				Channel channel = new Channel(Property.workerThread);
				channel.startWorkers();

				for (int i = 0; i < Property.taskNumber; i++) {
					clientthread[i] = new ClientThread(i, channel);
					clientthread[i].start();
				}
			}
		}.start();

		// The service is marked working as soon as the threads are launched, without waiting for
		// the client threads to be created.
		Property.isServiceWorking = true;
		stopButton.setEnabled(true);
		startButton.setEnabled(false);
	}

	void startButton_actionPerformed(ActionEvent e) {
		startEvent();
	}

	void stopButton_actionPerformed(ActionEvent e) {
		date = new Date();
		Property.logArea.append("Stop!!" + sd.format(date) + "\n");

		try {
			// The status and memory threads keep running after Stop; the next startEvent
			// interrupts them.
			for (int i = 0; i < Property.taskNumber; i++) {
				if (clientthread[i] != null) {
					if (clientthread[i].isAlive()) {
						clientthread[i].shutDownRequest();
						// join blocks the calling thread until each task thread ends, one task at
						// a time; an interruption abandons the remaining joins but the flags below
						// are still reset.
						clientthread[i].join();
					}
				}
			}
		} catch (InterruptedException trs) {
		}

		Property.isServiceWorking = false;
		stopButton.setEnabled(false);
		startButton.setEnabled(true);
	}

	private void isLockEvent() {
		// Disabling the File menu also blocks Disp setting and Exit; the Lock checkbox itself
		// stays enabled so it can be cleared.
		jMenuFile.setEnabled(!isLock.isSelected());

		// Only the button that is currently usable is toggled: Stop while tasks run, Start
		// otherwise.
		if (Property.isServiceWorking) {
			stopButton.setEnabled(!isLock.isSelected());
		} else {
			startButton.setEnabled(!isLock.isSelected());
		}
		isAutoStart.setEnabled(!isLock.isSelected());
		isMinimize.setEnabled(!isLock.isSelected());
	}

	//ロック
	void isLock_actionPerformed(ActionEvent e) {
		isLockEvent();

		//プロパティの値を保存する
		try {
			Property.prop.setProperty("isAutoStart", isAutoStart.isSelected() + "");
			Property.prop.setProperty("isLock", isLock.isSelected() + "");
			Property.prop.setProperty("isMinimize", isMinimize.isSelected() + "");
			// All three checkbox states are saved on every lock change, and any save error is
			// ignored.
			Property.prop.store(new FileOutputStream(Property.propFile), "TaskScheduler.prop");
		} catch (Exception pe) {
		}
	}

	//Autostart
	void isAutoStart_actionPerformed(ActionEvent e) {
	}

	/**
	 * Created once during field initialization with this frame as owner and reused for every
	 * display.
	 */
	DispSettingDialog dsd = new DispSettingDialog(this, "", true);
	StringBuffer dispinfo;
	JPanel jPanel1 = new JPanel();

	JLabel memoStatusLabel = new JLabel();
	GridLayout gridLayout1 = new GridLayout();

	//設定表示メニュー
	void DispSettingMenuItem_actionPerformed(ActionEvent e) {
		//-------------------------------
		// 画面中央配置
		//-------------------------------
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The dialog's current size is clamped to the screen before centring.
		Dimension frameSize = dsd.getSize();

		// Example: on a 1920x1080 screen a 2000x500 dialog is clamped to 1920 wide, giving
		// location (0, 290).
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		dsd.setLocation(
			(screenSize.width - frameSize.width) / 2,
			(screenSize.height - frameSize.height) / 2);

		//---------------------------------------
		// 情報収集
		//---------------------------------------
		dispinfo = new StringBuffer();
		//---------------------------------------
		// 書込みDB
		//---------------------------------------
		dispinfo.append("WritingDB*****************" + "\n");
		// Text is rebuilt from the current Property values on each menu click.
		dispinfo.append(Property.plslocName + "\n");
		dispinfo.append("isMirror=" + Property.isMirror + "\n");
		if (Property.isMirror)
			dispinfo.append("MirrorDB=" + Property.mirrorDBplslocName + "\n");			

        dispinfo.append("MeltingData*****************" + "\n");
        dispinfo.append(Property.readDSVFolderName + "\n");
        dispinfo.append(Property.readDSVTagFileName + "\n");
        
        
		//---------------------------------------
		// 品質データ
		//--------------------------------------
		dispinfo.append("QualityData*****************" + "\n");

		// The assembled text is handed to the dialog before it is shown.
		dsd.setDispInfo(dispinfo);
		//表示
		dsd.setVisible(true);
	}
}
