/*
 * Turns the threshold alarms, recoveries and device connection changes reported by
 * MonitorApplicationMain into messages sent through an HTTPAccess object. Each message's title and
 * content fields are filled just before its connect call. Each constructor first reads a settings
 * file into connection, format and tag-list fields. It then starts timer-driven helpers: a 500 ms
 * limiter that halts alarm sending for 30 minutes once five messages go out within a minute, and a
 * one-minute task that resends entries queued in HTTPAccess. A periodic push of the latest
 * measurements also starts, but only when the settings enable it. These timers and the event
 * methods share httpaccess, the sb buffer and the limiter counters.
 */
package agcc.monitor.denyu;

import agcc.monitor.I18n;
import agcc.monitor.MonitorApplicationMain;
import agcc.monitor.Prop;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

public class HaisuiMonitor extends MonitorApplicationMain{

    /**
     * Defaults for the server login, address and proxy. loadPHPServerSetting replaces each one the
     * settings file names, and HTTPAccess is built from whatever values these fields hold at that
     * moment.
     */
    String username = "YOUR_USERNAME";
    String password = "YOUR_PASSWORD";
    String phpurl = "http://alarm-server.example/php/index.php";
    String proxyHost = "proxy.example";
    int proxyPort = 7080;
    /**
     * Stays null when the settings file is missing or initialization throws. The alarm and
     * device-error handlers and latestValueEvent then build it on first use from the current
     * fields.
     */
    HTTPAccess httpaccess = null;
    boolean isUseProxy = false; 
    /**
     * Goes into every message title in parentheses and into the caption of each HTML table; it is
     * empty unless a plantnameofmailtitle line supplies it.
     */
    private String plantNameOfMailTitle = "";

	/**
	 * Its pattern is applied in httpInitialize after the settings are read, so a dateformat line
	 * overrides the default shown below.
	 */
	private SimpleDateFormat sd = new SimpleDateFormat();
    private String dateFormat = "MM/dd-HH:mm:ss";
    /**
     * Each message builder assigns a fresh buffer before appending, so one message's text never
     * carries into the next.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Applied the same way as sd, using decimalFormat, and used to print every measured value in
     * message bodies.
     */
    private DecimalFormat df = new DecimalFormat();
    private String decimalFormat = "##########.####";
    /**
     * Holds the tag IDs parsed from the currentdatadrawtagid setting; drawTagID is its array copy.
     * That array sets which channels appear in message bodies and in what order, so the setting
     * must be present before any measurement text is built.
     */
    private Vector<Integer> drawTagIDVect = new Vector<Integer>();
    private int[] drawTagID;

    //***** Mail sending limitter variable
    public final int upperLimitSendMailPerMinuite = 5;
    /**
     * Counts the messages sent in the current one-minute window. Each alarm, recovery or
     * connection handler adds one after connect returns, and CTask resets it.
     */
    public int limitCounter = 0;
    /**
     * Holds limitCounter as it was at the end of the previous limiter tick. A change from 0 to
     * above 0 between ticks is what opens a new one-minute window.
     */
    public int previoutLimitCounter = 0;
    public Date limitCountStartdate;
    /**
     * While this is true, the handlers still build their messages but skip the connect call and
     * the count. CTask sets it and clears it after mailSendRecoverTimeMin minutes.
     */
    private boolean mailSendStopper = false;
    private Date mailSendStopDate;
    private final int mailSendRecoverTimeMin = 30; //min


    /**
     * httpInitialize opens this as a plain File path, so a relative name resolves against the
     * working directory. The three-argument constructor replaces it before it is read.
     */
    public String phpAlarmSettingFileName = "AlarmPHPServer.prop";
    /**
     * Set by the weblatestvalue setting. The constructors test it after httpInitialize, so the
     * latest-value timer starts only when the file turns it on; the default push interval is 600
     * seconds.
     */
    private boolean isWebLatestValue = false;
    private int webLatestAccessIntervalSec = 10 * 60;


    /**
     * Field initializers run after super() returns and before httpInitialize, so the settings file
     * overwrites fields that already hold their defaults. httpInitialize must come before the
     * isWebLatestValue test, because only it can set that flag.
     */
    public HaisuiMonitor() {
    	super();

    	httpInitialize();
        
        MailLimitterThread limitterThread = new MailLimitterThread(this);
        limitterThread.start();

        UnSendedMailCheckerThread unsendThread = new UnSendedMailCheckerThread(this);
        unsendThread.start();
        
        if (isWebLatestValue){
        	LatestValueThread latestThread = new LatestValueThread(this);
        	latestThread.start();
        }
        
    }

    /**
     * Same startup as the no-argument constructor, with the property file name passed to the
     * superclass. The settings file read here is still phpAlarmSettingFileName.
     */
    public HaisuiMonitor(String propfilename) {
    	super(propfilename);
    	httpInitialize();

		MailLimitterThread limitterThread = new MailLimitterThread(this);
        limitterThread.start();

        UnSendedMailCheckerThread unsendThread = new UnSendedMailCheckerThread(this);
        unsendThread.start();
        
        if (isWebLatestValue){
        	LatestValueThread latestThread = new LatestValueThread(this);
        	latestThread.start();
        }
    }

