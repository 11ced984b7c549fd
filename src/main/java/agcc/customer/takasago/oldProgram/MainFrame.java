/*
 * Runs a small always-on window that, once per second from a Swing Timer, polls data sources and
 * forwards their values. Each tick refreshes the clock label, starts the configured time-setting
 * command once per day at the configured hour and minute, reads the darwin channels once per
 * sampling slot, and converts any of four CSV files found in the watch directory. Every reading
 * goes to two sinks. MonitorDataMaker overwrites the latest values in monid.bin, and the database
 * server receives them through SimpleDBWriter for channel data or through DataConverter's write
 * methods for CSV data.
 */
package agcc.customer.takasago.oldProgram;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 *・処理の流れ <br>
 * timeSettingHour24Timeで設定した時刻に時刻あわせを行う。<br>
 * dataDirectoryにファイルを受信したらそのファイルに応じて辞書ファイルを読み込み変換。<br>
 * ファイル名を見て処理を分離。<br>
 */
public class MainFrame extends JFrame implements ActionListener{

  JPanel contentPane;
  SimpleDateFormat df1,df2;//SimpleDate Format
  GregorianCalendar g;//calender型
  Date d;//現在時刻　Date型
  Timer timer;
  DataConverter dc;
  DarwinAccess darwin = new DarwinAccess();
  boolean isDarwinConnect = false;
  SimpleDBWriter simpledbwriter = new SimpleDBWriter();
  int convertTime;
  JPanel infoPanel = new JPanel();
  JLabel darwincnvlabel = new JLabel();
  JLabel csv1cnvlabel = new JLabel();
  JLabel csv2cnvlabel = new JLabel();
  JLabel csv3cnvlabel = new JLabel();
  JLabel csv4cnvlabel = new JLabel();
  JLabel nowlabel = new JLabel();
  String labeldata="";
  /**
   * Paths are built by plain concatenation, such as directory + csvfile1, so this value must end
   * with a path separator.
   */
  String directory = Property.csvdataDirectory; //"d:\\csvdata\\"
  String temporary = "buckup\\";
  String csvfile1 = Property.csvfile1;
  String tagfile1 = Property.tagfile1;
  String csvfile2 = Property.csvfile2;
  String tagfile2 = Property.tagfile2;
  String csvfile3 = Property.csvfile3;
  String tagfile3 = Property.tagfile3;
  String csvfile4 = Property.csvfile4;
  String tagfile4 = Property.tagfile4;
  String host = Property.dbServerIP;
  int port = Property.dbServerPort;
  MonitorDataMaker monibin = new MonitorDataMaker();
  //for Darwin
  String darwinIPAddress  = Property.darwinIPAddress;
  int    darwinPort       = Property.darwinPort;
  /**
   * Used as a divisor in actionPerformed, so it must be above zero; with 120 a slot is 120000 ms
   * long.
   */
  public int    darwinSamplingTimeSec= Property.darwinSamplingTimeSec;
  int    darwinFromChannel= Property.darwinFromChannel;
  int    darwinToChannel  = Property.darwinToChannel;
  /**
   * Paired index by index with darwin.data when written, so its order must match the channels read
   * from darwinFromChannel to darwinToChannel.
   */
  public String[] tag= Property.darwinTag;
  //以下時刻合わせプロパティ
  int timeSettingHour24Time = Property.timeSettingHour24Time;//"timeSettingHour24Time"から時刻を取得
  int timeSettingMinTime = Property.timeSettingMinTime;//"timeSettingMinTime"から時刻を取得
  String command = Property.command;

  int hour24Value;//カレンダー取得用
  int minValue;//カレンダー取得用
  int dayValue=0;//カレンダー取得用
  /**
   * Day of month of the last successful time-setting run; starting at 0, which no real day equals,
   * makes the first match always run.
   */
  int lastSetDayValue=0;//その日一度だけ、時刻合わせプログラムを発行。
  //KeyCheck
  int keyCode;
  String keyString;
  String modifiers;

