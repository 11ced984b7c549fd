/*
 * Runs a Swing window that samples float values from a DarwinAccess connection at a fixed period
 * and stores them under tag names through WriteDataToDB2. The start button checks that the
 * tag-definition file exists, connects to the configured IP on port 34150, and starts a 250 ms
 * task timer. Each time a sampling period has elapsed, taskEvent refills dataVect through record,
 * and the values go to the monitor table and the database, each under its Property.tag entry. Six
 * group sums are then written as extra tags, and both sets optionally go to MonitorDataMaker
 * files. All of this shares the static Property settings, above all latestTaskDate, tag and the
 * channel ranges, along with dataVect.
 */
package agcc.customer.takasago.darwin;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import agcc.customer.sae.MonitorDataMaker;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * Main window; the constructor must be called before any handler runs, since it builds the widgets
 * and loads the settings.
 */
public class DarwinApplicationFrame extends JFrame {
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  JLabel statusBar = new JLabel();
  JPanel jPanel1 = new JPanel();
  TitledBorder titledBorder1;
  JTextField IPTextField = new JTextField();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField PortTextField = new JTextField();
  TitledBorder titledBorder2;
  JPanel jPanel3 = new JPanel();
  TitledBorder titledBorder3;
  JTextField samplingSecTextField = new JTextField();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel4 = new JPanel();
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel jPanel5 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  MonitorTable monitorTable = new MonitorTable();
  JPanel jPanel6 = new JPanel();
  TitledBorder titledBorder4;
  TitledBorder titledBorder5;
  TitledBorder titledBorder6;
  JButton startButton = new JButton();
  JButton cancelButton = new JButton();
  JTextField plslocTextField = new JTextField();
  JLabel jLabel4 = new JLabel();
  JButton tagCheckButton = new JButton();

  /**
   * clockDate is set by the clock timer; curDate holds the time read by the latest tick of the
   * task timer.
   */
  Date clockDate, curDate;
  /**
   * Shared by the clock display, the status label and the database messages; both Swing timers
   * fire on the event dispatch thread.
   */
  SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  Timer taskTimer = null;
  DarwinAccess da = new DarwinAccess();
  /**
   * Holds one Float per channel from the latest sample, in the same order as Property.tag, so
   * index i is always read as the value of tag i.
   */
  java.util.Vector dataVect = new Vector();

  /**
   * Created on the first sample from the file name in effect then, and kept for every later
   * period.
   */
  private WriteDataToDB2 wd2 = null;

  /**
   * Relative name, so the FileHandler creates the log in the working directory.
   */
  private String logFileName = "DarwinAccess.errorlog";
  Logger logger = null;
  /**
   * Created in myInit only when Property.isMonitorBinMake is set, and used only under that same
   * flag; the first receives the per-tag values and the second the six group sums.
   */
  MonitorDataMaker monitorBinMaker = null;
  MonitorDataMaker monitorBinMaker2 = null;

  public DarwinApplicationFrame() {
    // Window events must be enabled for processWindowEvent below to see WINDOW_CLOSING.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // jbInit must run first, because it clears the text fields that myInit then fills from
      // Property.
      jbInit();
      myInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies the settings into the read-only fields and lists one table row per tag, with the value
   * column left empty until the first sample. It then sets up logging, starts the clock and may
   * start measuring at once.
   */
  private void myInit() throws Exception {
    this.setTitle(Property.frameTitle);
    IPTextField.setText(Property.IPAddress);
    samplingSecTextField.setText(Property.samplingTimeSec + "");
    plslocTextField.setText(Property.plslocFileName);

    for (int i = 0; i < Property.tag.length; i++) {
      String[] str = {""
                     , Property.tag[i]
                     , ""};
      monitorTable.addData(str);
    }

    // If the log file cannot be opened, a dialog reports it and the logger keeps running without
    // the file handler.
    try {
      logger = Logger.getLogger("DarwinApplication.log");
      FileHandler fh = new FileHandler(logFileName);
      fh.setFormatter(new LogFormatter());
      logger.addHandler(fh);
      logger.setLevel(Level.INFO);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this, "ログエラーによりログが作成されません。\n" + e.toString(), "", JOptionPane.ERROR_MESSAGE);
    }
    if (Property.isMonitorBinMake && monitorBinMaker == null) {
      monitorBinMaker = new MonitorDataMaker(true);
      monitorBinMaker2 = new MonitorDataMaker(false);
    }
    // Refreshes the status bar four times a second; this timer runs for the life of the frame,
    // separate from the task timer.
    Timer clockTimer = new Timer(250, this.clockAction());
    clockTimer.start();
    // Auto start runs the same checks and 20-second wait as a button press, so the window may not
    // react until it ends.
    if (Property.isAutoStart) {
      this.startButtonEvent();
    }
  }