    /**
     * folder and port go only to the superclass; the startup order is otherwise the same.
     */
    public HaisuiMonitor(String folder, int port) {
    	super(folder,port);
    	httpInitialize();

    	MailLimitterThread limitterThread = new MailLimitterThread(this);
        limitterThread.start();

        UnSendedMailCheckerThread unsendThread = new UnSendedMailCheckerThread(this);
        unsendThread.start();
        
        if (isWebLatestValue){
        	LatestValueThread latestThread = new LatestValueThread(this);
        	latestThread.start();
        }
    }


    public HaisuiMonitor(String folder, int port, String webAlarmSettingFileName) {
        super(folder, port);

        // Must be assigned before httpInitialize, which opens the file named here.
        this.phpAlarmSettingFileName = webAlarmSettingFileName;
        httpInitialize();

        MailLimitterThread limitterThread = new MailLimitterThread(this);
        limitterThread.start();

        UnSendedMailCheckerThread unsendThread = new UnSendedMailCheckerThread(this);
        unsendThread.start();
        
        if (isWebLatestValue){
        	LatestValueThread latestThread = new LatestValueThread(this);
        	latestThread.start();
        }
        
    }

    /**
     * run only creates a Timer and returns. The Timer's own thread then fires LatestTask at once
     * and again every webLatestAccessIntervalSec seconds.
     */
    class LatestValueThread extends Thread{
    	//Periodically update webserver latest value from current mearured value.
		HaisuiMonitor parent;
		
		LatestValueThread(HaisuiMonitor parent){
        	this.parent = parent;
        }

        private Timer checktimer = null;
        @Override
        public void run() {
        	System.out.println("...............WEBLatestValue thread start............");
            LatestTask checktask = new LatestTask(parent);
            checktimer = new Timer();
            // The long literal keeps the millisecond product in long arithmetic; with the 600 s
            // default, the period is 600,000 ms.
            checktimer.schedule(checktask,0,parent.webLatestAccessIntervalSec * 1000L);
        }
        
        /**
         * Pushes the latest values only while the superclass reports isServicing. Otherwise the
         * tick does nothing, and the next tick tries again.
         */
        class LatestTask extends TimerTask{
        	HaisuiMonitor parent;
        	
        	LatestTask(HaisuiMonitor parent){
                this.parent = parent;
            }

            @Override
            public void run() {
            	if(parent.isServicing()){
            		parent.latestValueEvent();
            	}
            }
        }
    }

    /**
     * Starts a Timer that runs CheckTask immediately and then every 60 seconds, to retry messages
     * that HTTPAccess left in unsendedVect.
     */
    class UnSendedMailCheckerThread extends Thread {
        HaisuiMonitor parent;

        UnSendedMailCheckerThread(HaisuiMonitor parent) {
            this.parent = parent;
        }

        private Timer checktimer = null;

        @Override
        public void run() {
            CheckTask checktask = new CheckTask(parent);
            checktimer = new Timer();
            checktimer.schedule(checktask, 0, 60 * 1000);
        }

        //未送信メールチェックタイマータスク
        class CheckTask extends TimerTask {

            /**
             * Always works on the front of unsendedVect, so entries are retried in queue order.
             * When more than allUnsendClearStockNumber entries wait, all are dropped unsent; for
             * example, 12 queued entries are cleared, while 3 are each tried. An entry older than
             * 24 hours (86,400,000 ms) is removed without sending.
             */
            HaisuiMonitor parent;

            long pitchMsec;
            int allUnsendClearStockNumber = 10;
            long allUnsendMailClearMsec = (long) 24 * 60 * 60 * 1000; //(24時間)

            CheckTask(HaisuiMonitor parent) {
                this.parent = parent;
            }

            @Override
            public void run() {
                if (parent.httpaccess.unsendedVect.size() > 0) {
                    int num = parent.httpaccess.unsendedVect.size();
                    System.out.println("UnsendMail number=" + num);
                    if (num > allUnsendClearStockNumber) {
                        parent.httpaccess.unsendedVect.removeAllElements();
                        System.out.println("UnSendMail number is over 10.->All clear.");
                    }
                    Date cur = new Date();
                    // Re-read because the bulk clear may have emptied the queue; the loop then
                    // runs once per entry present at this moment.
                    num = parent.httpaccess.unsendedVect.size();
                    try {
                        for (int i = 0; i < num; i++) {
                            HTTPAccess.UnSendedMail unsnd = parent.httpaccess.unsendedVect.elementAt(0);
                            if (cur.getTime() - unsnd.date.getTime() > allUnsendMailClearMsec) {
                                parent.httpaccess.unsendedVect.removeElementAt(0);
                            } else {
                                // Resending reuses the shared title and content fields,
                                // overwriting whatever message an event handler last placed there.
                                parent.httpaccess.title = unsnd.title;
                                parent.httpaccess.content = unsnd.content;
                                // Entries whose title starts with the localized LatestValue text
                                // go out with false, the flag latestValueEvent uses. All other
                                // entries go out with true, like alarm messages.
                                if (unsnd.title.trim().startsWith(I18n.getString("LatestValue"))) {
                                    HaisuiMonitor.this.httpaccess.connect_Process(false);
                                } else {
                                    HaisuiMonitor.this.httpaccess.connect_Process(true);
                                }
                                System.out.println("Resend is successful." + unsnd.title);
                                // An entry is removed only after connect_Process returns. If it
                                // throws, the catch ends the loop, and that entry and all after it
                                // stay queued for the next minute.
                                parent.httpaccess.unsendedVect.removeElementAt(0);
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    } finally {
                    }
                }
            }
        }

    }

