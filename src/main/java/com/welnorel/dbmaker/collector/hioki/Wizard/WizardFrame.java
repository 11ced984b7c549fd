/*
 * Swing window that gathers measuring-device, target-database and logging settings, checks them,
 * and starts or stops a group of measuring, timeout-monitoring and database-writing threads.
 * startProcess runs checkInputData, which copies the form into static Property fields, then
 * DBInfoLoader, which reads the chosen location file through dBProp and fills the channel table,
 * then startMeasuring, which builds the request queue and threads and publishes them in Property.
 * cancelProcess undoes this by disconnecting, raising Property.isStop and interrupting the
 * threads. Start and Cancel are enabled in opposite states, and the exit handler uses the Start
 * button's state to tell whether measurement is running.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import agc.tool.accessdatabase.dBProp;
import agcc.tools.csvdirect.SettingFileFilter;

import com.welnorel.dbmaker.WindowsInformation;
import com.welnorel.dbmaker.collector.hioki.DBWriterThread;
import com.welnorel.dbmaker.collector.hioki.MeasuringThread;
import com.welnorel.dbmaker.collector.hioki.Property;
import com.welnorel.dbmaker.collector.hioki.RequestQueue;
import com.welnorel.dbmaker.collector.hioki.TimeOutMonitorThread;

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

import javax.swing.BorderFactory;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class WizardFrame extends JFrame
{
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    TitledBorder titledBorder1;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel ButtonPanel = new JPanel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel DetailSetting = new JPanel();
    JPanel SokuteiSetting = new JPanel();
    JPanel ChannelSetting = new JPanel();
    JButton StartButton = new JButton();
    JButton CancelButton = new JButton();
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    JButton ExitButton = new JButton();
    TitledBorder titledBorder4;
    TitledBorder titledBorder5;
    TitledBorder titledBorder6;
    TitledBorder titledBorder7;
    JTextField IPaddressTextField1 = new JTextField();
    JLabel IPAddressLabel1 = new JLabel();
    JTextField PortTextField1 = new JTextField();
    JLabel PortLabel1 = new JLabel();
    JPanel KeisokukiPanel = new JPanel();
    JPanel WriteDBPanel = new JPanel();
    JTextField DBTextField = new JTextField();
    JButton RefButton = new JButton();
    JLabel TimeOutLabe1 = new JLabel();
    JTextField TimeOutTextField1 = new JTextField();
    JPanel TimeoutPanel = new JPanel();
    JPanel StatusPanel = new JPanel();
    JCheckBox NormalChannelSettingCheckBox = new JCheckBox();
    JPanel jPanel1 = new JPanel();
    JLabel SamplingTimeLabel = new JLabel();
    JLabel retryLabel = new JLabel();
    /**
     * Choices come from Property.retry; the box is disabled in jbInit, so its initially selected
     * item is what checkInputData parses into Property.retryTimes.
     */
    JComboBox retryComboBox = new JComboBox(Property.retry);
    /**
     * Filled by DBInfoLoader from the selected location file; its sampling time, tag names and
     * channel names feed Property and the status table.
     */
    public dBProp dbprop;
     /**
      * The thread references below are set by startMeasuring and cleared by cancelProcess, so they
      * are non-null only while a measurement run is active.
      */
     private RequestQueue requestQueue = null;
     private MeasuringThread measurethread = null;
     private TimeOutMonitorThread timeoutthread = null;
     private DBWriterThread dbwriterthread = null;
    JLabel StatusLabel = new JLabel();
    JLabel CurrentTimeLabel = new JLabel();
    JPanel jPanel2 = new JPanel();
    TitledBorder titledBorder8;
    JTextField LogFileNameTextField = new JTextField();
    JButton RefLogFileButton = new JButton();
    JPanel jPanel4 = new JPanel();
    TitledBorder titledBorder9;
    /**
     * Items come from Property.buffering and are parsed as integers both when changed and at
     * start; a non-numeric item falls back to a buffering count of 1.
     */
    JComboBox BufferingComboBox = new JComboBox(Property.buffering);
    JLabel BuffringLabel = new JLabel();
    JCheckBox isLogFileOutputJCheckBox = new JCheckBox();
    JMenuItem OpenMenuItem = new JMenuItem();
    JMenuItem SaveMenuItem = new JMenuItem();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Backing model of the status table: column 0 channel number, 1 tag, 2 item name, 3 measured
     * value, added in that order by setDefaultValue.
     */
    DefaultTableModel tm = new DefaultTableModel();
    JTable dataTable = new JTable(tm);

    //Construct the frame
    public WizardFrame()
    {
        // Window events must be enabled for processWindowEvent to receive WINDOW_CLOSING, which
        // routes the close box to the exit confirmation.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // An exception from jbInit or setDefaultValue is only printed, so the frame is still
        // built, possibly with an incomplete layout.
        try
        {
            jbInit();
            setDefaultValue();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as the default constructor, then pre-fills the database path so the user can start
     * without using the browse button.
     */
    public WizardFrame(String plslocName)
    {
        this();
        DBTextField.setText(plslocName);
    }

    /**
     * Each call appends another four columns to tm; the constructor calls it once, and
     * setMeasuredValue relies on the value column being index 3.
     */
    public void setDefaultValue()
    {
        PortTextField1.setText(Property.portNumber + "");
        TimeOutTextField1.setText(Property.TimeoutSec + "");
        LogFileNameTextField.setText("log.txt");
        tm.addColumn("Ch");
        tm.addColumn("PLEASUREタグ");
        tm.addColumn("PLEASURE項目名");
        tm.addColumn("測定値");
        // With column reordering off, the view column index 3 used by setMeasuredValue keeps
        // pointing at the measured-value column.
        dataTable.getTableHeader().setReorderingAllowed(false);
    }
    //Component initialization
    private void jbInit() throws Exception
    {
        // Lays out menus, the four tabs and the button row; panels inside tabs use null layouts,
        // so every child is placed by its own setBounds rectangle.
        contentPane = (JPanel)this.getContentPane();
        titledBorder1 = new TitledBorder(BorderFactory.
                                         createEtchedBorder(Color.white,
                new Color(148, 145, 140)),
                "\u901A\u4FE1\u8A2D\u5B9A"); //"通信設定"
        titledBorder2 = new TitledBorder(BorderFactory.
                                         createEtchedBorder(Color.white,
                new Color(148, 145, 140)),
                "\u8A08\u6E2C\u5668\u901A\u4FE1\u30BF\u30A4\u30E0\u30A2\u30A6\u30C8"); //"計測器通信タイムアウト"
        titledBorder3 = new TitledBorder(BorderFactory.
                                         createEtchedBorder(Color.white,
                new Color(148, 145, 140)),
                "\u30B5\u30F3\u30D7\u30EA\u30F3\u30B0\u5468\u671F"); //"サンプリング周期"
        titledBorder4 = new TitledBorder(BorderFactory.
                                         createEtchedBorder(Color.white,
                new Color(148, 145, 140)),
                "\u8A08\u6E2C\u5668\u8A2D\u5B9A"); //"計測器設定"
        titledBorder5 = new TitledBorder("");
        titledBorder6 = new TitledBorder("");
        titledBorder7 = new TitledBorder(BorderFactory.
                                         createEtchedBorder(Color.white,
                new Color(148, 145, 140)),
                "\u66F8\u304D\u8FBC\u307F\u5148\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9"); //"書き込み先データベース"
        titledBorder8 = new TitledBorder(BorderFactory.
                                         createEtchedBorder(Color.white,
                new Color(148, 145, 140)),
                "\u30ED\u30B0\u30D5\u30A1\u30A4\u30EB\u540D"); //"ログファイル名"
        titledBorder9 = new TitledBorder(BorderFactory.
                                         createEtchedBorder(Color.white,
                new Color(148, 145, 140)),
                "\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u66F8\u304D\u8FBC\u307F\u30D0\u30C3\u30D5\u30A1\u30EA\u30F3\u30B0\u6570"); //"データベース書き込みバッファリング数"
        contentPane.setLayout(borderLayout1);
        // Closing the window does nothing by itself; processWindowEvent catches WINDOW_CLOSING and
        // asks for confirmation instead.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setSize(new Dimension(460, 338));
        this.setTitle("DBWriter HIOKI-8420,8421,8422");
        jMenuFile.setText("\u30D5\u30A1\u30A4\u30EB"); //"ファイル"
        jMenuFileExit.setText("\u7D42\u4E86"); //"終了"
        jMenuFileExit.addActionListener(new WizardFrame_jMenuFileExit_ActionAdapter(this));
        jMenuHelp.setText("\u30D8\u30EB\u30D7"); //"ヘルプ"
        jMenuHelpAbout.setText("\u30D0\u30FC\u30B8\u30E7\u30F3\u60C5\u5831"); //"バージョン情報"
        jMenuHelpAbout.addActionListener(new WizardFrame_jMenuHelpAbout_ActionAdapter(this));
        jMenuBar1.setOpaque(true);
        jMenuBar1.setMargin(new Insets(0, 0, 0, 0));
        DetailSetting.setLayout(null);
        StartButton.setFont(new java.awt.Font("SansSerif", 0, 12));
        StartButton.setText("\u53CE\u9332\u958B\u59CB"); //"収録開始"
        StartButton.addActionListener(new WizardFrame_StartButton_actionAdapter(this));
        // Cancel starts disabled because there is no running measurement to stop; startProcess
        // enables it and cancelProcess disables it again.
        CancelButton.setEnabled(false);
        CancelButton.setFont(new java.awt.Font("SansSerif", 0, 12));
        CancelButton.setText("\u53CE\u9332\u4E2D\u6B62"); //"収録中止"
        CancelButton.addActionListener(new WizardFrame_CancelButton_actionAdapter(this));
        SokuteiSetting.setLayout(null);
        ChannelSetting.setLayout(null);
        ExitButton.setFont(new java.awt.Font("SansSerif", 0, 12));
        ExitButton.setText("\u7D42\u4E86"); //"終了"
        ExitButton.addActionListener(new WizardFrame_ExitButton_actionAdapter(this));
        IPaddressTextField1.setBounds(new Rectangle(87, 29, 171, 21));
        IPaddressTextField1.setText("");
        IPaddressTextField1.setToolTipText("");
        IPAddressLabel1.setBounds(new Rectangle(12, 31, 69, 15));
        IPAddressLabel1.setText("IPAddress");
        PortTextField1.setBounds(new Rectangle(317, 29, 66, 21));
        PortTextField1.setText("");
        PortLabel1.setBounds(new Rectangle(285, 32, 31, 15));
        PortLabel1.setText("Port");
        KeisokukiPanel.setLayout(null);
        KeisokukiPanel.setBounds(new Rectangle(25, 26, 416, 67));
        KeisokukiPanel.setBorder(titledBorder4);
        WriteDBPanel.setLayout(null);
        WriteDBPanel.setBounds(new Rectangle(26, 105, 413, 87));
        WriteDBPanel.setBorder(titledBorder7);
        DBTextField.setBounds(new Rectangle(84, 30, 252, 21));
        RefButton.setBounds(new Rectangle(347, 27, 52, 25));
        RefButton.setMargin(new Insets(0, 0, 0, 0));
        RefButton.setText("\u53C2\u7167"); //"参照"
        RefButton.addActionListener(new WizardFrame_RefButton_actionAdapter(this));
        TimeOutLabe1.setBounds(new Rectangle(37, 27, 198, 15));
        TimeOutLabe1.setHorizontalAlignment(SwingConstants.RIGHT);
        TimeOutLabe1.setText("\u8A08\u6E2C\u5668\u3068\u306E\u901A\u4FE1\u30BF\u30A4\u30E0\u30A2\u30A6\u30C8\u6642\u9593[\u79D2]"); //"計測器との通信タイムアウト時間[秒]"
        TimeOutTextField1.setBounds(new Rectangle(257, 26, 89, 18));
        TimeOutTextField1.setText("");
        // The timeout field is disabled and read-only, so the value set by setDefaultValue from
        // Property.TimeoutSec is what checkInputData parses.
        TimeOutTextField1.setEnabled(false);
        TimeOutTextField1.setEditable(false);
        TimeOutTextField1.setSelectionStart(11);
        TimeoutPanel.setLayout(null);
        TimeoutPanel.setBounds(new Rectangle(20, 9, 397, 86));
        TimeoutPanel.setBorder(titledBorder2);
        DetailSetting.setFont(new java.awt.Font("SansSerif", 0, 11));
        jTabbedPane1.setFont(new java.awt.Font("SansSerif", 0, 12));
        // Disabled and pre-selected: channels are always mapped in database tag order, as
        // DBInfoLoader does with channel i+1 for row i.
        NormalChannelSettingCheckBox.setEnabled(false);
        NormalChannelSettingCheckBox.setSelected(true);
        NormalChannelSettingCheckBox.setText("\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u306E\u30BF\u30B0\u306E\u9806\u756A\u306B\u8A08\u6E2C\u5668\u306E\u6E2C\u5B9A\u30C1\u30E3\u30F3\u30CD\u30EB\u3092\u53D6\u5F97\u3059\u308B\u3002"); //"データベースのタグの順番に計測器の測定チャンネルを取得する。"
        NormalChannelSettingCheckBox.setBounds(new Rectangle(23, 19, 405, 21));
        jPanel1.setBounds(new Rectangle(24, 64, 405, 155));
        SamplingTimeLabel.setBounds(new Rectangle(162, 62, 238, 17));
        retryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        retryLabel.setText("\u63A5\u7D9A\u30EA\u30C8\u30E9\u30A4\u56DE\u6570"); //"接続リトライ回数"
        retryLabel.setBounds(new Rectangle(48, 55, 190, 15));
        retryComboBox.setEnabled(false);
        retryComboBox.setEditable(false);
        retryComboBox.setBounds(new Rectangle(256, 52, 89, 21));
        StatusPanel.setLayout(borderLayout2);
        StatusLabel.setText("\u72B6\u614B:"); //"状態:"
        CurrentTimeLabel.setVerifyInputWhenFocusTarget(true);
        CurrentTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.setBorder(titledBorder8);
        jPanel2.setBounds(new Rectangle(18, 98, 399, 69));
        jPanel2.setLayout(null);
        LogFileNameTextField.setText("log.txt");
        LogFileNameTextField.setBounds(new Rectangle(14, 40, 310, 21));
        RefLogFileButton.setBounds(new Rectangle(332, 39, 54, 21));
        RefLogFileButton.setMargin(new Insets(0, 0, 0, 0));
        RefLogFileButton.setText("\u53C2\u7167"); //"参照"
        RefLogFileButton.addActionListener(new WizardFrame_RefLogFileButton_actionAdapter(this));
        jPanel4.setBorder(titledBorder9);
        jPanel4.setBounds(new Rectangle(18, 171, 400, 57));
        jPanel4.setLayout(null);
        BufferingComboBox.setBounds(new Rectangle(15, 23, 65, 21));
        BufferingComboBox.addActionListener(new WizardFrame_BufferingComboBox_actionAdapter(this));
        BuffringLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        BuffringLabel.setText("\u6307\u5B9A\u30B5\u30F3\u30D7\u30EA\u30F3\u30B0\u56DE\u6570\u6BCE\u306B\u3001\u30C7\u30FC\u30BF\u3092DB\u306B\u66F8\u304D\u8FBC\u307F\u307E\u3059\u3002"); //"指定サンプリング回数毎に、データをDBに書き込みます。"
        BuffringLabel.setBounds(new Rectangle(90, 26, 298, 15));
        isLogFileOutputJCheckBox.setEnabled(true);
        isLogFileOutputJCheckBox.setActionCommand("\u30A8\u30E9\u30FC\u30ED\u30B0\u30D5\u30A1\u30A4\u30EB\u51FA\u529B\u3092\u884C\u3046\u3002"); //"エラーログファイル出力を行う。"
        isLogFileOutputJCheckBox.setSelected(true);
        isLogFileOutputJCheckBox.setText("\u30ED\u30B0\u30D5\u30A1\u30A4\u30EB\u51FA\u529B\u3092\u884C\u3046\u3002"); //"ログファイル出力を行う。"
        isLogFileOutputJCheckBox.setBounds(new Rectangle(14, 17, 202, 23));
        isLogFileOutputJCheckBox.addActionListener(new WizardFrame_isLogFileOutputJCheckBox_actionAdapter(this));
        OpenMenuItem.setText("\u958B\u304F");
        OpenMenuItem.addActionListener(new WizardFrame_OpenMenuItem_actionAdapter(this));
        SaveMenuItem.setText("\u4FDD\u5B58");
        SaveMenuItem.addActionListener(new WizardFrame_SaveMenuItem_actionAdapter(this));
        jPanel3.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanel3.setLayout(gridLayout1);
        jMenuFile.add(OpenMenuItem);
        jMenuFile.add(SaveMenuItem);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuFileExit);
        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuHelp);
        contentPane.add(ButtonPanel, BorderLayout.SOUTH);
        contentPane.add(jTabbedPane1, BorderLayout.CENTER);
        // Tab order sets the indexes: measuring settings 0, channel settings 1, other settings 2,
        // status 3; startProcess selects index 3.
        jTabbedPane1.add(SokuteiSetting, "\u8A08\u6E2C\u8A2D\u5B9A"); //"計測設定"
        SokuteiSetting.add(KeisokukiPanel, null);
        KeisokukiPanel.add(IPAddressLabel1, null);
        KeisokukiPanel.add(IPaddressTextField1, null);
        KeisokukiPanel.add(PortLabel1, null);
        KeisokukiPanel.add(PortTextField1, null);
        SokuteiSetting.add(WriteDBPanel, null);
        WriteDBPanel.add(DBTextField, null);
        WriteDBPanel.add(RefButton, null);
        WriteDBPanel.add(SamplingTimeLabel, null);
        jTabbedPane1.add(ChannelSetting, "\u30C1\u30E3\u30F3\u30CD\u30EB\u8A2D\u5B9A"); //"チャンネル設定"
        ChannelSetting.add(NormalChannelSettingCheckBox, null);
        ButtonPanel.add(StartButton, null);
        ButtonPanel.add(CancelButton, null);
        jTabbedPane1.add(DetailSetting, "その他設定");
        ButtonPanel.add(ExitButton, null);
        this.setJMenuBar(jMenuBar1);
        TimeoutPanel.add(TimeOutLabe1, null);
        TimeoutPanel.add(TimeOutTextField1, null);
        TimeoutPanel.add(retryComboBox, null);
        TimeoutPanel.add(retryLabel, null);
        DetailSetting.add(jPanel2, null);
        jPanel2.add(LogFileNameTextField, null);
        jPanel2.add(isLogFileOutputJCheckBox, null);
        jPanel2.add(RefLogFileButton, null);
        DetailSetting.add(jPanel4, null);
        jPanel4.add(BufferingComboBox, null);
        jPanel4.add(BuffringLabel, null);
        DetailSetting.add(TimeoutPanel, null);
        jTabbedPane1.add(StatusPanel, "\u72B6\u614B"); //"状態"
        StatusPanel.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(StatusLabel, null);
        jPanel3.add(CurrentTimeLabel, null);
        StatusPanel.add(jScrollPane1, BorderLayout.CENTER);
        // The status table sits inside the scroll pane so its header shows and long tag lists
        // scroll.
        jScrollPane1.getViewport().add(dataTable, null);
        ChannelSetting.add(jPanel1, null);
    }
    //File | Exit action performed

    public void jMenuFileExit_actionPerformed(ActionEvent e)
    {
        // The branch depends on the Start button, which startProcess disables while threads run.
        // showConfirmDialog returns 0 for Yes, so only Yes exits the process with status 1; No or
        // closing the dialog (-1) leaves the frame open.
        int retval;
        Toolkit.getDefaultToolkit().beep();
        if(!this.StartButton.isEnabled())
        {
            retval = JOptionPane.showConfirmDialog(this,
                                                   "計測が中断されますがよろしいですか?", "Message", JOptionPane.YES_NO_OPTION);
            System.out.println(retval);
            if(retval == 0)System.exit(1);
        }
        else
        {
            retval = JOptionPane.showConfirmDialog(this, "終了しますか?",
                                                   "Message", JOptionPane.YES_NO_OPTION);
            System.out.println(retval);
            if(retval == 0)System.exit(1);
        }
    }
    //Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e)
    {
        // Centres the modal about box over this frame: e.g. frame 460x338 at (100,100) with a
        // 300x200 dialog gives ((460-300)/2+100, (338-200)/2+100) = (180,169).
        WizardFrame_AboutBox dlg = new WizardFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.show();
    }
    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        // The superclass handles the event first; then a close request goes through the same
        // confirmation as the File menu exit, passing null since no ActionEvent exists.
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            jMenuFileExit_actionPerformed(null);
        }
    }

    /**
     * Supplies the install folder under whose "location" subfolder the database chooser opens.
     */
    WindowsInformation wininfo = new WindowsInformation();

    /**
     * Lets the user pick a location file, filtered by SettingFileFilter; on approval the absolute
     * path goes into DBTextField, which checkInputData later copies into
     * Property.writeDBPlslocFileName.
     */
    void RefButton_actionPerformed(ActionEvent e)
    {
        JFileChooser fileChooser = new JFileChooser();
        SettingFileFilter filter = new SettingFileFilter("plsloc");
        fileChooser.setFileFilter(filter);
        File folder = new File(wininfo.getPleasureInstallFolder(), "location");
        fileChooser.setCurrentDirectory(folder);
        int retval = fileChooser.showOpenDialog(this);
        if(retval == JFileChooser.CANCEL_OPTION)return;
        DBTextField.setText(fileChooser.getSelectedFile().getAbsolutePath());
    }
    /**
     * Validates the form field by field and writes each value into static Property fields as it
     * goes, so a failure part-way leaves earlier fields already updated. Returns false after
     * showing an error dialog for the first bad field, true when all checks pass.
     */
    private boolean checkInputData()
    {
        /* portが正の整数字であるかチェック */
        /* 書き込み先のデータベースが存在するかチェック*/
        Property.IPAddress = IPaddressTextField1.getText();
        if(Property.IPAddress.trim().equals(""))
        {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null,
                                          "IP Addressが入力されていません。",//"IP Addressが入力されていません。"
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if(PortTextField1.getText().trim().equals(""))
        {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null,
                                          "Port番号が入力されていません。",//"Port番号が入力されていません。"
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try
        {
            // The trimmed text is parsed, so " 502 " gives 502; negative values are rejected, zero
            // and above pass, and non-numeric text like "abc" lands in the NumberFormatException
            // handler.
            Property.portNumber = Integer.parseInt(PortTextField1.getText().trim());
            if(Property.portNumber < 0)
            {
                JOptionPane.showMessageDialog(null,
                                              "Port番号値が不適切です。:" + Property.portNumber, //"Port番号値が不適切です。:"
                                              "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        catch(NumberFormatException ex)
        {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null,
                                          "Port番号が不適切です。",//"Port番号が不適切です。"
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        Property.writeDBPlslocFileName = DBTextField.getText();
        if(Property.writeDBPlslocFileName.trim().equals(""))
        {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null,
                                          "書き込み先DBが指定されていません。",//"書き込み先DBが指定されていません。"
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The path must exist on disk before dBProp reads it in DBInfoLoader.
        File file = new File(Property.writeDBPlslocFileName);
        if(!file.exists())
        {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null, "書き込み先DBが存在しません。",//"書き込み先DBが存在しません。"
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try
        {
            // Not trimmed, unlike the port; the text comes from setDefaultValue because the field
            // cannot be edited.
            Property.TimeoutSec = Integer.parseInt(TimeOutTextField1.getText());
        }
        catch(NumberFormatException ex)
        {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null,
                                          "タイムアウト時間が適切ではありません。",//"タイムアウト時間が適切ではありません。"
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try
        {
            // A non-numeric selection is ignored, leaving Property.retryTimes at its previous
            // value.
            Property.retryTimes = Integer.parseInt((String)retryComboBox.getSelectedItem());
        }
        catch(NumberFormatException pe)
        {}
        try
        {
            Property.DBWriteBufferingTimes = Integer.parseInt((String)BufferingComboBox.getSelectedItem());
        }
        catch(NumberFormatException ex)
        {
            // Same fallback as BufferingComboBox_actionPerformed, so the buffering count is never
            // left unparsed.
            Property.DBWriteBufferingTimes = 1;
        }
        // The log file name is copied even when logging is off; Property.isLogfileOut tells the
        // consumers whether to use it.
        Property.isLogfileOut = isLogFileOutputJCheckBox.isSelected();
        Property.logFileName = LogFileNameTextField.getText();
        return true;
    }

    /**
     * Rebuilds the channel table and channel map from the location file named in
     * Property.writeDBPlslocFileName, so checkInputData must run first. Returns true whenever it
     * completes.
     */
    private boolean DBInfoLoader()
    {
        int countRow = tm.getRowCount();
        int size=0;

        // Removing row 0 countRow times empties the model, because each removal shifts the
        // remaining rows up.
        for(int i = 0; i < countRow; i++)
        {
            tm.removeRow(0);
        }
        dbprop = new dBProp(Property.writeDBPlslocFileName);
        Property.samplingTime = this.dbprop.samplingTime;
        Property.tagNames = this.dbprop.getTagName();
        // At most 16 channels are used: with e.g. 20 tags the alert shows 20 against the limit 16
        // and loading continues with the first 16 tags only.
        if(Property.tagNames.length > 16)
        {
        	JOptionPane.showMessageDialog(null,
                    "書込み先データベースの項目数が、上限値を超えています。書込み先データベース項目数:" + Property.tagNames.length + "\n" +
                    "上限項目数:" + 16 + "\n", "alert",
                                          JOptionPane.ERROR_MESSAGE);
        	Property.measuringChannelNumber = new int[16];
        	size = 16;
        }else{
        	Property.measuringChannelNumber = new int[Property.tagNames.length];
        	size = Property.tagNames.length;
        }
        
        // One array is reused for every row; DefaultTableModel.addRow copies the array's contents
        // into a new row vector, so later overwrites do not change earlier rows.
        Object[] obj = new Object[4];
        for(int i = 0; i < size; i++)
        {
            // Row i maps to device channel i+1; e.g. 3 tags give channel numbers {1,2,3} and row
            // labels "1","2","3".
            Property.measuringChannelNumber[i] = i + 1;
            obj[0] = "" + (i + 1);
            obj[1] = this.dbprop.tagName[i];
            obj[2] = this.dbprop.channelName[i];
            obj[3] = "";
            tm.addRow(obj);
        }
        return true;
    }
    /**
     * Must run after DBInfoLoader, since it uses Property.measuringChannelNumber and samplingTime.
     * isStop is cleared first so the new threads do not see the stop flag left by a previous
     * cancel.
     */
    private void startMeasuring()
    {
        //キューの取得
        Property.isStop = false;
        requestQueue = new RequestQueue();
        // The queue and threads are published in static Property fields so other classes can reach
        // them; the database writer is only kept in this frame's field.
        Property.requestQueue = this.requestQueue;
        //計測クラス
        measurethread = new MeasuringThread(this, Property.IPAddress,
                                            Property.portNumber,
                                            Property.measuringChannelNumber,
                                            (long)Property.samplingTime * 1000
        );
        Property.measuringThread = this.measurethread;
        //タイムアウト監視クラス
        timeoutthread = new TimeOutMonitorThread(this, (long)Property.TimeoutSec*1000);
        Property.timeoutMonitorThread = this.timeoutthread;

        //DB書き込みクラス
        dbwriterthread = new DBWriterThread(this, requestQueue, "DBWriterThread");
        // All three threads are created before any is started, and the frame itself was passed to
        // each constructor.
        measurethread.start();
        timeoutthread.start();
        dbwriterthread.start();
    }
    public void setStatusLabelText(String msg)
    {
        StatusLabel.setText("状態:" + msg);
    }
    public void setCurrentTimeLabel(String time)
    {
        CurrentTimeLabel.setText(time);
    }
    public void setInfoToTextArea(String msg)
    {
    }
    public void setMeasuredValue(int ch, float value)
    {
        // The raw value is scaled by Property.bunkaiNou for that channel before display; ch is
        // used directly as the table row, so channel index 0 is the first row.
        float tmpValue=value*Property.bunkaiNou[ch];
        // Column 3 holds the measured value; the number is shown via string concatenation, e.g.
        // 2.5f displays as "2.5".
        dataTable.setValueAt(tmpValue + "", ch, 3);
    }
    void StartButton_actionPerformed(ActionEvent e)
    {
        startProcess();
    }
    /**
     * Stops at the first failing step, so threads start only after input checks and the table load
     * have both succeeded. On success it swaps the button states and shows the status tab (index
     * 3).
     */
    public void startProcess()
    {
        boolean retval = checkInputData();
        if(!retval)return;
        retval = DBInfoLoader();
        if(!retval)return;
        startMeasuring();
        CancelButton.setEnabled(true);
        StartButton.setEnabled(false);
        ExitButton.setEnabled(false);
        jTabbedPane1.setSelectedIndex(3);
    }
    void CancelButton_actionPerformed(ActionEvent e)
    {
        int retval;
        retval = JOptionPane.showConfirmDialog(this,
                                               "計測が中断されますがよろしいですか?",
                                               "Message", JOptionPane.YES_NO_OPTION);
        // Anything but Yes, including closing the dialog, keeps the measurement running.
        if(retval != JOptionPane.YES_OPTION)return;
        this.cancelProcess();
    }
    /**
     * Must only be called after startProcess has started the threads, since it dereferences
     * measurethread, timeoutthread and dbwriterthread.
     */
    public void cancelProcess()
    {
        setStatusLabelText("切断");
        
        // The measuring thread's connection is closed first, then the shared stop flag is raised,
        // then each thread is interrupted so any that are blocked wake up and see isStop.
        measurethread.DBCollectorApl1.disconnect();
        //計測スレッドのキャンセル
        Property.isStop = true;
        System.out.println("Cancel Button is pushed.");
        measurethread.interrupt();
        timeoutthread.interrupt();
        dbwriterthread.interrupt();
        // Clearing the references lets a later startMeasuring create a fresh set of threads; the
        // button swap re-enables Start and Exit.
        measurethread = null;
        timeoutthread=null;
        dbwriterthread=null;
        StartButton.setEnabled(true);
        CancelButton.setEnabled(false);
        ExitButton.setEnabled(true);
    }
    void ExitButton_actionPerformed(ActionEvent e)
    {
        // Exits without confirmation; the button is disabled while a measurement runs, so this is
        // reached only when stopped.
        System.exit(1);
    }
    /**
     * Unfiltered chooser; on approval the absolute path replaces the log file name.
     */
    void RefLogFileButton_actionPerformed(ActionEvent e)
    {
        JFileChooser fc = new JFileChooser();
        int retval = fc.showOpenDialog(this);
        if(retval == JFileChooser.CANCEL_OPTION)return;
        this.LogFileNameTextField.setText(fc.getSelectedFile().getAbsolutePath());
    }
    /**
     * Keeps the log name field and its browse button enabled only while logging is selected.
     */
    void isLogFileOutputJCheckBox_actionPerformed(ActionEvent e)
    {
        if(isLogFileOutputJCheckBox.isSelected())
        {
            LogFileNameTextField.setEditable(true);
            LogFileNameTextField.setEnabled(true);
            RefLogFileButton.setEnabled(true);
        }
        else
        {
            LogFileNameTextField.setEditable(false);
            LogFileNameTextField.setEnabled(false);
            RefLogFileButton.setEnabled(false);
        }
    }
    void OpenMenuItem_actionPerformed(ActionEvent e)
    {

    }
    void SaveMenuItem_actionPerformed(ActionEvent e)
    {

    }
    /**
     * Runs on every selection change, so the buffering count in Property is updated at once, even
     * during a measurement; a non-numeric item sets it to 1.
     */
    synchronized void BufferingComboBox_actionPerformed(ActionEvent e)
    {
        try
        {
            Property.DBWriteBufferingTimes = Integer.parseInt((String)BufferingComboBox.getSelectedItem());
        }
        catch(NumberFormatException ex)
        {
            Property.DBWriteBufferingTimes = 1;
        }
    }
}
