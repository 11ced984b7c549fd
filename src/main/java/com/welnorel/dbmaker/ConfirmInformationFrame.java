/*
 * Shows the last wizard step before a database is built. setInformation fills two read-only text
 * areas from the static Property settings: one with the name, drive, sampling and channel values,
 * the other with the estimated disk need beside the drive's usable space. Start refuses to go on
 * when the estimate exceeds the free space. Otherwise it attaches a progress bar and runs
 * dbMakeThread, which calls make on SecDBMaker when Property.dbType is 0 or on MilliSecDBMaker
 * when it is 1, then writes a .plsloc record and default.inf. The two maker objects are shared
 * state: the layer dialog edits their LayerMag tables, the disk estimate reads them, and the
 * thread calls make on them.
 */
package com.welnorel.dbmaker;

import agcc.tools.i18n.I18n;

import agcc.tools.dbmaker.JProgressStatusBar;
import com.welnorel.dbmaker.file.AddStringToFileEnd;
import com.welnorel.dbmaker.layerCustom.LayerCustomizeJDialog;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class ConfirmInformationFrame extends PFrame {
  JPanel mainPanel = new JPanel();
  JPanel jPanel2 = new JPanel();
  TitledBorder titledBorder1;
  JTextArea DBSettingInfoTextArea = new JTextArea();
  JTextArea HardDiskCapacityInfoTextArea = new JTextArea();
  JButton BackButton = new JButton();
  JButton CancelButton = new JButton();
  JButton StartButton = new JButton();
  TitledBorder titledBorder2;
  JProgressStatusBar progressStatusbar = new JProgressStatusBar();

  /**
   * Supplies the install folder that dbMakeThread writes under; it stays null when the constructor
   * catches UnsatisfiedLinkError.
   */
  WindowsInformation wininfo;

  public ConfirmInformationFrame() {
    super(I18n.getString("DBMakerSettingConfirmTitle"));
    I18n.loadResourceBundle();
    // Window events must be enabled for processWindowEvent to see WINDOW_CLOSING; together with
    // DO_NOTHING_ON_CLOSE set in jbInit, closing goes through the confirmation there instead of
    // simply disposing the frame.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try {
      // WindowsInformation depends on a native library, and a load failure arrives as
      // UnsatisfiedLinkError, an Error that the later catch of Exception would not handle.
      wininfo = new WindowsInformation();
    }
    catch (java.lang.UnsatisfiedLinkError e) {
      javax.swing.JOptionPane.showMessageDialog(this,
          "WinTool.dll can't be loaded.\nCopy wintool.dll to system folder.",
          "Message", javax.swing.JOptionPane.ERROR_MESSAGE);
      if (Property.isStandAloneMode) {
        System.exit(1);
      }
      else {
        this.setVisible(false);
      }
    }

    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // With dbType 1 the layer customization button is disabled, so the user cannot change the
    // layer tables from this frame.
    if (Property.dbType == 1) {
      layerCustomButton.setEnabled(false);
    }
  }

  /**
   * Calls super first so normal window listeners still run; the frame stays open unless the user
   * answers Yes, then it exits the JVM in standalone mode or only hides.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      int retval = JOptionPane.showConfirmDialog(this, I18n.getString("IsOver"),
          "Confirm", JOptionPane.YES_NO_OPTION);
      if (retval != JOptionPane.YES_OPTION) {
        return;
      }
      if (Property.isStandAloneMode) {
        System.exit(1);
      }
      else {
        this.setVisible(false);
      }
    }
  }


  public static void main(String[] args) {
    ConfirmInformationFrame confirmInformationFrame1 = new
        ConfirmInformationFrame();
  }

  /**
   * All panels use null layouts, so each component's place comes from its setBounds rectangle;
   * mainPanel fills the content pane centre, and the progress bar is only added to the south later
   * by StartButton_actionPerformed.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(148, 145, 140)), I18n.getString("ConfirmInfo"));
    titledBorder2 = new TitledBorder("");
    mainPanel.setLayout(null);
    jPanel2.setFont(new java.awt.Font("SansSerif", 0, 12));
    jPanel2.setBorder(titledBorder1);
    jPanel2.setBounds(new Rectangle(20, 27, 444, 184));
    jPanel2.setLayout(null);
    DBSettingInfoTextArea.setFont(new java.awt.Font("SansSerif", 0, 11));
    DBSettingInfoTextArea.setEditable(false);
    DBSettingInfoTextArea.setSelectedTextColor(Color.white);
    DBSettingInfoTextArea.setText(I18n.getString("DBSettingValue"));
    DBSettingInfoTextArea.setBounds(new Rectangle(21, 37, 195, 116));
    DBSettingInfoTextArea.setBackground(mainPanel.getBackground());
    HardDiskCapacityInfoTextArea.setFont(new java.awt.Font("SansSerif", 0, 11));
    HardDiskCapacityInfoTextArea.setText(I18n.getString("DiskCapacity"));
    HardDiskCapacityInfoTextArea.setBounds(new Rectangle(230, 37, 188, 94));
    HardDiskCapacityInfoTextArea.setBackground(mainPanel.getBackground());
    layerCustomButton.setFont(new java.awt.Font("SansSerif", 0, 11));
    layerCustomButton.setText(I18n.getString("LayerCustomize"));
    layerCustomButton.setBounds(new Rectangle(250, 140, 140, 25));
    layerCustomButton.addActionListener(new
                                        ConfirmInformationFrame_layerCustomButton_actionAdapter(this));
    BackButton.setBounds(new Rectangle(93, 242, 70, 26));
    BackButton.setFont(new java.awt.Font("Dialog", 0, 12));
    BackButton.setText(I18n.getString("GoBack"));
    BackButton.addActionListener(new ConfirmInformationFrame_BackButton_actionAdapter(this));
    CancelButton.setBounds(new Rectangle(172, 242, 107, 25));
    CancelButton.setFont(new java.awt.Font("Dialog", 0, 12));
    CancelButton.setText(I18n.getString("Cancel"));
    CancelButton.addActionListener(new ConfirmInformationFrame_CancelButton_actionAdapter(this));
    StartButton.setBounds(new Rectangle(305, 242, 127, 25));
    StartButton.setFont(new java.awt.Font("Dialog", 0, 12));
    StartButton.setText(I18n.getString("DBMakeStart"));
    StartButton.addActionListener(new ConfirmInformationFrame_StartButton_actionAdapter(this));
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.setResizable(false);
    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    mainPanel.add(jPanel2, null);
    jPanel2.add(DBSettingInfoTextArea, null);
    jPanel2.add(HardDiskCapacityInfoTextArea, null);
    jPanel2.add(layerCustomButton, null);
    mainPanel.add(BackButton, null);
    mainPanel.add(CancelButton, null);
    mainPanel.add(StartButton, null);

    // The status bar is configured here but not placed in the frame until Start is pressed.
    progressStatusbar.setLeftMessage("Status:");
    progressStatusbar.setRightMessage("");

    this.setSize(new Dimension(488, 343));
  }

  // 設定値の情報を表示
  public void setInformation() {
    // Both text areas are cleared and rebuilt from the current Property values on every call, so
    // calling this again after settings change replaces the text instead of appending to it.
    DBSettingInfoTextArea.setText("");
    DBSettingInfoTextArea.append(I18n.getString("DBSettingInfoMessage1") +
                                 "\n\n");
    DBSettingInfoTextArea.append(I18n.getString("DBNameMessage1") + Property.dbName +
                                 "\n");
    DBSettingInfoTextArea.append(I18n.getString("DriveNameMessage1") +
                                 Property.driveName + "\n");
    // dbType 0 reports sampling in seconds and the period in days, dbType 1 sampling in
    // milliseconds and the period in seconds; any other dbType adds neither line.
    if (Property.dbType == 0) {
      DBSettingInfoTextArea.append(I18n.getString("SamplingTimeMessage1") +
                                   Property.samplingTime +
                                   I18n.getString("Second") + "\n");
      DBSettingInfoTextArea.append(I18n.getString("MeasuringPeriodMessage1") +
                                   Property.measurementDate +
                                   I18n.getString("Day") + "\n");
    }
    else if (Property.dbType == 1) {
      DBSettingInfoTextArea.append(I18n.getString("SamplingTimeMessage1") +
                                   Property.samplingTime +
                                   I18n.getString("MilliSecond") + "\n");
      DBSettingInfoTextArea.append(I18n.getString("MeasuringPeriodMessage1") +
                                   Property.measurementSec +
                                   I18n.getString("Second") + "\n");
    }

    DBSettingInfoTextArea.append(I18n.getString("ChannelNumberMessage1") +
                                 Property.channelNumber + "\n");

    HardDiskCapacityInfoTextArea.setText("");
    HardDiskCapacityInfoTextArea.append(I18n.getString("DiskCapacityInfo") + "\n\n");
    // Converts bytes to megabytes by dividing twice by 1024, then truncates to one decimal:
    // 4,677,376 bytes gives 4.4607, times 10 is 44.607, cast to 44, divided by 10 gives 4.4.
    requiredDiskSize = getRequiredDiskSpace() / 1024F / 1024F; // bytes -> kbytes -> mbytes
    requiredDiskSize = (int) (requiredDiskSize * 10F) / 10F;
    HardDiskCapacityInfoTextArea.append(I18n.getString("RequiredDiskCapacity") +
                                        requiredDiskSize + "MByte\n");
    File drive = new File(Property.driveName);
    // getUsableSpace returns 0 when the path names no partition; since the estimate is always at
    // least 1.0 because of the fixed megabyte added in getRequiredDiskSpace, Start is then
    // refused.
    long usable = drive.getUsableSpace();
    freeDiskSize = usable / 1024F / 1024F; // bytes -> kbytes -> mbytes
    freeDiskSize = (int) (freeDiskSize * 10F) / 10F;
    HardDiskCapacityInfoTextArea.append(I18n.getString("EmptyDiskCapacity") +
                                        freeDiskSize + "MByte\n");
    HardDiskCapacityInfoTextArea.append("");

  }

  /**
   * Both sizes are megabytes truncated to one decimal, set only by setInformation, which must
   * therefore run before Start is pressed.
   */
  private float requiredDiskSize;
  private float freeDiskSize;

  // DB作成に必要なハードディスクの量を計算する
  private float getRequiredDiskSpace() {
    // table 1会分あたりに必要なメモリサイズ
    float space = 0;

    // n is the sample count for the whole period: dbType 0 turns days into seconds before dividing
    // by a sampling time in seconds, dbType 1 turns seconds into milliseconds before dividing by
    // milliseconds. For example, 1 day at 1 s gives 86,400, and 10 s at 5 ms gives 2,000. The long
    // literal makes the final multiplication long.
    long n = 0;
    if (Property.dbType == 0) {
      n = (Property.measurementDate * 24 * 3600L) / Property.samplingTime;
    }
    else if (Property.dbType == 1) {
      n = (Property.measurementSec * 1000L) / Property.samplingTime;
    }
    // kaisou holds the layer count from calcLayerNumber. Each layer i adds 4 per tag for every
    // LayerMag[i] samples, and each layer after the first counts three times as much. With 86,400
    // samples, 10 tags and LayerMag {1, 60}, layer 0 gives 4*86,400*10 = 3,456,000 and layer 1
    // gives 4*1,440*10*3 = 172,800; with the added 1,048,576 the total is 4,677,376 bytes.
    int kaisou = 0;
    if (Property.dbType == 0) {
      kaisou = secdbmaker.calcLayerNumber();

      for (int i = 0; i < kaisou; i++) {
        if (i == 0) {
          space += 4F * (n / secdbmaker.LayerMag[i]) * Property.tagName.length;
        }
        else {
          space += 4F * (n / secdbmaker.LayerMag[i]) * Property.tagName.length * 3F;
        }
      }
    }
    else if (Property.dbType == 1) {
      kaisou = msecdbmaker.calcLayerNumber();

      for (int i = 0; i < kaisou; i++) {
        if (i == 0) {
          space += 4F * (n / msecdbmaker.LayerMag[i]) * Property.tagName.length;
        }
        else {
          space += 4F * (n / msecdbmaker.LayerMag[i]) * Property.tagName.length * 3F;
        }
      }
    }
    // ファイルディスクリプタ分を加算 : 大体1Mを足しておく

    space += 1024 * 1024;

    return space;
  }

  /**
   * Although declared after jbInit, this field is initialized before the constructor body runs, so
   * it exists when jbInit configures it.
   */
  JButton layerCustomButton = new JButton();

  /**
   * Hides this frame and shows again the earlier settings window held in
   * Property.tagandchannelsetting, if one is set.
   */
  void BackButton_actionPerformed(ActionEvent e) {
    this.setVisible(false);
    if (Property.tagandchannelsetting != null) {
      Property.tagandchannelsetting.setVisible(true);
    }
  }

  void layerCustomButton_actionPerformed(ActionEvent e) {
    // The dialog is filled with the current layer count, LayerMag table and sampling time, then
    // centred over this frame. Its layerNumber and layerMag are read back once setVisible returns.
    // A 488x343 frame and a 300x200 dialog give an offset of (94, 71).
    LayerCustomizeJDialog lcdlg = new LayerCustomizeJDialog(this, true);
    try {
      if (Property.dbType == 0) {
        lcdlg.setData(secdbmaker.calcLayerNumber(), secdbmaker.LayerMag, Property.samplingTime);
      }
      else if (Property.dbType == 1) {
        lcdlg.setData(msecdbmaker.calcLayerNumber(), msecdbmaker.LayerMag, Property.samplingTime);
      }
      Dimension frameSize = this.getSize();
      Dimension dialogSize = lcdlg.getSize();
      lcdlg.setLocation(this.getLocation().x +
                        (frameSize.width - dialogSize.width) / 2,
                        this.getLocation().y +
                        (frameSize.height - dialogSize.height) / 2);
      lcdlg.setVisible(true);

      // The chosen values are copied element by element into the existing LayerMag array rather
      // than replacing it, so both arrays need at least layerNumber entries; an out-of-range index
      // lands in the catch below and is shown in a dialog.
      if (Property.dbType == 0) {
        secdbmaker.layerNum = lcdlg.layerNumber;
        for (int i = 0; i < lcdlg.layerNumber; i++)
          secdbmaker.LayerMag[i] = lcdlg.layerMag[i];
      }
      else if (Property.dbType == 1) {
        msecdbmaker.layerNum = lcdlg.layerNumber;
        for (int i = 0; i < lcdlg.layerNumber; i++)
          msecdbmaker.LayerMag[i] = lcdlg.layerMag[i];
      }

    }
    catch (Exception ee) {
      ee.printStackTrace();
      javax.swing.JOptionPane.showMessageDialog(this, ee, "",
                                                javax.swing.JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Unlike the window-close path, this confirmation has no parent window, so it appears centred on
   * the screen.
   */
  void CancelButton_actionPerformed(ActionEvent e) {
    int retval = JOptionPane.showConfirmDialog(null, I18n.getString("IsOver"),
                                               "Message",
                                               JOptionPane.YES_NO_OPTION);
    if (retval == JOptionPane.YES_OPTION) {
      if (Property.isStandAloneMode) {
        System.exit(1);
      }
      else {
        this.setVisible(false);
      }
    }
  }

  /**
   * Both maker objects exist whatever the dbType; only the one matching Property.dbType is given
   * the progress bar, edited by the layer dialog and asked to build.
   */
  SecDBMaker secdbmaker = new SecDBMaker();
  MilliSecDBMaker msecdbmaker = new MilliSecDBMaker();
  /**
   * One worker thread is created with the frame; StartButton_actionPerformed starts it so the long
   * make call runs off the event thread.
   */
  dbMakeThread dbmakerThread = new dbMakeThread();

  /**
   * The disk check compares the megabyte values stored by setInformation, beeps and stops when the
   * requirement is larger.
   */
  void StartButton_actionPerformed(ActionEvent e) {
    // ディスクの空き容量と要求容量との比較
    if (requiredDiskSize > freeDiskSize) {
      Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(this, I18n.getString("AvailableDiskCapacityNotEnough"),
                                    "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // The progress bar is added to the south of the content pane, handed to the maker that matches
    // dbType, and its monitor is started before the build thread.
    this.getContentPane().add(progressStatusbar, java.awt.BorderLayout.SOUTH);
    if (Property.dbType == 0) {
      secdbmaker.setJProgressStatusBar(progressStatusbar);
    }
    else if (Property.dbType == 1) {
      msecdbmaker.setJProgressStatusBar(progressStatusbar);
    }
    progressStatusbar.startMonitor();

    dbmakerThread.start();
  }

  /**
   * Runs the build and the follow-up file writing, reading every setting from Property when it
   * runs.
   */
  class dbMakeThread extends Thread {
    public dbMakeThread() {
    }

    public void run() {
      long measurementSec = 0;
      // For dbType 0 the period in days becomes seconds, so 2 days gives 172,800; dbType 1 already
      // holds seconds. Both makers receive the same argument list.
      if (Property.dbType == 0) {
        measurementSec = Property.measurementDate * 24 * 3600L;
        secdbmaker.make(measurementSec, Property.samplingTime,
                        Property.driveName,
                        Property.dbName, Property.tagName, Property.channelName);
      }
      else if (Property.dbType == 1) {
        measurementSec = Property.measurementSec;
        msecdbmaker.make(measurementSec, Property.samplingTime,
                         Property.driveName,
                         Property.dbName, Property.tagName, Property.channelName);
      }

      // 作成したDBの情報をインストールフォルダのlocationフォルダに記録する
      final String PLC_FILE_EXT = ".plsloc";
      // [InstallFolder]\location\{dbName}.plsloc
      String pleasureInstallFolder = wininfo.getPleasureInstallFolder();
      System.out.println("PleasureInstallFolder=" +
                         pleasureInstallFolder);
      new AddStringToFileEnd();

      // The database is already built at this point. If the location folder is missing, the user
      // may pick another install folder, and a location folder is created inside it if needed;
      // failure to create it ends the thread without writing anything or showing the finish
      // message. If the user answers No or cancels the chooser, locFolder keeps the missing path,
      // and opening the record file below fails into its catch.
      File locFolder = new File(pleasureInstallFolder, "location");
      if (!locFolder.exists()) {
        int retval = JOptionPane.showConfirmDialog(null,
            "PLEASURE location folder is not found. " +
            locFolder.getAbsolutePath() + "\n" +
            "Would you select PLEASURE Install folder.", "",
            JOptionPane.YES_NO_OPTION);

        if (retval == JOptionPane.YES_OPTION) {
          JFileChooser fc = new JFileChooser();
          fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
          fc.showOpenDialog(null);
          if (fc.getSelectedFile() != null) {
            File instFolder = fc.getSelectedFile();
            locFolder = new File(instFolder, "location");
            // 存在しなかったら、folder生成
            if (!locFolder.isDirectory() && !locFolder.mkdirs()) {
              JOptionPane.showMessageDialog(null, "Can't make location folder. " +
                                            locFolder.getAbsolutePath(), "",
                                            JOptionPane.ERROR_MESSAGE);
              return;
            }
          }
        }

      }

      // The record file is named after the database, so dbName db1 gives db1.plsloc; if it exists
      // the user must confirm overwriting, and No skips both the record and default.inf but still
      // shows the finish message.
      File file = new File(locFolder, Property.dbName + PLC_FILE_EXT);
      int retval = JOptionPane.YES_OPTION;
      if (file.exists()) {
        retval = JOptionPane.showConfirmDialog(null,
            I18n.getString("MakeDBOverwriteRegistMessage"), "Message",
            JOptionPane.YES_NO_OPTION);
      }

      if (retval == JOptionPane.YES_OPTION) {
        PrintWriter pr = null;
        // Both files use the JVM's default encoding. PrintWriter does not throw on write errors,
        // so the catch mainly reports a failure to open the file or an unsupported encoding;
        // finally closes the writer, which flushes the buffered lines.
        String defaultEncode = System.getProperty("file.encoding");
        try {
          pr = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new
              FileOutputStream(file), defaultEncode)));
          // Four key,value lines; DBRoutePath joins driveName and dbName directly, so any
          // separator between them must already end driveName, and the path ends with the platform
          // separator.
          pr.println("PleasureDBName," + Property.dbName);
          pr.println("DBRoutePath," + Property.driveName +
                     Property.dbName +
                     File.separator);
          pr.println("TrendInfoFile,trendgraph.inf");
          pr.println("GuiInfoFile,gui.inf");

        }
        catch (Exception ee) {
          javax.swing.JOptionPane.showMessageDialog(null, ee.toString(),
              "", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        finally {
          if (pr != null) {
            pr.close();
          }
          pr = null;
        }

        // 既定のdefault.infに設定を記す
        file = new File(pleasureInstallFolder,
                        "default.inf");
        boolean isDelete = true;
        if (file.exists()) {
          isDelete = file.delete();
        }
        if (isDelete) {
          pr = null;
          try {
            pr = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new
                FileOutputStream(file), defaultEncode)));
            pr.println("PleasureDBName," + Property.dbName);
            pr.println("DBRoutePath," + Property.driveName + Property.dbName +
                       File.separator);
            pr.println("TrendInfoFile,trendgraph.inf");
            pr.println("GuiInfoFile,gui.inf");

          }
          catch (Exception ee) {
            javax.swing.JOptionPane.showMessageDialog(null, ee.toString(),
                "", javax.swing.JOptionPane.ERROR_MESSAGE);
          }
          finally {
            if (pr != null) {
              pr.close();
            }
            pr = null;
          }

        }

      }
      dbmakerThread = null; // 確実に破棄されるように
      // Finishing exits the whole JVM in standalone mode, otherwise it hides the enclosing frame,
      // which is what the unqualified setVisible below refers to.
      JOptionPane.showMessageDialog(null, I18n.getString("FinishAndExit"), "",
                                    JOptionPane.INFORMATION_MESSAGE);

      if (Property.isStandAloneMode) {
        System.exit(1);
      }
      else {
        setVisible(false);
      }
    }
  }
}