    //****************************************************
    //            Limitter Thread
    //****************************************************
    class MailLimitterThread extends Thread {
        /**
         * Starts a Timer that runs CTask every 500 ms to enforce the five-messages-per-minute
         * limit on the shared counters.
         */
        HaisuiMonitor parent;

        MailLimitterThread(HaisuiMonitor parent) {
        	this.parent = parent;
        }

        private Timer ctimer = null;
        private Date pcClock = new Date();

        @Override
        public void run() {
            CTask ctask = new CTask(parent);
            ctimer = new Timer();
            ctimer.schedule(ctask, 0, 500);  //500ms毎に実行
        }

        /**
         * Worked example: if five messages go out within 40 s of the window opening, the next tick
         * sees limitCounter 5, which is at least 5. It sets mailSendStopper, records the stop time
         * and sends the suspension notice. Thirty minutes later, a tick clears the stopper, zeroes
         * the counter and sends the resumption notice. With only three messages, the first tick
         * after 60 s zeroes the counter and closes the window instead.
         */
        class CTask extends TimerTask {
            HaisuiMonitor parent;
            long pitchMsec;

            CTask(HaisuiMonitor parent) {
                this.parent = parent;
            }

            @Override
            public void run() {
                pcClock = new Date();
                // Because the window opens here rather than in the handlers, it starts on the
                // first tick after the first send, up to 500 ms late.
                if (parent.previoutLimitCounter == 0 && parent.limitCounter > 0) {
                    parent.limitCountStartdate = new Date();
                    System.out.println("Limitter start!!!  ----> " + parent.limitCountStartdate + parent.mailSendStopper);
                }

                if (parent.mailSendStopper) {
                    // Covers a stopper set without a stop time; the 30 minutes then count from
                    // this tick.
                    if (parent.mailSendStopDate == null) {
                        parent.mailSendStopDate = new Date();
                    }
                    //メール送信停止状態
                    pitchMsec = pcClock.getTime() - parent.mailSendStopDate.getTime();
                    // mailSendRecoverTimeMin * 60 * 1000 is 1,800,000 ms. The comparison is
                    // strict, so mail resumes on the first tick after 30 full minutes.
                    if (pitchMsec > (mailSendRecoverTimeMin * 60 * 1000)) { //30分
                        parent.mailSendStopper = false;
                        parent.limitCounter = 0;
                        parent.setTitle(I18n.getString("AlarmMailResumption")); //"******アラームメール送信再開"
                        parent.limitterRecoverMailSend();
                    }
                } else { //Normal purpose
               		if (!parent.mailSendStopper && parent.limitCounter >= upperLimitSendMailPerMinuite) {
                        System.out.println("//*******************************************");
                        System.out.println("Limitter on counter=" + parent.limitCounter);
                        System.out.println("//*******************************************");
                        parent.mailSendStopper = true;
                        parent.mailSendStopDate = new Date();
                        parent.setTitle(I18n.getString("MailSendStoppingByLimitter"));
                        parent.limitterWorkMailSend();
                        // Storing the count before returning keeps the 0-to-positive test from
                        // reopening the window on the next tick.
                        parent.previoutLimitCounter = parent.limitCounter;
                        return;
               		}

                    // The window closes only by time: four messages followed by more than 60 s of
                    // waiting resets the count to zero without stopping mail.
                    if (parent.limitCountStartdate != null) {
                        pitchMsec = pcClock.getTime() - parent.limitCountStartdate.getTime();
                        if (pitchMsec > 60 * 1000) { //1分以上カウントアップ
                            parent.limitCounter = 0;
                            parent.limitCountStartdate = null;
                            System.out.println(I18n.getString("LimitterClear"));
                        }
                    }
                }

                // Recorded every tick, so the next tick can detect the first message of a new
                // window.
                parent.previoutLimitCounter = parent.limitCounter;
            }
        }
    }

    /**
     * Sends the suspension notice through connect(true) without checking mailSendStopper or adding
     * to limitCounter, so it goes out even though CTask has just stopped alarm mail. The body is
     * in Japanese only when the default locale string is exactly ja_JP, and in English otherwise.
     */
    public void limitterWorkMailSend() {
        httpaccess.title = I18n.getString("MailSuspendAnnouncement") + "(" + this.plantNameOfMailTitle + ") " + sd.format(this.current);
        sb = new StringBuffer();
        sb.append(sd.format(this.current) + ".cr.");
        if (Locale.getDefault().toString().equals("ja_JP")) {
            sb.append("1分間に5通以上のメールが送信されたため、メール発信を30分間ストップします。");
        } else {
            sb.append("Mail will stop after 30 minutes, because over 5 mails has been sended.");
        }
        httpaccess.content = sb.toString();
        try {
            httpaccess.connect(true);
        } catch (Exception e) {
            this.saveLog(Level.SEVERE, "http access error," + e.toString() + "," + getStackTraceString(e));
        }
    }

    /**
     * Resumption notice, sent the same way as the suspension notice and likewise not counted; its
     * body is the number 30 followed by the LimitterClearContent resource text.
     */
    public void limitterRecoverMailSend(){
        httpaccess.title = I18n.getString("AlarmMailResumption") + "(" + this.plantNameOfMailTitle + ") " + sd.format(this.current);
        sb = new StringBuffer();
        sb.append(sd.format(this.current) + ".cr.");
        sb.append(30 + I18n.getString("LimitterClearContent"));
        httpaccess.content = sb.toString();
        try {
            httpaccess.connect(true);
        } catch (Exception e) {
            this.saveLog(Level.SEVERE, "http access error," + e.toString() + "," + getStackTraceString(e));
        }
    }


