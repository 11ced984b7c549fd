/*
 * Main window of the CSV import tool. It builds a menu bar and a two-label status bar, hands both
 * labels to the CSVDirectJPanel placed in the center, and starts a background thread that samples
 * heap use into an optional log. main validates the -dbextend option, builds the frame, applies
 * the database-extend settings, centers and shows the window, then calls autoStartCheck. Closing
 * the window and the Exit command are both refused while the panel's isProcessing flag is set. The
 * menu commands delegate to the panel, VersionCopyrightList and the desktop's file opener.
 */
package agcc.tools.csvDirect3;

import agc.pleasure.version.VersionCopyrightList;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * CSVDirectのメインウィンドウ
 */
public class CSVDirectJFrame extends JFrame {
	/**
	 * Created during field initialization with this frame as its argument. It therefore exists
	 * before the constructor body, but it only receives its status labels after initComponents has
	 * created them.
	 */
	public CSVDirectJPanel csvpanel=new CSVDirectJPanel(this);

	/**
	 * Loaded as a class resource that sits beside CSVDirectJPanel, and used as the window icon.
	 */
	ImageIcon titleIcon=new ImageIcon(CSVDirectJPanel.class.getResource("CSVDirectIcon.jpg"));
	
	/** Creates new form CSVDirectJFrame */
	public CSVDirectJFrame(){
		initComponents();
		this.setIconImage(titleIcon.getImage());
		// initComponents must run first: it creates leftStatusLabel and rightStatusLabel, which
		// are still null before that call.
		csvpanel.setProcessLatestDateLabel(leftStatusLabel);
		csvpanel.setErrorMessageLabel(rightStatusLabel);
		this.getContentPane().add(csvpanel,BorderLayout.CENTER);
		
		//メモリ使用状況監視スレッドを起動。
		MonitorThread mthread=new MonitorThread(this);
		// The thread loops forever and is not marked daemon; the window's exit paths end the JVM
		// through System.exit.
		mthread.start();
	}
	
	/**
	 * スレッドの処理中の場合、終了を許可しない。
	 */
	protected void processWindowEvent(WindowEvent e) {
		// While processing, every window event is held back, not only closing, and only a close
		// attempt shows the message.
		if (csvpanel.isProcessing ) {
			if(e.getID()==WindowEvent.WINDOW_CLOSING){
				JOptionPane.showMessageDialog(
					this,"Can not exit during processing.","",JOptionPane.ERROR_MESSAGE);				
			}
		} else {
			// Passing the event on lets the EXIT_ON_CLOSE default from initComponents end the
			// program.
			super.processWindowEvent(e);
		}
	}
	
	//メモリ監視
	private Date latestMemorySave=new Date();
	/**
	 * Both values are copied from Property once, when the frame is built, so later changes to
	 * Property do not reach the logger.
	 */
	boolean isMemoryLogSave=agcc.tools.csvDirect3.Property.isMemoryLogSave;
	String memoryLogFileName=agcc.tools.csvDirect3.Property.memoryLogFileName;
	SimpleDateFormat sd=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * Measures used heap as total minus free, then sleeps half a second before logging. Each
	 * logged value is therefore about 500 ms old. Every exception, interruption included, is
	 * ignored and the loop continues.
	 */
	public class MonitorThread extends Thread{
		CSVDirectJFrame parent;
		Date current=new Date();

		public MonitorThread(CSVDirectJFrame parent) {
			this.parent=parent;		
		}
		
		public void run(){
			while(true){
				try{
					current=new Date();
					long free, total, used;
					//使用メモリを測定
					free = Runtime.getRuntime().freeMemory();
					total = Runtime.getRuntime().totalMemory();
					used = total - free;
					Thread.sleep(500);
					
					saveMemoryLog(current,used);//ログ保存
				}catch(Exception ee){
					//無視
				}
			}
		}
	}
	
