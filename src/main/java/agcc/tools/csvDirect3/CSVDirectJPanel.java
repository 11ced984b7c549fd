/*
 * A Swing panel that sets up and runs an import of CSV data into one output database, optionally
 * mirrored to a second one, either once or repeatedly as a polling service. Settings move between
 * a comma-separated settings file, the form widgets and the instance fields. loadSettingFile fills
 * the widgets, getSettingInformation validates them and copies them into fields, and
 * saveSettingFile writes the fields back out. Pressing start validates the input, saves,
 * configures the shared CSVToDB instance and launches a monitor thread that loops while
 * isProcessing is true, plus either a one-shot worker or a polling worker. Stop clears that flag
 * and sets the converter's canceled field; in service mode optional MDTP servers run alongside the
 * worker.
 */
package agcc.tools.csvDirect3;

import agcc.tools.WindowsInformation;
import agcc.tools.csvDirect3.server.MDTPMultiServerXXX;
import agcc.tools.csvDirect3.server.MDTPTextMultiServer;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * The inner thread classes are created with this panel as their parent, so parent.x and a bare x
 * inside them refer to the same instance's fields.
 */
public class CSVDirectJPanel extends javax.swing.JPanel {
	JFrame parentFrame;
	/**
	 * Used only by the two database file choosers, to open them in the folder that
	 * getPleasureInstallFolder returns when it returns non-null.
	 */
	WindowsInformation win = new WindowsInformation();

	SystemTray tray;
	TrayIcon trayicon;
	/**
	 * The icon is loaded from the classpath next to this class and also supplies the tray icon
	 * image built in the constructor.
	 */
	ImageIcon titleIcon = new ImageIcon(CSVDirectJPanel.class.getResource("CSVDirectIcon16.jpg"));
	File inputCSVFile;
	/**
	 * These flags and files hold defaults until getSettingInformation copies the widget state into
	 * them; the worker threads and saveSettingFile read only these fields, not the widgets, except
	 * for the process-time checkbox.
	 */
	boolean isService = false;
	int intervalSec;
	File plsloc;
	File plsloc_m;
	boolean isMirror = false;
	boolean isLogSave = false;
	boolean isProcessTimeLogSave = false;
	File logFile;
	boolean isAutoStart = false;
	boolean isTaskTray = false;

    /**
     * A relative path, so the settings file is read and written in the process's working
     * directory.
     */
    File settingFile = new File("CSVDirectSetting.inf");
    /**
     * One converter is shared by all threads and reused across runs; startEvent pushes the date
     * format and log settings into it before any worker starts.
     */
    CSVToDB csvtodb = new CSVToDB();

    /**
     * Shared between the Swing thread and the worker threads: the monitor and service loops keep
     * running while it is true, stop clears it, and each worker clears it in its finally block
     * when it ends.
     */
    boolean isProcessing = false;
    JLabel processLatestDateLabel=null;
    JLabel errorMessageLabel=null;
    /**
     * Formats the timestamp fields of the log line written when a processed CSV file cannot be
     * deleted.
     */
    SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    boolean isMDTPStart = false;
    /**
     * The default port for the MDTP server; the optional second value of an ismdtpstart line in
     * the settings file replaces it.
     */
    int mdtp_Port = 55158;
    MDTPMultiServerXXX mdtp_server =null;
    MDTPTextMultiServer mdtp_txt_server = null;