    /**
     * Reads phpAlarmSettingFileName, applies its formats and creates httpaccess. A missing file
     * shows an error dialog and returns, leaving httpaccess null and every setting at its default.
     * Any exception from reading or setup is shown in a dialog and printed, not rethrown.
     */
    private void httpInitialize() {
	    try{
	        File ff = new File(phpAlarmSettingFileName);
	        if ( ! ff.exists()) {
	            JOptionPane.showMessageDialog(this, ff.getAbsolutePath() + " does not exists.", "", JOptionPane.ERROR_MESSAGE);
	            return;
	        }

	        loadPHPServerSetting(ff);
	        // Runs after the settings are read, so a locale set by a languagecountry line is
	        // already the JVM default when the bundle loads.
	        I18n.loadResourceBundle();
        
	        //日付フォーマット適用
	        sd.applyLocalizedPattern(this.dateFormat);

	        //Decimalフォーマット適用
	        df.applyLocalizedPattern(this.decimalFormat);

	        httpaccess = new HTTPAccess(username, password, phpurl);

	        //プロキシー設定
	        if (isUseProxy)   httpaccess.setProxy(proxyHost, proxyPort);

	        System.out.println(httpaccess);

	    } catch (Exception e) {
	        JOptionPane.showMessageDialog(this, e, "", JOptionPane.ERROR_MESSAGE);
	        e.printStackTrace();
	    }
    }
    
    boolean isSilentMode = true;

    //最新値更新
    public void latestValueEvent() {
        
    	// Sends the current measurement table with connect(false), the same flag CheckTask uses
    	// for these entries. It does nothing when weblatestvalue is off, when any entry in
    	// isDeviceConnectArray is false, or when noUpdateCounter is above zero. Each skip after
    	// the flag test is logged.
    	if (!isWebLatestValue) return;

    	//------------------------------------------------------
    	//デバイス接続状態が正常でない場合、測定値更新が有効に行われていない場合は最新値更新しない
    	//------------------------------------------------------
    	for (int i=0; i<this.isDeviceConnectArray.length; i++){
    		if (this.isDeviceConnectArray[i] == false){
    			saveLog(Level.SEVERE, "LatestValueEvent is skipped because device connection is false.");
    			System.out.println("LatestValueEvent is skipped because device connection is false.");
    	        return;
    		}
    	}
    	if (this.noUpdateCounter > 0){
    		saveLog(Level.WARNING, "LatestValueEvent is skipped because data is not updated.");
			System.out.println("LatestValueEvent is skipped because data is not updated.");
	        return;
    	}

		// Built lazily here, as in the alarm handlers, from the same fields httpInitialize uses.
		if (httpaccess == null) {
	        httpaccess = new HTTPAccess(username, password, phpurl);
	        //プロキシー設定
	        if (isUseProxy)   httpaccess.setProxy(proxyHost, proxyPort);
		}

        boolean isNewTableFormat = true;
		sb = new StringBuffer();
        if (isNewTableFormat){
            // The table form leaves the title empty and wraps the measurements in a table
            // captioned with the plant name and headed by the formatted time.
            httpaccess.title = "";

            sb.append("<table border=\"1\" align=\"center\">");
            sb.append("<caption>" + this.plantNameOfMailTitle + "</caption>");
            sb.append("<tr bgcolor=\"#00FFCC\"><th>" + I18n.getString("DateTime") + "</th><th>" + sd.format(this.current) + "</th></tr>");
            this.addCurrentMeasurementString_Html_Table(sb);
            sb.append("</table>");
        }else{
            httpaccess.title = I18n.getString("LatestValue") + "(" + this.plantNameOfMailTitle + ") " + "<p>" + sd.format(this.current);
            sb = new StringBuffer();
            sb.append("<html>");
            this.addCurrentMeasurementString_Html(sb);

            sb.append("</html>");
        }
    	httpaccess.content = sb.toString();

        try {
            httpaccess.connect(false);
    		// Logs the sent body together with httpaccess.fromHTTPString after the call returns;
    		// on an exception, only the error is logged.
    		saveLog(Level.INFO, sb.toString() +"," + httpaccess.fromHTTPString);
        } catch (Exception ee) {
        	saveLog(Level.SEVERE, "http access error," + ee.toString() + "," + getStackTraceString(ee));
    		ee.printStackTrace();
        }
    }
    
    //--------------------------------------------------------------------------
    //アラームイベント処理メソッドのオーバーライド
    //--------------------------------------------------------------------------

