/*
 * Swing window that copies a binary DSV file into a database named by a plsloc file, or shows the
 * DSV contents in a table. Both actions check that the file size is an exact multiple of sampN
 * (600) values of 4 bytes, and get the channel count chNum from that size. The start button
 * validates input on the event thread and then starts two threads. MonitorThread shows the
 * progress dialog. TranslateThread loads the file and writes one channel per tag, talking to the
 * dialog through the static Property.progress and Property.isStop fields. Fields chNum,
 * dsvFileName and dsvloader are shared state, set by the handlers and read by the worker thread.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import agcc.customer.mhi.pldb2.WriteDataToDB2R;
import agcc.tools.WindowsInformation;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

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
import javax.swing.border.TitledBorder;

public class DSVToPLDB1Frame extends JFrame {
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    JLabel statusBar = new JLabel();
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1;
    JTextField dsvFileTF = new JTextField();
    JLabel jLabel1 = new JLabel();
    JButton ref1Button = new JButton();
    JPanel jPanel2 = new JPanel();
    TitledBorder titledBorder2;
    JLabel jLabel2 = new JLabel();
    JTextField plslocTF = new JTextField();
    JButton ref2Button = new JButton();
    JButton startButton = new JButton();
    /**
     * Created once with the frame and reused by every write run, so its state carries over from
     * one run to the next.
     */
    ProgressDialog progressdialog = new ProgressDialog(this, "", true);

    // Construct the frame
    public DSVToPLDB1Frame() {
        // Without this mask processWindowEvent would not receive the closing event, and closing
        // the window would not end the program.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
            // jbInit adds the display menu to the bar, so removing it here leaves only File and
            // Help visible, and jMenuItemDSVDraw cannot be reached from the menu bar.
            jMenuBar1.remove(jMenuDraw);
        }
        catch (Exception e) {
            // A failure in jbInit is only printed, and the frame is still returned half built.
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        DSVToPLDB1Frame frame = new DSVToPLDB1Frame();
        // A null component centres the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    // Component initialization
    private void jbInit() throws Exception  {
        contentPane = (JPanel) this.getContentPane();
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"DSVファイル名");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"書込先DB");
        // With a null layout every component is placed only by the setBounds rectangles below, so
        // resizing means editing those numbers.
        contentPane.setLayout(null);
        this.setSize(new Dimension(551, 444));
        this.setTitle("DSVToPLEASURE");
        statusBar.setText(" ");
        statusBar.setBounds(new Rectangle(0, 429, 551, 15));
        jMenuFile.setText("ファイル");
        jMenuFileExit.setText("終了");
        jMenuFileExit.addActionListener(new DSVToPLDB2Frame_jMenuFileExit_ActionAdapter(this));
        jMenuHelp.setText("ヘルプ");
        jMenuHelpAbout.setText("バージョン情報");
        jMenuHelpAbout.addActionListener(new DSVToPLDB2Frame_jMenuHelpAbout_ActionAdapter(this));
        jPanel1.setBorder(titledBorder1);
        jPanel1.setBounds(new Rectangle(28, 37, 473, 80));
        jPanel1.setLayout(null);
        dsvFileTF.setText("");
        dsvFileTF.setBounds(new Rectangle(139, 34, 224, 20));
        jLabel1.setText("DSVファイル名");
        jLabel1.setBounds(new Rectangle(44, 36, 81, 15));
        ref1Button.setBounds(new Rectangle(379, 32, 46, 23));
        ref1Button.setMargin(new Insets(0, 0, 0, 0));
        ref1Button.setText("参照");
        ref1Button.addActionListener(new DSVToPLDB2Frame_ref1Button_actionAdapter(this));
        jPanel2.setBorder(titledBorder2);
        jPanel2.setBounds(new Rectangle(28, 125, 472, 199));
        jPanel2.setLayout(null);
        jLabel2.setText("plslocファイル名");
        jLabel2.setBounds(new Rectangle(43, 40, 88, 15));
        plslocTF.setText("");
        plslocTF.setBounds(new Rectangle(139, 36, 223, 20));
        ref2Button.setBounds(new Rectangle(379, 34, 49, 23));
        ref2Button.setActionCommand("参照");
        ref2Button.setMargin(new Insets(0, 0, 0, 0));
        ref2Button.setText("参照");
        ref2Button.addActionListener(new DSVToPLDB2Frame_ref2Button_actionAdapter(this));
        startButton.setBounds(new Rectangle(201, 338, 123, 26));
        startButton.setText("書込開始");
        startButton.addActionListener(new DSVToPLDB2Frame_startButton_actionAdapter(this));
        // jPanel3, isMinMaxWriteCheckBox and the draw menu are declared further down. They are
        // still non-null here because all field initializers run before the constructor body calls
        // jbInit.
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setBounds(new Rectangle(37, 83, 407, 85));
        jPanel3.setLayout(null);
        // Selected by default. Its state is read only when TranslateThread configures the writer;
        // the action handler does nothing.
        isMinMaxWriteCheckBox.setSelected(true);
        isMinMaxWriteCheckBox.setText("上位階層、最小値、最大値データを書き込む。");
        isMinMaxWriteCheckBox.setBounds(new Rectangle(46, 13, 264, 23));
        isMinMaxWriteCheckBox.addActionListener(new DSVToPLDB1Frame_isMinMaxWriteCheckBox_actionAdapter(this));
        jMenuDraw.setText("表示");
        jMenuItemDSVDraw.setText("DSVファイルを表示");
        jMenuItemDSVDraw.addActionListener(new DSVToPLDB1Frame_jMenuItemDSVDraw_actionAdapter(this));
        jMenuFile.add(jMenuFileExit);
        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuDraw);
        jMenuBar1.add(jMenuHelp);
        this.setJMenuBar(jMenuBar1);
        contentPane.add(statusBar, null);
        contentPane.add(jPanel1, null);
        jPanel1.add(dsvFileTF, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(ref1Button, null);
        contentPane.add(jPanel2, null);
        jPanel2.add(jLabel2, null);
        jPanel2.add(plslocTF, null);
        jPanel2.add(ref2Button, null);
        jPanel2.add(jPanel3, null);
        jPanel3.add(isMinMaxWriteCheckBox, null);
        contentPane.add(startButton, null);
        jMenuDraw.add(jMenuItemDSVDraw);
    }
    // File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        // Ends the JVM at once, including any TranslateThread still writing.
        System.exit(0);
    }

    // Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        DSVToPLDB1Frame_AboutBox dlg = new DSVToPLDB1Frame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        // Centres the dialog over the frame. For example, a 551x444 frame at (100,100) and a
        // 300x200 dialog give (125+100, 122+100) = (225,222). The size comes from
        // getPreferredSize, before pack.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.show();
    }

    // Overridden so we can exit when window is closed
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // The superclass runs first so normal window handling and listeners still happen; then
        // closing exits the program.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            jMenuFileExit_actionPerformed(null);
        }
    }

    void ref1Button_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();

        //ファイル選択のセットを行う。
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        //↑ディレクトリとファイル両方を選択可能な設定はJFileChooser.FILES_AND_DIRECTORIES

        /**ファイルの場所を設定する。
         * 現在設定されているファイルの場所　or　カレントディレクトリ*/
        if(dsvFileTF.getText().trim().equals( "") ){
            // An empty field starts the chooser in the working directory.
            fc.setCurrentDirectory( new File( ".") ); 	//カレントディレクトリの設定
        }
        else{
            // The field text is used as the start location; JFileChooser uses the parent directory
            // when the path names a file.
            fc.setCurrentDirectory( new File( dsvFileTF.getText().trim()) );
        }

        //ファイル選択を表示
        fc.showOpenDialog(this);

        //ファイルが選択されたら格納
        if (fc.getSelectedFile() != null) {
            File file = new File( fc.getSelectedFile().getAbsolutePath() );
            // The absolute path written here is also where the chooser starts the next time.
            dsvFileTF.setText( file.getAbsolutePath()  );
        } else {
            return;
        }

    }
    /**
     * Copied from the text fields by the handlers, so the worker thread reads the values taken at
     * start time, not later edits.
     */
    private String dsvFileName;
    private String plslocFileName;

    void ref2Button_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();

        //ファイル選択のセットを行う。
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        //↑ディレクトリとファイル両方を選択可能な設定はJFileChooser.FILES_AND_DIRECTORIES

        /**ファイルの場所を設定する。
         * 現在設定されているファイルの場所　or　PLEASUREインストールフォルダ内のlocation*/
        if(plslocTF.getText().trim().equals( "") ){
            // With no plsloc path yet, browsing starts in the location subfolder of the folder
            // returned by WindowsInformation.
            fc.setCurrentDirectory( new File( win.getPleasureInstallFolder(), "location") ); 	//インストールフォルダ内のlocationを設定
        }
        else{
            fc.setCurrentDirectory( new File( plslocTF.getText().trim()) );
        }

        //ファイル選択を表示
        fc.showOpenDialog(this);

        //ファイルが選択されたら格納
        if (fc.getSelectedFile() != null) {
            File file = new File( fc.getSelectedFile().getAbsolutePath() );
            plslocTF.setText( file.getAbsolutePath()  );
        } else {
            return;
        }

    }

    /**
     * Shared by the write run and the table display; each use overwrites its channel count, file
     * name and loaded data.
     */
    private DsvFileLoader dsvloader = new DsvFileLoader();
    /**
     * Derived from the file size by both handlers and read by TranslateThread after it starts.
     */
    private int chNum;
    /**
     * Number of 4-byte values per channel. It fixes the expected file layout and the length of
     * each array written per tag.
     */
    private int sampN = 600;
    private WriteDataToDB2R wd2 = new WriteDataToDB2R();
    WindowsInformation win=new WindowsInformation();
    JPanel jPanel3 = new JPanel();
    JCheckBox isMinMaxWriteCheckBox = new JCheckBox();
    JMenu jMenuDraw = new JMenu();
    JMenuItem jMenuItemDSVDraw = new JMenuItem();

    void startButton_actionPerformed(ActionEvent e) {
        System.out.println(Property.isStop);
        // Cleared before each run, so a cancel from an earlier run does not stop this one;
        // TranslateThread checks it after every channel.
        Property.isStop=false;
        dsvFileName=dsvFileTF.getText();
        plslocFileName=plslocTF.getText();

        if(dsvFileName.trim().equals("")){
            JOptionPane.showMessageDialog(this,"DSVファイル名が空白です。\n","",JOptionPane.ERROR_MESSAGE);
            return;
        }
        if(plslocFileName.trim().equals("")){
            JOptionPane.showMessageDialog(this,"plslocファイル名が空白です。\n","",JOptionPane.ERROR_MESSAGE);
            return;
        }
        File file=new File(dsvFileName);
        if(file.exists()==false){
            JOptionPane.showMessageDialog(this,"DSVファイルが存在しません。\n","",JOptionPane.ERROR_MESSAGE);
            return;
        }
        long fileSizeByte=file.length();
        /*----------------------------------------------------------
         総ch数の取得*/
        chNum=(int)(((fileSizeByte)/4/sampN)-1);
        System.out.println("fileSize="+fileSizeByte);
        System.out.println("chNum="+chNum);
        /*----------------------------------------------------------
         割りきれるかどうかのチェック*/
        long val=fileSizeByte-(chNum+1)*sampN*4;
        if(val!=0){
            JOptionPane.showMessageDialog(this,"DSVファイルのファイルサイズが(chNum+1)で割り切れません。\n"
                    + "fileSize"+fileSizeByte+"[byte]\n"
                    +"chNum="+chNum+"\n","",JOptionPane.ERROR_MESSAGE);
            return;
        }
        /*----------------------------------------------------------
         処理開始*/
        MonitorThread monthread=new MonitorThread();
        monthread.start();
        TranslateThread transthread=new TranslateThread();
        transthread.start();


    }


    /*************ThreadMonitor**************************************************************/
    class MonitorThread extends Thread{
        @Override
        public void run(){
            Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize=progressdialog.getSize();
            // The dialog size is clamped to the screen and then centred. For example, a 400x150
            // dialog on a 1920x1080 screen is placed at (760,465).
            if(frameSize.height>screenSize.height){
                frameSize.height=screenSize.height;
            }
            if(frameSize.width>screenSize.width){
                frameSize.width=screenSize.width;
            }
            progressdialog.setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);
            // startMonitor comes before setVisible(true), because for a modal dialog setVisible
            // does not return until the dialog closes.
            progressdialog.startMonitor();
            progressdialog.setVisible(true);
        }
    }

                /*************TranslateThread**********************************************************/
            class TranslateThread extends Thread{
                @Override
                public void run(){
            /*************DSVファイルの読込*****************************************************/
            Date start=new Date();
            
                // chNum and dsvFileName were set by startButton_actionPerformed before this thread
                // started.
                dsvloader.setChNum(chNum);
                dsvloader.setDsvFileName(dsvFileName);            
                try{
                    dsvloader.load();
                }
                catch(Exception er){
                    JOptionPane.showMessageDialog(DSVToPLDB1Frame.this,er,"",JOptionPane.ERROR_MESSAGE);
                    er.printStackTrace();
                    // A load failure skips the database write entirely.
                    return;
                }
                if(dsvloader.data==null){
                    JOptionPane.showMessageDialog(DSVToPLDB1Frame.this,"data=null error.","",JOptionPane.ERROR_MESSAGE);
                    return;
                }
                Date end=new Date();
            /*************PLEASUREへの書込*****************************************************/
            Date start1=new Date();
                wd2.setDataBase(plslocFileName);
                wd2.setMinMaxDataOfUpperLayerWriter(isMinMaxWriteCheckBox.isSelected());
                // The first timestamp in the file is used as the write start date.
                wd2.setWriteStartDate(dsvloader.getFirstDataTimeStamp());
                // Time information is updated only with the last channel, which is switched on at
                // i == chNum-1 below.
                wd2.setLastTimeInfoUpdate(false);
                // One buffer is reused for every channel and refilled before each addData call.
                float[] wdata=new float[sampN];
                for(int i=0;i<chNum;i++){
                    // The database tag list is indexed by channel number, so it needs at least
                    // chNum names or this throws.
                    String tagname=wd2.dbprop.getTagName()[i];
                    progressdialog.writeTagLabel.setText(tagname);

//最後のループのときは時間を書き込む。
                    if(i==chNum-1){
                        wd2.setLastTimeInfoUpdate(true);
                    }
                    for(int j=0;j<sampN;j++){
                        // Loaded data is laid out as [row][channel]; this copies column i from
                        // rows 0 to sampN-1, so data needs at least sampN rows.
                        wdata[j]=dsvloader.data[j][i];
                    }
                    // On failure the remaining channels are skipped, and the channels already
                    // written stay in the database.
                    boolean result=wd2.addData(wdata,tagname);
                    if(result==false){
                        System.out.println("Write Error");
                        JOptionPane.showMessageDialog(null,"エラーにより処理を中止します。","",JOptionPane.ERROR_MESSAGE	);
                        return;
                    }
                    // Whole-percent progress after each channel. For example, with 8 channels,
                    // after i = 2 this gives (int)(100*3/8) = 37.
                    Property.progress=(int)(100.0f*(i+1)/chNum);
                    // Cancel is checked only between channels, so the current channel is always
                    // written completely first.
                    if(Property.isStop==true){
                        JOptionPane.showMessageDialog(DSVToPLDB1Frame.this,"Cancelされました。","",JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                Date end1=new Date();

            // On a run that was not cancelled, the shared flag is set to mark it finished.
            if(Property.isStop==false){
                Property.isStop=true;
            }
            //終了表示
            System.out.println("ロードに要した時間="+(end.getTime()-start.getTime())+"[msec]");
            System.out.println("書込に要した時間="+(end1.getTime()-start1.getTime())+"[msec]");
        // Total time runs from the start of loading to the end of writing, so it includes both
        // phases.
        JOptionPane.showMessageDialog(DSVToPLDB1Frame.this,"Total time="+(end1.getTime()-start.getTime())+"[msec]\n"
                +"--------------------------------\n"
                +"\tDSV load time="+(end.getTime()-start.getTime())+"[msec]\n"
                +"\tPLEASURE save time="+(end1.getTime()-start1.getTime())+"[msec]"
                ,"Message",JOptionPane.INFORMATION_MESSAGE);
    }
            }

    /**
     * Shows the file in a table instead of writing it. The whole load runs here on the event
     * thread, so the window does not respond until loading ends.
     */
    void jMenuItemDSVDraw_actionPerformed(ActionEvent e) {
/**ファイルの読込*/
        dsvFileName=dsvFileTF.getText().trim();
        if(dsvFileName.trim().equals("")){
            JOptionPane.showMessageDialog(null,"DSVファイルが指定されていません。","",JOptionPane.ERROR_MESSAGE);
            return;
        }

        File file=new File(dsvFileName);
        if(file.exists()==false){
            JOptionPane.showMessageDialog(null,"DSVファイルが存在しません。","",JOptionPane.ERROR_MESSAGE);
            return;
        }

        long fileSizeByte=file.length();
        // Same size rule as the write path, for example 7200 bytes gives 2 channels.
        chNum=(int)(((fileSizeByte)/4/sampN)-1);
        long val=fileSizeByte-(chNum+1)*sampN*4;
        if(val!=0){
            JOptionPane.showMessageDialog(DSVToPLDB1Frame.this,"DSVファイルのファイルサイズが(chNum+1)で割り切れません。\n"
                    + "fileSize"+fileSizeByte+"[byte]\n"
                    +"chNum="+chNum+"\n","",JOptionPane.ERROR_MESSAGE);
            return;
        }
/**チャンネル数に応じてcolumnNames、およびcolumnWidthを指定する。*/
        Property.columnNames=new String[chNum+3];
        Property.columnWidth=new int[chNum+3];
        Property.columnNames[0]="No";
        Property.columnNames[1]="GMT(check)";
        Property.columnNames[2]="GMT";
        for(int i=0;i<chNum;i++){
            Property.columnNames[i+3]=i+"";
        }
        for(int i=0;i<Property.columnWidth.length;i++){
            if(i==1){
                Property.columnWidth[i]=120;
            }
            else{
                Property.columnWidth[i]=90;
            }
        }
/**テーブルを作成する。*/
        DSVDrawFrame drawtableframe=new DSVDrawFrame();
/*************DSVファイルの読込*****************************************************/
        
            dsvloader.setChNum(chNum);
            dsvloader.setDsvFileName(dsvFileName);
            try{
                dsvloader.load();
            }
            catch(Exception er){
                JOptionPane.showMessageDialog(DSVToPLDB1Frame.this,er,"",JOptionPane.ERROR_MESSAGE);
                er.printStackTrace();
                return;
            }
            if(dsvloader.data==null){
                JOptionPane.showMessageDialog(DSVToPLDB1Frame.this,"data=null error.","",JOptionPane.ERROR_MESSAGE);
                return;
            }
//数値をテーブルに書き込む。
            Date tmpDate=new Date();
            SimpleDateFormat sd=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // One table row per loaded row. Column 0 is empty, column 1 is the timestamp formatted
            // in the JVM default time zone, and column 2 is the raw millisecond value.
            for(int i=0;i<dsvloader.data.length;i++){
                 String[] data=new String[chNum+3];
                 data[0]="";
                 long lonval=dsvloader.timeStampLong[i];
                 // A single Date is reused for every row and reset from each timestamp.
                 tmpDate.setTime(lonval);
                 data[1]=sd.format(tmpDate);
                 data[2]=dsvloader.timeStampLong[i]+"";
                 for(int j=0;j<chNum;j++){
                     data[j+3]=dsvloader.data[i][j]+"";
                 }
                drawtableframe.table.addData(data);
            }
            drawtableframe.setVisible(true);
    }

    /**
     * Empty: the check box value is read directly when TranslateThread configures the writer.
     */
    void isMinMaxWriteCheckBox_actionPerformed(ActionEvent e) {

    }
}