  //Construct the frame
  public MainFrame() {
    // Enabling these masks lets processWindowEvent and processKeyEvent receive events without
    // registering listeners.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public static void main(String[] args) {
    MainFrame frame = new MainFrame();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }
  //Component initialization
  private void jbInit() throws Exception  {
    try{
      // A failed init is only printed; the timer still starts and later writeData calls still run.
      monibin.init(Property.plsloc_monid);
    }catch(Exception e){
      e.printStackTrace();
    }
    df1 = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");//for Date Format
    df2 = new SimpleDateFormat ("yyMMdd-HHmm");//for Date Format
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    this.setSize(new Dimension(300, 300));
    this.setResizable(false);
    this.setTitle("Data Converter");
    // Six rows of caption and value pairs: clock, darwin and the four CSV files.
    infoPanel.setLayout(new GridLayout(6,2));
    nowlabel.setText(df1.format(this.getCurrentTime()));
    darwincnvlabel.setText("0000/00/00 00:00:00");
    csv1cnvlabel.setText("0000/00/00 00:00:00");
    csv2cnvlabel.setText("0000/00/00 00:00:00");
    csv3cnvlabel.setText("0000/00/00 00:00:00");
    csv4cnvlabel.setText("0000/00/00 00:00:00");
    contentPane.add(infoPanel, BorderLayout.CENTER);
    infoPanel.add(new JLabel("現在時刻",JLabel.CENTER));
    infoPanel.add(nowlabel);
    infoPanel.add(new JLabel("DARWIN",JLabel.CENTER));
    infoPanel.add(darwincnvlabel);
    infoPanel.add(new JLabel(csvfile1,JLabel.CENTER));
    infoPanel.add(csv1cnvlabel);
    infoPanel.add(new JLabel(csvfile2,JLabel.CENTER));
    infoPanel.add(csv2cnvlabel);
    infoPanel.add(new JLabel(csvfile3,JLabel.CENTER));
    infoPanel.add(csv3cnvlabel);
    infoPanel.add(new JLabel(csvfile4,JLabel.CENTER));
    infoPanel.add(csv4cnvlabel);
    // Built after the labels exist and before the timer starts, so the first tick already has a
    // converter.
    dc = new DataConverter(this);
    // A Swing Timer fires on the event dispatch thread, so each tick's network and file work runs
    // there and the window repaints only after the tick returns.
    timer = new Timer(1000,this);// 1000milli秒でタイマが発動
    timer.start();
     // Closing the window is ignored; the only exit in this class is the Ctrl+X confirmation in
     // processKeyEvent.
     this.setDefaultCloseOperation(this.DO_NOTHING_ON_CLOSE);
  }
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
    }
  }
  protected void processKeyEvent(KeyEvent e){
    if( e.getID() == KeyEvent.KEY_PRESSED ){
      keyCode = e.getKeyCode();
      modifiers = KeyEvent.getKeyModifiersText(e.getModifiers());
      keyString = KeyEvent.getKeyText(keyCode);
      // The modifier check is an exact match, so Ctrl+X with Shift or Alt also held is not
      // accepted.
      if ( e.getModifiers()==KeyEvent.CTRL_MASK && keyString.equalsIgnoreCase("x")){
        Toolkit.getDefaultToolkit().beep();
        int ret = JOptionPane.showConfirmDialog(null, "データ収集を終了してもよろしいですか?","確認",JOptionPane.YES_NO_OPTION);
        // 0 is JOptionPane.YES_OPTION; the darwin link is closed before the JVM exits.
        if (ret==0){
          if (darwin.isConnect)darwin.disconnect();
          System.exit(0);
        }
      }
    }
  }
  public void setConvertTime(int convertTime){
    this.convertTime=convertTime;
  }
  /**
   * Index of the last sampling slot handled, counted in darwinSamplingTimeSec units since the
   * epoch; 0 makes the first tick always sample.
   */
  long lastTransferTiming =0;
  String tmpdatestr;
  Date tmpdate;
  public void actionPerformed(ActionEvent e){
    nowlabel.setText(df1.format(getCurrentTime()));
    g = new GregorianCalendar();
    d = getCurrentTime();
    g.setTime(d); //Gregorian型にカレンダー時刻をセットして
    TimeZone tz  = TimeZone.getDefault();
    // The hour, minute and day come from this fresh calendar in the default time zone rather than
    // from d, though both read the clock in the same tick.
    Calendar calendar = new GregorianCalendar(tz);
    Date currentTime  = calendar.getTime();
    try{

      hour24Value = calendar.get( Calendar.HOUR_OF_DAY );
      minValue = calendar.get( Calendar.MINUTE );
      dayValue = calendar.get( Calendar.DAY_OF_MONTH);
      //設定した時刻と現在の時刻を比較。
      if (hour24Value==timeSettingHour24Time && minValue==timeSettingMinTime){
        if (lastSetDayValue != dayValue){
          try {
            Runtime r = Runtime.getRuntime();
            r.exec(command);
            System.out.println("時刻あわせプログラムを実行しました。");
            // Recorded only after exec succeeds, so an IOException lets the following ticks in the
            // same minute try again.
            lastSetDayValue = dayValue;
          }catch (IOException ex) {
            System.out.println("時刻あわせプログラムが実行できませんでした。");
          }
        }
      }


      // With 120 seconds, a time of 1,000,000,000,000 ms gives slot 8,333,333; no further reading
      // happens until the clock reaches slot 8,333,334, so readings fall on multiples of 120 s
      // from the epoch.
      if ( (d.getTime()/(darwinSamplingTimeSec*1000))>lastTransferTiming) {
        // Connects only when the link is down; a failed connect still calls disconnect and shows
        // the error in the darwin label.
        if (!darwin.isConnect) {
          if(darwin.connect(darwinIPAddress, darwinPort)) {
            isDarwinConnect = true;
          }else {
            isDarwinConnect =false;
            darwin.disconnect();
            darwincnvlabel.setText("接続できません。");
          }
        }
        if (darwin.isConnect) {
          // A failed read drops the connection so the next slot reconnects; the same timestamp d
          // goes to monid.bin, the database and the label.
          if (darwin.getData(darwinFromChannel,darwinToChannel)) {
            monibin.writeData(d,tag,darwin.data);
            simpledbwriter.access(host, port, df1.format(d), tag, darwin.data );
            darwincnvlabel.setText(df1.format(d) ) ;
          }else darwin.disconnect();
        }
        // Stored even when connecting or reading failed, so a retry waits for the next slot rather
        // than the next second.
        lastTransferTiming = d.getTime()/(darwinSamplingTimeSec*1000);
      }

      // The four blocks below run in this fixed order, each with its own tag file and write
      // method; the getters are read right after loading that file's CSV and tag pair.
      File file =new File(directory+csvfile1);
      if(file.exists()==true) {
        dc.loadCSV(directory+csvfile1);
        dc.loadTag(directory+tagfile1);
        tmpdatestr=dc.getNewestDateOfCSV(); System.out.println( "tmpdatestr="+tmpdatestr );
        try{
          // The newest date must be in df1's yyyy/MM/dd HH:mm:ss form; a parse failure skips only
          // the monid.bin update, while the database write and delete still happen.
          tmpdate = df1.parse(tmpdatestr);
          monibin.writeData(tmpdate,dc.getLoadedTag(),dc.getLoadedNewestData());//monid.binに書き出し
        }catch(Exception e1){
          e1.printStackTrace();
        }
        dc.write(host,port);
        // Deleting after writing makes each arrival processed once; an IOException from an earlier
        // call skips this, leaving the file to be processed again on the next tick.
        file.delete( );
        // Shows whatever setLabelData last stored, which is empty until it is first called.
        csv1cnvlabel.setText(labeldata);
      }
      file =new File(directory+csvfile2);
      if(file.exists()==true) {
        dc.loadCSV(directory+csvfile2);
        dc.loadTag(directory+tagfile2);
        tmpdatestr=dc.getNewestDateOfCSV(); System.out.println( "tmpdatestr="+tmpdatestr );
        try{
          tmpdate = df1.parse(tmpdatestr);
          monibin.writeData(tmpdate,dc.getLoadedTag(),dc.getLoadedNewestData());//monid.binに書き出し
        }catch(Exception e1){
          e1.printStackTrace();
        }
        dc.write2(host,port);
        file.delete( );
        csv2cnvlabel.setText(labeldata);
      }
      file =new File(directory+csvfile3);
      if(file.exists()==true) {
        dc.loadCSV(directory+csvfile3);
        dc.loadTag(directory+tagfile3);
        tmpdatestr=dc.getNewestDateOfCSV(); System.out.println( "tmpdatestr="+tmpdatestr );
        try{
          tmpdate = df1.parse(tmpdatestr);
          monibin.writeData(tmpdate,dc.getLoadedTag(),dc.getLoadedNewestData());//monid.binに書き出し
        }catch(Exception e1){
          e1.printStackTrace();
        }
        dc.write3(host,port);
        file.delete( );
        csv3cnvlabel.setText(labeldata);
      }
      file =new File(directory+csvfile4);
      if(file.exists()==true) {
        dc.loadCSV(directory+csvfile4);
        dc.loadTag(directory+tagfile4);
        tmpdatestr=dc.getNewestDateOfCSV(); System.out.println( "tmpdatestr="+tmpdatestr );
        try{
          tmpdate = df1.parse(tmpdatestr);
          monibin.writeData(tmpdate,dc.getLoadedTag(),dc.getLoadedNewestData());//monid.binに書き出し
        }catch(Exception e1){
          e1.printStackTrace();
        }
        dc.write4(host,port);
        file.delete( );
        csv4cnvlabel.setText(labeldata);
      }
    }catch(IOException ioe){
      ioe.printStackTrace();
    }
  }
  public void setLabelData(String _labeldata){
    labeldata = _labeldata;
  }
  /**
   * The one clock source for the frame; a tick calls it once for the label and again for d, so the
   * two values can differ by milliseconds.
   */
  protected synchronized Date getCurrentTime() {
    return new Date();
  }
}