    //下限アラーム処理
    @Override
    protected void underMinAlarmEvent(int tagid, float data, float lower){
        // Builds an alarm message for a value below its lower limit: a title with the plant name
        // and time, then either an HTML body or a plain-text body. The HTML body holds the alarm
        // comment, the measurement table and the suspend note; the plain-text body puts the .cr.
        // token where lines break. Prop.alarmCommentNames must have an entry at tagid.
        System.out.println(sd.format(this.current) + ":" + this.tagName[tagid] + "が下限値" + lower + "を下回りました!" + data);
        
		if (httpaccess == null) {
	        httpaccess = new HTTPAccess(username, password, phpurl);
	        //プロキシー設定
	        if (isUseProxy)   httpaccess.setProxy(proxyHost, proxyPort);
		}
        httpaccess.title = I18n.getString("AlarmMail") + "(" + this.plantNameOfMailTitle + ") " + sd.format(this.current);
        sb = new StringBuffer();
        if (isHTMLMail){
            sb.append(I18n.getString("Alarm") + ":" + Prop.alarmCommentNames[tagid] + "<p><p>");
            sb.append("<table border=\"1\" align=\"center\">");
            sb.append("<caption>" + this.plantNameOfMailTitle + "</caption>");
            sb.append("<tr bgcolor=\"#00FFCC\"><th>" + I18n.getString("DateTime") + "</th><th>" + sd.format(this.current) + "</th></tr>");
            this.addCurrentMeasurementString_Html_Table(sb);
            sb.append("</table>");

            //Alarm suspend time label
            addSuspendAlarmMessage(sb, tagid);
            addLatestURL(sb);
        }else{
            sb.append(sd.format(this.current) + ".cr.");
            sb.append(I18n.getString("Alarm") + ":" + Prop.alarmCommentNames[tagid] + ".cr..cr.");
            this.addCurrentMeasurementString(sb);
            
            //Alarm suspend time label
            addSuspendAlarmMessage(sb, tagid);
            addLatestURL(sb);
        }
        httpaccess.content = sb.toString();

        try {
            if (!mailSendStopper){
                httpaccess.connect(true);
                // Counted only after connect returns normally, so a failed send does not count
                // toward the five-per-minute limit.
                limitCounter++;
            }
        	// Pushes the latest values after each alarm, even while mail is stopped; an exception
        	// from connect skips this push.
        	latestValueEvent();
        } catch (Exception ee) {
    		saveLog(Level.SEVERE, "http access error," + ee.toString() + "," + getStackTraceString(ee));
    		ee.printStackTrace();
        }
    }
    
    /**
     * Chooses between HTML bodies and .cr. plain-text bodies for every alarm, recovery and
     * connection message built here.
     */
    boolean isHTMLMail = true;
    
    /**
     * Appends nothing. Each alarm and recovery body calls it last, so an override can add text at
     * the end.
     */
    public void addLatestURL(StringBuffer sb){
        
    }

    /**
     * Only for alarms with isAlarmSuspendTimeAvailable set, appends a note of how long this
     * alarm's mail is paused. The alarm ID comes from Prop by the tag's name, and -1 adds nothing.
     * Above 3600 s the unit is hours (7200 gives 2.0 hours), and above 60 s it is minutes (90
     * gives 1.5 minutes). Otherwise it is seconds, so exactly 3600 shows as 60.0 minutes.
     */
    public void addSuspendAlarmMessage(StringBuffer sb, int tagid) {
        String str;
        int alarmID =Prop.getAlarmTagID(tagName[tagid]);
        if (alarmID == -1){
        	System.out.println("**AlarmID not found." + tagName[tagid]);
        	return;
        }
        
        if (isAlarmSuspendTimeAvailable[alarmID]) {
            // English text unless the default locale equals Locale.JAPAN (ja_JP) or
            // Locale.JAPANESE (ja); a ja locale with any other country also gets English.
            if (!Locale.getDefault().equals(Locale.JAPAN) && !Locale.getDefault().equals(Locale.JAPANESE)) {
                if (suspendAlarmSec[alarmID] > 60 * 60) {
                    str = "The alarm of \"" + alarmTag[alarmID] + ":" + this.channelName[tagid] + "\" will be suspended for " + suspendAlarmSec[alarmID] / 3600f + " hours in order to prevent excess mail sending.";
                } else if (suspendAlarmSec[alarmID] > 60) {
                    str = "The alarm of \"" + alarmTag[alarmID] + ":" + this.channelName[tagid] + "\" will be suspended for " + suspendAlarmSec[alarmID] / 60f + " minutes in order to prevent excess mail sending.";
                } else {
                    str = "The alarm of \"" + alarmTag[alarmID] + ":" + this.channelName[tagid] + "\" will be suspended for " + suspendAlarmSec[alarmID] + " seconds in order to prevent excess mail sending.";
                }

            } else {

                if (suspendAlarmSec[alarmID] > 60 * 60) {
                    str = alarmTag[alarmID] + ":" + this.channelName[tagid] + "に関する警報メールは、" + suspendAlarmSec[alarmID] / 3600f + "時間休止されます。";
                } else if (suspendAlarmSec[alarmID] > 60) {
                    str = alarmTag[alarmID] + ":" + this.channelName[tagid] + "に関する警報メールは、" + suspendAlarmSec[alarmID] / 60f + "分間休止されます。";
                } else {
                    str = alarmTag[alarmID] + ":" + this.channelName[tagid] + "に関する警報メールは、" + suspendAlarmSec[alarmID] + "秒間休止されます。";
                }
            }

            // Appended as a line of its own: between br tags in HTML, or between .cr. tokens in
            // plain text.
            if (isHTMLMail){
                sb.append("<br>" + str + "<br>");
            }else{
                sb.append(".cr." + str + ".cr.");
            }
        }
    }