	/** Creates new form CSVDirectJPanel */
	public CSVDirectJPanel(JFrame parentFrame) {
		// initComponents must run before the tray icon and loadSettingFile, because both use
		// widgets it creates: the tray icon needs popupmenu, and loading writes into the text
		// fields and checkboxes.
		this.parentFrame = parentFrame;
		initComponents();

        // SystemTray.getSystemTray throws UnsupportedOperationException on platforms without a
        // tray, and that happens before the try block below.
        this.tray = SystemTray.getSystemTray();
        trayicon = new TrayIcon(titleIcon.getImage(), "CSVDirect", popupmenu);

        try {
        	System.out.println("Try loadSettingFile.");
        	// A failing load is reported in a dialog rather than thrown, so the panel still opens,
        	// with whatever widgets were filled before the failure.
        	loadSettingFile();
        }catch(Exception ee) {
        	ee.printStackTrace();
        	JOptionPane.showMessageDialog(this, ee, "",JOptionPane.ERROR_MESSAGE);
        }
	}
	/**
	 * Must be called before starting a run, because both worker threads call setText on this
	 * label.
	 */
	public void setProcessLatestDateLabel(JLabel label) {
		this.processLatestDateLabel = label;
	}
	/**
	 * データベースの容量を自動拡張するかどうかを設定する。
	 * @param isAutoExtend
	 */
	public void setDBExtend(boolean isAutoExtend) {
		this.csvtodb.isDBAutoExtend = isAutoExtend;
	}
	/**
	 * 既存のデータベースに追記する場合に、残りのサンプル数がresidualSampNum_limitを下回ると、
	 * データベースの容量を自動チェックし、必要に応じてadd_Sizeだけ容量を追加する設定にする。
	 * @param isAutoExtend DBの容量自動変更をするかどうか
	 * @param residualSampNum_limit DBの延長を実施する条件となる残りのサンプル数
	 * @param add_Size trueの場合、何件のサンプルを追加可能な容量に変更するか
	 */
	public void setDBExtend(boolean isAutoExtend,int residualSampNum_limit,int add_Size) {
		this.csvtodb.isDBAutoExtend = isAutoExtend;
		this.csvtodb.residualSampNum_limit=residualSampNum_limit;
		this.csvtodb.add_Size = add_Size;
	}
	/**
	 * Must be set before a service run, because the service loop updates this label after every
	 * check.
	 */
	public void setErrorMessageLabel(JLabel label) {
		this.errorMessageLabel = label;
	}
     /**
      * Reads every line first, then matches each one by its lowercased key prefix, so "OutputDB"
      * and "outputdb" are treated alike and keys may appear in any order. A missing settings file
      * returns at once and leaves the widgets at their initial state. A line matching no known key
      * is ignored.
      */
     public void loadSettingFile() throws Exception {
    	if(!this.settingFile.exists())return;
    	BufferedReader br = null;
    	Vector<String> content = new Vector<String>();
    	try {
    		br = new BufferedReader(new FileReader(this.settingFile));
    		String line;
    		// Lines are buffered in full before parsing, so a parse error cannot leave the reader
    		// half-consumed.
    		while((line=br.readLine())!=null) {
    			content.addElement(line);
    		}
    		System.out.println("loadSettingFile");
    		for(int i=0;i<content.size();i++) {
    			line = content.elementAt(i);
    			// StringTokenizer skips empty tokens and splits on every comma, so a value is only
    			// the text between the first and second commas. A path that contains a comma is
    			// cut off there.
    			StringTokenizer st = new StringTokenizer(line,",");

    			// For keys without a hasMoreTokens guard, a line with no value, such as
    			// "InputCSVFile,", makes nextToken throw NoSuchElementException, which aborts the
    			// whole load.
    			if(line.toLowerCase().startsWith("inputcsvfile")) {
    				st.nextToken();
    				this.inputCSVTextField.setText(st.nextToken());
    			}else
    			if(line.toLowerCase().startsWith("isservice")) {
    				st.nextToken();
    				// Boolean.valueOf returns true only for "true", ignoring case, so "TRUE"
    				// enables the service and "yes" or "1" disables it.
    				this.isServiceCheckbox.setSelected(Boolean.valueOf(st.nextToken()));
    				// The interval field is enabled here by hand because setSelected does not fire
    				// the checkbox's action listener.
    				this.checkIntervalTextField.setEnabled(this.isServiceCheckbox.isSelected());
    			}else
    			if(line.toLowerCase().startsWith("intervalsec")) {
    				st.nextToken();
    				this.checkIntervalTextField.setText(st.nextToken());
    			}else  if(line.toLowerCase().startsWith("outputdb")) {
    				st.nextToken();
    				this.outputDBTextField.setText(st.nextToken());
    			}else  if(line.toLowerCase().startsWith("ismirror")) {
    				st.nextToken();
    				// The field is set as well as the widget, and the mirror text field and button
    				// are enabled to match, since setSelected does not run
    				// isMirrorCheckBoxActionPerformed.
    				this.isMirror = Boolean.valueOf(st.nextToken());
    				this.isMirrorCheckBox.setSelected(this.isMirror);
    				this.mirrorDBTextField.setEnabled(this.isMirror);
    				this.mirrorDBRefButton.setEnabled(this.isMirror);
    			}else  if(line.toLowerCase().startsWith("mirrordbname")) {
    				st.nextToken();
    				// saveSettingFile writes "MirrorDBName," when mirroring is off; the tokenizer
    				// then yields only the key, so the guard keeps the text field unchanged
    				// instead of throwing.
    				if(st.hasMoreTokens())this.mirrorDBTextField.setText(st.nextToken());
    			}else  if(line.toLowerCase().startsWith("islog")) {
    				st.nextToken();
    				this.isLogSave = Boolean.valueOf(st.nextToken());
    				this.logCheckBox.setSelected(this.isLogSave);
    				this.logFileTextField.setEnabled(this.isLogSave);
    				this.logFileRefButton.setEnabled(this.isLogSave);
    		    	// Mirrors logCheckBoxActionPerformed: the process-time option is only editable
    		    	// while logging is on.
    		    	this.processTimeSaveJCheckBox.setEnabled(this.isLogSave);
    			}else  if(line.toLowerCase().startsWith("logfilename")) {
    				st.nextToken();
    				if(st.hasMoreTokens())this.logFileTextField.setText(st.nextToken());
    			}else  if(line.toLowerCase().startsWith("processtimelogsave")) {
    				st.nextToken();
    				this.isProcessTimeLogSave = Boolean.valueOf(st.nextToken());
    				this.processTimeSaveJCheckBox.setSelected(this.isProcessTimeLogSave);
    			}else if(line.toLowerCase().startsWith("isautostart")) {
    				st.nextToken();
    				this.isAutoStart = Boolean.valueOf(st.nextToken());
    				this.autoStartCheckBox.setSelected(this.isAutoStart);
    			}else if(line.toLowerCase().startsWith("istasktray")) {
    				st.nextToken();
    				this.isTaskTray = Boolean.valueOf(st.nextToken());
    				this.minimizeCheckBox.setSelected(this.isTaskTray);
    			}else if(line.toLowerCase().startsWith("csvdateformat")) {
    				st.nextToken();
    				// Stored in the static Property class, so the format is shared by every user
    				// of Property and is passed to the converter in startEvent.
    				Property.csvDateFormat = st.nextToken().trim();
    		    }else if(line.toLowerCase().startsWith("scalechangevalue")) {
    		    	st.nextToken();
    		    	if(st.hasMoreTokens()) {
    		    		// Float.valueOf throws NumberFormatException on a non-numeric value, which
    		    		// aborts the remaining lines of the load.
    		    		Property.scale = Float.valueOf(st.nextToken().trim());
    		    	}
    		    }else if(line.toLowerCase().startsWith("ismdtptextstart")) {
    		    	st.nextToken();
    		    	if(st.hasMoreTokens()) {
    		    		// This line carries two values: "isMDTPTextStart,true,55159" turns the
    		    		// text server on and sets its port to 55159; if the second value is absent
    		    		// the port keeps its previous value.
    		    		Property.isMDTPTxtServer = Boolean.valueOf(st.nextToken());
    		    	}
    		    	if(st.hasMoreTokens()) {
    		    		Property.port_mdtpTxtServer = Integer.parseInt(st.nextToken());
    		    	}
    		    }
    		    else if(line.toLowerCase().startsWith("ismdtpstart")) {
    		    	st.nextToken();
    		    	// Same two-value layout as the text server line, but stored in this panel's
    		    	// fields; mdtp_Port keeps 55158 unless a second value is given.
    		    	if(st.hasMoreTokens())this.isMDTPStart = Boolean.valueOf(st.nextToken());
    		    	if(st.hasMoreTokens())this.mdtp_Port = Integer.parseInt(st.nextToken());
    		    } else if(line.toLowerCase().startsWith("isallcsvinfoldermode")) {
    		    	st.nextToken();
    		    	if(st.hasMoreTokens()) {
    		    		// setSelected on this checkbox also deselects isFileJCheckBox, because
    		    		// both belong to buttonGroup1.
    		    		Property.isAllCSVInFolderMode = Boolean.valueOf(st.nextToken());
    		        	this.allFileInDirJCheckBox.setSelected(Property.isAllCSVInFolderMode);
    		    	}
    		    }

    		}
    		// Copies the freshly loaded widget state into the fields and validates it, so a
    		// settings file without an input CSV or output DB path fails here with the matching
    		// message.
    		getSettingInformation();
    	}catch(Exception e) {
    		throw e;
    	}finally {
    		try {
    			// The null assignment after close is skipped if close throws, and any exception
    			// from close is swallowed so it cannot hide the result of the load.
    			br.close();br=null;
    		}catch(Exception e) {}
    	}
    }
     public void saveSettingFile() throws Exception{
    	// Validation runs before the file is opened; a failure therefore throws before
    	// FileOutputStream truncates the existing settings file.
    	getSettingInformation();

    	PrintWriter pr = null;
    	try {
    		// Each line is written as key,value, matching the prefixes loadSettingFile looks for.
    		pr = new PrintWriter(new FileOutputStream(this.settingFile));

    		pr.println("InputCSVFile,"+this.inputCSVFile.getAbsolutePath());
    		pr.println("isService,"+this.isService);
    		pr.println("IntervalSec,"+ this.intervalSec);
    		pr.println("OutputDB,"+this.plsloc.getAbsolutePath());
    		pr.println("isMirror,"+this.isMirror);
    		// When mirroring is off, plsloc_m may be unset, so an empty value is written instead
    		// of its path.
    		if(this.isMirror) {
    			pr.println("MirrorDBName,"+this.plsloc_m.getAbsolutePath());
    		}else
    			pr.println("MirrorDBName,");

    		pr.println("isLog,"+this.isLogSave);
    		if(this.isLogSave){
    			pr.println("LogFileName,"+this.logFile.getAbsolutePath());
    		}else
    			pr.println("LogFileName,");

    		// Read from the checkbox, not from isProcessTimeLogSave, though getSettingInformation
    		// has just set both to the same value.
    		pr.println("ProcessTimeLogSave,"+this.processTimeSaveJCheckBox.isSelected());
    		pr.println("isAutoStart,"+this.isAutoStart);
    		pr.println("isTaskTray,"+this.isTaskTray);
    		pr.println("csvDateFormat,"+Property.csvDateFormat);
    		pr.println("scaleChangeValue,"+Property.scale);
    		// Both the text-server flag and its port go on one line, in the order loadSettingFile
    		// reads them back.
    		pr.println("isMDTPTextStart,"+Property.isMDTPTxtServer+","+Property.port_mdtpTxtServer);
    		pr.println("isAllCSVInFolderMode,"+Property.isAllCSVInFolderMode);
    		
    	}catch(Exception e) {
    		throw e;
    	}finally {
    		try {
    			pr.close();
    		}catch(Exception e) {}
    		pr = null;
    	}
    }
    /**
     * Copies every widget value that a run needs into the fields, throwing an Exception with a
     * short message on the first missing required path. Optional paths (mirror DB, log file) are
     * required only when their checkbox is on, and the interval is parsed only in service mode.
     */
    public void getSettingInformation() throws Exception{
    	// The File is built before the empty check, so on failure inputCSVFile already holds a
    	// File made from the empty string.
    	this.inputCSVFile = new File(this.inputCSVTextField.getText().trim());
    	if(inputCSVTextField.getText().trim().equals(""))
    		throw new Exception("CSV file name is empty.");

    	this.isService = this.isServiceCheckbox.isSelected();
    	if(this.isService) {
    		// Integer.parseInt throws NumberFormatException for a blank or non-numeric interval;
    		// outside service mode intervalSec keeps its last value and is not used.
    		this.intervalSec = Integer.parseInt(this.checkIntervalTextField.getText());
    	}

    	this.plsloc= new File(this.outputDBTextField.getText().trim());
    	if(this.outputDBTextField.getText().trim().equals(""))
    		throw new Exception("OutputDB file is empty.");

    	this.isMirror = this.isMirrorCheckBox.isSelected();
    	if(this.isMirror) {
    		if(this.mirrorDBTextField.getText().trim().equals(""))
    			throw new Exception("Mirror output db is not designate.");
    		this.plsloc_m = new File(this.mirrorDBTextField.getText());
    	}
    	this.isLogSave = this.logCheckBox.isSelected();
    	if(this.isLogSave) {
    		if(this.logFileTextField.getText().trim().equals(""))
    			throw new Exception("Log file is not designate.");
    		this.logFile = new File(this.logFileTextField.getText().trim());
    	}

    	this.isProcessTimeLogSave = this.processTimeSaveJCheckBox.isSelected();
    	this.isProcessTimeLogSave = this.processTimeSaveJCheckBox.isSelected();
    	this.isAutoStart = this.autoStartCheckBox.isSelected();
    	this.isTaskTray = this.minimizeCheckBox.isSelected();
    }
     /**
      * Adds the tray icon only when the tray holds none, so calling this repeatedly does not add
      * duplicates, then hides the frame; the tray menu's open item shows it again.
      */
     public void taskTrayEvent() {
		try {
			if (tray.getTrayIcons().length == 0)tray.add(trayicon);
			parentFrame.setVisible(false);
		} catch (Exception ee) {
			ee.printStackTrace();
			JOptionPane.showMessageDialog(this, ee, "", JOptionPane.ERROR_MESSAGE);
		}
     }