  private Action clockAction() {
    return new AbstractAction("Clock") {
      public void actionPerformed(ActionEvent e) {
        clockDate = new Date();
        statusBar.setText(sd.format(clockDate));
      }
    };
  }

  /**
   * Fires every 250 ms but does work only once a full sampling period has passed since
   * Property.latestTaskDate.
   */
  private Action taskAction() {
    return new AbstractAction("Task") {
      public void actionPerformed(ActionEvent e) {
        int i;
        curDate = new Date();
        // With samplingTimeSec 10 and latestTaskDate 12:00:00, ticks before 12:00:10 do nothing.
        if (curDate.getTime() >= Property.latestTaskDate.getTime() + (Property.samplingTimeSec * 1000)) {
          taskEvent();

          // Advances latestTaskDate by whole periods until it is less than one period behind now,
          // so it stays on the grid set at start. For example, with a 10 s period, 12:00:00 and
          // now 12:00:25.3, it steps to 12:00:10, then 12:00:20, and stops with 5.3 s left.
          // samplingTimeSec must be positive for the loop to end.
          while ( (curDate.getTime() - Property.latestTaskDate.getTime()) >= (Property.samplingTimeSec * 1000)) {
            Property.latestTaskDate.setTime(Property.latestTaskDate.getTime() +
                                            (Property.samplingTimeSec * 1000));
          }

          // Column 2 of the table is the value column; rows were added in tag order in myInit.
          for (i = 0; i < dataVect.size(); i++) {
            monitorTable.setValueAt( (Float) dataVect.elementAt(i), i, 2);
          }

          float[] moniData = null;

          // Created on first use so that the tag file chosen at start is the one used.
          if (wd2 == null) {
            wd2 = new WriteDataToDB2(Property.plslocFileName);
          }
          // The timestamp for this batch is the grid time after the advance loop above, not the
          // exact tick time.
          wd2.setWriteStartDate(Property.latestTaskDate);
          wd2.setSilentMode(true);
          wd2.setConfirmStartDateWhenFirstDataWriting(true);
          float[] tmdata = new float[1];
          // The flag is switched on only for the last value of the batch, so the call that sets it
          // is the final addData for the per-tag values.
          wd2.setLastTimeInfoUpdate(false);
          for (i = 0; i < dataVect.size(); i++) {
            if (i == dataVect.size()-1) {
              wd2.setLastTimeInfoUpdate(true);
            }
            tmdata[0] = ( (Float) dataVect.elementAt(i)).floatValue();
            boolean retval = wd2.addData(tmdata, Property.tag[i]);
            if (!retval) {
              // Each iteration overwrites the label, so it shows the outcome of the last tag only;
              // each failure is also logged with its tag.
              latestTimeLabel.setText("DB書込エラー:" + wd2.errorCode + ":" +
                                      sd.format(Property.latestTaskDate));
              logger.log(Level.WARNING,
                         "DB書込エラー" + wd2.errorCode + " Tag:" + Property.tag[i]);

            }
            else {
              latestTimeLabel.setText("正常終了:" +
                                      sd.format(Property.latestTaskDate));
            }
          }

          // Plain float copy of dataVect, indexed like Property.tag, used both for the monitor
          // file and for the sums below.
          moniData = new float[dataVect.size()];
          for (i = 0; i < moniData.length; i++) {
            moniData[i] = ( (Float) dataVect.elementAt(i)).floatValue();
          }
          if (Property.isMonitorBinMake) {
            monitorBinMaker.writeData(Property.latestTaskDate, Property.tag,
                                      moniData);
          }

          // Names under which the six sums are written, in the same order as the totalGassData
          // slots filled below.
          final String[] totalGassTag = {
              "FI-2160G"
              , "FI-2160A"
              , "FI-2560G"
              , "FI-2560A"
              , "FI-2760G"
              , "FI-2760A"};
          float[] totalGassData = new float[totalGassTag.length];
          float total = 0;
          // Each sum looks up its member tags by name. If any name is not in Property.tag,
          // getTagID gives -1, indexing throws, and the catch drops every group sum not yet
          // written for this period.
          try {
            total = 0;
            // Slot 0 adds tags 2161G to 2169G, nine in all; slot 1 adds the matching A tags.
            int id = getTagID("FI-2161G"); total += moniData[id];
            id = getTagID("FI-2162G"); total += moniData[id];
            id = getTagID("FI-2163G"); total += moniData[id];
            id = getTagID("FI-2164G"); total += moniData[id];
            id = getTagID("FI-2165G"); total += moniData[id];
            id = getTagID("FI-2166G"); total += moniData[id];
            id = getTagID("FI-2167G"); total += moniData[id];
            id = getTagID("FI-2168G"); total += moniData[id];
            id = getTagID("FI-2169G"); total += moniData[id];
            totalGassData[0] = total;
            total = 0;
            id = getTagID("FI-2161A"); total += moniData[id];
            id = getTagID("FI-2162A"); total += moniData[id];
            id = getTagID("FI-2163A"); total += moniData[id];
            id = getTagID("FI-2164A"); total += moniData[id];
            id = getTagID("FI-2165A"); total += moniData[id];
            id = getTagID("FI-2166A"); total += moniData[id];
            id = getTagID("FI-2167A"); total += moniData[id];
            id = getTagID("FI-2168A"); total += moniData[id];
            id = getTagID("FI-2169A"); total += moniData[id];
            totalGassData[1] = total;
            total = 0;
            // The 2560 and 2760 groups add eight tags each, since 2564 and 2764 are not part of
            // their sums.
            id = getTagID("FI-2561G"); total += moniData[id];
            id = getTagID("FI-2562G"); total += moniData[id];
            id = getTagID("FI-2563G"); total += moniData[id];
            id = getTagID("FI-2565G"); total += moniData[id];
            id = getTagID("FI-2566G"); total += moniData[id];
            id = getTagID("FI-2567G"); total += moniData[id];
            id = getTagID("FI-2568G"); total += moniData[id];
            id = getTagID("FI-2569G"); total += moniData[id];
            totalGassData[2] = total;
            total = 0;
            id = getTagID("FI-2561A"); total += moniData[id];
            id = getTagID("FI-2562A"); total += moniData[id];
            id = getTagID("FI-2563A"); total += moniData[id];
            id = getTagID("FI-2565A"); total += moniData[id];
            id = getTagID("FI-2566A"); total += moniData[id];
            id = getTagID("FI-2567A"); total += moniData[id];
            id = getTagID("FI-2568A"); total += moniData[id];
            id = getTagID("FI-2569A"); total += moniData[id];
            totalGassData[3] = total;
            total = 0;
            id = getTagID("FI-2761G"); total += moniData[id];
            id = getTagID("FI-2762G"); total += moniData[id];
            id = getTagID("FI-2763G"); total += moniData[id];
            id = getTagID("FI-2765G"); total += moniData[id];
            id = getTagID("FI-2766G"); total += moniData[id];
            id = getTagID("FI-2767G"); total += moniData[id];
            id = getTagID("FI-2768G"); total += moniData[id];
            id = getTagID("FI-2769G"); total += moniData[id];
            totalGassData[4] = total;
            total = 0;
            id = getTagID("FI-2761A"); total += moniData[id];
            id = getTagID("FI-2762A"); total += moniData[id];
            id = getTagID("FI-2763A"); total += moniData[id];
            id = getTagID("FI-2765A"); total += moniData[id];
            id = getTagID("FI-2766A"); total += moniData[id];
            id = getTagID("FI-2767A"); total += moniData[id];
            id = getTagID("FI-2768A"); total += moniData[id];
            id = getTagID("FI-2769A"); total += moniData[id];
            totalGassData[5] = total;

            // These writes use the same wd2 and batch date, and the last-time flag is still set by
            // the final pass of the per-tag loop.
            float[] tmdata1 = new float[1];
            for (int n = 0; n < totalGassData.length; n++) {
              tmdata1[0] = totalGassData[n];
              boolean retval = wd2.addData(tmdata1, totalGassTag[n]);
              if (!retval) {
                latestTimeLabel.setText("DBガス量合計書込エラー:" +
                                        wd2.errorCode + ":" +
                                        sd.format(Property.latestTaskDate));
                logger.log(Level.WARNING,
                           "DBガス量合計書込エラー" + wd2.errorCode + " Tag:" +
                           totalGassTag[n]);

              }
              else {
                latestTimeLabel.setText("正常終了:" +
                                        sd.format(Property.latestTaskDate));
              }
            }
            if (Property.isMonitorBinMake) {
              monitorBinMaker2.writeData(Property.latestTaskDate,
                                        totalGassTag, totalGassData);
            }
          }
          catch (Exception ee) {
            ee.printStackTrace();
          }
        }
      }
    };
  }

