/*
 * Shows a fixed-size Swing window that collects a check interval in seconds, an input DSV folder,
 * an output database file and an optional log file path. startTimer checks these inputs, starts a
 * ClockTimer and a TimerSchedule, and locks the inputs. Cancel stops both timers and unlocks the
 * inputs. The frame shares run state with other code through static Property fields:
 * isCancelPushed, isLogMake, logFolderName and isNowProcessing. Settings are saved to and loaded
 * from default.ini as five comma-separated lines. Closing the window asks for confirmation while a
 * run is active, waits for Property.isNowProcessing to clear, then exits the process.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import agcc.tools.WindowsInformation;
import agcc.tools.i18n.I18n;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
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
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class DSVDirectFrame extends JFrame {
    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton StartButton = new JButton();
    JPanel jPanel2 = new JPanel();
    TitledBorder titledBorder1;
    JPanel jPanel3 = new JPanel();
    JPanel infoPanel = new JPanel();
    TitledBorder titledBorder2;
    JLabel jLabel1 = new JLabel();
    public JTextField jTextFieldCheckInterval = new JTextField();
    public JTextField jTextFieldInputDSV = new JTextField();
    public JTextField jTextFieldDB = new JTextField();
    public JCheckBox isLog = new JCheckBox();
    public JTextField jTextFieldLogFile = new JTextField();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JButton jButtonRef1 = new JButton();
    JButton jButtonRef2 = new JButton();
    public JButton jButtonCancel = new JButton();
    /**
     * Created anew by each successful startTimer and cancelled by the Cancel button; stays null
     * until the first successful start.
     */
    TimerSchedule timerschedule;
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
     * Same lifecycle as timerschedule: created and started together with it, and cancelled
     * together with it.
     */
    ClockTimer clock;
    JPanel jPanel6 = new JPanel();
    TitledBorder titledBorder3;
    JButton jButtonRef3 = new JButton();
    public JMenu jMenuFile = new JMenu();
    JMenuItem jMenuItem1 = new JMenuItem();

    //---添加保存一项 SAvEDATA
    JMenuItem jMenuItemSave = new JMenuItem();
    JMenu jMenuInfo = new JMenu();
    JMenuItem jMenuItemInfo = new JMenuItem();
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenuItem jMenuItemExit = new JMenuItem();
    /**
     * A relative name, so default.ini is resolved against the process working directory, both when
     * loading and when saving.
     */
    String defaultSettingFileName = "default.ini";
    /**
     * While false, processWindowEvent ignores every window event, including closing the window.
     */
    public boolean isEnableWinCloseOperation = true;

    /**
     * Construct the frame
     */
    public DSVDirectFrame() {
        // Window events must be enabled for processWindowEvent to receive them, because no
        // WindowListener is added.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
            // Binds Ctrl+C to the Exit item, so that key combination runs the same closeOperation
            // path as the menu.
            jMenuItemExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
            // Runs after jbInit so that saved values replace the defaults set there, such as "600"
            // and "e:\\dsv".
            defaultSettingLoader();

        } catch (Exception e) {
            // A failure during setup is only printed; the frame is still constructed and returned.
            e.printStackTrace();
        }
    }

    /**
     * Component initialization
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {

        contentPane = (JPanel) this.getContentPane();
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                I18n.getString("TimeSetting"));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                I18n.getString("InputOutputSetting"));
        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                I18n.getString("LogFolder"));
        contentPane.setLayout(borderLayout1);
        this.setJMenuBar(jMenuBar1);
        // jPanel1 and its sub-panels use absolute bounds, so the frame is kept at a fixed 490x380
        // rather than re-laid out.
        this.setResizable(false);
        this.setSize(new Dimension(490, 380));
        this.setTitle("DSVDirect");

        this.addKeyListener(new DSVDirectFrame_this_keyAdapter(this));
        // With a null layout, every child needs setBounds; a child without bounds stays zero-sized
        // and invisible.
        jPanel1.setLayout(null);
        StartButton.setBounds(new Rectangle(123, 278, 94, 28));
        StartButton.setText("Start");
        StartButton.addActionListener(new Frame1_StartButton_actionAdapter(this));
        jPanel2.setBorder(titledBorder1);
        jPanel2.setBounds(new Rectangle(18, 18, 449, 66));
        jPanel2.setLayout(null);
        jPanel3.setBorder(titledBorder2);
        jPanel3.setBounds(new Rectangle(17, 88, 450, 110));
        jPanel3.setLayout(null);
        // Default interval in seconds, used only when default.ini gives no first line.
        jTextFieldCheckInterval.setText("600");
        jTextFieldCheckInterval.setBounds(new Rectangle(155, 29, 90, 21));
        jLabel1.setText(I18n.getString("DSVCheckInterval[sec]"));
        jLabel1.setBounds(new Rectangle(20, 31, 154, 15));
        jTextFieldInputDSV.setText("e:\\dsv");
        jTextFieldInputDSV.setBounds(new Rectangle(155, 29, 233, 21));

        jLabel2.setText(I18n.getString("InputDsvFilename"));
        jLabel2.setBounds(new Rectangle(24, 33, 125, 15));


        jLabel3.setText(I18n.getString("OutputDatabase"));
        jLabel3.setBounds(new Rectangle(25, 71, 131, 15));
        jTextFieldDB.setText("");
        jTextFieldDB.setBounds(new Rectangle(155, 71, 233, 21));
        jButtonRef1.setBounds(new Rectangle(399, 28, 40, 23));
        jButtonRef1.setMargin(new Insets(0, 0, 0, 0));
        jButtonRef1.setText(I18n.getString("Ref"));
        jButtonRef1.addActionListener(new Frame1_jButtonRef1_actionAdapter(this));
        jButtonRef2.setBounds(new Rectangle(399, 73, 40, 22));
        jButtonRef2.setMargin(new Insets(0, 0, 0, 0));

        jButtonRef2.setText(I18n.getString("Ref"));
        jButtonRef2.addActionListener(new Frame1_jButtonRef2_actionAdapter(this));
        jButtonCancel.setBounds(new Rectangle(276, 278, 91, 29));
        jButtonCancel.setEnabled(false);
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new Frame1_jButtonCancel_actionAdapter(this));

        isLog.setSelected(false);
        isLog.setText(I18n.getString("LogFileSave"));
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

        jPanel6.setBounds(new Rectangle(17, 198, 450, 61));
        jPanel6.setLayout(null);
        // The log path field and its browse button start disabled, matching the unchecked isLog
        // box set below.
        jTextFieldLogFile.setEnabled(false);
        jTextFieldLogFile.setEditable(false);
        jTextFieldLogFile.setText("e:\\log\\logdsv.csv");
        jTextFieldLogFile.setBounds(new Rectangle(154, 21, 234, 21));
        jButtonRef3.setBounds(new Rectangle(398, 21, 41, 21));
        jButtonRef3.setEnabled(false);
        jButtonRef3.setMargin(new Insets(0, 0, 0, 0));

        jButtonRef3.setText(I18n.getString("Ref"));
        jButtonRef3.addActionListener(new DirectWriterFrame_jButtonRef3_actionAdapter(this));

        jMenuFile.setText(I18n.getString("File"));

        jMenuItemSave.setText(I18n.getString("SaveSetting"));

        jMenuItemSave.addActionListener(new DirectWriterFrame_jMenuItemSave_actionAdapter(this));

        jMenuItemExit.setText(I18n.getString("Exit"));

        jMenuInfo.setText(I18n.getString("Info"));

        jMenuItemInfo.setText("About DSVDirect");
        jMenuItemInfo.addActionListener(new DirectWriterFrame_jMenuItemInfo_actionAdapter(this));

        jMenuItemExit.addActionListener(new DirectWriterFrame_jMenuItemExit_actionAdapter(this));

        contentPane.addKeyListener(new DSVDirectFrame_contentPane_keyAdapter(this));

        contentPane.add(jPanel1, BorderLayout.CENTER);
        // The status bar is a two-column grid: infoLabelLeft is in the left cell, and the two
        // right-aligned labels share the right cell.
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
        jPanel3.add(jTextFieldInputDSV, null);
        jPanel3.add(jTextFieldDB, null);
        jPanel3.add(jButtonRef1, null);
        jPanel3.add(jButtonRef2, null);
        jPanel1.add(StartButton, null);
        jPanel1.add(jButtonCancel, null);
        jPanel1.add(jPanel6, null);
        jPanel6.add(isLog, null);
        jPanel6.add(jTextFieldLogFile, null);
        jPanel6.add(jButtonRef3, null);
        jPanel1.add(jPanel3, null);
        jMenuBar1.add(jMenuFile);

        jMenuBar1.add(jMenuInfo);



        jMenuBar1.add(jMenuInfo);
        jMenuFile.add(jMenuItemSave);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuItemExit);
        jMenuInfo.add(jMenuItemInfo);
    }

    //Overridden so we can exit when window is closed

    protected void processWindowEvent(WindowEvent e) {
        // super.processWindowEvent is never called, so the frame's default close handling does not
        // run. The window is closed only through closeOperation.
        if (isEnableWinCloseOperation) {
            if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                closeOperation();
            }
        }
    }

    void StartButton_actionPerformed(ActionEvent e) {
        //1.開始
        Property.isCancelPushed = false;
        startTimer();
    }

    /**
     * Checks the inputs in this order: interval, DSV path, database file, then log path. The first
     * failure shows an error, focuses that field and returns before any timer is created.
     */
    public void startTimer() {
        int scanTime;
        //1.パラメータの読み込み
        //1.1　スキャン間隔
        try {
            // Non-numeric text such as "10s" throws NumberFormatException, which the catch below
            // shows. A parsed value of "0" or "-5" fails the check below instead.
            scanTime = Integer.parseInt(jTextFieldCheckInterval.getText());
            if (scanTime < 1) {
                JOptionPane.showMessageDialog(this,
                        I18n.getString("CheckIntervalInappropriateErrorMessage"),
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                jTextFieldCheckInterval.grabFocus();
                return;
            }
        } catch (Exception ee) {
            // Shows the exception itself as the message, and unlike the range error it does not
            // move the focus.
            JOptionPane.showMessageDialog(this, ee, "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        //1.2 dsvファイル
        String DSVfile = jTextFieldInputDSV.getText().trim();
        //1.3 PLSファイル
        String plsloc = jTextFieldDB.getText().trim();
        //1.4 ログファイルを作るか
        Property.isLogMake = isLog.isSelected();
        Property.logFolderName = jTextFieldLogFile.getText().trim();

        //２、チェック
        if (DSVfile.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    I18n.getString("DsvFileNotInputErrorMessage"),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            jTextFieldInputDSV.grabFocus();
            return;
        }
        //2.2 plsファイルの存在チェック
        File file;
        file = new File(plsloc);
        // The database path must already exist when Start is pressed.
        if (!file.exists()) {
            JOptionPane.showMessageDialog(this,
                    I18n.getString("NotExistPlslocFileErrorMessage"),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            jTextFieldDB.grabFocus();
            return;
        }
        //2.3 保存するログが入っている
        if (Property.isLogMake) {
            // A log path is required only when logging is selected.
            if (Property.logFolderName.equals("")) {
                JOptionPane.showMessageDialog(this,
                        I18n.getString("LogFileNotDesignatedErrorMessage"),
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                jTextFieldLogFile.grabFocus();
                return;
            }
        }
        //3.遷移
        clock = new ClockTimer();
        clock.startTimer();
        // Passes the checkbox state directly; here it equals Property.isLogMake, which was set
        // from the same box above.
        timerschedule = new TimerSchedule(DSVfile, plsloc, scanTime,
                isLog.isSelected());
        timerschedule.startTimer();
        // A disabled Start button is what closeOperation reads as "a run is active".
        StartButton.setEnabled(false);
        jButtonCancel.setEnabled(true);
        this.setAllComponentsEnabled(false);
    }

    /**
     * Sets both editable and enabled on each field. Passing true also enables the log path field
     * and its button, whatever state the isLog box is in.
     */
    private void setAllComponentsEnabled(boolean enabled) {
        jTextFieldCheckInterval.setEditable(enabled);
        jTextFieldCheckInterval.setEnabled(enabled);
        jTextFieldInputDSV.setEditable(enabled);
        jTextFieldInputDSV.setEnabled(enabled);
        jTextFieldDB.setEditable(enabled);
        jTextFieldDB.setEnabled(enabled);
        jTextFieldLogFile.setEditable(enabled);
        jTextFieldLogFile.setEnabled(enabled);

        isLog.setEnabled(enabled);
        jButtonRef1.setEnabled(enabled);
        jButtonRef2.setEnabled(enabled);
        jButtonRef3.setEnabled(enabled);

    }


    void jButtonRef1_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();
        // Only folders can be picked, so the input DSV field receives a directory path.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY );
        fc.showOpenDialog(this);
        // If nothing is selected, the field keeps its current text.
        if (fc.getSelectedFile() != null)
            jTextFieldInputDSV.setText(fc.getSelectedFile().
                    getAbsolutePath());
    }

    void jButtonRef2_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();
        //インストールフォルダ内のlocationフォルダを開く
        String folder = win.getPleasureInstallFolder();
        // Opens the chooser in the "location" subfolder of the folder returned by
        // WindowsInformation.
        fc.setCurrentDirectory(new File(folder + File.separator + "location"));
        fc.showOpenDialog(this);
        if (fc.getSelectedFile() != null)
            jTextFieldDB.setText(fc.getSelectedFile().getAbsolutePath());
    }

    /**
     * Can only be reached after a successful startTimer, because that is the only place the Cancel
     * button is enabled. So timerschedule and clock are non-null here.
     */
    void jButtonCancel_actionPerformed(ActionEvent e) {
        // Set before the timers are cancelled, so code that reads the shared flag sees the cancel
        // first.
        Property.isCancelPushed = true;
        StartButton.setEnabled(true);
        jButtonCancel.setEnabled(false);
        timerschedule.cancel();
        clock.cancel();
        this.setAllComponentsEnabled(true);
    }

    void jButtonRef3_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();
        //インストールフォルダ内のlocationフォルダを開く
        String folder = win.getPleasureInstallFolder();
        // Starts in the same "location" folder as the database chooser.
        fc.setCurrentDirectory(new File(folder + File.separator + "location"));
        fc.showOpenDialog(this);
        if (fc.getSelectedFile() != null)
            jTextFieldLogFile.setText(fc.getSelectedFile().getAbsolutePath());
    }

    void isLog_actionPerformed(ActionEvent e) {
        // Keeps the log path field and its browse button in step with the checkbox.
        jTextFieldLogFile.setEditable(isLog.isSelected());
        jTextFieldLogFile.setEnabled(isLog.isSelected());
        jButtonRef3.setEnabled(isLog.isSelected());
    }

    void closeOperation() {
        // A disabled Start button means a run is active, so the user must confirm. Choosing No or
        // closing the dialog leaves the program running.
        if (!StartButton.isEnabled()) {
            int retval = JOptionPane.showConfirmDialog(this,
                    "Now recording. Is it exit?", "",
                    JOptionPane.YES_NO_OPTION);
            if (retval != JOptionPane.YES_OPTION) { //not exit
                return;
            }
        }
        // Checks the shared processing flag every 500 ms and exits only once it is false, so work
        // already under way can finish.
        while (Property.isNowProcessing) {
            infoLabelLeft.setText("Waiting for finishing current process.");
            try {
                // Interrupts are ignored and the wait loop continues.
                Thread.sleep(500);
            } catch (Exception ee) {

            }
        }
        // Ends the whole JVM, including any running timer threads.
        System.exit(0);
    }

    //File | Exit action performed

    void jMenuItemExit_actionPerformed(ActionEvent e) {
        this.closeOperation();
    }

    //Help | About action performed

    void jMenuItemInfo_actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(this,
                "DSVDirect Version1.02\nExample Works Inc.",
                "Message",
                JOptionPane.INFORMATION_MESSAGE);
    }

    public void this_keyPressed(KeyEvent e) {
    }

    public void contentPane_keyPressed(KeyEvent e) {
        // Prints each key pressed on the content pane to standard output.
        System.out.println(e);
    }

    /**
     * Reads up to five lines of the form key,value and ignores the key, so only the line's
     * position matters: interval, DSV path, database, log flag, log path. Example:
     * "<DSVCheckInterval[sec]>,300" sets the interval field to "300". Reading stops at the first
     * missing line, and fields for the remaining lines keep their values.
     */
    void defaultSettingLoader() {
        System.out.println("defaultSettingFileName=" + defaultSettingFileName);
        File file = new File(defaultSettingFileName);
        if (!file.exists()) {
            return;
        }


        try {
            BufferedReader br = new BufferedReader(new FileReader(defaultSettingFileName));
            String line;
            if ((line = br.readLine()) == null) {
                return;
            }
            System.out.println(line);
            StringTokenizer st = new StringTokenizer(line, ",");
            // Skips the key token. An empty line has no tokens, so nextToken throws, and the catch
            // below skips all the remaining lines.
            st.nextToken();
            // A line such as "<DBName>," yields only the key, so that field keeps its value. A
            // value is cut at its first comma: "k,a,b" gives "a".
            if (st.hasMoreTokens()) {
                jTextFieldCheckInterval.setText(st.nextToken());
            }
            if ((line = br.readLine()) == null) {
                return;
            }
            System.out.println(line);
            st = new StringTokenizer(line, ",");
            st.nextToken();
            if (st.hasMoreTokens()) {
                jTextFieldInputDSV.setText(st.nextToken());
            }
            if ((line = br.readLine()) == null) {
                return;
            }
            st = new StringTokenizer(line, ",");
            st.nextToken();
            if (st.hasMoreTokens()) {
                jTextFieldDB.setText(st.nextToken());
            }
            if ((line = br.readLine()) == null) {
                return;
            }
            st = new StringTokenizer(line, ",");
            st.nextToken();
            if (st.hasMoreTokens()) {
                // Any text other than "true", in any letter case, gives false.
                boolean isLogSave = Boolean.valueOf(st.nextToken()).booleanValue();
                isLog.setSelected(isLogSave);
                jButtonRef3.setEnabled(isLogSave);
                jTextFieldLogFile.setEditable(isLogSave);
                jTextFieldLogFile.setEnabled(isLogSave);
            }
            if ((line = br.readLine()) == null) {
                return;
            }
            st = new StringTokenizer(line, ",");
            st.nextToken();
            if (st.hasMoreTokens()) {
                jTextFieldLogFile.setText(st.nextToken());
            }
            br.close();
        } catch (Exception e) {

        }
    }

    /**
     * Overwrites default.ini with five lines in the order defaultSettingLoader reads them. The
     * angle-bracket keys are discarded on load. Values are written as typed, so a path containing
     * a comma loads back only up to that comma.
     */
    void jMenuItemSave_actionPerformed(ActionEvent e) {
        try {
            PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(
                    defaultSettingFileName)));
            pr.println("<DSVCheckInterval[sec]>," +
                    jTextFieldCheckInterval.getText());
            pr.println("<DSVFileName>," +
                    jTextFieldInputDSV.getText());
            pr.println("<DBName>," +
                    jTextFieldDB.getText());
            // Writes "true" or "false", which Boolean.valueOf reads back when the file is loaded.
            pr.println("<isLogSave>," + isLog.isSelected());
            pr.println("<LogFileName>," +
                    jTextFieldLogFile.getText());
            // Closing flushes the BufferedWriter; without it, the buffered lines may never reach
            // the file.
            pr.close();

            JOptionPane.showMessageDialog(this,
                    I18n.getString("SaveSettingDone"),
                    "",
                    JOptionPane.INFORMATION_MESSAGE);

        } catch (Exception ee) {
            // Any write error is shown, and the success message is skipped.
            JOptionPane.showMessageDialog(this, ee, "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

    }
}