    /**
     * Runs the panel alone in a 600x600 frame that exits the JVM when closed; the latest-date and
     * error labels are not set here.
     */
    public static void main(String[] argv) {
    	JFrame frame = new JFrame();
    	CSVDirectJPanel panel = new CSVDirectJPanel(frame);
    	frame.getContentPane().add(panel, java.awt.BorderLayout.CENTER);
    	frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    	frame.setSize(600, 600);
    	frame.setVisible(true);
    }

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
        // Every widget is created before any is configured, because listeners and layouts below
        // refer to other widgets.
        jLabel1 = new javax.swing.JLabel();
        popupmenu = new java.awt.PopupMenu();
        openMunuItem = new java.awt.MenuItem();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        isServiceCheckbox = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        checkIntervalTextField = new javax.swing.JTextField();
        jPanel7 = new javax.swing.JPanel();
        isFileJCheckBox = new javax.swing.JCheckBox();
        allFileInDirJCheckBox = new javax.swing.JCheckBox();
        inputCSVTextField = new javax.swing.JTextField();
        refCSVButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        outDBRefButton = new javax.swing.JButton();
        outputDBTextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        isMirrorCheckBox = new javax.swing.JCheckBox();
        mirrorDBTextField = new javax.swing.JTextField();
        mirrorDBRefButton = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        logCheckBox = new javax.swing.JCheckBox();
        logFileTextField = new javax.swing.JTextField();
        logFileRefButton = new javax.swing.JButton();
        processTimeSaveJCheckBox = new javax.swing.JCheckBox();
        stopButton = new javax.swing.JButton();
        startButton = new javax.swing.JButton();
        progressLabel = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        autoStartCheckBox = new javax.swing.JCheckBox();
        minimizeCheckBox = new javax.swing.JCheckBox();
        jPanel8 = new javax.swing.JPanel();
        processLabel = new javax.swing.JLabel();
        serverStatusLabel = new javax.swing.JLabel();