    //上限アラーム処理
    @Override
    protected void overMaxAlarmEvent(int tagid, float data, float upper){
		// Same message flow as underMinAlarmEvent, with the upper limit in the console line. The
		// HTML body is also written to the log before sending.
		if (httpaccess == null) {
	        httpaccess = new HTTPAccess(username, password, phpurl);
	        //プロキシー設定
	        if (isUseProxy)   httpaccess.setProxy(proxyHost, proxyPort);
		}
        System.out.println(sd.format(this.current) + ":" + this.tagName[tagid] + "が上限値" + upper + "を上回りました!" + data);
        httpaccess.title = I18n.getString("AlarmMail") + "(" + this.plantNameOfMailTitle + ") " + sd.format(this.current);
        sb = new StringBuffer();
        if (isHTMLMail){
            sb.append(I18n.getString("Alarm") + ":" + Prop.alarmCommentNames[tagid]+ "<p><p>");
            sb.append("<table border=\"1\" align=\"center\">");
            sb.append("<caption>" + this.plantNameOfMailTitle + "</caption>");
            sb.append("<tr bgcolor=\"#00FFCC\"><th>" + I18n.getString("DateTime") + "</th><th>" + this.sd.format(this.current) + "</th></tr>");
            this.addCurrentMeasurementString_Html_Table(sb);
            sb.append("</table>");
            //Alarm suspend time label
            this.addSuspendAlarmMessage(sb, tagid);
            this.addLatestURL(sb);
            saveLog(Level.INFO, sb.toString());
        }else{
            sb.append(sd.format(this.current) + ".cr.");
            sb.append(I18n.getString("Alarm") + ":" + Prop.alarmCommentNames[tagid] + ".cr..cr.");
            this.addCurrentMeasurementString(sb);
            //Alarm suspend time label
            addSuspendAlarmMessage(sb, tagid);
            this.addLatestURL(sb);
        }
        httpaccess.content = sb.toString();

        try {
            if (!mailSendStopper){
                httpaccess.connect(true);
                limitCounter++;
            }
        	latestValueEvent();
        } catch (Exception ee) {
    		saveLog(Level.SEVERE, "http access error," + ee.toString() + "," + getStackTraceString(ee));
    		ee.printStackTrace();
        }
    }

    //下限復帰アラーム
    @Override
    protected void recoverMinAlarmEvent(int tagid, float data, float lower){
        // Recovery message for a value back above its lower limit. It uses httpaccess directly, so
        // httpaccess must already exist; the send is counted and limited like an alarm, and the
        // HTML body is logged.
        System.out.println(sd.format(this.current) + ":" + this.tagName[tagid] + "が下限値" + lower + "以上に復帰しました!" + data);
        httpaccess.title = I18n.getString("Recovery") + "(" + this.plantNameOfMailTitle + ") " + sd.format(this.current);
        sb = new StringBuffer();
        if (isHTMLMail){
            sb.append(I18n.getString("Recovery") + ":" + Prop.alarmCommentNames[tagid] + "<p><p>");
            sb.append("<table border=\"1\" align=\"center\">");
            sb.append("<caption>" + this.plantNameOfMailTitle + "</caption>");
            sb.append("<tr bgcolor=\"#00FFCC\"><th>" + I18n.getString("DateTime") + "</th><th>" + this.sd.format(this.current) + "</th></tr>");
            this.addCurrentMeasurementString_Html_Table(sb);
            sb.append("</table>");
            //Alarm suspend time label
            addSuspendAlarmMessage(sb, tagid);
            addLatestURL(sb);
            saveLog(Level.INFO, sb.toString());
        }else{
            sb.append(sd.format(this.current) + ".cr.");
            sb.append(I18n.getString("Recovery") + ":" + Prop.alarmCommentNames[tagid] + ".cr..cr.");
            this.addCurrentMeasurementString(sb);
            //Alarm suspend time label
            addSuspendAlarmMessage(sb, tagid);
            addLatestURL(sb);
        }
        httpaccess.content = sb.toString();
        try {
            if (!mailSendStopper){
                httpaccess.connect(true);
                limitCounter++;
            }
        	latestValueEvent();
        } catch (Exception ee) {
    		saveLog(Level.SEVERE, "http access error," + ee.toString() + "," + getStackTraceString(ee));
    		ee.printStackTrace();
        }
    }

    //上限復帰アラーム
    @Override
    protected void recoverMaxAlarmEvent(int tagid, float data, float lower){
        // Mirror of recoverMinAlarmEvent for the upper limit; the third parameter is printed as
        // the upper limit value.
        System.out.println(sd.format(this.current) + ":" + this.tagName[tagid] + "が上限値" + lower + "以下に復帰しました!" + data);
        httpaccess.title = I18n.getString("Recovery") + "(" + this.plantNameOfMailTitle + ") " + sd.format(this.current);
        sb = new StringBuffer();
        if (isHTMLMail){
            sb.append(I18n.getString("Recovery") + ":" + Prop.alarmCommentNames[tagid] + "<p><p>");
            sb.append("<table border=\"1\" align=\"center\">");
            sb.append("<caption>" + this.plantNameOfMailTitle + "</caption>");
            sb.append("<tr bgcolor=\"#00FFCC\"><th>" + I18n.getString("DateTime") + "</th><th>" + this.sd.format(this.current) + "</th></tr>");
            this.addCurrentMeasurementString_Html_Table(sb);
            sb.append("</table>");
            //Alarm suspend time label
            addSuspendAlarmMessage(sb, tagid);
            addLatestURL(sb);
            saveLog(Level.INFO, sb.toString());
        }else{
            sb.append(sd.format(this.current) + ".cr.");
            sb.append(I18n.getString("Recovery") + ":" + Prop.alarmCommentNames[tagid] + ".cr..cr.");
            this.addCurrentMeasurementString(sb);
            //Alarm suspend time label
            addSuspendAlarmMessage(sb, tagid);
            addLatestURL(sb);
        }
        httpaccess.content = sb.toString();
        try {
            if (!mailSendStopper){
                httpaccess.connect(true);
                limitCounter++;
            }
        	latestValueEvent();
        } catch (Exception ee) {
    		saveLog(Level.SEVERE, "http access error," + ee.toString() + "," + getStackTraceString(ee));
    		ee.printStackTrace();
        }
    }

