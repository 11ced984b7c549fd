/*
 * Builds a fixed-size Swing window where the user sets a check interval, an input CSV path, a
 * plsloc target path and an optional log file, then starts or cancels two timers. Start validates
 * the fields, copies them into static Property fields, creates a ClockTimer and a TimerSchedule,
 * calls startTimer on each and locks the inputs. Cancel raises Property.isCancelPushed, cancels
 * both timers and unlocks the inputs. Settings persist in default.ini as five tag,value lines,
 * written by the save menu item and read back once in the constructor. Each button, checkbox and
 * menu item reaches its handler here through a small adapter class that forwards the ActionEvent.
 */
package agcc.checksample.dbwritevelocity;

import agcc.tools.WindowsInformation;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class DBWriteVelocityFrame extends JFrame {
  JPanel contentPane;

  BorderLayout borderLayout1 = new BorderLayout();

  JPanel jPanel1 = new JPanel();

  JButton StartButton = new JButton();

  JPanel jPanel2 = new JPanel();

  TitledBorder titledBorder1;

  JPanel jPanel3 = new JPanel();

  JPanel infoPanel = new JPanel();

  TitledBorder titledBorder2;

  JTextField jTextFieldCheckInterval = new JTextField();

  JLabel jLabel1 = new JLabel();

  JTextField jTextFieldInputCSV = new JTextField();

  JLabel jLabel2 = new JLabel();

  JLabel jLabel3 = new JLabel();

  JTextField jTextFieldDB = new JTextField();

  JButton jButtonRef1 = new JButton();

  JButton jButtonRef2 = new JButton();

  JButton jButtonCancel = new JButton();

  /**
   * Replaced by a new instance on each successful start and null until the first one, which is why
   * Cancel stays disabled until then.
   */
  TimerSchedule timerschedule;

  JCheckBox isLog = new JCheckBox();

  /**
   * Used only to find the folder that the plsloc and log file choosers open in.
   */
  WindowsInformation win = new WindowsInformation();

  JPanel jPanel4 = new JPanel();

  JPanel jPanel5 = new JPanel();

  GridLayout gridLayout1 = new GridLayout();

  public JLabel infoLabelLeft = new JLabel();

  BorderLayout borderLayout2 = new BorderLayout();

  public JLabel infoLabelRight1 = new JLabel();

  GridLayout gridLayout2 = new GridLayout();

  public JLabel infoLabelRight2 = new JLabel();

  /**
   * Created and started together with timerschedule on each successful start, and cancelled with
   * it.
   */
  ClockTimer clock;

  JPanel jPanel6 = new JPanel();

  TitledBorder titledBorder3;

  JTextField jTextFieldLogFile = new JTextField();

  JButton jButtonRef3 = new JButton();

  JMenuBar jMenuBar1 = new JMenuBar();

  JMenu jMenuFile = new JMenu();

  JMenuItem jMenuItem1 = new JMenuItem();

  JMenuItem jMenuItemSave = new JMenuItem();

  JMenuItem jMenuItemExit = new JMenuItem();

  JMenu jMenuInfo = new JMenu();

  JMenuItem jMenuItemInfo = new JMenuItem();

  /**
   * A relative name, so the settings file is resolved against the process working directory for
   * both loading and saving.
   */
  String defaultSettingFileName = "default.ini";

  // Construct the frame
  public DBWriteVelocityFrame() {
    // Window events must be enabled for the processWindowEvent override below to receive
    // WINDOW_CLOSING.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Components must exist before defaultSettingLoader writes saved values into them. An
      // exception here is printed, and the frame is still constructed.
      jbInit();
      defaultSettingLoader();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    // The frame is published through Property.frame before it is shown.
    Property.frame = new DBWriteVelocityFrame();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the window. For a 400x380 frame on a 1920x1080 screen the location is ((1920-400)/2,
    // (1080-380)/2) = (760, 350).
    Property.frame.setLocation((screenSize.width - Property.frame.getWidth()) / 2, (screenSize.height - Property.frame.getHeight()) / 2);
    Property.frame.setVisible(true);
  }

  // Component initialization
  private void jbInit() throws Exception {
    contentPane = (JPanel) this.getContentPane();
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(148, 145, 140)), "\u6642\u9593\u8a2d\u5b9a");
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(148, 145, 140)), "\u5165\u51fa\u529b\u8a2d\u5b9a");
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(148, 145, 140)),
        "\u30ed\u30b0\u30d5\u30a1\u30a4\u30eb");
    contentPane.setLayout(borderLayout1);
    this.setJMenuBar(jMenuBar1);
    // The fixed size matters because jPanel1, jPanel2, jPanel3 and jPanel6 have no layout manager
    // and place their children by absolute bounds.
    this.setResizable(false);
    this.setSize(new Dimension(400, 380));
    this.setTitle("CSVDirect");
    // With a null layout every child needs setBounds, or it gets zero size and does not appear.
    jPanel1.setLayout(null);
    StartButton.setBounds(new Rectangle(92, 278, 94, 28));
    StartButton.setText("Start");
    StartButton.addActionListener(new Frame1_StartButton_actionAdapter(this));
    jPanel2.setBorder(titledBorder1);
    jPanel2.setBounds(new Rectangle(18, 18, 364, 66));
    jPanel2.setLayout(null);
    jPanel3.setBorder(titledBorder2);
    jPanel3.setBounds(new Rectangle(17, 88, 366, 110));
    jPanel3.setLayout(null);
    // The default interval of 10 is overwritten when default.ini supplies one.
    jTextFieldCheckInterval.setText("10");
    jTextFieldCheckInterval.setBounds(new Rectangle(233, 28, 90, 21));
    jLabel1
        .setText("buffer(DBは1秒周期としてください。)");
    jLabel1.setBounds(new Rectangle(20, 31, 203, 15));

    // The CSV path starts read-only and its browse button disabled, so at first it can only be
    // filled from default.ini.
    jTextFieldInputCSV.setEditable(false);
    jTextFieldInputCSV.setText("");
    jTextFieldInputCSV.setBounds(new Rectangle(155, 29, 150, 21));
    jLabel2.setText("入力用CSVファイル名");
    jLabel2.setBounds(new Rectangle(24, 33, 125, 15));
    jLabel3.setText("出力先DB(*.plsloc)");
    jLabel3.setBounds(new Rectangle(25, 71, 131, 15));
    jTextFieldDB.setText("");
    jTextFieldDB.setBounds(new Rectangle(155, 71, 151, 21));
    jButtonRef1.setBounds(new Rectangle(313, 28, 40, 23));
    jButtonRef1.setEnabled(false);
    jButtonRef1.setMargin(new Insets(0, 0, 0, 0));
    jButtonRef1.setText("参照");
    jButtonRef1.addActionListener(new Frame1_jButtonRef1_actionAdapter(this));
    jButtonRef2.setBounds(new Rectangle(313, 71, 40, 22));
    jButtonRef2.setMargin(new Insets(0, 0, 0, 0));
    jButtonRef2.setText("参照");
    jButtonRef2.addActionListener(new Frame1_jButtonRef2_actionAdapter(this));
    jButtonCancel.setBounds(new Rectangle(221, 278, 91, 29));
    jButtonCancel.setEnabled(false);
    jButtonCancel.setText("Cancel");
    jButtonCancel
        .addActionListener(new Frame1_jButtonCancel_actionAdapter(this));
    isLog.setSelected(false);
    isLog.setText("ログファイルを保存。");
    isLog.setBounds(new Rectangle(13, 23, 140, 23));
    isLog.addActionListener(new DirectWriterFrame_isLog_actionAdapter(this));
    
    infoPanel.setLayout(gridLayout1);
    gridLayout1.setColumns(2);
    infoPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    jPanel4.setLayout(borderLayout2);
    infoLabelRight1.setHorizontalAlignment(SwingConstants.RIGHT);
    infoLabelRight1.setText(" ");
    jPanel5.setLayout(gridLayout2);
    infoLabelLeft.setText(" ");
    gridLayout2.setColumns(2);

    infoLabelRight2.setHorizontalAlignment(SwingConstants.RIGHT);
    jPanel6.setBorder(titledBorder3);
    jPanel6.setBounds(new Rectangle(17, 198, 367, 61));
    jPanel6.setLayout(null);
    // Log controls start disabled; isLog_actionPerformed and defaultSettingLoader switch them on
    // and off with the checkbox.
    jTextFieldLogFile.setEnabled(false);
    jTextFieldLogFile.setEditable(false);
    jTextFieldLogFile.setText("");
    jTextFieldLogFile.setBounds(new Rectangle(154, 21, 150, 21));
    jButtonRef3.setBounds(new Rectangle(313, 21, 41, 21));
    jButtonRef3.setEnabled(false);
    jButtonRef3.setMargin(new Insets(0, 0, 0, 0));
    jButtonRef3.setText("参照");
    jButtonRef3
        .addActionListener(new DirectWriterFrame_jButtonRef3_actionAdapter(
            this));
    jMenuFile.setText("ファイル");
    jMenuItemSave.setText("設定を保存");
    jMenuItemSave
        .addActionListener(new DirectWriterFrame_jMenuItemSave_actionAdapter(
            this));
    jMenuItemExit.setText("終了");
    jMenuInfo.setText("情報");
    jMenuItemInfo.setText("DBWriterについて");
    jMenuItemInfo
        .addActionListener(new DirectWriterFrame_jMenuItemInfo_actionAdapter(
            this));
    jMenuItemExit
        .addActionListener(new DirectWriterFrame_jMenuItemExit_actionAdapter(
            this));
    contentPane.add(jPanel1, BorderLayout.CENTER);
    contentPane.add(infoPanel, BorderLayout.SOUTH);
    infoPanel.add(jPanel4, null);
    jPanel4.add(infoLabelLeft, BorderLayout.CENTER);
    infoPanel.add(jPanel5, null);
    jPanel5.add(infoLabelRight1, null);
    jPanel5.add(infoLabelRight2, null);
    jPanel1.add(jPanel2, null);
    jPanel2.add(jLabel1, null);
    jPanel2.add(jTextFieldCheckInterval, null);
    jPanel3.add(jLabel2, null);
    jPanel3.add(jLabel3, null);
    jPanel3.add(jTextFieldInputCSV, null);
    jPanel3.add(jTextFieldDB, null);
    jPanel3.add(jButtonRef1, null);
    jPanel3.add(jButtonRef2, null);
    jPanel1.add(jPanel6, null);
    jPanel6.add(isLog, null);
    jPanel6.add(jTextFieldLogFile, null);
    jPanel6.add(jButtonRef3, null);
    jPanel1.add(StartButton, null);
    jPanel1.add(jButtonCancel, null);
    jPanel1.add(jPanel3, null);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuInfo);
    jMenuBar1.add(jMenuInfo);
    jMenuFile.add(jMenuItemSave);
    jMenuFile.addSeparator();
    jMenuFile.add(jMenuItemExit);
    jMenuInfo.add(jMenuItemInfo);

  }

  // Overridden so we can exit when window is closed
  @Override
  protected void processWindowEvent(WindowEvent e) {
    // Default handling runs first. Closing the window then ends the whole process, including any
    // running timers.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  // Start count
  void StartButton_actionPerformed(ActionEvent e) {

    // cancel flag off
    Property.isCancelPushed = false;
    // The shared static flag is cleared before startTimer, so a run begun after an earlier Cancel
    // does not start with it still raised.
    startTimer();

  }

  // run timer thread
  public void startTimer() {

    String csvfile, plsloc;
    int scanTime;

    // get value from textfield
    try {
      // A non-numeric entry such as "abc" makes parseInt throw, and the exception is shown in a
      // dialog. "0" parses but fails the check below. In either case nothing is started.
      scanTime = Integer.parseInt(jTextFieldCheckInterval.getText());
      Property.bufferSize = scanTime;
      if (scanTime < 1) {
        JOptionPane.showMessageDialog(this,
            "CSVチェック間隔は1秒以上を指定してください。", "Error",
            JOptionPane.ERROR_MESSAGE);
        jTextFieldCheckInterval.grabFocus();
        return;
      }
    } catch (Exception ee) {
      JOptionPane.showMessageDialog(this, ee, "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // get values for CSV, plsloc and log settings
    csvfile = jTextFieldInputCSV.getText().trim();
    // Only the plsloc path is checked for existence below; the CSV path is passed to TimerSchedule
    // as entered, after trimming.
    plsloc = jTextFieldDB.getText().trim();
    // These are stored in Property statics even if a later check rejects the start.
    Property.isLogMake = isLog.isSelected();
    Property.logFileName = jTextFieldLogFile.getText().trim();

    // check existence of selected plsloc
    File file2 = new File(plsloc);
    if (!file2.exists()) {
      JOptionPane.showMessageDialog(this,
          "指定されたplslocが存在しないか、空白です。",
          "Error", JOptionPane.ERROR_MESSAGE);
      jTextFieldDB.grabFocus();
      return;
    }
    // A log name is required only when logging is checked.
    if (Property.isLogMake && Property.logFileName.equals("")) {
      JOptionPane.showMessageDialog(this,
          "ログファイル名が入力されていません。", "Error", JOptionPane.ERROR_MESSAGE);
      jTextFieldLogFile.grabFocus();
      return;
    }

    // output current setting
    String str1 = "CSVチェック間隔[sec] " + scanTime;
    System.out.println(str1);
    System.out.println("CSV File " + csvfile);
    System.out.println("DB plsloc " + plsloc);

    // make clock thread and start
    clock = new ClockTimer();
    // A new clock and a new scheduler are built for every run, replacing any references from the
    // previous run.
    clock.startTimer();

    // make dbwriter thread and start
    timerschedule = new TimerSchedule(csvfile, plsloc, scanTime,
        isLog.isSelected());
    timerschedule.startTimer();
    // Inputs are locked while running, and Cancel is the only control that unlocks them.
    StartButton.setEnabled(false);
    jButtonCancel.setEnabled(true);
    setAllComponentsEnabled(false);

  }

  /**
   * Toggles both editable and enabled on the four text fields and the checkbox; the browse buttons
   * keep their current state.
   */
  private void setAllComponentsEnabled(boolean f) {
    jTextFieldCheckInterval.setEditable(f);
    jTextFieldCheckInterval.setEnabled(f);
    jTextFieldInputCSV.setEditable(f);
    jTextFieldInputCSV.setEnabled(f);
    jTextFieldDB.setEditable(f);
    jTextFieldDB.setEnabled(f);
    jTextFieldLogFile.setEditable(f);
    jTextFieldLogFile.setEnabled(f);
    isLog.setEnabled(f);

  }

  void jButtonRef1_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.showOpenDialog(this);
    // A null selection leaves the field unchanged.
    if (fc.getSelectedFile() != null)
      jTextFieldInputCSV.setText(fc.getSelectedFile().getAbsolutePath());
  }

  void jButtonRef2_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    String folder = win.getPleasureInstallFolder();
    // The chooser opens in the location subfolder of the folder returned by
    // win.getPleasureInstallFolder().
    fc.setCurrentDirectory(new File(folder + File.separator + "location"));
    fc.showOpenDialog(this);
    if (fc.getSelectedFile() != null)
      jTextFieldDB.setText(fc.getSelectedFile().getAbsolutePath());
  }

  void jButtonCancel_actionPerformed(ActionEvent e) {
    // set cancel global flag on
    Property.isCancelPushed = true;
    StartButton.setEnabled(true);
    jButtonCancel.setEnabled(false);
    // Cancel is enabled only after startTimer has assigned both timerschedule and clock, so
    // neither is null here. The shared flag is raised before either timer is cancelled.
    timerschedule.cancel();
    clock.cancel();
    setAllComponentsEnabled(true);
  }

  void jButtonRef3_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    String folder = win.getPleasureInstallFolder();
    fc.setCurrentDirectory(new File(folder + File.separator + "location"));
    fc.showOpenDialog(this);
    if (fc.getSelectedFile() != null)
      jTextFieldLogFile.setText(fc.getSelectedFile().getAbsolutePath());
  }

  void isLog_actionPerformed(ActionEvent e) {
    // Keeps the log name field and its browse button in step with the checkbox.
    jTextFieldLogFile.setEditable(isLog.isSelected());
    jTextFieldLogFile.setEnabled(isLog.isSelected());
    jButtonRef3.setEnabled(isLog.isSelected());
  }

  void jMenuItemExit_actionPerformed(ActionEvent e) {
  System.exit(0);
  }

  void jMenuItemInfo_actionPerformed(ActionEvent e) {
    JOptionPane.showMessageDialog(this, 
        "CSVDirect Version1.01\n"
        + "Example Corp.", 
        "Message", JOptionPane.INFORMATION_MESSAGE);

  }
  /**
   * Reads up to five lines in the order jMenuItemSave_actionPerformed writes them: interval, CSV
   * path, plsloc path, logging flag and log name. Each line is split on commas; the first token,
   * the tag, is discarded and the second is used, so "<CsvCheckInterval[sec]>,10" sets the
   * interval to "10". If the file is missing or the file ends early, the remaining fields keep
   * their current values.
   */
  void defaultSettingLoader() {
    System.out.println("Save");
    File file = new File(defaultSettingFileName);
    if (!file.exists()) return;

    try {
      BufferedReader br = new BufferedReader(new 
          FileReader(defaultSettingFileName));
      StringTokenizer st;
      String line;
      if ((line = br.readLine()) == null) return;
      System.out.println(line);
      st = new StringTokenizer(line, ",");
      // On a blank line nextToken throws NoSuchElementException, and the catch below turns that
      // into a silent stop.
      st.nextToken();
      // A line with nothing after the comma yields only one token, so the field keeps its value. A
      // value containing a comma is cut at it: "C:\a,b.csv" loads as "C:\a".
      if (st.hasMoreTokens()) jTextFieldCheckInterval.setText(st.nextToken());
      
      if ((line = br.readLine()) == null) return;
      System.out.println(line);
      st = new StringTokenizer(line, ",");
      st.nextToken();
      if (st.hasMoreTokens()) jTextFieldInputCSV.setText(st.nextToken());

      if ((line = br.readLine()) == null) return;
      st = new StringTokenizer(line, ",");
      st.nextToken();
      if (st.hasMoreTokens()) jTextFieldDB.setText(st.nextToken());
      
      if ((line = br.readLine()) == null) return;
      st = new StringTokenizer(line, ",");
      st.nextToken();
      if (st.hasMoreTokens()) {
        // Boolean.valueOf gives true only for "true" in any letter case; any other text unchecks
        // logging.
        boolean TF = (Boolean.valueOf(st.nextToken())).booleanValue();
        isLog.setSelected(TF);
        jButtonRef3.setEnabled(TF);
        jTextFieldLogFile.setEditable(TF);
        jTextFieldLogFile.setEnabled(TF);
      }

      if ((line = br.readLine()) == null) return;
      st = new StringTokenizer(line, ",");
      st.nextToken();
      if (st.hasMoreTokens()) jTextFieldLogFile.setText(st.nextToken());

      br.close();
    } catch (Exception ee) {
      // Read and parse failures are ignored, and fields set before the failure keep their new
      // values.
      return;
    }

  }
  /**
   * Overwrites default.ini with five tag,value lines in the order defaultSettingLoader reads them.
   * Values are written as typed, so anything after a comma inside a value is lost on the next
   * load. Write failures are shown in an error dialog.
   */
  void jMenuItemSave_actionPerformed(ActionEvent e) {
    try {
      PrintWriter pr = new PrintWriter(new BufferedWriter(new 
          FileWriter(defaultSettingFileName)));
      pr.println("<CsvCheckInterval[sec]>," + jTextFieldCheckInterval.getText());
      pr.println("<CsvFileName>," + jTextFieldInputCSV.getText());
      pr.println("<DBName>," + jTextFieldDB.getText());
      pr.println("<isLogSave>," + isLog.isSelected());
      pr.println("<LogFileName>," + jTextFieldLogFile.getText());

      pr.close();
      JOptionPane.showMessageDialog(this, "設定を保存しました。", "", 
          JOptionPane.INFORMATION_MESSAGE);
    } catch (Exception ee) {
      JOptionPane.showMessageDialog(this, ee, "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
