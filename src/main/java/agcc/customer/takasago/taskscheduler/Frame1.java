/*
 * Builds and runs the task scheduler's main window: a status table with one row per task, a log
 * area, Start/Stop buttons, Lock/AutoStart/Minimize check boxes and a bottom bar showing the clock
 * and memory use. The constructor lays out the window, publishes the table and log area through
 * the static Property holder, restores the check box states from the saved properties, loads the
 * scheduler settings and configures five CSV ReadAndWrite converters, and then may start the
 * service. Starting launches a thread that copies Property's per-task arrays into the table, a
 * memory monitor thread, and a Channel with one ClientThread per task. Stopping asks each client
 * to shut down and waits for it, and exiting saves the check box states before ending the JVM.
 */
package agcc.customer.takasago.taskscheduler;

import agcc.customer.sae.taskscheduler.Channel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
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

/**
 * 実行スレッドを管理及び実行するクラス . <br>
 *
 */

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
    StatusTable table = new StatusTable();
    JScrollPane jScrollPane2 = new JScrollPane(table);

    /**
     * One slot per task, indexed like the table rows and Property.taskStatus; filled by the
     * launcher thread in startEvent and read by the Stop handler, where null slots are skipped.
     */
    ClientThread clientthread[] = new ClientThread[Property.taskNumber];
    /**
     * Kept so that a later start can interrupt the previous poller and memory monitor before
     * creating new ones.
     */
    Thread statusThread, memoryThread;
    JPanel jPanel2 = new JPanel();
    JSplitPane jSplitPane1 = new JSplitPane();
    BorderLayout borderLayout2 = new BorderLayout();
    JSplitPane jSplitPane2 = new JSplitPane();
    JPanel jPanel3 = new JPanel();
    Date date;
    Date clock;
    /**
     * Shared formatter for the start and stop log lines and the status bar clock.
     */
    SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    JLabel statusBar = new JLabel();

    /**
     * 構造体 . <br>
     * プロパティを読み込む .<br>
     */
    public Frame1() {
        // Window events must be enabled for processWindowEvent to receive the closing event, which
        // is routed to the exit handler.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            // Components must exist before the table and log area are published below, and the
            // catch block appends to Property.logArea.
            jbInit();

            //TaskTable
            Property.table = table;
            Property.logArea = jTextArea1;

            // Adds one row of empty strings per task, so the poller can later call setValueAt with
            // row indexes 0 to taskNumber - 1.
            String[] data = new String[Property.columnNames.length];
            for (int i = 0; i < Property.columnNames.length; i++) {
                data[i] = "";
            }
            for (int i = 0; i < Property.taskNumber; i++) {
                table.addData(data);
            }

            // The check box states come from a separate properties file; when it is absent, the
            // three flags are set to a value other than "true", so each box stays unchecked.
            if (Property.propFile.exists()) {
                Property.prop.load(new FileInputStream(Property.propFile));
            } else {
                Property.prop.setProperty("isAutoStart", "fase");
                Property.prop.setProperty("isMinimize", "fase");
                Property.prop.setProperty("isLock", "fase");
            }

            if (Property.prop.getProperty("isAutoStart").equals("true")) {
                isAutoStart.setSelected(true);
            }
            // The frame is shown and iconified here, before main calls setVisible again, so the
            // window starts minimized.
            if (Property.prop.getProperty("isMinimize").equals("true")) {
                isMinimize.setSelected(true);
                this.setVisible(true);
                this.setExtendedState(Frame.ICONIFIED);
            }
            if (Property.prop.getProperty("isLock").equals("true")) {
                isLock.setSelected(true);
                // Applying the lock here disables the File menu, the Start button and the
                // AutoStart and Minimize boxes right away.
                isLockEvent();
            }

            // Without a scheduler settings file a sample one is created; otherwise it is loaded,
            // which supplies the tag file names, plslocName and isMirrorDB used by the converters
            // below.
            File file = new File(Property.propertiesFileName);
            if (!file.exists()) {
                Property.makeSampleProperty();
            } else {
                Property.loadProperty();
            }
            //CSV2M
            agcc.customer.takasago.csv.csv2m.Property.isNomsg = true;
            agcc.customer.takasago.csv.csv2m.Property.tagFileName = Property.r2mtagfilename;
            Property.rw2m = new agcc.customer.takasago.csv.csv2m.ReadAndWrite();
            Property.rw2m.setting(Property.plslocName);
            if (Property.isMirrorDB) {
                Property.rw2m.setting_MirrorDB(Property.mirrorDBPlsloc);
            }
            //CSV8HA
            agcc.customer.takasago.csv.csv8ha.Property.isNomsg = true;
            agcc.customer.takasago.csv.csv8ha.Property.tagFileName = Property.r8hatagfilename;
            Property.rw8ha = new agcc.customer.takasago.csv.csv8ha.ReadAndWrite();
            Property.rw8ha.setting(Property.plslocName);
            if (Property.isMirrorDB) {
                Property.rw8ha.setting_MirrorDB(Property.mirrorDBPlsloc);
            }
            //CSV8HB
            agcc.customer.takasago.csv.csv8hb.Property.isNomsg = true;
            agcc.customer.takasago.csv.csv8hb.Property.tagFileName = Property.r8hbtagfilename;
            Property.rw8hb = new agcc.customer.takasago.csv.csv8hb.ReadAndWrite();
            Property.rw8hb.setting(Property.plslocName);
            if (Property.isMirrorDB) {
                Property.rw8hb.setting_MirrorDB(Property.mirrorDBPlsloc);
            }
            //CSV1D
            agcc.customer.takasago.csv.csv1d.Property.isNomsg = true;
            agcc.customer.takasago.csv.csv1d.Property.tagFileName = Property.r1dtagfilename;
            Property.rw1d = new agcc.customer.takasago.csv.csv1d.ReadAndWrite();
            Property.rw1d.setting(Property.plslocName);
            if (Property.isMirrorDB) {
                Property.rw1d.setting_MirrorDB(Property.mirrorDBPlsloc);
            }
            //CSVGLASSLOSS
            agcc.customer.takasago.csv.csvglassloss.Property.isNomsg = true;
            agcc.customer.takasago.csv.csvglassloss.Property.tagFileName = Property.rglstagfilename;
            Property.rwgls = new agcc.customer.takasago.csv.csvglassloss.ReadAndWrite();
            Property.rwgls.setting(Property.plslocName);
            if (Property.isMirrorDB) {
                Property.rwgls.setting_MirrorDB(Property.mirrorDBPlsloc);
            }
            // Auto start runs only after every converter is configured; isLockEvent is applied
            // again because startEvent re-enables the Stop button, which must stay disabled while
            // locked.
            if (isAutoStart.isSelected()) {
                startEvent();
                isLockEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup ends the constructor early and is shown in the log area, so
            // the window can still be shown.
            Property.logArea.append(e.toString() + "\n");
        }
    }

    public static void main(String[] args) {
        Frame1 frame = new Frame1();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private void jbInit() throws Exception {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        // Closing does nothing by itself; processWindowEvent routes it to the exit handler, which
        // may cancel.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setSize(new Dimension(762, 391));
        this.setTitle("TaskScheduler");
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
        jSplitPane1.setLastDividerLocation(300);
        jSplitPane2.setLastDividerLocation(1000);
        statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
        statusBar.setToolTipText("");
        statusBar.setText(" ");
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
        // A null layout means the buttons and check boxes on the right panel are placed only by
        // their setBounds rectangles.
        jPanel3.setLayout(null);
        isMinimize.setMargin(new Insets(0, 0, 0, 0));
        isMinimize.setText("Minimize");
        isMinimize.setBounds(new Rectangle(10, 194, 88, 23));
        jLabel1.setText("Starting apl,");
        jLabel1.setBounds(new Rectangle(6, 159, 67, 15));
        memoryCheckLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        memoryCheckLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        memoryCheckLabel.setText(" ");
        jPanel1.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        jMenuFile.add(jMenuFileExit);
        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuHelp);
        contentPane.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jScrollPane1, JSplitPane.BOTTOM);
        jSplitPane1.add(jSplitPane2, JSplitPane.TOP);
        jScrollPane1.getViewport().add(jTextArea1, null);
        jSplitPane2.add(jScrollPane2, JSplitPane.LEFT);
        jSplitPane2.add(jPanel3, JSplitPane.RIGHT);
        jPanel3.add(startButton, null);
        jPanel3.add(stopButton, null);
        jPanel3.add(isLock, null);
        jPanel3.add(isAutoStart, null);
        jPanel3.add(jLabel1, null);
        jPanel3.add(isMinimize, null);
        jPanel2.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(statusBar, null);
        jPanel1.add(memoryCheckLabel, null);
        this.setJMenuBar(jMenuBar1);
        // Divider locations are set after all components are added: the table and log split at 250
        // pixels from the top, and the table and controls split at 650 pixels from the left.
        jSplitPane1.setDividerLocation(250);
        jSplitPane2.setDividerLocation(650);
    }

    /**
     * 終了メニュー処理 .<br>
     * ロック中は何もしない。サービス実行中は終了を確認し、
     * チェックボックスの状態を保存してから終了する .<br>
     *
     */
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        int ret;

        // While locked, the menu item and the window close button both do nothing.
        if (isLock.isSelected()) {
            return;
        }

        if (Property.isServiceWorking) {
            String message = "Service is working. Quit OK?";
            ret = JOptionPane.showConfirmDialog(this, message, "", JOptionPane.YES_NO_OPTION);
            if (ret != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // The three check box states are saved as "true" or "false", the only value the
        // constructor treats as checked; the JVM exits even if saving fails.
        try {
            Property.prop.setProperty("isAutoStart", isAutoStart.isSelected() + "");
            Property.prop.setProperty("isLock", isLock.isSelected() + "");
            Property.prop.setProperty("isMinimize", isMinimize.isSelected() + "");
            Property.prop.store(new FileOutputStream(Property.propFile), "TaskScheduler.prop");
        } catch (Exception pe) {
            pe.printStackTrace();
        }

        System.exit(0);
    }

    /**
     * Shows the version info dialog centered on the frame. .<br>
     *
     */
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        Frame1_AboutBox dlg = new Frame1_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        // Centres the dialog over the frame using its preferred size; for example a 762x391 frame
        // at (100, 50) and a 300x200 dialog give x = (762-300)/2+100 = 331 and y = (391-200)/2+50
        // = 145.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.show();
    }

    /**
     * Closing the window is handled like "File >> Exit". .<br>
     *
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // The default handling runs first; because the close operation is DO_NOTHING_ON_CLOSE, the
        // window stays open unless the exit handler ends the JVM.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            jMenuFileExit_actionPerformed(null);
        }
    }

    JCheckBox isAutoStart = new JCheckBox();
    JCheckBox isLock = new JCheckBox();
    JCheckBox isMinimize = new JCheckBox();

    private String str;
    JLabel jLabel1 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JLabel memoryCheckLabel = new JLabel();
    GridLayout gridLayout1 = new GridLayout();

    /*
     *@return String("-", "waiting", "execute" or "")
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

    /**
     * Clears the log with a start line, replaces the poller and memory threads, creates the worker
     * channel and clients on a separate thread, then marks the service as working and swaps the
     * button states.
     */
    private void startEvent() {
        Property.componentDispStop = false;
        date = new Date();
        Property.logArea.setText("Start!!" + sd.format(date) + "\n");
        if (statusThread != null) statusThread.interrupt();
        if (memoryThread != null) memoryThread.interrupt();
        // Every 30 ms this thread updates the clock and copies each task's status into column 2,
        // its next run time into column 3 and its last run time into column 4; null log entries
        // leave the cell as it is, and an interrupt during the sleep ends it.
        statusThread = new Thread() {
            public void run() {
                while (true) {
                    statusBar.setText(sd.format(new Date()));
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (int i = 0; i < Property.taskNumber; i++) {
                        table.setValueAt(getStatusString(Property.taskStatus[i]), i, 2);
                        if (Property.lastTimeLog[i] != null) {
                            table.setValueAt(Property.lastTimeLog[i], i, 4);
                        }
                        if (Property.nextTimeLog[i] != null) {
                            table.setValueAt(Property.nextTimeLog[i], i, 3);
                        }
                    }
                }
            }
        };
        statusThread.start();

        memoryThread = new Thread() {
            // The counter starts equal to the interval so the first pass writes a log line; after
            // that it is reset to 0 and incremented once per second. With an interval of 60, lines
            // are written on the first pass and then every 60 passes.
            int counter = Property.memoryCheckSaveIntervalSec;
            public void run() {
                Runtime runt = Runtime.getRuntime();
                PrintWriter pr = null;
                SimpleDateFormat  sdd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                while (true) {
                    // Used memory is the heap total minus its free part; the label shows both
                    // values divided by 1023 with a "kB" suffix.
                    long memory =  runt.totalMemory()-runt.freeMemory();
                    memoryCheckLabel.setText(
                        memory/1023 + "kB"
                        + "/"
                        + runt.totalMemory()/1023 + "kB"
                        );
                    if ( counter == Property.memoryCheckSaveIntervalSec ) {
                        try {
                            // The writer appends, so each line "time,used,total" is added to the
                            // end of the memory log file; it is opened and closed on every write.
                            pr = new PrintWriter(new BufferedWriter(new FileWriter(Property.memoryCheckLogFileName,true)));
                            Date date = new Date();
                            String line =  sdd.format(date)
                                +","+ memory
                                +"," +runt.totalMemory();
                            pr.println(line);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if ( pr != null ) {
                            try {
                                pr.close();
                            }catch(Exception e){  ;  }
                            pr = null;
                            }
                        }
                        counter = 0;
                    }
                    counter++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        memoryThread.start();
        new Thread() {
            public void run() {
                // The channel and the client threads are created on their own thread, so
                // startEvent returns without waiting for them; each ClientThread gets its task
                // index and the shared channel.
                Channel channel = new Channel(Property.workerThread);
                channel.startWorkers();
                for (int i = 0; i < Property.taskNumber; i++) {
                    clientthread[i] = new ClientThread(i, channel);
                    clientthread[i].start();
                }
            }
        }.start();

        Property.isServiceWorking = true;
        stopButton.setEnabled(true);
        startButton.setEnabled(false);
    }

    /**
     * start button push event.<br>
     *
     */
    void startButton_actionPerformed(ActionEvent e) {
        startEvent();
    }

    void stopButton_actionPerformed(ActionEvent e) {
        date = new Date();
        Property.logArea.append("Stop!!" + sd.format(date) + "\n");
        try {
            for (int i = 0; i < Property.taskNumber; i++) {
                // Clients are stopped one at a time: each alive one is asked to shut down and
                // joined before the next. An interrupt while waiting ends the loop early, but the
                // flags below are still reset.
                if (clientthread[i] != null && clientthread[i].isAlive() == true) {
                    clientthread[i].shutDownRequest();
                    clientthread[i].join();
                }
            }
        } catch (InterruptedException e1) {
        }
        // The poller and memory threads keep running after a stop; the next startEvent interrupts
        // and replaces them.
        Property.isServiceWorking = false;
        stopButton.setEnabled(false);
        startButton.setEnabled(true);
    }

    private void isLockEvent() {
        // While locked, only the button for the current service state is changed: Stop while
        // running, Start otherwise; the other button keeps the state that startEvent or the Stop
        // handler gave it.
        jMenuFile.setEnabled(!isLock.isSelected());
        if (Property.isServiceWorking == true) {
            stopButton.setEnabled(!isLock.isSelected());
        } else {
            startButton.setEnabled(!isLock.isSelected());
        }
        isAutoStart.setEnabled(!isLock.isSelected());
        isMinimize.setEnabled(!isLock.isSelected());
    }

    void isLock_actionPerformed(ActionEvent e) {
        isLockEvent();
    }

    void isAutoStart_actionPerformed(ActionEvent e) {

    }

}