        jLabel1.setText("jLabel1");

        popupmenu.setLabel("popupMenu1");

        // All visible texts come from this resource bundle; a missing key makes getString throw
        // MissingResourceException while the panel is being built.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("agcc/tools/csvDirect3/CSVDirectI18n");

        openMunuItem.setLabel(bundle.getString("PopupMenuOpen"));
        openMunuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openMunuItemActionPerformed(evt);
            }
        });

        popupmenu.add(openMunuItem);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), bundle.getString("INPUTCSVSETTING")));

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Service"));

        isServiceCheckbox.setText(bundle.getString("isServiceCheckBoxTitle"));
        isServiceCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                isServiceCheckboxActionPerformed(evt);
            }
        });

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText(bundle.getString("CHECKINTERVALSEC"));

        // The interval field starts disabled and is enabled only by the service checkbox, by
        // loadSettingFile, or when a run finishes.
        checkIntervalTextField.setEnabled(false);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(isServiceCheckbox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(checkIntervalTextField, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                .addGap(127, 127, 127))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(isServiceCheckbox)
                    .addComponent(checkIntervalTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The two checkboxes share a ButtonGroup, so exactly one of single-file mode and folder
        // mode is selected, with single-file the initial choice.
        buttonGroup1.add(isFileJCheckBox);
        isFileJCheckBox.setSelected(true);
        isFileJCheckBox.setText(bundle.getString("ReadSelectedCSVFile"));

        buttonGroup1.add(allFileInDirJCheckBox);
        allFileInDirJCheckBox.setText(bundle.getString("AllCSVFilesInSelectedFolder"));

        refCSVButton.setText(bundle.getString("REF"));
        refCSVButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refCSVButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(allFileInDirJCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(isFileJCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(inputCSVTextField, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(refCSVButton)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(isFileJCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(allFileInDirJCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(inputCSVTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(refCSVButton))
                .addGap(17, 17, 17))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), bundle.getString("OUTPUTDATABASE")));

        outDBRefButton.setText(bundle.getString("REF"));
        outDBRefButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                outDBRefButtonActionPerformed(evt);
            }
        });

        jLabel4.setText(bundle.getString("OUTPUTDB"));

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), bundle.getString("Mirroring")));

        isMirrorCheckBox.setText(bundle.getString("MirrorCheckBox"));
        isMirrorCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                isMirrorCheckBoxActionPerformed(evt);
            }
        });

        mirrorDBTextField.setEnabled(false);

        mirrorDBRefButton.setText(bundle.getString("REF"));
        mirrorDBRefButton.setEnabled(false);
        mirrorDBRefButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mirrorDBRefButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(isMirrorCheckBox, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mirrorDBTextField, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(mirrorDBRefButton)
                .addContainerGap(37, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(isMirrorCheckBox)
                    .addComponent(mirrorDBTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(mirrorDBRefButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(outputDBTextField, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(outDBRefButton)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(outputDBTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(outDBRefButton))
                .addGap(18, 18, 18)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        logCheckBox.setText(bundle.getString("logCheckBoxTitle"));
        logCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logCheckBoxActionPerformed(evt);
            }
        });

        logFileTextField.setEnabled(false);

        logFileRefButton.setText(bundle.getString("REF"));
        logFileRefButton.setEnabled(false);
        logFileRefButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logFileRefButtonActionPerformed(evt);
            }
        });

        processTimeSaveJCheckBox.setText(bundle.getString("isProcessTimeLogSave"));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(processTimeSaveJCheckBox, GroupLayout.PREFERRED_SIZE, 338, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(logCheckBox, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(logFileTextField, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(logFileRefButton)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(logCheckBox)
                    .addComponent(logFileTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(logFileRefButton))
                .addGap(18, 18, 18)
                .addComponent(processTimeSaveJCheckBox)
                .addContainerGap(21, Short.MAX_VALUE))
        );

        stopButton.setText(bundle.getString("StopButtonTitle"));
        stopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });

        startButton.setText(bundle.getString("StartButtonTitle"));
        startButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });

        progressLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        progressLabel.setText("　");

        jPanel5.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        autoStartCheckBox.setText(bundle.getString("autoStartCheckBoxTitle"));

        minimizeCheckBox.setText(bundle.getString("minimizeCheckBoxTitle"));
        minimizeCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minimizeCheckBoxActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(autoStartCheckBox, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(minimizeCheckBox, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(autoStartCheckBox)
                    .addComponent(minimizeCheckBox))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel8.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel8.setLayout(new java.awt.GridLayout(1, 1));

        processLabel.setText(" ");
        jPanel8.add(processLabel);

        serverStatusLabel.setText(" ");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(582, 582, 582)
                .addComponent(progressLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(serverStatusLabel, GroupLayout.PREFERRED_SIZE, 324, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(startButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(stopButton))
                    .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(jPanel8, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Linking sizes keeps the start and stop buttons equal in width; the vertical link below
        // does the same for height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {startButton, stopButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(stopButton)
                    .addComponent(startButton, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                    .addComponent(serverStatusLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 33, Short.MAX_VALUE)
                .addComponent(progressLabel)
                .addGap(78, 78, 78)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {startButton, stopButton});

    }

    /**
     * Keeps the mirror path field and its chooser button usable only while mirroring is on; the
     * path itself is checked later by getSettingInformation.
     */
    private void isMirrorCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    	boolean selected = this.isMirrorCheckBox.isSelected();
    	this.mirrorDBTextField.setEnabled(selected);
    	this.mirrorDBRefButton.setEnabled(selected);
    }

    /**
     * The process-time checkbox is tied to logging because it only matters when a log file is
     * written.
     */
    private void logCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    	boolean selected = this.logCheckBox.isSelected();
    	this.logFileTextField.setEnabled(selected);
    	this.logFileRefButton.setEnabled(selected);
    	this.processTimeSaveJCheckBox.setEnabled(selected);
    }

    private void outDBRefButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	JFileChooser fc = new JFileChooser();
    	// The chooser starts in the folder that getPleasureInstallFolder returns, or in the
    	// working directory when it returns null.
    	String ff = win.getPleasureInstallFolder();
    	File locationFolder = new File(".");
    	if(ff!=null){
    		locationFolder = new File(ff);
    	}
    	fc.setCurrentDirectory(locationFolder);
    	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	fc.showOpenDialog(this);
    	// A fresh chooser has no selection, so cancelling the dialog leaves the text field
    	// unchanged.
    	if(fc.getSelectedFile()!=null){
    		this.outputDBTextField.setText(fc.getSelectedFile().getAbsolutePath());
    	}
    }

    private void refCSVButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	JFileChooser fc = new JFileChooser();
    	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	fc.showOpenDialog(this);
    	if(fc.getSelectedFile()!=null){
    		this.inputCSVTextField.setText(fc.getSelectedFile().getAbsolutePath());
    	}
    }

    private void mirrorDBRefButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	JFileChooser fc = new JFileChooser();
    	String ff = win.getPleasureInstallFolder();
    	File locationFolder = new File(".");
    	if(ff!=null){
    		locationFolder = new File(ff);
    	}
    	fc.setCurrentDirectory(locationFolder);
    	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	fc.showOpenDialog(this);
    	if(fc.getSelectedFile()!=null){
    		this.mirrorDBTextField.setText(fc.getSelectedFile().getAbsolutePath());
    	}
    }

    private void logFileRefButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	JFileChooser fc = new JFileChooser();
    	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	fc.showOpenDialog(this);
    	if(fc.getSelectedFile()!=null){
    		this.logFileTextField.setText(fc.getSelectedFile().getAbsolutePath());
    	}
    }

    private void openMunuItemActionPerformed(java.awt.event.ActionEvent evt) {
		// Shows the frame hidden by taskTrayEvent; the tray icon itself stays in the tray.
		this.parentFrame.setVisible(true);
    }

    private void minimizeCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void startButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	// The mode is stored in the static Property before validation, so the service loop and the
    	// folder checks read the same setting.
    	Property.isAllCSVInFolderMode = this.allFileInDirJCheckBox.isSelected();

    	String ss = this.inputCSVTextField.getText().trim();
    	if(ss.equals("")){
    		JOptionPane.showMessageDialog(this, "Input CSV is empty.", "", JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	File fcheck = new File(ss);
    	// Folder mode requires an existing directory: a missing path or a plain file is rejected.
    	if(Property.isAllCSVInFolderMode) {
    		if(!fcheck.exists() || fcheck.isFile()) {
    			JOptionPane.showMessageDialog(this, "Input folder "+ss+" is not exist.", "", JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}else {
    		// Single-file mode rejects only an existing directory; a path that does not exist yet
    		// passes, and the service loop processes it only once the file exists.
    		if(fcheck.exists() && fcheck.isDirectory()){
    			JOptionPane.showMessageDialog(this, ss+" is not file.", "", JOptionPane.ERROR_MESSAGE);
        		return;
    		}
    	}
    	startEvent();
    }
    /**
     * Runs the validation and configuration steps on the calling thread, and returns with a dialog
     * if any of them throws, before any thread is started. Only then does it start the monitor and
     * the worker for the chosen mode, plus the MDTP servers in service mode.
     */
    public void startEvent(){
    	processLabel.setText("");
    	try {
    		getSettingInformation();
    		// Saving happens on every start, so the last settings used are the ones loaded by the
    		// next constructor call.
    		saveSettingFile();
    		csvtodb.setCSVDateFormat(Property.csvDateFormat);
    		csvtodb.isLogSave=this.isLogSave;
    		if(this.isLogSave) {
    			// getAbsoluteFile is needed because a bare file name has no parent in its relative
    			// form, and getParentFile would return null.
    			File logFolder = this.logFile.getAbsoluteFile().getParentFile();
    			if(!logFolder.exists()) {
    				boolean retval = logFolder.mkdirs();
    				if(!retval) {
    					int ret = JOptionPane.showConfirmDialog(this, "Log folder is not able to be made.\n"+ logFolder.getAbsolutePath()+"\n"+"Continue?", "", JOptionPane.ERROR_MESSAGE);
    					// Only an explicit No cancels the start; any other answer continues with a
    					// log folder that could not be made.
    					if(ret==JOptionPane.NO_OPTION)return;
    				}
    			}
    			this.csvtodb.logFile = this.logFile;
    		}
    		this.csvtodb.isProcessTimeLogSave=this.isProcessTimeLogSave;
    	}catch(Exception e){
    		e.printStackTrace();
    		JOptionPane.showMessageDialog(this, e, "", JOptionPane.ERROR_MESSAGE);
    		return;
    	}

    	// The monitor copies the converter's progress message into processLabel every 100 ms and
    	// ends when isProcessing becomes false.
    	MonitorThread monitor = new MonitorThread(this);
    	monitor.start();

    	if(this.isService){
    		this.isProcessing=true;
    		ServiceTaskThread stask = new ServiceTaskThread(this);
    		stask.start();
    		//	MDTP
    		if(isMDTPStart){
    			// A new server is built only when none exists or the old one has finished, so one
    			// that is still alive is reused and started again.
    			if(this.mdtp_server==null || !this.mdtp_server.isAlive()) {
    				this.mdtp_server=new MDTPMultiServerXXX(this,this.mdtp_Port,this.serverStatusLabel);
    			}
   				mdtp_server.start();
    		}
    		if(Property.isMDTPTxtServer) {
    			// The text server is created once and then reused on later starts; it reports to
    			// the same serverStatusLabel as the MDTP server.
    			if(this.mdtp_txt_server==null) {
    				this.mdtp_txt_server=new MDTPTextMultiServer(this.serverStatusLabel);
    			}
    			mdtp_txt_server.start();
    		}

    	}else{
    		// Manual mode runs one import and then clears isProcessing, which also ends the
    		// monitor thread.
    		this.isProcessing=true;
    		ManualTaskThread mtask = new ManualTaskThread(this);
    		mtask.start();
    	}
    }
    private void stopButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	// Confirmation is asked only while a run is active; stopping when idle still resets the
    	// flags and stops the MDTP server.
    	if(this.isProcessing){
    		int retval = JOptionPane.showConfirmDialog(this.parentFrame, "Process stop. OK?","",JOptionPane.YES_NO_OPTION);
			if(retval!=JOptionPane.YES_OPTION)return;
    	}
    	this.isProcessing=false;
    	// The flag is left set on the shared converter after this point; clearing isProcessing
    	// ends the service loop at its next check, about every 200 ms.
    	csvtodb.canceled=true;
    	if(isMDTPStart && mdtp_server!=null){
    		try {
    			mdtp_server.stopServer();
    		}catch(Exception ee){
    			ee.printStackTrace();
    		}
    	}
    }

    private void isServiceCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
    	this.checkIntervalTextField.setEnabled(this.isServiceCheckbox.isSelected());
    }
    /////////////////////////////////////////
	public class MonitorThread extends Thread{
		/**
		 * Holds the panel whose processLabel it updates; the loop condition reads isProcessing
		 * from the same instance.
		 */
		CSVDirectJPanel parent;
		public MonitorThread(CSVDirectJPanel parent){
			this.parent  = parent;
		}
		public void run(){
			while(isProcessing){
				try{
					// Exceptions, including interruption of the sleep, are swallowed, so the loop
					// only ends when isProcessing turns false.
					sleep(100);
					parent.processLabel.setText(csvtodb.processMessage);
				}catch(Exception e){}
			}
			// Clears the progress text once the run ends, so an old message does not stay on
			// screen.
			parent.processLabel.setText(" ");
		}
	}
	/**
	 * タイマースレッド。定期確認を行う。
	 *
	 */
    public class ServiceTaskThread extends Thread{
    	CSVDirectJPanel parent;
		public ServiceTaskThread(CSVDirectJPanel parent){this.parent = parent;}
		/**
		 * Locks the form, re-reads the settings from the widgets, assigns the output database or
		 * databases, then polls until isProcessing is false. Each poll past the interval imports
		 * the input and updates the labels; the finally block unlocks the form and clears
		 * isProcessing on any exit.
		 */
		public void run(){
			try{
				setProcessEnabled(true);
				this.parent.getSettingInformation();

				try{
					if(this.parent.isMirror){
						// With mirroring on, both the main and the mirror database files are
						// handed over together; a failure here shows a dialog and returns, and the
						// finally block below still unlocks the form.
						csvtodb.setOutputPlslocFile(plsloc, plsloc_m);
					}else{
						csvtodb.setOutputPlslocFile(plsloc);
					}
				}catch(Exception eee){
					eee.printStackTrace();
					processLabel.setText(eee.toString());
					JOptionPane.showMessageDialog(CSVDirectJPanel.this, eee,"",JOptionPane.ERROR_MESSAGE);
					return;
				}
				//mdtpServerを設定
				if(isMDTPStart && mdtp_server!=null) {
					// The tag names are taken from the converter only after the output database
					// has been assigned on the line above, and the server is then registered with
					// the converter.
					mdtp_server.setTagNames(csvtodb.wdb2.dbprop.tagName);
					csvtodb.setMDTPServer(mdtp_server);
				}
				Date latestCheckDate=null,currentDate=null;
				while(isProcessing){
					// The reference time is set on the first pass, so the first import happens one
					// full interval after start, or at once when the interval is 0.
					if(latestCheckDate==null){latestCheckDate=new Date();}
					currentDate = new Date();
					long pitch = currentDate.getTime()-latestCheckDate.getTime();
					//処理。
					if(pitch>=this.parent.intervalSec*1000L){
						try{
							// In single-file mode a missing file is not an error: the tick passes
							// silently and the file is tried again after the next interval.
							if(this.parent.inputCSVFile.exists()){
								//csvファイルが存在するとき
								if(Property.isAllCSVInFolderMode) {
									// Folder mode leaves the files where they are; only
									// single-file mode deletes its input below.
									csvtodb.writeFolder(this.parent.inputCSVFile);
									processLatestDateLabel.setText("Latest date="+csvtodb.latestDateString);
								}else {
									csvtodb.write(this.parent.inputCSVFile);
									//	処理後にデータ日付を表示
									processLatestDateLabel.setText("Latest date="+csvtodb.latestDateString);
									//	csvファイルを削除
									boolean deleted = this.parent.inputCSVFile.delete();
									// Deleting the imported file prevents the same data from being
									// imported again on the next tick; if the delete fails, a log
									// line is written with the fixed code 106, the input path, the
									// database name or names and the converter's start time.
									if(!deleted){
										//削除できなかった場合
										if(isMirror){
							   			 	csvtodb.addLog(sd.format(currentDate)+","+106+","+inputCSVFile.getAbsolutePath()+","+plsloc.getName()+"/"+plsloc_m.getName()+","+sd.format(csvtodb.startDate)+",");
										}else{
							   			 	csvtodb.addLog(sd.format(currentDate)+","+106+","+inputCSVFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(csvtodb.startDate)+",");
										}
									}
								}
							}
						}catch(Exception through){
			/////////////////////////////////////////////////////////////
			//	エラー時の妨げになるファイルを、Errorフォルダに移動する
			///////////////////////////////////////////////////////////
							processLatestDateLabel.setText(through.toString());
							//エラーフォルダを作成
							File errorCSVFolder = new File(this.parent.inputCSVFile.getParentFile(),"Error");
							if(!errorCSVFolder.exists())errorCSVFolder.mkdirs();
							//入力ファイルを移動
							SimpleDateFormat ssff = new SimpleDateFormat("yyyyMMddHHmmss");
							// The name prefix uses the time the failed tick began, so "data.csv"
							// is moved to "Error/" plus a 14-digit yyyyMMddHHmmss stamp, an
							// underscore and "data.csv".
							String curStr = ssff.format(currentDate);
							if(!Property.isAllCSVInFolderMode) {
								// Moving or deleting the file keeps a broken input from failing
								// again on every tick; in folder mode no file is moved.
								boolean rr = this.parent.inputCSVFile.renameTo(new File(errorCSVFolder,curStr+"_"+this.parent.inputCSVFile.getName()));
								if(!rr){this.parent.inputCSVFile.delete();}
							}
						}finally{
							// The next interval is measured from the start of this tick, not its
							// end: with a 10 s interval, a tick starting at 10.0 s that runs 3 s
							// still allows the next one at about 20.0 s.
							latestCheckDate.setTime(currentDate.getTime());
							// The converter's error count is shown after every tick, and the label
							// is blanked again once the count is 0.
							if(csvtodb.errorNumber!=0){
								errorMessageLabel.setText("Error("+csvtodb.errorNumber+")");
							}else{
								errorMessageLabel.setText(" ");
							}
						}
					}
					// Cleared on every loop pass so the monitor shows a blank between ticks rather
					// than the last message.
					csvtodb.processMessage=" ";
					sleep(200);
				}
			}catch(Exception e){
				e.printStackTrace();
				processLatestDateLabel.setText(e.toString());
			}finally {
				// Runs on every exit, including the early return above, so the form is unlocked
				// and the monitor thread also ends.
				setProcessEnabled(false);
				isProcessing=false;
				processLatestDateLabel.setText(" ");
			}
		}
	}
    public class ManualTaskThread extends Thread{
    	CSVDirectJPanel parent;
		public ManualTaskThread(CSVDirectJPanel parent){this.parent = parent;}
		/**
		 * Imports once with the current settings: it locks the form, re-reads the widgets, assigns
		 * the output database or databases, then imports either the single file or every file the
		 * folder mode covers.
		 */
		public void run(){
			try{
    			setProcessEnabled(true);
    			this.parent.getSettingInformation();
				if(this.parent.isMirror){
					csvtodb.setOutputPlslocFile(plsloc, plsloc_m);
				}else{
					csvtodb.setOutputPlslocFile(plsloc);
				}
				if(Property.isAllCSVInFolderMode) {
					csvtodb.writeFolder(this.parent.inputCSVFile);
				}else {
					csvtodb.write(this.parent.inputCSVFile);
				}
			}catch(Exception e){
				e.printStackTrace();
				JOptionPane.showMessageDialog(this.parent, e,"",JOptionPane.ERROR_MESSAGE);
				// The return still runs the finally block, so the form is unlocked even after the
				// error dialog.
				return;
			}finally{
    			setProcessEnabled(false);
    			isProcessing=false;
    			// Shown after both success and failure, so after an error it shows the converter's
    			// latest date string from whatever was written, if any.
    			processLatestDateLabel.setText("Latest date="+csvtodb.latestDateString);
			}
		}
	}
    /**
     * Called with true when a worker starts and false when it ends: every input control gets the
     * opposite state of the stop button, so settings cannot change during a run. Unlocking enables
     * all the text fields, whatever their checkboxes are set to.
     */
    private void setProcessEnabled(boolean taskStart){
    	this.startButton.setEnabled(!taskStart);
    	this.refCSVButton.setEnabled(!taskStart);
    	this.isServiceCheckbox.setEnabled(!taskStart);
    	this.outDBRefButton.setEnabled(!taskStart);
    	this.isMirrorCheckBox.setEnabled(!taskStart);
    	this.mirrorDBRefButton.setEnabled(!taskStart);
    	this.logCheckBox.setEnabled(!taskStart);
    	this.autoStartCheckBox.setEnabled(!taskStart);
    	this.minimizeCheckBox.setEnabled(!taskStart);
    	this.logFileRefButton.setEnabled(!taskStart);
    	this.processTimeSaveJCheckBox.setEnabled(!taskStart);

    	// The stop button is only usable while a worker runs.
    	this.stopButton.setEnabled(taskStart);

    	this.checkIntervalTextField.setEnabled(!taskStart);
        // Text fields are made both disabled and non-editable, so their contents cannot change
        // during the run.
        this.checkIntervalTextField.setEditable(!taskStart);
        this.inputCSVTextField.setEnabled(!taskStart);
        this.inputCSVTextField.setEditable(!taskStart);
        this.outputDBTextField.setEnabled(!taskStart);
        this.outputDBTextField.setEditable(!taskStart);
        this.mirrorDBTextField.setEnabled(!taskStart);
        this.mirrorDBTextField.setEditable(!taskStart);
        this.logFileTextField.setEnabled(!taskStart);
        this.logFileTextField.setEditable(!taskStart);
        this.isFileJCheckBox.setEnabled(!taskStart);
        this.allFileInDirJCheckBox.setEnabled(!taskStart);
    }
    /////////////////////////////////////////////////////////////

    private javax.swing.JCheckBox allFileInDirJCheckBox;
    private javax.swing.JCheckBox autoStartCheckBox;
    /**
     * Groups isFileJCheckBox and allFileInDirJCheckBox so that only one input mode can be selected
     * at a time.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTextField checkIntervalTextField;
    private javax.swing.JTextField inputCSVTextField;
    private javax.swing.JCheckBox isFileJCheckBox;
    private javax.swing.JCheckBox isMirrorCheckBox;
    private javax.swing.JCheckBox isServiceCheckbox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JCheckBox logCheckBox;
    private javax.swing.JButton logFileRefButton;
    private javax.swing.JTextField logFileTextField;
    private javax.swing.JCheckBox minimizeCheckBox;
    private javax.swing.JButton mirrorDBRefButton;
    private javax.swing.JTextField mirrorDBTextField;
    private java.awt.MenuItem openMunuItem;
    private javax.swing.JButton outDBRefButton;
    private javax.swing.JTextField outputDBTextField;
    private java.awt.PopupMenu popupmenu;
    private javax.swing.JLabel processLabel;
    private javax.swing.JCheckBox processTimeSaveJCheckBox;
    private javax.swing.JLabel progressLabel;
    private javax.swing.JButton refCSVButton;
    private javax.swing.JLabel serverStatusLabel;
    private javax.swing.JButton startButton;
    private javax.swing.JButton stopButton;

}