    /**
     * Reports a device connection error, including the exception's text. It goes through the
     * limiter and counter like an alarm but does not push latest values.
     */
    @Override
    protected void deviceConnectErrorEvent(Exception e){
        System.out.println("ネットワーク接続エラー警報");

		if (httpaccess == null) {
	        httpaccess = new HTTPAccess(username, password, phpurl);
	        //プロキシー設定
	        if (isUseProxy)   httpaccess.setProxy(proxyHost, proxyPort);
		}

        System.out.println(sd.format(this.current) + ":" + "Network conection error.");
        httpaccess.title = I18n.getString("AlarmMail") + "(" + this.plantNameOfMailTitle + ") " + sd.format(this.current);
        sb = new StringBuffer();
        if (isHTMLMail){
            sb.append("<html>");
            sb.append(sd.format(this.current)  + "<p>");
            sb.append(I18n.getString("Alarm") + ":" + "Network connection error." + "<p><p>");
            sb.append(e.toString() + "<p><p>");
            sb.append("</html>");
        }else{
            sb.append(sd.format(this.current) + ".cr.");
            sb.append(I18n.getString("Alarm") + ":" + "Network connection error." + ".cr..cr.");
            sb.append(e.toString() + ".cr..cr.");
        }
        httpaccess.content = sb.toString();

        try {
            if (!mailSendStopper){
                httpaccess.connect(true);
                limitCounter++;
            }
        } catch (Exception ee) {
    		saveLog(Level.SEVERE, "http access error," + ee.toString() + "," + getStackTraceString(ee));
    		ee.printStackTrace();
        }
    }

    /**
     * Recovery notice for the device connection, without exception text; it is counted and limited
     * the same way, with no latest-value push.
     */
    @Override
    protected void deviceConnectRecoverEvent(){
        System.out.println("ネットワーク接続エラー復帰");

		if (httpaccess == null) {
	        httpaccess = new HTTPAccess(username, password, phpurl);
	        //プロキシー設定
	        if (isUseProxy)   httpaccess.setProxy(proxyHost, proxyPort);
		}

        System.out.println(sd.format(this.current) + ":" + "Network conection recovery.");
        httpaccess.title = I18n.getString("Recovery") + "(" + this.plantNameOfMailTitle + ") " + sd.format(this.current);
        sb = new StringBuffer();
        if (isHTMLMail){
            sb.append("<html>");
            sb.append(sd.format(this.current)  + "<p>");
            sb.append(I18n.getString("Recovery") + ":" + "Network connection recovery." + "<p><p>");
            sb.append("</html>");
        }else{
            sb.append(sd.format(this.current) + ".cr.");
            sb.append(I18n.getString("Recovery") + ":" + "Network connection recovery." + ".cr..cr.");
        }
        httpaccess.content = sb.toString();

        try {
            if (!mailSendStopper){
                httpaccess.connect(true);
                limitCounter++;
            }
        } catch (Exception ee) {
    		saveLog(Level.SEVERE, "http access error," + ee.toString() + "," + getStackTraceString(ee));
    		ee.printStackTrace();
        }
    }

    /**
     * Plain-text list of the drawTagID channels with their values, names right-aligned. The
     * longest name sets the width, and shorter names get leading spaces; for example, beside Flow,
     * pH gets two spaces in front.
     */
    private void addCurrentMeasurementString(StringBuffer sb){
        sb.append("<" + I18n.getString("CurrentValue") + ">.cr.");

        int maxChStrLength = 0;
        for (int i=0; i<this.drawTagID.length; i++){
            int id = drawTagID[i];
            if (this.channelName[id].length() > maxChStrLength) maxChStrLength =  this.channelName[id].length();
        }

        for (int i=0; i<this.drawTagID.length; i++){
            int id = drawTagID[i];
            int chStrLength = this.channelName[id].length();
            String formatedChannelName = "";
            for (int j=0; j< maxChStrLength - chStrLength; j++) formatedChannelName += " ";
            sb.append(formatedChannelName + this.channelName[id] + "  " + this.df.format(this.measuringData[id]) + ".cr.");
        }
    }

    /**
     * Same right-aligned list as the plain-text form, but with <p> ending each line instead of
     * .cr.
     */
    private void addCurrentMeasurementString_Html(StringBuffer sb){
        sb.append("<" + I18n.getString("CurrentValue") + "><p>");

        int maxChStrLength = 0;
        for (int i=0; i<this.drawTagID.length; i++){
            int id = drawTagID[i];
            if (this.channelName[id].length() > maxChStrLength) maxChStrLength =  this.channelName[id].length();
        }

        for (int i=0; i<this.drawTagID.length; i++){
            int id = drawTagID[i];
            int chStrLength = this.channelName[id].length();
            String formatedChannelName = "";
            for (int j=0; j< maxChStrLength - chStrLength; j++) formatedChannelName += " ";
            sb.append(formatedChannelName + this.channelName[id] + "  " + this.df.format(this.measuringData[id]) + "<p>");
        }
    }

