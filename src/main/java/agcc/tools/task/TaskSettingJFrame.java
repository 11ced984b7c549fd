/*
 * Swing window for keeping a list of scheduled tasks, saving them to a CSV-style file and running
 * them while a service timer is active. The constructor builds the UI, loads saved tasks into the
 * shared Property.taskparamVector and starts a quarter-second clock timer. Starting the service
 * creates a one-second task timer that launches every task whose next execution date has passed
 * and then recomputes that date. updateTaskList rebuilds the displayed titles from the vector,
 * keeping list index, vector index and taskID equal. A non-null tasktimer marks the running state,
 * during which add, edit and delete are disabled and exiting is refused.
 */
package agcc.tools.task;

import agcc.customer.toyo.siga.darwin.LogFormatter;
import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class TaskSettingJFrame extends JFrame
{
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    JLabel statusBar = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList taskJList = new JList();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    JButton stopJButton = new JButton();
    /**
     * Shared by the status-bar clock and the next-run dialog, both of which run on the event
     * dispatch thread.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Assigned in the constructor after the task file is loaded; startTaskEvent,
     * stopJButton_actionPerformed and each launched RuntimeTaskThread log through it, so it must
     * exist before the service starts.
     */
    Logger logger;

    //Construct the frame
    public TaskSettingJFrame()
    {
        // Lets processWindowEvent receive WINDOW_CLOSING even though the default close operation
        // does nothing.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            // Every field initializer has already run before this body, including those declared
            // further down such as startJButton, atd and ndlg, so jbInit can configure them.
            jbInit();
            // updateTaskList and the clock refresh reach the list through Property.taskJList, so
            // it must be set before openTaskFile calls updateTaskList.
            Property.taskJList=this.taskJList;
            // Also sets Property.isAutoStart, which main reads once construction finishes.
            openTaskFile();
            // The 250 ms tick drives the clock label; clockAction derives its once-per-second and
            // hourly periods from this interval.
            Timer clocktimer = new Timer(250, clockAction());
            clocktimer.start();

            logger = Logger.getLogger("TaskScheduler logging");
            // If opening the log file throws, the catch below only prints the trace, and logger
            // stays assigned but without this handler.
            FileHandler fh = new FileHandler(Property.logfilename);
            fh.setFormatter(new LogFormatter());
            logger.addHandler(fh);
            logger.setLevel(Level.ALL);

        }
        catch (Exception e)
        {
            // Any setup failure is only printed, and the caller still receives the frame, possibly
            // half-initialized.
            e.printStackTrace();
        }
    }

    Runtime rt=Runtime.getRuntime();
    /**
     * Number of 250 ms clock ticks, bounded by the hourly reset in clockAction.
     */
    private int counter=0;
    /**
     * Each tick shows the current time. Every fourth tick, about once a second, it shows free
     * memory. While the service runs, it also refreshes the task list when Property.isUpdate is
     * set.
     */
    private Action clockAction()
    {
        return new AbstractAction("Statusbar clock")
                       {
                           public void actionPerformed(ActionEvent e)
                           {
                               statusBar.setText(sdf.format(new java.util.Date()));
                               // Ticks 0, 4, 8 and so on update the memory label; 52,000,000 free
                               // bytes show as "freeMemory=52000KB", because the value is divided
                               // by 1000.
                               if(counter%4==0)
                               {
                                   memoryCheckLabel.setText("freeMemory="+rt.freeMemory()/1000+"KB");
                                   // 14400 ticks of 250 ms make one hour; since 14400 is a
                                   // multiple of 4, resetting here keeps the counter bounded and
                                   // the memory updates four ticks apart.
                                   if(counter==14400){
                                       counter=0;//for long time running
                                   }
                               }
                               counter++;
                               // Runs only while the service runs. The refresh is repeated once
                               // per title and is skipped entirely when Property.taskTitle is
                               // empty; Property.isUpdate is not cleared here.
                               if(tasktimer!=null)
                               {
                                   for (int i1 = 0; i1 < Property.taskTitle.length; i1++)
                                   {
                                       if(Property.isUpdate)
                                       {
                                           Property.taskJList.setListData(Property.taskTitle);
                                       }
                                   } 
                               }
                           }
                       };
    }

    /**
     * Centers the frame on screen before showing it. If the loaded file had isAutoStart true, the
     * service starts at once, without the save that the start button performs.
     */
    public static void main(String[] args) throws Exception
    {
        TaskSettingJFrame frame = new TaskSettingJFrame();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation((screenSize.width - frame.getWidth()) / 2, (screenSize.height - frame.getHeight()) / 2);
        frame.setVisible(true);
        if (Property.isAutoStart) frame.startTaskEvent();
    }

    //Component initialization
    private void jbInit() throws Exception
    {
        // Uses absolute positions. jPanel1 holds start, stop, the autostart box and jPanel2, which
        // holds the list and the add, edit and delete buttons. jPanel3 in the south is a
        // two-column grid with the clock and the memory label.
        contentPane=(JPanel)this.getContentPane();
        contentPane.setLayout(borderLayout1);
        // Closing does nothing by itself; processWindowEvent sends it through the exit handler, so
        // a running service blocks exit.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.setSize(new Dimension(372, 400));
        this.setTitle("Task Schedule");
        statusBar.setHorizontalAlignment(SwingConstants.LEFT);
        statusBar.setText(" ");
        jMenuFile.setText("ファイル");
        jMenuFileExit.setText("終了");
        jMenuFileExit.addActionListener(new TaskSettingJFrame_jMenuFileExit_ActionAdapter(this));
        jMenuHelp.setText("情報");
        jMenuHelpAbout.setText("バージョン情報");
        jMenuHelpAbout.addActionListener(new TaskSettingJFrame_jMenuHelpAbout_ActionAdapter(this));
        jPanel1.setLayout(null);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("タスクリスト");
        jLabel1.setBounds(new Rectangle(17, 8, 308, 15));
        jScrollPane1.setBounds(new Rectangle(18, 24, 306, 160));
        addButton.setBounds(new Rectangle(60, 190, 73, 25));
        addButton.setText("追加");
        addButton.addActionListener(new TaskSettingJFrame_addButton_actionAdapter(this));
        editButton.setBounds(new Rectangle(135, 190, 73, 25));
        editButton.setText("編集");
        editButton.addActionListener(new TaskSettingJFrame_editButton_actionAdapter(this));
        deleteButton.setBounds(new Rectangle(210, 190, 73, 25));
        deleteButton.setText("削除");
        deleteButton.addActionListener(new TaskSettingJFrame_deleteButton_actionAdapter(this));
        stopJButton.setBounds(new Rectangle(222, 298, 95, 25));
        // startTaskEvent and stopJButton_actionPerformed toggle start, stop, the edit buttons and
        // the next-time menu as one group.
        stopJButton.setEnabled(false);
        stopJButton.setFont(new Font("Dialog", 0, 14));
        stopJButton.setText("停止");
        stopJButton.addActionListener(new TaskSettingJFrame_stopJButton_actionAdapter(this));
        taskJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        saveJMenuItem.setText("保存");
        saveJMenuItem.addActionListener(new TaskSettingJFrame_saveJMenuItem_actionAdapter(this));
        startJButton.setBounds(new Rectangle(57, 298, 129, 25));
        startJButton.setFont(new Font("Dialog", 0, 14));
        startJButton.setText("サービス開始");
        startJButton.addActionListener(new TaskSettingJFrame_startJButton_actionAdapter(this));
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setBounds(new Rectangle(15, 29, 342, 232));
        jPanel2.setLayout(null);
        // Next-run dates exist only after startTaskEvent computes them, so this item is enabled
        // only while the service runs.
        jMenuNextTime.setEnabled(false);
        jMenuNextTime.setText("次回実行時刻");
        jMenuNextTime.addActionListener(new TaskSettingJFrame_jMenuNextTime_actionAdapter(this));
        isAutoStartCheckBox.setText("起動時に自動的にサービス開始する。");
        isAutoStartCheckBox.setBounds(new Rectangle(50, 270, 254, 23));
        jPanel3.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanel3.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        memoryCheckLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        memoryCheckLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        memoryCheckLabel.setText("");
        jMenuFile.add(saveJMenuItem);
        jMenuFile.add(saveJMenuItem);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuFileExit);
        jMenuHelp.add(jMenuNextTime);
        jMenuHelp.addSeparator();
        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuHelp);
        this.setJMenuBar(jMenuBar1);
        contentPane.add(jPanel1, BorderLayout.CENTER);
        jPanel2.add(jScrollPane1, null);
        jPanel2.add(editButton, null);
        jPanel2.add(addButton, null);
        jPanel2.add(deleteButton, null);
        jPanel2.add(jLabel1, null);
        contentPane.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(statusBar, null);
        jPanel3.add(memoryCheckLabel, null);
        jPanel1.add(startJButton, null);
        jPanel1.add(stopJButton, null);
        jPanel1.add(isAutoStartCheckBox, null);
        jScrollPane1.getViewport().add(taskJList, null);
        jPanel1.add(jPanel2, null);
    }

    //File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e)
    {
        // Also called from processWindowEvent with a null event. It refuses while the task timer
        // is running and otherwise ends the JVM.
        if(tasktimer!= null && tasktimer.isRunning())
        {
            JOptionPane.showMessageDialog(this,
                                          "サービス起動中は終了できません。",
                                          "",
                                          JOptionPane.INFORMATION_MESSAGE);

            return;
        }
        System.exit(0);
    }

    //Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e)
    {
        TaskSettingJFrame_AboutBox dlg = new TaskSettingJFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centers the modal box over the frame: half the size difference, offset by the frame's
        // screen location.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.show();
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        // Normal window handling runs first, then a close request goes through the running-service
        // check.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            jMenuFileExit_actionPerformed(null);
        }
    }

    /**
     * Reachable only while running, because the stop button is enabled only then. Nulling
     * tasktimer is what the clock refresh reads as stopped.
     */
    void stopJButton_actionPerformed(ActionEvent e)
    {
        tasktimer.stop();
        tasktimer=null;
        startJButton.setEnabled(true);
        stopJButton.setEnabled(false);
        addButton.setEnabled(true);
        editButton.setEnabled(true);
        deleteButton.setEnabled(true);
        jMenuNextTime.setEnabled(false);
        // A logging failure is only printed, after the UI state above has already been restored.
        try{
        logger.log(Level.INFO,"サービス停止");
        }catch(Exception le){
            le.printStackTrace();
        }
    }
    /**
     * One add dialog is created with the frame and reused for every add.
     */
    AddTaskDialog atd = new AddTaskDialog(this, "", true);
    JMenuItem jMenuItem1 = new JMenuItem();
    JMenuItem saveJMenuItem = new JMenuItem();
    JButton startJButton = new JButton();
    JPanel jPanel2 = new JPanel();
    /**
     * Null while the service is stopped; set by startTaskEvent and cleared by stop.
     */
    Timer tasktimer;
    /**
     * Time of the latest task-timer tick, compared against each holder's nextExecuteDate.
     */
    private Date currentDate;
    void addButton_actionPerformed(ActionEvent e)
    {
        // getSize gives a copy, so clamping it to the screen only affects the computed position
        // and keeps both offsets from going negative.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = atd.getSize();
        if (frameSize.height > screenSize.height){
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        atd.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        atd.setVisible(true);
    }

    void editButton_actionPerformed(ActionEvent e)
    {
        // The selected index is used directly as a vector index, which holds because
        // updateTaskList fills the list from the vector in order.
        int sel=taskJList.getSelectedIndex();
        if(sel<0)
        {
            JOptionPane.showMessageDialog(this,
                                          "タスクが選択されていません。",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        TaskScheduleParamHolder holder=(TaskScheduleParamHolder)Property.taskparamVector.elementAt(sel);
        // Refreshes taskID to the current position before the holder is handed to the dialog.
        holder.taskID=sel;
        TaskPropertyDialog tpd=new TaskPropertyDialog(this,"",true,holder);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = tpd.getSize();
        if (frameSize.height > screenSize.height){
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        tpd.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        tpd.taskNameJTextField.setText(holder.title);
        tpd.executeJTextField.setText(holder.command);
        tpd.setVisible(true);
    }

    void deleteButton_actionPerformed(ActionEvent e)
    {
        int sel=taskJList.getSelectedIndex();
        if(sel<0)
        {
            JOptionPane.showMessageDialog(this,
                                          "タスクが選択されていません。",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Changes only the in-memory vector; the file is rewritten only by save or start.
        // updateTaskList then renumbers later tasks, so deleting index 1 of three makes the old
        // index 2 become taskID 1.
        Property.taskparamVector.remove(sel);
        updateTaskList();
    }

    private void updateTaskList()
    {
        // Rebuilds the title array and sets each taskID to its position before pushing the titles
        // to the list; an empty vector gives an empty list.
        Property.taskTitle=new String[Property.taskparamVector.size()];
        for (int i = 0; i < Property.taskTitle.length; i++)
        {
            Property.taskTitle[i]=((TaskScheduleParamHolder)Property.taskparamVector.elementAt(i)).title;
            ((TaskScheduleParamHolder)Property.taskparamVector.elementAt(i)).taskID=i;
        }
        Property.taskJList.setListData(Property.taskTitle);
    }

    void saveJMenuItem_actionPerformed(ActionEvent e)
    {
        // Only the menu save refuses an empty list; start calls saveTaskFile directly, so an empty
        // list can still be written there.
        if(Property.taskparamVector.size()==0)
        {
            JOptionPane.showMessageDialog(this,
                                          "タスクが1つも登録されていません。",
                                          "",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        saveTaskFile();
    }

    private void saveTaskFile()
    {
        try{
            // Overwrites the file with "key,value" lines: a TaskNumber header, then per task a
            // separator carrying taskID, title, the scheduling fields, one weekdayN line per
            // weekday entry, and command; then a closing asterisk line and isAutoStart.
            // openTaskFile reads by position, not by key, so order or count changes must be
            // mirrored there.
            PrintWriter pr=new PrintWriter(new BufferedWriter(new FileWriter(Property.taskFileName)));
            pr.println("TaskNumber,"+Property.taskparamVector.size());
            for (int i = 0; i < Property.taskparamVector.size(); i++)
            {
                TaskScheduleParamHolder holder=(TaskScheduleParamHolder)Property.taskparamVector.elementAt(i);
                // Each task takes 10 lines plus one per weekday entry.
                pr.println("*************taskID*************,"+holder.taskID);
                // Title and command go out raw, and the reader takes everything after the first
                // comma, so they may themselves contain commas.
                pr.println("title,"+holder.title);
                pr.println("comboSelectID,"+holder.comboSelectID);
                pr.println("time,"+holder.time);
                pr.println("intervalMin,"+holder.intervalMin);
                pr.println("intervalHour,"+holder.intervalHour);
                pr.println("executeMinute,"+holder.executeMinute);
                pr.println("intervalDay,"+holder.intervalDay);
                pr.println("intervalWeek,"+holder.intervalWeek);
                for (int j = 0; j < holder.weekday.length; j++)
                {
                    pr.println("weekday"+j+","+holder.weekday[j]);
                }
                pr.println("command,"+holder.command);
            }
            pr.println("************************************");
            pr.println("isAutoStart,"+isAutoStartCheckBox.isSelected());
            pr.close();
            // Shown after every successful save, including the one start performs.
            JOptionPane.showConfirmDialog(this,"保存しました。","",JOptionPane.DEFAULT_OPTION);

        }catch(Exception e){
            // Write failures are shown in a dialog and the method returns normally, so start
            // continues even if saving failed.
            JOptionPane.showMessageDialog(this,
                                          e,
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }


    }
    private void openTaskFile()
    {
        // A missing file leaves the vector empty. A short or malformed line makes it return early,
        // keeping the holders already appended but skipping the isAutoStart line and
        // updateTaskList. Parse errors such as a non-numeric value reach the catch.
        File file=new File(Property.taskFileName);
        if(!file.exists())
        {
            return;
        }
        try{
            String line;
            NormalCSVStringTokenizer nst;
            BufferedReader br=new BufferedReader(new FileReader(file));
            if((line=br.readLine())==null)
            {
                return;
            }
            nst=new NormalCSVStringTokenizer(line);
            // The header must split into exactly two tokens, the key and the task count.
            if(nst.countTokens()!=2)
            {
                return;
            }
            nst.nextToken();
            int tasknum=Integer.parseInt(nst.nextToken());
            for (int i = 0; i < tasknum; i++)
            {
                // The holder's ID comes from the loop index, not from the file.
                TaskScheduleParamHolder holder=new TaskScheduleParamHolder(i);
                // Skips the separator line; the taskID saved there is never read back.
                if((line=br.readLine())==null)
                {
                    return;
                }

                if((line=br.readLine())==null)
                {
                    return;
                }
                if(line.indexOf(',')<0)
                {
                    return;
                }
                // "title,a,b" yields the title "a,b".
                holder.title=line.substring(line.indexOf(',')+1);
                if((line=br.readLine())==null)
                {
                    return;
                }
                nst=new NormalCSVStringTokenizer(line);
                if(nst.countTokens()!=2)
                {
                    return;
                }
                // The key token is consumed, and printed, only to reach the value.
                System.out.println(nst.nextToken());
                holder.comboSelectID=Integer.parseInt(nst.nextToken());

                if((line=br.readLine())==null)
                {
                    return;
                }
                nst=new NormalCSVStringTokenizer(line);
                if(nst.countTokens()!=2)
                {
                    return;
                }
                nst.nextToken();
                holder.time=nst.nextToken();

                if((line=br.readLine())==null)
                {
                    return;
                }
                nst=new NormalCSVStringTokenizer(line);
                if(nst.countTokens()!=2)
                {
                    return;
                }
                nst.nextToken();
                holder.intervalMin=Integer.parseInt(nst.nextToken());

                if((line=br.readLine())==null)
                {
                    return;
                }
                nst=new NormalCSVStringTokenizer(line);
                if(nst.countTokens()!=2)
                {
                    return;
                }
                nst.nextToken();
                holder.intervalHour=Integer.parseInt(nst.nextToken());

                if((line=br.readLine())==null)
                {
                    return;
                }
                nst=new NormalCSVStringTokenizer(line);
                if(nst.countTokens()!=2)
                {
                    return;
                }
                nst.nextToken();
                holder.executeMinute=Integer.parseInt(nst.nextToken());

                if((line=br.readLine())==null)
                {
                    return;
                }
                nst=new NormalCSVStringTokenizer(line);
                if(nst.countTokens()!=2)
                {
                    return;
                }
                nst.nextToken();
                holder.intervalDay=Integer.parseInt(nst.nextToken());

                if((line=br.readLine())==null)
                {
                    return;
                }
                nst=new NormalCSVStringTokenizer(line);
                if(nst.countTokens()!=2)
                {
                    return;
                }
                nst.nextToken();
                holder.intervalWeek=Integer.parseInt(nst.nextToken());

                // Reads one line per entry of the holder's weekday array, so that length must
                // match the one used when saving.
                for (int j = 0; j < holder.weekday.length; j++)
                {
                    if((line=br.readLine())==null)
                    {
                        return;
                    }
                    nst=new NormalCSVStringTokenizer(line);
                    if(nst.countTokens()!=2)
                    {
                        return;
                    }
                    nst.nextToken();
                    // Boolean.valueOf gives true only for "true", ignoring case; anything else
                    // reads as false.
                    holder.weekday[j]=Boolean.valueOf(nst.nextToken());
                }

                if((line=br.readLine())==null)
                {
                    return;
                }
                if(line.indexOf(',')<0)
                {
                    return;
                }
                holder.command=line.substring(line.indexOf(',')+1);

                //add to taskvector
                Property.taskparamVector.addElement(holder);
            }
            // The first read consumes the closing asterisk line, the second the isAutoStart line.
            line=br.readLine();
            line=br.readLine();
            nst=new NormalCSVStringTokenizer(line);
            nst.nextToken();
            Property.isAutoStart=Boolean.valueOf(nst.nextToken());
            // The checkbox mirrors the saved flag, so the next save writes it back.
            isAutoStartCheckBox.setSelected(Property.isAutoStart);
            br.close();
            // Reached only after a complete read; it assigns IDs and fills the list.
            updateTaskList();
        }catch(Exception e){
            JOptionPane.showMessageDialog(this,
                                          e,
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

    }

    void startJButton_actionPerformed(ActionEvent e)
    {
        // Saves first so the file matches the tasks about to run; Property.initArraySize is then
        // sized from the current title count.
        saveTaskFile();
        try{
        Property.initArraySize(Property.taskTitle.length);
        startTaskEvent();
        }catch(Exception ee){
            JOptionPane.showMessageDialog(this,
                                          ee,
                                          "",
                                          JOptionPane.ERROR_MESSAGE);

        }
    }

    public void startTaskEvent() throws Exception
    {
        // Every task's first next-execution date is computed before the timer starts, so the first
        // tick has dates to compare. Editing is disabled so the vector does not change while ticks
        // iterate it. main also calls this for autostart, which skips the save and initArraySize.
        tasktimer=new Timer(1000, taskAction());
        for(int i=0; i<Property.taskparamVector.size(); i++){
            /*次回実行日時計算*/
            ( (TaskScheduleParamHolder) Property.taskparamVector.
             elementAt(i)).getNextExecuteDate();
        }
        tasktimer.start();
        startJButton.setEnabled(false);
        stopJButton.setEnabled(true);
        addButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        jMenuNextTime.setEnabled(true);
        logger.log(Level.INFO,"サービス開始");
    }
    JMenuItem jMenuNextTime = new JMenuItem();

    private Action taskAction()
    {
        // Every second, each task whose nextExecuteDate is strictly before now is launched and its
        // date recomputed. With a next date of 10:00:00, a tick at 10:00:00.3 launches it; a tick
        // landing exactly on 10:00:00.000 waits until the next tick.
        return new AbstractAction("test")
                       {
                           public void actionPerformed(ActionEvent e){
                               currentDate=new Date();           //現在時刻取得

                               TaskScheduleParamHolder holder=null;
                               for(int i=0; i<Property.taskparamVector.size(); i++)
                               {
                                   holder=(TaskScheduleParamHolder)Property.taskparamVector.elementAt(i);
                                   if(currentDate.after(holder.nextExecuteDate))
                                   {
                                       // Launched on a new thread, given the logger and the tick
                                       // time, rather than run inline in this timer callback.
                                       new RuntimeTaskThread(holder,logger,currentDate).start();
                                           /*次回実行日時計算*/
                                           try{
                                               holder.getNextExecuteDate();
                                               System.out.println("次回変換予定"+holder.nextExecuteDate);
                                           }catch(Exception ex){
                                               // A failed recomputation is only printed, and the
                                               // loop goes on with the remaining tasks.
                                               ex.printStackTrace();
                                           }
                                   }

                               }
                           }

                       };
    }

    /**
     * One next-run dialog is created with the frame and reused.
     */
    NextTimeDialog ndlg = new NextTimeDialog(this, "", true);
    /**
     * saveTaskFile writes its state and openTaskFile sets it; only main acts on the loaded flag.
     */
    JCheckBox isAutoStartCheckBox = new JCheckBox();
    JPanel jPanel3 = new JPanel();
    JLabel memoryCheckLabel = new JLabel();
    GridLayout gridLayout1 = new GridLayout();

    void jMenuNextTime_actionPerformed(ActionEvent e)
    {
        // Clears previous output, then lists each nextExecuteDate as "Task1  yyyy/MM/dd HH:mm:ss",
        // numbered from 1 unlike taskID.
        ndlg.jTextArea1.setText("");
        for(int i=0; i<Property.taskparamVector.size(); i++)
        {
            ndlg.jTextArea1.append("Task"+(i+1)+"  "+sdf.format(((TaskScheduleParamHolder)Property.taskparamVector.elementAt(i)).nextExecuteDate)+"\n");
        }
        Dimension dlgSize = ndlg.getSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centered over the frame, using the same offset arithmetic as the About box.
        ndlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                         (frmSize.height - dlgSize.height) / 2 + loc.y);
        ndlg.setVisible(true);
    }

}
