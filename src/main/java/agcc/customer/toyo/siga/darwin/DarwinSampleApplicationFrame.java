/*
 * Provides a Swing window where an operator sets the address, port, channel range, sampling time
 * and optional database targets for a networked data acquisition unit, then polls the unit and
 * shows the latest values in a table. Settings are kept in a properties file and tag names in
 * tagsave.csv in the working directory. propertiesInit loads both at construction, and
 * saveProperties rewrites them on every successful start or explicit save. Starting connects
 * through DarwinAccess and starts a 50 ms Swing timer: monitorAction gates each tick on
 * nextTransDate, and taskEvent calls record, which reads values, refreshes the table and monitor
 * frame, and, when enabled, writes them to a primary and an optional mirror database. cancelEvent
 * stops the timer and disconnects, while a separate clock timer keeps the status bar time current.
 */
package agcc.customer.toyo.siga.darwin;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;
import agc.tool.accessdatabase.dBProp;

import agcc.customer.toyo.siga.darwin.i18n.I18n;
import agcc.device.yokogawa.dx.TagEditDialog;
import agcc.monitor.beans.MonitorJFrame;
import agcc.tools.WindowsInformation;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;


public class DarwinSampleApplicationFrame extends JFrame {
	JPanel contentPane;
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	JLabel statusBar = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	MonitorTable table = new MonitorTable();
	JButton StartButton = new JButton();
	JButton CancelButton = new JButton();
	JPanel jPanel2 = new JPanel();
	TitledBorder titledBorder1;
	JLabel jLabel1 = new JLabel();
	JTextField IPTextField = new JTextField();
	JLabel jLabel3 = new JLabel();
	JTextField PortTextField = new JTextField();
	JPanel jPanel3 = new JPanel();
	TitledBorder titledBorder2;
	/**
	 * Spinner ranges: the from-channel starts at 1 and the to-channel at 200, both limited to
	 * 1..200; the sampling time starts at 10 seconds and allows 1..100000.
	 */
	SpinnerNumberModel model1 = new SpinnerNumberModel(1, 1, 200, 1);
	SpinnerNumberModel model2 = new SpinnerNumberModel(200, 1, 200, 1);
	SpinnerNumberModel model3 = new SpinnerNumberModel(10, 1, 100000, 1);
	JSpinner fromSpinner = new JSpinner(model1);
	JLabel jLabel2 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JSpinner toSpinner = new JSpinner(model2);

	/**
	 * Captured when measurement starts; taskEvent reuses them to reconnect after a communication
	 * error.
	 */
	private String IPAddress;
	private int portNum;
	/**
	 * Channel range parsed from the spinner editor text, not from the spinner model, by
	 * setTagNamesFromDisplayInformation and tagEditButton_actionPerformed.
	 */
	private int from, to;
	Timer timer;
	SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private DarwinAccess dxacces = new DarwinAccess();
	/**
	 * Both database writers are created lazily in record on the first write and then reused for
	 * every later write.
	 */
	private WriteDataToDB2 wd2 = null;
	private WriteDataToDB2 wd2_mirror = null;
	/**
	 * One name per entry of data, by index. Filled from the fixed channel setting, tagsave.csv,
	 * generated defaults, or the tag edit dialog.
	 */
	private String[] tagNames = null;
	/**
	 * Seconds between polls. It also sets the pause between reconnect attempts in taskEvent.
	 */
	private int samplingTimeSec = 1;
	private float[] data;
	/**
	 * With the value 1, taskEvent tries to connect twice: retryCount 0 fails and sleeps,
	 * retryCount 1 fails, and 1 >= 1 stops the loop.
	 */
	private int retryMax = 1;
	private String propertyFileName = "DARWINAccess.properties";
	Properties prop = new Properties();
	private String logFileName = "DARWINAccess.log";
	Logger logger;
	Date clockDate;
	JPanel jPanel6 = new JPanel();
	TitledBorder titledBorder5;
	JCheckBox isAutoStartCheckBox = new JCheckBox();
	JSpinner samplingTimeSpinner = new JSpinner(model3);

	long usedMemory1;
	long usedMemory2;
	long usedMemory3;
	Date curDate = null;
	Date nextTransDate = null;
	Date lastTransDate = null;
	JPanel jPanel4 = new JPanel();
	TitledBorder titledBorder3;
	JLabel jLabel5 = new JLabel();
	JPanel jPanel5 = new JPanel();
	TitledBorder titledBorder4;
	JCheckBox isDBWriteCheckBox = new JCheckBox();
	JButton tagEditButton = new JButton();
	JLabel jLabel7 = new JLabel();
	JTextField pldbTextField = new JTextField();
	JButton refButton = new JButton();
	JCheckBox isDBMirrorCheckBox = new JCheckBox();
	JLabel jLabel8 = new JLabel();
	JTextField mirrorPlslocTextField = new JTextField();
	JButton refButton2 = new JButton();

	JLabel jLabel9 = new JLabel();
	JLabel jLabel10 = new JLabel();
	/**
	 * "Auto" is the only non-numeric entry. Integer.parseInt fails on it, and
	 * StartButton_actionPerformed then derives the interval instead.
	 */
	String[] intervalList = { "Auto", "1", "2", "3", "4", "5", "10", "20", "30", "60", "100", "3600" };
	JComboBox dbWriteIntervalComboBox = new JComboBox<>(intervalList);
	JPanel jPanel7 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel connectTimeLabel = new JLabel();
	JToolBar jToolBar1 = new JToolBar();
	JButton saveSettingButton = new JButton();
	JButton monitorOpenButton = new JButton();
	public JToggleButton runToggleButton = new JToggleButton();
	ImageIcon runIcon = new ImageIcon(MonitorJFrame.class.getResource("run.png"));
	ImageIcon stopIcon = new ImageIcon(MonitorJFrame.class.getResource("stop.png"));
	ImageIcon saveIcon = new ImageIcon(MonitorJFrame.class.getResource("save.png"));
	ImageIcon monitorIcon = new ImageIcon(MonitorJFrame.class.getResource("monitor.png"));
	/**
	 * Monitor window that receives this frame; record feeds it data and monitorOpen hides this
	 * frame in its favour.
	 */
	MonitorJFrame monitorFrame = new MonitorJFrame(this);
	JCheckBox isMonitorAutoOpen = new JCheckBox();
	/**
	 * Set at start from the combo box. For "Auto" it is samplingTimeDB / samplingTimeSec in
	 * integer division, so 60 / 10 gives 6 and 5 / 10 gives 0.
	 */
	int dbwriterInterval = 0;
	int dbwriterIntervalCounter = 0;
	/**
	 * Sampling period of the target database in seconds, read at start. record advances
	 * nextDBWriteDate by this amount after each write.
	 */
	int samplingTimeDB;