  /**
   * Linear search for the first exact match of tag in Property.tag. It returns that index, or -1
   * when there is no match, including when the tag array is empty.
   */
  private int getTagID(String tag) {
    int id = -1;
    for (int i = 0; i < Property.tag.length; i++) {
      if (tag.equals(Property.tag[i])) {
        id = i;
        break;
      }
    }
    return id;
  }

  /**
   * Clears dataVect, then appends each channel range from fromChannel[i] to toChannel[i] in order.
   * If a read throws, earlier ranges stay in dataVect and later ones are not read.
   */
  private void record() throws Exception {
    dataVect.removeAllElements();
    for (int i = 0; i < Property.fromChannel.length; i++) {
      float[] data = da.getData(Property.fromChannel[i], Property.toChannel[i]);
      for (int j = 0; j < data.length; j++) {
        dataVect.addElement(new Float(data[j]));
      }
    }
  }
  int retryMax = 1;

  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  GridLayout gridLayout1 = new GridLayout();
  JLabel latestTimeLabel = new JLabel();

  /**
   * Tries one read; if it throws, it reconnects once to the same address and port and tries one
   * more read. Failures are only logged at INFO level, so the caller goes on with whatever
   * dataVect then holds.
   */
  private void taskEvent() {
    try {
      record();
    }
    catch (Exception e) {
      boolean isConnect = da.connect(Property.IPAddress, 34150);
      if (isConnect) {
        logger.log(Level.INFO, "DARWIN再接続成功");
        try {
          record();
        }
        catch (Exception e2) {
          logger.log(Level.INFO, "DARWIN再接続成功だがデータ取得できず。通信エラー");
        }
      }
      else {
        logger.log(Level.INFO, "DARWIN再接続失敗。通信エラー");
      }
    }
  }