    /**
     * Appends one table row per drawTagID entry, in that order: the channel name, then the
     * formatted value in a centered cell. Callers supply the surrounding table tags and the header
     * row.
     */
    private void addCurrentMeasurementString_Html_Table(StringBuffer sb){
        int maxChStrLength = 0;
        for (int i=0; i<this.drawTagID.length; i++){
            int id = drawTagID[i];
            if (this.channelName[id].length() > maxChStrLength) maxChStrLength =  this.channelName[id].length();
        }

        for (int i=0; i<this.drawTagID.length; i++){
            int id = drawTagID[i];
            int chStrLength = this.channelName[id].length();
            String formatedChannelName = "";
            for (int j=0; j< maxChStrLength - chStrLength; j++) formatedChannelName += " ";
            sb.append("<tr><td>" + this.channelName[id] + "</td><td align=\"center\">" + this.df.format(this.measuringData[id]) + "</td></tr>");
        }
    }


    private void loadPHPServerSetting(File phpServerPropFile) throws Exception {
        FileInputStream fis = null;
        InputStreamReader ir = null;
        BufferedReader br = null;
        String line;
        try {
            fis = new FileInputStream(phpServerPropFile);
            ir = new InputStreamReader(fis, "MS932");
            br = new BufferedReader(ir);
            Vector<String> vect = new Vector<String>();

            //Load lines to string vector
            while ((line = br.readLine()) != null) {
                if (line.trim().startsWith("/*") || line.trim().equals("")) continue;
                vect.addElement(line);
            }

            for (int i = 0; i < vect.size(); i++) {
                line = vect.elementAt(i);
                NormalCSVStringTokenizer nst = new NormalCSVStringTokenizer(line);
                String header = nst.nextToken().trim().toLowerCase();
                if (header.equals("phpurl")) {
                    phpurl = nst.nextToken().trim();
                } else if (header.equals("user")) {
                    username = nst.nextToken().trim();
                } else if (header.equals("password")) {
                    password = nst.nextToken().trim();
                } else if (header.equals("isuseproxy")) {
                    // Boolean.valueOf yields true only for the text true, in any letter case; any
                    // other text turns the proxy off.
                    isUseProxy = Boolean.valueOf(nst.nextToken().trim());
                } else if (header.equals("http.proxyhost")) {
                    proxyHost = nst.nextToken().trim();
                } else if (header.equals("http.proxypost")) {
                    proxyPort = Integer.parseInt(nst.nextToken().trim());
                } else if (header.equals("decimalformat")) {
                    decimalFormat = nst.nextToken().trim();
                } else if (header.equals("dateformat")) {
                    dateFormat = nst.nextToken().trim();
                } else if (header.equals("currentdatadrawtagid")) {
                    // Cleared first so that a repeated currentdatadrawtagid line replaces the
                    // list; every remaining token must parse as an integer.
                    drawTagIDVect.removeAllElements();
                    while (nst.hasMoreTokens()) {
                        drawTagIDVect.addElement(Integer.parseInt(nst.nextToken().trim()));
                    }
                    //測定データ描画IDテーブル作成
                    drawTagID = new int[drawTagIDVect.size()];
                    for (int k=0; k < drawTagID.length; k++) {
                        drawTagID[k] = (Integer) drawTagIDVect.elementAt(k);
                    }

                } else if (header.equals("plantnameofmailtitle")) {
                    plantNameOfMailTitle = nst.nextToken().trim();
                } else if (header.equals("weblatestvalue")){
                	// Both values are optional; with only a flag, the interval keeps its current
                	// value. The interval token is parsed without trimming, so surrounding spaces
                	// make parseInt throw.
                	if (nst.hasMoreTokens()){
                		isWebLatestValue = Boolean.valueOf(nst.nextToken().trim());
                		if (nst.hasMoreTokens()){
                			webLatestAccessIntervalSec = Integer.parseInt(nst.nextToken());
                		}
                	}
                }else if (header.equals("languagecountry")) {
                    // Missing tokens fall back to jp and JP. The resulting Locale becomes the JVM
                    // default, which the later resource bundle load and the locale checks in the
                    // message builders then see.
                    String language = "jp";
                    String country = "JP";
                    if (nst.hasMoreTokens()) language = nst.nextToken();
                    if (nst.hasMoreTokens()) country = nst.nextToken();
                    Locale locale = new Locale(language, country);
                    Locale.setDefault(locale);
                    
                    System.out.println(Locale.getDefault());
                }
            }

            System.out.println("***********Proxy information************");
            System.out.println(phpurl);
            System.out.println(username);
            System.out.println("********");
            System.out.println(isUseProxy);
            System.out.println(proxyHost);
            System.out.println(proxyPort);
            System.out.println("****************************************");
            System.out.println("isWebLatestValue="+isWebLatestValue);
            System.out.println("webLatestAccessIntervalSec="+webLatestAccessIntervalSec);
          
        } catch (Exception e) {
            throw e;
        } finally {
            fis.close();
            ir.close();
            br.close();
        }
    }
    
    /**
     * With no arguments, the default constructor runs; otherwise the first argument is passed as
     * the property file name, and any further arguments are ignored. Construction runs on the AWT
     * event dispatch thread through invokeLater.
     */
    public static void main(String[] args) {

        if (args.length==0){
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    new HaisuiMonitor();
                }
            });

        }else{
            final String filename = args[0];
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    new HaisuiMonitor(filename);
                }
            });
        }
    }
}