	//CSVDirect 使用メモリログ保存
	public void saveMemoryLog(Date current,long usedmemory){
		// Returns at once when logging is off, so no file is opened.
		if(isMemoryLogSave==false)return;
		
		// Time since the last written line. With 500 ms sampling and a 3000 ms threshold, about
		// one sample in six is written. For example, after a write at 10:00:00.0, the samples from
		// 10:00:00.5 to 10:00:02.5 are skipped and the one at 10:00:03.0 is written. The first
		// write comes at least 3 s after the frame is created.
		long pitch=current.getTime()-latestMemorySave.getTime();
		if(pitch<3000)return;
			
		PrintWriter pr=null;
		try{
			// Opened in append mode with Shift_JIS encoding and auto-flush, and closed again on
			// every call, so each write adds exactly one line to the file.
			pr=new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(memoryLogFileName,true),"SJIS")),true);
			pr.println(sd.format(current)+" ,"+usedmemory);

			// Skipped when opening the file throws, so the old timestamp stays and the next sample
			// tries again.
			latestMemorySave.setTime(current.getTime());
		}catch(Exception ee){
			ee.printStackTrace();
		}finally{
			if(pr!=null)pr.close();
		}		
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	//GEN-BEGIN:initComponents
	private void initComponents(){
    	jPanel2=new JPanel();
    	jPanel1=new JPanel();
    	leftStatusLabel=new JLabel();
    	rightStatusLabel=new JLabel();
    	jMenuBar1=new JMenuBar();
    	fileMenu=new JMenu();
    	saveSettingMenuItem=new JMenuItem();
    	jSeparator1=new JPopupMenu.Separator();
    	taskTrayMenuItem=new JMenuItem();
    	exitMenuItem=new JMenuItem();
    	infoMenu=new JMenu();
    	versonMenuItem=new JMenuItem();
    	docuMenuItem=new JMenuItem();

    	GroupLayout jPanel2Layout=new GroupLayout(jPanel2);
    	jPanel2.setLayout(jPanel2Layout);
    	jPanel2Layout.setHorizontalGroup(
        	jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            	.addGap(0, 764, Short.MAX_VALUE)
        );
    	jPanel2Layout.setVerticalGroup(
        	jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            	.addGap(0, 620, Short.MAX_VALUE)
        );

    	setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    	setTitle("CSVDirect");
    	jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    	// Two equal columns: the left label is handed to the panel's setProcessLatestDateLabel and
    	// the right one to setErrorMessageLabel.
    	jPanel1.setLayout(new GridLayout(1,2));

    	// A single space keeps the label's text height while nothing is shown; empty text would
    	// collapse it.
    	leftStatusLabel.setText(" ");
    	jPanel1.add(leftStatusLabel);

    	rightStatusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    	rightStatusLabel.setText(" ");
    	jPanel1.add(rightStatusLabel);

    	getContentPane().add(jPanel1,BorderLayout.PAGE_END);
    	
    	//メニューを設定	
    	ResourceBundle bundle=ResourceBundle.getBundle("agcc/tools/csvDirect3/CSVDirectI18n");
    	fileMenu.setText(bundle.getString("FILE"));
    	
    	saveSettingMenuItem.setText(bundle.getString("SaveSetting"));
    	saveSettingMenuItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
            	saveSettingMenuItemActionPerformed(evt);
        	}
    	});

    	fileMenu.add(saveSettingMenuItem);
    	fileMenu.add(jSeparator1);    	
		
    	taskTrayMenuItem.setText(bundle.getString("taskTrayMenuItemTitle"));
    	taskTrayMenuItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
            	taskTrayMenuItemActionPerformed(evt);
        	}
    	});        	
		
		fileMenu.add(taskTrayMenuItem);
		
    	exitMenuItem.setText(bundle.getString("Exit"));
    	exitMenuItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
            	exitMenuItemActionPerformed(evt);
        	}
    	});
    	fileMenu.add(exitMenuItem);
    	
    	jMenuBar1.add(fileMenu);
		
		//infoMenuの設定
    	infoMenu.setText(bundle.getString("INFO"));
		
    	versonMenuItem.setText(bundle.getString("versinMenuTitle"));
	    versonMenuItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
            	versonMenuItemActionPerformed(evt);
        	}
    	});
    	infoMenu.add(versonMenuItem);
  
		docuMenuItem.setText(bundle.getString("Document"));
	    docuMenuItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
            	docuMenuItemActionPerformed(evt);
        	}
    	});        
		infoMenu.add(docuMenuItem);

    	jMenuBar1.add(infoMenu);

    	setJMenuBar(jMenuBar1);
    
		// Sizes the frame to its preferred size; main later replaces this with a fixed 580x670.
		pack();
	}
	//GEN-END:initComponents
	
	private void saveSettingMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveSettingMenuItemActionPerformed
		// Any exception from saveSettingFile becomes the error dialog's message.
		try{
			csvpanel.saveSettingFile();//設定を保存する。
			JOptionPane.showMessageDialog(this,"Setting info is saved.","",JOptionPane.INFORMATION_MESSAGE);			
		}catch(Exception ee){
			JOptionPane.showMessageDialog(this,ee,"",JOptionPane.ERROR_MESSAGE);			
		}
	}//GEN-LAST:event_saveSettingMenuItemActionPerformed
	
	/**
	 * Applies the same processing check as processWindowEvent, but this path ends the JVM directly
	 * with status 1 rather than through the window.
	 */
	private void exitMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
		//登録処理中の終了を許可しない。
		if(csvpanel.isProcessing==true){
			JOptionPane.showMessageDialog(this,"Can't exit during processing.","",JOptionPane.ERROR_MESSAGE);
		}
		else System.exit(1);		
	}//GEN-LAST:event_exitMenuItemActionPerformed
	
	private void versonMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_versonMenuItemActionPerformed
		// Builds multi-line text for the dialog. Extra lines are appended only for non-default
		// settings: database auto-extend, a scale other than 1.0, and each running MDTP server.
		String version=VersionCopyrightList.csvDirectProductName+" Version"
			+ VersionCopyrightList.csvDirectVersion+"\n"
			+ VersionCopyrightList.csvDirectCopyright+"\n"
			+" CsvDateFormat="+Property.csvDateFormat+"\n";

		if(csvpanel.csvtodb.isDBAutoExtend){
			version+="DBAutoExtend=true\n"
					+ "Residual_limit="+csvpanel.csvtodb.residualSampNum_limit+"\n"
					+ "AddSize="+csvpanel.csvtodb.add_Size;
		}

		if(Property.scale!=1.0){
			version+=" ScaleChangeValue="+Property.scale+"\n";
		}
		
		if(csvpanel.isMDTPStart){
			version+=" isMDTPStart="+csvpanel.isMDTPStart+",port="+csvpanel.mdtp_Port+"\n";						
		}

		if(Property.isMDTPTxtServer){
			version+=" isMDTPTextStart="+Property.isMDTPTxtServer+",port="+Property.port_mdtpTxtServer+"\n";						
		}
		
		JOptionPane.showMessageDialog(this,version,"",JOptionPane.INFORMATION_MESSAGE);		
	}//GEN-LAST:event_versonMenuItemActionPerformed
	
	private void taskTrayMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_taskTrayMenuItemActionPerformed
		csvpanel.taskTrayEvent();
	}//GEN-LAST:event_taskTrayMenuItemActionPerformed

	private void docuMenuItemActionPerformed(ActionEvent evt) {
		// マニュアルを起動。
		Desktop desktop = Desktop.getDesktop();
		try {
			desktop.open(new File(VersionCopyrightList.csvDirectDocumentPath));
		}catch (Exception e) {
			JOptionPane.showMessageDialog(
					this,e,"",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Called by main after setVisible, so an automatic start or a move to the tray happens with
	 * the window already on screen. The two checks are independent, and both may run.
	 */
	public void autoStartCheck(){
		if(csvpanel.isAutoStart==true){ //自動的に、データの登録を開始するかどうかのチェック
			csvpanel.startEvent();		
		}
		
		if(csvpanel.isTaskTray==true){	//タスクトレイにアイコンを格納するかどうかのチェック
			csvpanel.taskTrayEvent();
		}		
	}
	
	public static void main(String args[]){
		
		//データベース拡張モードオプション読み込み。
		boolean dbextend=false;	
		
		int residualSampNum_limit=-1;//残存サンプリング数
		int add_Size=-1;			//追加サンプリング数(10の倍数を指定）
		
		// Scans every argument for one that starts with -dbextend, ignoring case after trimming.
		// Its form is -dbextend[,limit[,addSize]], so "-dbextend,50,100" gives a limit of 50 and
		// an add size of 100.
		for(int i=0;i<args.length;i++){
			if(args[i].trim().toLowerCase().startsWith("-dbextend")){
				StringTokenizer st=new StringTokenizer(args[i],",");
				String str=st.nextToken();
				// The first token must equal -dbextend, ignoring case. "-dbextendX,5" passes the
				// prefix test and has its number parsed, but leaves dbextend false.
				if(str.toLowerCase().equals("-dbextend"))dbextend=true;
				
				try{				
					if(st.hasMoreTokens()){
						residualSampNum_limit=Integer.parseInt(st.nextToken());
						// The limit must be at least 1; a value of 0 or less ends the program
						// after the dialog.
						if(residualSampNum_limit<=0){
							JOptionPane.showMessageDialog(null,"(DBExtend)残存サンプリング数は1以上の値を設定する必要があります。","",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
					}
					
					if(st.hasMoreTokens()){
						add_Size=Integer.parseInt(st.nextToken());
                        // The add size must be a positive multiple of 10: 30 passes, while 25 and
                        // 0 are rejected.
                        if(add_Size<10||(add_Size)%10!=0){
							JOptionPane.showMessageDialog(null,"(DBExtend)追加サンプリング数は正数かつ10の倍数値を指定する必要があります。","",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}						
					}					
				}catch(Exception ne){
					// A non-numeric value makes parseInt throw NumberFormatException, which is
					// reported here.
					JOptionPane.showMessageDialog(null,"Argument incorrect.\n"+args[i],"",JOptionPane.ERROR_MESSAGE);
					System.exit(1);					
				}
			}
		}
		
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The frame, and with it the panel and the memory thread, is created only after every
		// argument has passed validation.
		CSVDirectJFrame win=new CSVDirectJFrame();
		
		//データベース拡張モードを設定
		if(dbextend==true){
			// Both numbers must have been given. With only the limit, add_Size stays -1 and the
			// panel's default extend settings are used instead.
			if(residualSampNum_limit>0&&add_Size>0){
				win.csvpanel.setDBExtend(dbextend,residualSampNum_limit,add_Size);
				System.out.println("DBExtend on,"+residualSampNum_limit+","+add_Size);
			}
			else{
				win.csvpanel.setDBExtend(dbextend);
				System.out.println("DBExtend on by default setting.");				
			}
		}
		
		win.setSize(580,670);
		
		Dimension screenSize;
		Dimension winSize;
		// winSize is clipped to the screen before centering. On a 1280x600 screen the top-left
		// corner goes to x=(1280-580)/2=350 and y=(600-600)/2=0.
		screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		winSize=win.getSize();
        if(winSize.height>screenSize.height){
            winSize.height=screenSize.height;
        }
        if(winSize.width>screenSize.width){
            winSize.width=screenSize.width;
        }
        win.setLocation(  (screenSize.width-winSize.width)/2,  
                (screenSize.height-winSize.height)/2  );
		
		win.setVisible(true);
		win.autoStartCheck();
	}


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JMenuItem docuMenuItem;
	private JMenuItem exitMenuItem;
	private JMenu fileMenu;
	private JMenu infoMenu;
	private JMenuBar jMenuBar1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPopupMenu.Separator jSeparator1;
	private JLabel leftStatusLabel;
	private JLabel rightStatusLabel;
	private JMenuItem saveSettingMenuItem;
	private JMenuItem taskTrayMenuItem;
	private JMenuItem versonMenuItem;
	// End of variables declaration//GEN-END:variables
}