  /**
   * Builds the fixed layout: a left panel with absolute bounds for the settings and buttons, the
   * monitor table on the right of a split pane, and a bottom bar with the clock and the last write
   * result.
   */
  private void jbInit() throws Exception {
    contentPane = (JPanel) this.getContentPane();
    titledBorder1 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "通信設定");
    titledBorder2 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "収録設定");
    titledBorder3 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "サンプリング周期");
    titledBorder4 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "PLEASURE");
    titledBorder5 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "書込先DB");
    titledBorder6 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "タグ定義ファイル");
    contentPane.setLayout(borderLayout1);
    // Closing the window does nothing by itself; processWindowEvent sends the close to the exit
    // handler, which can refuse it.
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    this.setSize(new Dimension(535, 503));
    this.setTitle("フレーム タイトル");
    statusBar.setBorder(null);
    statusBar.setDebugGraphicsOptions(0);
    statusBar.setHorizontalAlignment(SwingConstants.LEFT);
    statusBar.setText(" ");
    jMenuFile.setText("ファイル");
    jMenuFileExit.setText("終了");
    jMenuFileExit.addActionListener(new
                                    DarwinApplicationFrame_jMenuFileExit_ActionAdapter(this));
    jMenuHelp.setText("ヘルプ");
    jMenuHelpAbout.setText("バージョン情報");
    jMenuHelpAbout.addActionListener(new
        DarwinApplicationFrame_jMenuHelpAbout_ActionAdapter(this));
    jPanel1.setBorder(titledBorder1);
    jPanel1.setBounds(new Rectangle(8, 12, 198, 71));
    jPanel1.setLayout(null);
    IPTextField.setEditable(false);
    IPTextField.setText("");
    IPTextField.setBounds(new Rectangle(73, 18, 105, 21));
    jLabel1.setText("IPAddress");
    jLabel1.setBounds(new Rectangle(8, 20, 61, 15));
    jLabel2.setText("Port");
    jLabel2.setBounds(new Rectangle(8, 43, 54, 15));
    PortTextField.setEditable(false);
    PortTextField.setText("34150");
    PortTextField.setBounds(new Rectangle(73, 40, 105, 21));
    jPanel3.setBorder(titledBorder3);
    jPanel3.setBounds(new Rectangle(7, 83, 199, 54));
    jPanel3.setLayout(null);
    samplingSecTextField.setEditable(false);
    samplingSecTextField.setText("");
    samplingSecTextField.setBounds(new Rectangle(90, 23, 57, 21));
    jLabel3.setText("秒");
    jLabel3.setBounds(new Rectangle(156, 25, 34, 15));
    contentPane.setDebugGraphicsOptions(0);
    jPanel4.setLayout(null);
    jPanel5.setLayout(borderLayout2);
    jSplitPane1.setDividerSize(5);
    jPanel6.setBorder(titledBorder4);
    jPanel6.setBounds(new Rectangle(7, 138, 200, 146));
    jPanel6.setLayout(null);
    startButton.setBounds(new Rectangle(24, 311, 73, 25));
    startButton.setText("開始");
    startButton.addActionListener(new DarwinApplicationFrame_startButton_actionAdapter(this));
    cancelButton.setBounds(new Rectangle(123, 311, 73, 25));
    // Stop stays disabled until a successful start, so cancelButton_actionPerformed never runs
    // before taskTimer exists.
    cancelButton.setEnabled(false);
    cancelButton.setText("停止");
    cancelButton.addActionListener(new DarwinApplicationFrame_cancelButton_actionAdapter(this));
    plslocTextField.setEditable(false);
    plslocTextField.setText("");
    plslocTextField.setBounds(new Rectangle(13, 49, 166, 22));
    jLabel4.setToolTipText("");
    jLabel4.setText("書込先DB");
    jLabel4.setBounds(new Rectangle(14, 31, 90, 15));
    tagCheckButton.setBounds(new Rectangle(63, 95, 73, 25));
    tagCheckButton.setToolTipText("");
    tagCheckButton.setMargin(new Insets(0, 0, 0, 0));
    tagCheckButton.setText("タグ確認");
    tagCheckButton.addActionListener(new DarwinApplicationFrame_tagCheckButton_actionAdapter(this));
    jPanel2.setBorder(BorderFactory.createLoweredBevelBorder());
    jPanel2.setLayout(gridLayout1);
    gridLayout1.setColumns(2);
    latestTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    jMenuFile.add(jMenuFileExit);
    jMenuHelp.add(jMenuHelpAbout);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuHelp);
    this.setJMenuBar(jMenuBar1);
    jPanel1.add(IPTextField, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(PortTextField, null);
    jPanel4.add(cancelButton, null);
    jPanel4.add(startButton, null);
    contentPane.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(statusBar, null);
    jPanel2.add(latestTimeLabel, null);
    jPanel4.add(jPanel3, null);
    jSplitPane1.add(jPanel5, JSplitPane.RIGHT);
    jPanel5.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(monitorTable, null);
    contentPane.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jPanel4, JSplitPane.LEFT);
    jPanel3.add(jLabel3, null);
    jPanel3.add(samplingSecTextField, null);
    jPanel4.add(jPanel6, null);
    jPanel6.add(plslocTextField, null);
    jPanel6.add(jLabel4, null);
    jPanel6.add(tagCheckButton, null);
    jPanel4.add(jPanel1, null);
    jSplitPane1.setDividerLocation(220);
  }

  //File | Exit action performed
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    // A disabled start button means measuring is running, and exit is then refused with a notice.
    if (!this.startButton.isEnabled()) {
      JOptionPane.showMessageDialog(this, "通信中は終了できません。", "",
                                    JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    System.exit(0);
  }

  //Help | About action performed
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    // Centres the dialog on the frame; a 535-wide frame at x=100 with a 300-wide dialog gives x =
    // (535-300)/2 + 100 = 217.
    DarwinApplicationFrame_AboutBox dlg = new
        DarwinApplicationFrame_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                    (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.pack();
    dlg.show();
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Closing the window goes through the same check as File > Exit, so it is refused while
    // measuring.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      jMenuFileExit_actionPerformed(null);
    }
  }

  /**
   * Built once on first use and reused, so the listed rows reflect the channel ranges as they were
   * then.
   */
  TagCheckDialog tagcheckdlg = null;
  void tagCheckButton_actionPerformed(ActionEvent e) {
    if (tagcheckdlg == null) {
      tagcheckdlg = new TagCheckDialog(this, "", true);
      int tagcount = 0;
      for (int i = 0; i < Property.fromChannel.length; i++) {
        // Pairs each channel number with the next tag in order, so Property.tag needs at least one
        // entry for every channel in all ranges.
        for (int j = Property.fromChannel[i]; j <= Property.toChannel[i]; j++) {
          String[] str = {""
                         , j + ""
                         , Property.tag[tagcount]
          };
          tagcheckdlg.addData(str);
          tagcount++;
        }
      }
    }
    // Centres the dialog on the screen, treating its size as no larger than the screen so that the
    // position is never negative.
    Dimension parentSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dlgSize = tagcheckdlg.getSize();
    if (dlgSize.height > parentSize.height)
      dlgSize.height = parentSize.height;
    if (dlgSize.width > parentSize.width)
      dlgSize.width = parentSize.width;
    tagcheckdlg.setLocation((parentSize.width - dlgSize.width) / 2, (parentSize.height - dlgSize.height) / 2);
    tagcheckdlg.setVisible(true);
  }

  void startButton_actionPerformed(ActionEvent e) {
    startButtonEvent();
  }
  /**
   * Takes the tag file name from its field and stops with an error if the file is missing. After a
   * 20-second pause on the calling thread it prepares the monitor files and connects. It starts
   * the task timer only when the connection succeeds.
   */
  public void startButtonEvent() {
    Property.plslocFileName = this.plslocTextField.getText().trim();
    File file = new File(Property.plslocFileName);
    if (!file.exists()) {
      JOptionPane.showMessageDialog(this, "plslocファイル" +
                                    Property.plslocFileName +
                                    "が存在しません。", "", JOptionPane.ERROR_MESSAGE);
      return;
    }

    try {
      System.out.println("Waiting");
      Thread.sleep(20000);
    } catch (Exception e1) {
    }
    if (Property.isMonitorBinMake) {
      try {
        // A failure here is only printed, and starting goes on.
        monitorBinMaker.init(Property.plslocFileName);
        monitorBinMaker2.init(Property.plslocFileName);
      }
      catch (Exception ee) {
        ee.printStackTrace();
      }
    }
    boolean retval = da.connect(Property.IPAddress, 34150);
    if (!retval) {
      JOptionPane.showMessageDialog(this, "接続できません。", "", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // A new timer and a fresh start time on every start, so the first sample comes one full period
    // after this point.
    taskTimer = new Timer(250, taskAction());
    Property.latestTaskDate = new Date();
    // Integer division drops the milliseconds, so 1234567 becomes 1234000 and later sample times
    // fall on whole seconds.
    Property.latestTaskDate.setTime(Property.latestTaskDate.getTime() / 1000 *
                                    1000);
    taskTimer.start();
    startButton.setEnabled(false);
    cancelButton.setEnabled(true);

  }

  void cancelButton_actionPerformed(ActionEvent e) {
    // Stops only on a Yes answer; dataVect and wd2 keep their state for the next start.
    int val = JOptionPane.showConfirmDialog(this, "計測が停止されますが、よろしいですか?", "",
                                            JOptionPane.YES_NO_OPTION);
    if (val == JOptionPane.YES_OPTION) {
      da.disconnect();

      taskTimer.stop();
      startButton.setEnabled(true);
      cancelButton.setEnabled(false);
    }

  }
}