	public DarwinSampleApplicationFrame() {
		// Needed so processWindowEvent receives WINDOW_CLOSING; the default close operation is
		// disabled in jbInit.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// Components must exist before propertiesInit writes saved values into them. If
			// anything throws, the stack trace is printed and the frame stays partly initialised.
			jbInit();
			propertiesInit();
			logger = Logger.getLogger("DXSampleApplication.log");
			runtime = Runtime.getRuntime();
			// Log records go to the file named by logFileName in the working directory, formatted
			// by LogFormatter.
			FileHandler fh = new FileHandler(logFileName);

			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
			logger.setLevel(Level.INFO);
			// Fires every 50 ms for the whole life of the frame and only refreshes the status bar
			// time.
			Timer clockTimer = new Timer(50, clockAction());
			clockTimer.start();
			// Overrides the 632x453 size set in jbInit.
			setSize(620, 520);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without a properties file, the defaults set in jbInit are kept and tagNames stays null.
	 */
	private void propertiesInit() throws Exception {
		File file = new File(propertyFileName);
		if (!file.exists()) {
			return;
		}
		prop.load(new FileInputStream(propertyFileName));
		IPTextField.setText(prop.getProperty("IP"));
		PortTextField.setText(prop.getProperty("Port"));
		DefaultEditor editor = (DefaultEditor) fromSpinner.getEditor();
		// The saved range is written as editor text. Later reads parse that text, so the displayed
		// text, not the model value, is what counts.
		editor.getTextField().setText(prop.getProperty("from"));
		editor = (DefaultEditor) toSpinner.getEditor();
		editor.getTextField().setText(prop.getProperty("to"));

		editor = (DefaultEditor) samplingTimeSpinner.getEditor();
		editor.getTextField().setText(prop.getProperty("SamplingTimeSec"));
		// A missing key gives Boolean.valueOf(null), which is false, so the feature stays off.
		isDBWriteCheckBox.setSelected(Boolean.valueOf(prop.getProperty("IsPLDBSave")).booleanValue());
		pldbTextField.setText(prop.getProperty("PlsFileName"));
		isAutoStartCheckBox.setSelected(Boolean.valueOf(prop.getProperty("IsAutoStart")));
		// setSelected does not fire the checkbox action listener, so the dependent controls are
		// synchronised here by hand.
		tagEditButton.setEnabled(isDBWriteCheckBox.isSelected());
		pldbTextField.setEditable(isDBWriteCheckBox.isSelected());
		refButton.setEnabled(isDBWriteCheckBox.isSelected());
		isDBMirrorCheckBox.setSelected(Boolean.valueOf(prop.getProperty("IsPLDBSave_Mirror")));
		mirrorPlslocTextField.setText(prop.getProperty("PlsFileName_Mirror"));
		// The mirror path and its browse button only become usable when both database writing and
		// mirroring are checked.
		if (isDBWriteCheckBox.isSelected() && isDBMirrorCheckBox.isSelected()) {
			mirrorPlslocTextField.setEditable(true);
			refButton2.setEnabled(true);
		}
		isMonitorAutoOpen.setSelected(Boolean.valueOf(prop.getProperty("IsMonitorAutoOpen")).booleanValue());
		String str = prop.getProperty("TagNumber");
		System.out.println("*************Load = TagNumber=" + str);
		// A fixed channel layout overrides the spinners. The range is shown as 1..N, where N is
		// the number of configured tag names, and the spinners are locked.
		if (Property.isChannelSetting) {
			// channel layout comes from the fixed channel setting
			tagNames = Property.tagNames;
			fromSpinner.setEnabled(false);
			toSpinner.setEnabled(false);
			editor = (DefaultEditor) fromSpinner.getEditor();
			editor.getTextField().setText("1");
			editor = (DefaultEditor) toSpinner.getEditor();
			editor.getTextField().setText(Property.tagNames.length + "");
		} else if (str == null || str.equals("0")) {
			tagNames = null;
		} else {
			// The number of non-blank lines in tagsave.csv, not the stored TagNumber, decides how
			// many names are loaded.
			File tagfile = new File("tagsave.csv");
			if (!tagfile.exists()) {
				tagNames = null;
			} else {
				BufferedReader br = new BufferedReader(new FileReader(tagfile));
				Vector vect = new Vector();
				String line;
				while ((line = br.readLine()) != null) {
					if (line.trim().equals(""))
						continue;
					vect.addElement(line);
				}
				br.close();
				int tagnum = vect.size();
				tagNames = new String[tagnum];
				for (int i = 0; i < tagnum; i++) {
					tagNames[i] = vect.elementAt(i).toString();
				}
			}
		}
	}

	/**
	 * Builds the window with absolute positioning (null layouts and setBounds) and registers
	 * adapter objects for each action. The IP and port defaults set here are replaced when a
	 * properties file exists.
	 */
	private void jbInit() throws Exception {
		contentPane = (JPanel) this.getContentPane();
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				"DARWIN(Yokogawa) IPAddress");
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				I18n.getString("GetChannel"));
		titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				I18n.getString("SamplingTime"));
		titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				I18n.getString("PleasureWrite"));
		titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				I18n.getString("AutoStart"));
		contentPane.setLayout(borderLayout1);
		// Closing is routed through processWindowEvent to jMenuFileExit_actionPerformed, which can
		// refuse to close while connected.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setSize(new Dimension(632, 453));
		statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
		statusBar.setHorizontalAlignment(SwingConstants.RIGHT);
		statusBar.setText(" ");
		jMenuFile.setText(I18n.getString("File"));
		jMenuFileExit.setText(I18n.getString("Exit"));
		jMenuFileExit.addActionListener(new DXSampleApplicationFrame_jMenuFileExit_ActionAdapter(this));
		jMenuHelp.setText(I18n.getString("Help"));
		jMenuHelpAbout.setText(I18n.getString("VersionInfo"));
		jMenuHelpAbout.addActionListener(new DXSampleApplicationFrame_jMenuHelpAbout_ActionAdapter(this));
		jPanel1.setLayout(null);
		StartButton.setFont(new java.awt.Font("Dialog", 0, 13));
		StartButton.setMargin(new Insets(0, 0, 0, 0));
		StartButton.setText(I18n.getString("Start"));
		StartButton.addActionListener(new DXSampleApplicationFrame_StartButton_actionAdapter(this));
		CancelButton.setBounds(new Rectangle(488, 375, 81, 31));
		CancelButton.setEnabled(false);
		CancelButton.setFont(new java.awt.Font("Dialog", 0, 13));
		CancelButton.setMargin(new Insets(0, 0, 0, 0));
		CancelButton.setText(I18n.getString("Cancel"));
		CancelButton.addActionListener(new DXSampleApplicationFrame_CancelButton_actionAdapter(this));
		jPanel2.setBorder(titledBorder1);
		jPanel2.setBounds(new Rectangle(15, 16, 303, 89));
		jPanel2.setLayout(null);
		jLabel1.setText(I18n.getString("IPAddress"));
		jLabel1.setBounds(new Rectangle(11, 26, 59, 15));
		IPTextField.setText("192.168.0.53");
		IPTextField.setBounds(new Rectangle(75, 23, 114, 21));
		jLabel3.setText(I18n.getString("Port"));
		jLabel3.setBounds(new Rectangle(12, 57, 34, 15));
		PortTextField.setSelectionStart(11);
		PortTextField.setBounds(new Rectangle(75, 55, 114, 21));
		jPanel3.setBorder(titledBorder2);
		jPanel3.setBounds(new Rectangle(15, 103, 304, 60));
		jPanel3.setLayout(null);
		fromSpinner.setBounds(new Rectangle(55, 19, 56, 24));
		jLabel2.setText(I18n.getString("From"));
		jLabel2.setBounds(new Rectangle(20, 23, 34, 15));
		jLabel4.setOpaque(false);
		jLabel4.setText(I18n.getString("To"));
		jLabel4.setBounds(new Rectangle(176, 23, 26, 15));
		toSpinner.setBounds(new Rectangle(210, 18, 56, 24));
		jPanel4.setBorder(titledBorder3);
		jPanel4.setBounds(new Rectangle(14, 168, 308, 94));
		jPanel4.setLayout(null);
		jLabel5.setText(I18n.getString("Sec"));
		jLabel5.setBounds(new Rectangle(244, 29, 34, 15));
		jPanel5.setBorder(titledBorder4);
		jPanel5.setBounds(new Rectangle(13, 268, 312, 142));
		jPanel5.setLayout(null);
		isDBWriteCheckBox.setFont(new java.awt.Font("Dialog", 0, 9));
		isDBWriteCheckBox.setText(I18n.getString("DBWrite"));
		isDBWriteCheckBox.setBounds(new Rectangle(8, 21, 83, 23));
		isDBWriteCheckBox.addActionListener(new DXSampleApplicationFrame_isDBWriteCheckBox_actionAdapter(this));
		tagEditButton.setFont(new java.awt.Font("Dialog", 0, 9));
		tagEditButton.setMargin(new Insets(0, 0, 0, 0));
		tagEditButton.setEnabled(false);
		tagEditButton.setText(I18n.getString("TagNameEdit"));
		tagEditButton.addActionListener(new DXSampleApplicationFrame_tagEditButton_actionAdapter(this));
		tagEditButton.setBounds(new Rectangle(206, 18, 80, 22));
		jLabel7.setText("plsloc1");
		jLabel7.setBounds(new Rectangle(10, 55, 36, 15));
		pldbTextField.setEditable(false);
		pldbTextField.setText("");
		pldbTextField.setBounds(new Rectangle(46, 52, 195, 21));
		refButton.setBounds(new Rectangle(255, 53, 30, 21));
		refButton.setEnabled(false);
		refButton.setFont(new java.awt.Font("Dialog", 0, 9));
		refButton.setMargin(new Insets(0, 0, 0, 0));
		refButton.setText(I18n.getString("Ref"));
		refButton.addActionListener(new DXSampleApplicationFrame_refButton_actionAdapter(this));
		jPanel6.setBorder(titledBorder5);
		jPanel6.setBounds(new Rectangle(351, 304, 244, 66));
		jPanel6.setLayout(null);
		isAutoStartCheckBox.setFont(new java.awt.Font("Dialog", 0, 9));
		isAutoStartCheckBox.setText(I18n.getString("AutoMeasureStart"));
		isAutoStartCheckBox.setBounds(new Rectangle(6, 16, 174, 23));
		samplingTimeSpinner.setBounds(new Rectangle(168, 26, 63, 21));
		isDBMirrorCheckBox.setFont(new java.awt.Font("Dialog", 0, 9));
		isDBMirrorCheckBox.setText("Mirror");
		isDBMirrorCheckBox.setBounds(new Rectangle(7, 77, 118, 23));
		isDBMirrorCheckBox.addActionListener(new DXSampleApplicationFrame_isDBMirrorCheckBox_actionAdapter(this));
		jLabel8.setText("plsloc2");
		jLabel8.setBounds(new Rectangle(11, 103, 38, 15));
		mirrorPlslocTextField.setEditable(false);
		mirrorPlslocTextField.setText("");
		mirrorPlslocTextField.setBounds(new Rectangle(47, 101, 196, 20));
		refButton2.setBounds(new Rectangle(256, 100, 30, 21));
		refButton2.setEnabled(false);
		refButton2.setFont(new java.awt.Font("Dialog", 0, 9));
		refButton2.setMargin(new Insets(0, 0, 0, 0));
		refButton2.setText(I18n.getString("Ref"));
		refButton2.addActionListener(new DXSampleApplicationFrame_refButton2_actionAdapter(this));
		this.setTitle(I18n.getString("DAQStationComunicate"));

		jLabel9.setText(I18n.getString("MeasureSamplingSec"));
		jLabel9.setBounds(new Rectangle(33, 31, 119, 15));
		jLabel10.setText(I18n.getString("DBWriteInterval"));
		jLabel10.setBounds(new Rectangle(35, 63, 115, 15));

		dbWriteIntervalComboBox.setBounds(new Rectangle(167, 60, 66, 19));
		jPanel7.setBounds(new Rectangle(353, 24, 239, 270));
		jPanel7.setLayout(borderLayout2);

		connectTimeLabel.setText(" ");
		saveSettingButton.setIcon(saveIcon);
		saveSettingButton.addActionListener(new DXSampleApplicationFrame_saveSettingButton_actionAdapter(this));
		saveSettingButton.setToolTipText(I18n.getString("SetSave"));
		monitorOpenButton.setIcon(monitorIcon);
		monitorOpenButton.setToolTipText(I18n.getString("MonitorDisplay"));
		monitorOpenButton.addActionListener(new DXSampleApplicationFrame_monitorOpenButton_actionAdapter(this));
		runToggleButton.setIcon(runIcon);
		runToggleButton.setSelectedIcon(stopIcon);
		runToggleButton.addActionListener(new DXSampleApplicationFrame_runToggleButton_actionAdapter(this));
		runToggleButton.setToolTipText(I18n.getString("MeasureStartStop"));
		isMonitorAutoOpen.setFont(new java.awt.Font("Dialog", 0, 9));
		isMonitorAutoOpen.setText(I18n.getString("MonitorAutoOpen"));
		isMonitorAutoOpen.setBounds(new Rectangle(6, 37, 195, 23));
		isMonitorAutoOpen.addActionListener(new DXSampleApplicationFrame_isMonitorAutoOpen_actionAdapter(this));
		PortTextField.setText("34150");
		StartButton.setBounds(new Rectangle(377, 375, 84, 31));
		jMenuFile.add(jMenuFileExit);
		jMenuHelp.add(jMenuHelpAbout);
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuHelp);
		this.setJMenuBar(jMenuBar1);
		contentPane.add(statusBar, BorderLayout.SOUTH);
		contentPane.add(jPanel1, BorderLayout.CENTER);
		jPanel2.add(IPTextField, null);
		jPanel2.add(jLabel1, null);
		jPanel2.add(jLabel3, null);
		jPanel2.add(PortTextField, null);
		jPanel1.add(StartButton, null);
		contentPane.add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.add(saveSettingButton, null);
		jPanel1.add(jPanel7, null);
		jPanel7.add(jScrollPane1, BorderLayout.CENTER);
		jPanel7.add(connectTimeLabel, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(table, null);
		jPanel1.add(CancelButton, null);
		jPanel1.add(jPanel6, null);
		jPanel6.add(isAutoStartCheckBox, null);
		jPanel6.add(isMonitorAutoOpen, null);
		jPanel1.add(jPanel5, null);
		jPanel1.add(jPanel3, null);
		jPanel3.add(jLabel2, null);
		jPanel3.add(fromSpinner, null);
		jPanel3.add(toSpinner, null);
		jPanel3.add(jLabel4, null);
		jPanel5.add(jLabel7, null);
		jPanel5.add(pldbTextField, null);
		jPanel5.add(isDBWriteCheckBox, null);
		jPanel5.add(mirrorPlslocTextField, null);
		jPanel5.add(isDBMirrorCheckBox, null);
		jPanel5.add(refButton, null);
		jPanel5.add(refButton2, null);
		jPanel5.add(jLabel8, null);
		jPanel5.add(tagEditButton, null);
		jPanel1.add(jPanel4, null);
		jPanel1.add(jPanel2, null);
		jPanel4.add(jLabel5, null);
		jPanel4.add(jLabel10, null);
		jPanel4.add(jLabel9, null);
		jPanel4.add(samplingTimeSpinner, null);
		jPanel4.add(dbWriteIntervalComboBox, null);
		jToolBar1.add(runToggleButton, null);
		jToolBar1.add(monitorOpenButton, null);
	}

	/**
	 * Passes every window event to the superclass first, then treats WINDOW_CLOSING like the Exit
	 * menu item.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			jMenuFileExit_actionPerformed(null);
		}
	}

	/**
	 * Asks for confirmation only while connected. Answering No keeps the application running;
	 * otherwise it disconnects and ends the process.
	 */
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		if (dxacces.isConnect) {
			int retval = JOptionPane.showConfirmDialog(this, I18n.getString("MeasureStopMessage"), "",
					JOptionPane.YES_NO_OPTION);
			if (retval != JOptionPane.YES_OPTION) {
				return;
			}
		}
		dxacces.disconnect();
		System.exit(0);
	}

	/**
	 * Centres the dialog on this frame. A 620x520 frame at (100, 50) with a 300x200 dialog gives
	 * (260, 210).
	 */
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		DarwinSampleApplicationFrame_AboutBox dlg = new DarwinSampleApplicationFrame_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = this.getSize();
		Point loc = this.getLocation();
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.pack();
		dlg.show();
	}

	/**
	 * Refreshes from, to, samplingTimeSec and tagNames from the screen first, and throws when from
	 * > to so nothing is stored. TagHeader stores the tag edit button's label text.
	 */
	private void saveProperties() throws Exception {

		if (!setTagNamesFromDisplayInformation()) {
			throw new Exception("TagNames error");
		}

		prop.setProperty("IP", IPTextField.getText().trim());
		prop.setProperty("Port", PortTextField.getText().trim());
		prop.setProperty("from", "" + from);
		prop.setProperty("to", "" + to);
		prop.setProperty("SamplingTimeSec", samplingTimeSec + "");
		prop.setProperty("IsPLDBSave", isDBWriteCheckBox.isSelected() + "");
		prop.setProperty("TagHeader", tagEditButton.getText().trim());
		prop.setProperty("PlsFileName", pldbTextField.getText().trim());
		prop.setProperty("IsAutoStart", isAutoStartCheckBox.isSelected() + "");
		prop.setProperty("IsPLDBSave_Mirror", isDBMirrorCheckBox.isSelected() + "");
		prop.setProperty("PlsFileName_Mirror", mirrorPlslocTextField.getText().trim() + "");
		prop.setProperty("IsMonitorAutoOpen", isMonitorAutoOpen.isSelected() + "");
		if (tagNames == null) {
			prop.setProperty("TagNumber", "0");
		} else {
			prop.setProperty("TagNumber", tagNames.length + "");
		}
		// TagNumber is written before tagsave.csv. A failure writing the CSV is shown in a dialog
		// but not rethrown, so the properties still count as saved.
		prop.store(new FileOutputStream(propertyFileName), "DARWINAccess.properties");
		System.out.println(propertyFileName);
		try {
			PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter("tagsave.csv")));
			for (int i = 0; i < tagNames.length; i++) {
				pr.println(tagNames[i]);
			}
			pr.close();
		} catch (Exception eee) {
			JOptionPane.showMessageDialog(this, "Tag save error.", "", JOptionPane.ERROR_MESSAGE);
			eee.printStackTrace();
		}
	}

	/**
	 * Returns false only when from > to. A non-numeric spinner text throws NumberFormatException
	 * to the caller. With from 3, to 5 and no names, the result is DX-3, DX-4 and DX-5.
	 */
	private boolean setTagNamesFromDisplayInformation() {
		DefaultEditor editor = (DefaultEditor) samplingTimeSpinner.getEditor();
		samplingTimeSec = Integer.parseInt(editor.getTextField().getText().trim());
		editor = (DefaultEditor) fromSpinner.getEditor();
		from = Integer.parseInt(editor.getTextField().getText().trim());
		editor = (DefaultEditor) toSpinner.getEditor();
		to = Integer.parseInt(editor.getTextField().getText().trim());

		if (from > to) {
			JOptionPane.showMessageDialog(this, I18n.getString("FromBiggerTo"), "", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (tagNames == null) {
			tagNames = new String[to - from + 1];
			for (int i = 0; i < tagNames.length; i++) {
				tagNames[i] = "DX-" + (from + i);
			}
		} else if (tagNames.length < to - from + 1) {
			// extend the existing names with default ones
			String[] tmptagNames = new String[tagNames.length];
			for (int i = 0; i < tmptagNames.length; i++) {
				tmptagNames[i] = tagNames[i];
			}
			tagNames = new String[to - from + 1];
			for (int i = 0; i < tmptagNames.length; i++) {
				tagNames[i] = tmptagNames[i];
			}
			for (int i = tmptagNames.length; i < to - from + 1; i++) {
				tagNames[i] = "DX-" + (i + 1);
			}
			if (isDBWriteCheckBox.isSelected()) {
			}
		}
		return true;
	}

	/**
	 * Returns true only after connecting, starting the poll timer, locking the settings controls,
	 * preparing database writing and saving the settings. On any exception the toggle is set to
	 * show whether the timer is already running.
	 */
	public boolean StartButton_actionPerformed() {
		try {
			IPAddress = IPTextField.getText().trim();
			portNum = Integer.parseInt(PortTextField.getText().trim());
			if (!setTagNamesFromDisplayInformation()) {
				// The run toggle is already selected when this is reached from
				// runToggleButton_actionPerformed, so each failure path clears it again.
				runToggleButton.setSelected(false);
				return false;
			}

			boolean ret = dxacces.connect(IPAddress, portNum);
			if (ret == false) {
				JOptionPane.showMessageDialog(this, I18n.getString("CantConnection"), "Error",
						JOptionPane.ERROR_MESSAGE);
				runToggleButton.setSelected(false);
				return false;
			}
			// The timer ticks every 50 ms; monitorAction decides whether a tick actually polls.
			timer = new Timer(50, monitorAction());
			timer.start();
			StartButton.setEnabled(false);
			CancelButton.setEnabled(true);
			IPTextField.setEditable(false);
			PortTextField.setEditable(false);
			fromSpinner.setEnabled(false);
			toSpinner.setEnabled(false);
			samplingTimeSpinner.setEnabled(false);
			isDBWriteCheckBox.setEnabled(false);
			tagEditButton.setEnabled(false);
			pldbTextField.setEditable(false);
			refButton.setEnabled(false);
			mirrorPlslocTextField.setEditable(false);
			refButton2.setEnabled(false);
			isDBMirrorCheckBox.setEnabled(false);
			dbWriteIntervalComboBox.setEnabled(false);
			if (isDBWriteCheckBox.isSelected()) {
				dBProp dbprop = new dBProp(pldbTextField.getText().trim());
				// A database sampled in milliseconds cannot be written. The checkbox is cleared,
				// which also disables writing in record, and saveProperties below then stores it
				// as false.
				if (dbprop.isMsec) {
					JOptionPane.showMessageDialog(this, "Not support msec db writing.", "", JOptionPane.ERROR_MESSAGE);
					isDBWriteCheckBox.setSelected(false);
				} else {
					samplingTimeDB = dbprop.samplingTime;
					String sel = dbWriteIntervalComboBox.getSelectedItem().toString();
					try {
						dbwriterInterval = Integer.parseInt(sel);
					} catch (Exception ee) {
						// "Auto": derive the interval from the database sampling time
						dbwriterInterval = samplingTimeDB / samplingTimeSec;
						dbWriteIntervalComboBox.setToolTipText("DBWriteInterval=" + dbwriterInterval);
					}
					System.out.println("DBWriteInterval=" + dbwriterInterval);
				}
				dbprop = null;
			}
			// Saving after the connection succeeds means every successful start persists the
			// current settings and tag names.
			saveProperties();
			runToggleButton.setSelected(true);
			return true;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex, "", JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			runToggleButton.setSelected(timer != null && timer.isRunning());
			return false;
		}
	}

	/**
	 * Scratch fields reused on every sample. tmdata holds exactly one value so that each addData
	 * call carries a single tag.
	 */
	float[] tempdata, tmdata = new float[1];
	int tempint, temppitch, tempaddress;
	boolean retval;
	String tag;

	/**
	 * Must run after monitorAction has set curDate, lastTransDate, nextTransDate and
	 * nextDBWriteDate, because this method reads or updates all four.
	 */
	private void record() throws Exception {
		if (Property.isChannelSetting) {
			// The buffer is reallocated only when the configured channel count changes.
			if (data == null || data.length != Property.tagNames.length) {
				data = new float[Property.tagNames.length];
			}
			// read each configured channel range and pack the values contiguously
			tempaddress = 0;
			for (int i = 0; i < Property.Darwin_from.length; i++) {
				tempdata = dxacces.getData(Property.Darwin_from[i], Property.Darwin_to[i]);
				temppitch = (Property.Darwin_to[i] - Property.Darwin_from[i] + 1);
				for (int j = 0; j < temppitch; j++) {
					data[tempaddress + j] = tempdata[j];
				}
				tempaddress += temppitch;
				if (tagNames == null) {
					tagNames = Property.tagNames;
				}
			}
		} else {
			data = dxacces.getData(from, to);
			if (tagNames == null) {
				for (int i = 0; i < tagNames.length; i++) {
					tagNames[i] = tagEditButton.getText().trim() + (from + i);
				}
			}
		}
		// A null result leaves nextTransDate unchanged, so the next 50 ms tick polls again.
		if (data == null) {
			statusBar.setText("return data=null error @DXSampleApplicationFrame.recored");
			return;
		}
		if (this.isShowing()) {
			// A row count that differs from the value count triggers a rebuild. Otherwise only
			// column 2, the value, is updated in place.
			if (table.getRowCount() != data.length) {
				table.clearTable();
			}
			connectTimeLabel.setText(sd.format(curDate));
			if (table.getRowCount() == 0) {
				for (int i = 0; i < data.length; i++) {
					String[] str = new String[3];
					// Values beyond the known tag names still get a row, with an empty name.
					if (i < tagNames.length) {
						str[0] = "";
						str[1] = tagNames[i];
						str[2] = data[i] + "";
					} else {
						str[0] = "";
						str[1] = "";
						str[2] = data[i] + "";
					}
					table.addData(str);
				}
			} else {
				for (int i = 0; i < data.length; i++) {
					table.setValueAt(data[i] + "", i, 2);
				}
			}
		}
		// A paused monitor window receives no data.
		if (monitorFrame.isShowing()) {
			if (!monitorFrame.pauseToggleButton.isSelected()) {
				monitorFrame.searchMonitorDisplayedTagInformation();
				monitorFrame.setMeasuringData(curDate, data);
			}
		}
		// Schedules the next poll relative to the truncated current time: 12:00:00 with a 10 s
		// sampling time gives 12:00:10.
		lastTransDate.setTime(curDate.getTime());
		nextTransDate.setTime(curDate.getTime() + samplingTimeSec * 1000);
		if (runtime == null) {
			runtime = Runtime.getRuntime();
		}
		usedMemory1 = runtime.totalMemory() - runtime.freeMemory();

		if (isDBWriteCheckBox.isSelected()) {

			// Writes only once nextDBWriteDate is reached, then advances it by samplingTimeDB from
			// its previous value, not from now. A 60 s database writes at 12:00:00, 12:01:00 and
			// so on, and after a delay each following poll writes until the schedule catches up.
			if (nextDBWriteDate.getTime() > curDate.getTime()) {
				return;
			}
			nextDBWriteDate.setTime(nextDBWriteDate.getTime() + samplingTimeDB * 1000L);
			System.out.println("DBWrite*************" + curDate + "  next=" + nextDBWriteDate);

			if (wd2 == null) {
				wd2 = new WriteDataToDB2(pldbTextField.getText().trim());
			}
			if (tagNames == null) {
				for (int i = 0; i < tagNames.length; i++) {
					tagNames[i] = tagEditButton.getText().trim() + (from + i);
				}
			}
			// Each write is stamped with the current poll time, without prompts or start-date
			// confirmation.
			wd2.setWriteStartDate(curDate);
			wd2.setSilentMode(true);
			wd2.setConfirmStartDateWhenFirstDataWriting(false);
			// Writes one value per tag and stops at the first rejected value, logging the writer's
			// error code and the tag. The remaining tags for this sample are not written.
			for (int i = 0; i < data.length; i++) {
				tmdata[0] = data[i];
				retval = wd2.addData(tmdata, tagNames[i]);
				if (retval == false) {
					logger.log(Level.WARNING, I18n.getString("DBWriteError") + wd2.errorCode + " Tag:" + tagNames[i]);
					break;
				}
			}
			usedMemory2 = runtime.totalMemory() - runtime.freeMemory();
			// The mirror receives the same values and tags through its own writer, with its own
			// stop-on-first-error rule.
			if (isDBMirrorCheckBox.isSelected()) {
				if (wd2_mirror == null) {
					wd2_mirror = new WriteDataToDB2(mirrorPlslocTextField.getText().trim());
				}
				wd2_mirror.setWriteStartDate(curDate);
				wd2_mirror.setSilentMode(true);
				wd2_mirror.setConfirmStartDateWhenFirstDataWriting(false);
				for (int i = 0; i < data.length; i++) {
					tmdata[0] = data[i];
					retval = wd2_mirror.addData(tmdata, tagNames[i]);
					if (retval == false) {
						logger.log(Level.WARNING,
								I18n.getString("MirrorDBWriteError") + wd2_mirror.errorCode + " Tag:" + tagNames[i]);
						break;
					}
				}
			}
			usedMemory3 = runtime.totalMemory() - runtime.freeMemory();
		}
	}


	/**
	 * On any exception from record, it retries the connection up to retryMax more times, sleeping
	 * samplingTimeSec between attempts. After a reconnect it records once, logging any error from
	 * that attempt. The timer keeps running either way, so the next due tick starts over.
	 */
	private void taskEvent() {
		try {
			record();
		} catch (Exception e) {
			logger.log(Level.WARNING, I18n.getString("ComunicationError") + e);
			int retryCount = 0;
			boolean isConnect = false;
			while (isConnect == false) {
				logger.log(Level.WARNING, I18n.getString("Reconnection") + (retryCount + 1) + I18n.getString("Times"));
				isConnect = dxacces.connect(IPAddress, portNum);
				if (isConnect) {
					logger.log(Level.INFO, I18n.getString("ReconnectionSuccess"));
					try {
						record();
					} catch (Exception e2) {
						logger.log(Level.WARNING, e2.toString());
						e2.printStackTrace();
					}
					break;
				}
				if (retryCount >= retryMax) {
					logger.log(Level.WARNING, I18n.getString("ReconnectionTimesMax"));
					break;
				}
				try {
					Thread.sleep(samplingTimeSec * 1000);
				} catch (Exception e1) {
				}
				retryCount++;
			}
		}
	}

	/**
	 * Stays null until the first timer tick. monitorAction then sets it to that moment, so the
	 * first sample is written to the database at once.
	 */
	Date nextDBWriteDate = null;


	Runtime runtime = null;

	/**
	 * Each tick truncates the time to whole seconds, so 12:00:05.734 becomes 12:00:05.000. The
	 * first tick creates the three schedule dates and records at once; later ticks return until
	 * nextTransDate is reached.
	 */
	private Action monitorAction() {
		return new AbstractAction("Connect") {
			@Override
			public void actionPerformed(ActionEvent e) {
				curDate = new Date();
				// truncate to whole seconds
				curDate.setTime(curDate.getTime() / 1000 * 1000);
				// These dates are not cleared by cancelEvent, so after a restart the existing
				// schedule is compared against the new current time.
				if (lastTransDate == null || nextTransDate == null || nextDBWriteDate == null) {
					lastTransDate = new Date();
					nextTransDate = new Date();
					nextDBWriteDate = new Date();
					taskEvent();
					return;
				} else if (nextTransDate.getTime() > curDate.getTime()) {
					return;
				} else {
					taskEvent();
				}
			}
		};
	}

	private Action clockAction() {
		return new AbstractAction("Clock") {
			@Override
			public void actionPerformed(ActionEvent e) {
				clockDate = new Date();
				statusBar.setText("" + sd.format(clockDate));
			}
		};
	}

	/**
	 * The timer is stopped before disconnecting so no tick polls a closed connection. Controls are
	 * then re-enabled according to the checkboxes, and the range spinners only when no fixed
	 * channel setting applies.
	 */
	private void cancelEvent() {
		timer.stop();
		dxacces.disconnect();
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
		}
		StartButton.setEnabled(true);
		CancelButton.setEnabled(false);
		IPTextField.setEditable(true);
		PortTextField.setEditable(true);
		tagEditButton.setEnabled(isDBWriteCheckBox.isSelected());
		if (!Property.isChannelSetting) {
			fromSpinner.setEnabled(true);
			toSpinner.setEnabled(true);
		}
		samplingTimeSpinner.setEnabled(true);
		dbWriteIntervalComboBox.setEnabled(true);
		isDBWriteCheckBox.setEnabled(true);
		pldbTextField.setEditable(isDBWriteCheckBox.isSelected());
		refButton.setEnabled(isDBWriteCheckBox.isSelected());
		isDBMirrorCheckBox.setEnabled(isDBWriteCheckBox.isSelected());
		mirrorPlslocTextField.setEditable(isDBMirrorCheckBox.isSelected());
		refButton2.setEnabled(isDBMirrorCheckBox.isSelected());

	}

	/**
	 * Stops measurement only after confirmation, and then clears the run toggle to match.
	 */
	void CancelButton_actionPerformed(ActionEvent e) {
		int retval = JOptionPane.showConfirmDialog(this, I18n.getString("MeasureStopMessage"), "",
				JOptionPane.YES_NO_OPTION);
		if (retval != JOptionPane.YES_OPTION) {
			return;
		}
		cancelEvent();
		runToggleButton.setSelected(false);
	}

	/**
	 * Keeps the dependent controls consistent. The mirror checkbox is usable only while database
	 * writing is on, and the mirror path only while both are checked.
	 */
	void isDBWriteCheckBox_actionPerformed(ActionEvent e) {
		boolean isWrite = isDBWriteCheckBox.isSelected();
		tagEditButton.setEnabled(isWrite);
		pldbTextField.setEditable(isWrite);
		refButton.setEnabled(isWrite);
		if (isWrite) {
			isDBMirrorCheckBox.setEnabled(isWrite);
			boolean isMirror = isDBMirrorCheckBox.isSelected();
			mirrorPlslocTextField.setEditable(isMirror);
			refButton2.setEnabled(isMirror);
		} else {
			mirrorPlslocTextField.setEditable(isWrite);
			refButton2.setEnabled(isWrite);

			isDBMirrorCheckBox.setEnabled(isWrite);
		}
	}

	/**
	 * Starts browsing in the "location" folder under the folder from WindowsInformation when the
	 * path is empty, otherwise at the current path. Only a non-null selected file replaces the
	 * text.
	 */
	void refButton_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		if (pldbTextField.getText().trim().equals("")) {
			WindowsInformation wintool = new WindowsInformation();
			fc.setCurrentDirectory(new File(wintool.getPleasureInstallFolder(), "location"));
		} else {
			fc.setCurrentDirectory(new File(pldbTextField.getText().trim()));
		}
		fc.showOpenDialog(this);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (fc.getSelectedFile() != null) {
			pldbTextField.setText(fc.getSelectedFile().getAbsolutePath());
		}
	}

	void isDBMirrorCheckBox_actionPerformed(ActionEvent e) {
		boolean isMirror = isDBMirrorCheckBox.isSelected();
		mirrorPlslocTextField.setEditable(isMirror);
		refButton2.setEnabled(isMirror);
	}

	/**
	 * Same browsing rules as refButton_actionPerformed, applied to the mirror path field.
	 */
	void refButton2_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		if (mirrorPlslocTextField.getText().trim().equals("")) {
			WindowsInformation wintool = new WindowsInformation();
			fc.setCurrentDirectory(new File(wintool.getPleasureInstallFolder(), "location"));
		} else {
			fc.setCurrentDirectory(new File(mirrorPlslocTextField.getText().trim()));
		}
		fc.showOpenDialog(this);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (fc.getSelectedFile() != null) {
			mirrorPlslocTextField.setText(fc.getSelectedFile().getAbsolutePath());
		}
	}

	void monitorOpenButton_actionPerformed(ActionEvent e) {
		monitorOpen();
	}

	/**
	 * Syncs the range and tag names first and does nothing when from > to. The monitor starts
	 * paused when measurement is not running, and it gets the database path only if that file
	 * exists. This frame is then hidden.
	 */
	public void monitorOpen() {
		if (!setTagNamesFromDisplayInformation()) {
			return;
		}
		monitorFrame.pauseToggleButton.setSelected(!runToggleButton.isSelected());
		monitorFrame.setTagNames(tagNames, tagNames);
		monitorFrame.initialize();
		String plslocname = pldbTextField.getText();
		File f = new File(plslocname);
		if (f.exists()) {
			monitorFrame.setPleasureDBPlsloc(pldbTextField.getText());
		}
		this.setVisible(false);
	}

	/**
	 * The toggle has already changed state when this runs. Declining the stop confirmation
	 * reselects it so it still shows that measurement is running.
	 */
	void runToggleButton_actionPerformed(ActionEvent e) {
		if (runToggleButton.isSelected()) {
			StartButton_actionPerformed();
		} else {
			int retval = JOptionPane.showConfirmDialog(this, I18n.getString("MeasureStopMessage"), "",
					JOptionPane.YES_NO_OPTION);
			if (retval != JOptionPane.YES_OPTION) {
				runToggleButton.setSelected(true);
				return;
			}

			cancelEvent();
		}
	}

	/**
	 * A failure, including from > to or a non-numeric spinner text, is shown in an error dialog
	 * and nothing is reported as saved.
	 */
	void saveSettingButton_actionPerformed(ActionEvent e) {
		try {
			saveProperties();
			JOptionPane.showMessageDialog(this, I18n.getString("SetSaveMessage"), "", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception io) {
			JOptionPane.showMessageDialog(this, io, "", JOptionPane.ERROR_MESSAGE);
			io.printStackTrace();
		}
	}

	void isMonitorAutoOpen_actionPerformed(ActionEvent e) {
	}

	/**
	 * A single dialog instance is created with the frame and reused on every edit.
	 */
	TagEditDialog tagEditdlg = new TagEditDialog(this, "", true);

	/**
	 * Centres the dialog on screen after clamping its size to the screen: a 400x300 dialog on
	 * 1920x1080 goes to (760, 390). It then resizes tagNames to the current range before showing
	 * it.
	 */
	void tagEditButton_actionPerformed(ActionEvent e) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = tagEditdlg.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		tagEditdlg.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		DefaultEditor editor = (DefaultEditor) fromSpinner.getEditor();
		from = Integer.parseInt(editor.getTextField().getText().trim());
		editor = (DefaultEditor) toSpinner.getEditor();
		to = Integer.parseInt(editor.getTextField().getText().trim());
		if (from > to) {
			JOptionPane.showMessageDialog(this, I18n.getString("FromBiggerTo"), "", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Without names, defaults DX-from.. are generated and then overwritten, index by index, by
		// the database's tag names for as many entries as both arrays have.
		if (tagNames == null) {
			tagNames = new String[to - from + 1];
			for (int i = 0; i < tagNames.length; i++) {
				tagNames[i] = "DX-" + (from + i);
			}
			// prefer the tag names already defined in the database
			String pls = pldbTextField.getText().trim();
			File ff = new File(pls);
			if (ff.exists()) {
				dBProp pprop = new dBProp(ff.getAbsolutePath());
				String[] dbtag = pprop.getTagName();

				if (tagNames.length <= dbtag.length) {
					for (int i = 0; i < tagNames.length; i++) {
						tagNames[i] = dbtag[i];
					}
				} else {
					for (int i = 0; i < dbtag.length; i++) {
						tagNames[i] = dbtag[i];
					}
				}
			}
		} else if (tagNames.length > to - from + 1) {
			String[] newnames = new String[to - from + 1];
			for (int i = 0; i < newnames.length; i++) {
				newnames[i] = tagNames[i];
			}
			tagNames = newnames;
		} else if (tagNames.length < to - from + 1) {
			String[] newnames = new String[to - from + 1];
			for (int i = 0; i < to - from + 1; i++) {
				if (i < tagNames.length) {
					newnames[i] = tagNames[i];
				} else {
					newnames[i] = "DX-" + (i + 1);
				}
			}
			tagNames = newnames;
		}

		tagEditdlg.setTagNames(tagNames);
		tagEditdlg.setVisible(true);
		// A null result from the dialog leaves tagNames as resized above.
		if (tagEditdlg.getNewTagNames() == null) {
			return;
		}
		tagNames = tagEditdlg.getNewTagNames();
	}
}
