/*
 * Runs a small Swing window that writes sample CSV data. The user picks an existing folder, a tag
 * count and a file-name prefix, then presses Start. Start reads the inputs into fields, locks the
 * controls and starts a Swing timer. On each tick the timer's action appends at most one row per
 * new second to the file prefix + yyyyMMddHH + ".csv". Each row is a timestamp followed by
 * tagNumber random float columns. Closing the window or pressing Exit ends the JVM.
 */
package agcc.customer.sanyo.samplecsvmaker;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class CsvMakerTimerJFrame extends JFrame {
  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel MainJPanel = new JPanel();
  JLabel jLabel1 = new JLabel();
  JTextField tagNumberJTextField = new JTextField();
  JButton StartJButton = new JButton();
  JButton exitJButton = new JButton();

  /**Construct the frame*/
  public CsvMakerTimerJFrame() {
    // Window events must be enabled for processWindowEvent to receive them without a registered
    // listener, and the close-to-exit override depends on this.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // A failure during setup is only printed, so the frame can still be shown with some parts
      // not built.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public static void main(String[] args) {
    CsvMakerTimerJFrame frame = new CsvMakerTimerJFrame();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }
  /**Component initialization*/
  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(400, 220));
    this.setTitle("SampleCSVMaker");

    // With a null layout, each component is placed only by the setBounds rectangle it gets below;
    // a component given no bounds has zero size and cannot be seen.
    MainJPanel.setLayout(null);
    jLabel1.setText("指定タグ数のデータCSVファイルを作成するアプリ。");
    jLabel1.setBounds(new Rectangle(35, 15, 294, 15));
    tagNumberJTextField.setText("");
    tagNumberJTextField.setBounds(new Rectangle(161, 83, 88, 21));
    StartJButton.setBounds(new Rectangle(49, 152, 123, 25));
    StartJButton.setText("CSV作成開始");
    StartJButton.addActionListener(new CsvMakerTimerJFrame_StartJButton_actionAdapter(this));
    exitJButton.setBounds(new Rectangle(236, 151, 73, 25));
    exitJButton.setText("終了");
    exitJButton.addActionListener(new CsvMakerTimerJFrame_exitJButton_actionAdapter(this));
    // jLabel2, jLabel3, jLabel4, csvFolderTextField, refJButton and csvHeaderTextField are fields
    // declared further down. Their initializers run before the constructor body, so they already
    // exist here.
    jLabel2.setText("タグ数");
    jLabel2.setBounds(new Rectangle(95, 85, 49, 15));
    jLabel3.setText("CSVファイル作成フォルダ");
    jLabel3.setBounds(new Rectangle(16, 55, 139, 15));
    csvFolderTextField.setText("");
    csvFolderTextField.setBounds(new Rectangle(161, 52, 138, 21));
    refJButton.setBounds(new Rectangle(305, 52, 36, 22));
    refJButton.setMargin(new Insets(0, 0, 0, 0));
    refJButton.setText("参照");
    refJButton.addActionListener(new CsvMakerTimerJFrame_refJButton_actionAdapter(this));
    jLabel4.setRequestFocusEnabled(true);
    jLabel4.setText("CSVファイル接頭語");
    jLabel4.setBounds(new Rectangle(36, 114, 113, 15));
    csvHeaderTextField.setText("");
    csvHeaderTextField.setBounds(new Rectangle(162, 113, 56, 21));
    contentPane.add(MainJPanel, BorderLayout.CENTER);
    MainJPanel.add(jLabel2, null);
    MainJPanel.add(jLabel3, null);
    MainJPanel.add(csvFolderTextField, null);
    MainJPanel.add(jLabel1, null);
    MainJPanel.add(refJButton, null);
    MainJPanel.add(StartJButton, null);
    MainJPanel.add(jLabel4, null);
    MainJPanel.add(csvHeaderTextField, null);
    MainJPanel.add(tagNumberJTextField, null);
    MainJPanel.add(exitJButton, null);
  }
  /**Overridden so we can exit when window is closed*/
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  //テキストロードのアクション取得
  private Action monitorAction(){
    return new AbstractAction("text load action"){
      public void actionPerformed(ActionEvent e) {
      	
        //現在日
        nowDate = new Date();
      	
        try {
        	//秒が変わった時だけ書き込む
        	if (nowDate.getTime()/1000 > lastWriteDate.getTime()/1000){
        		// The file is opened in append mode, and its name includes the hour from sdf1.
        		// Rows written during the same hour go to one file, and a new hour starts a new
        		// file.
        		pr = new PrintWriter(new BufferedWriter(new FileWriter(
					csvFolder + File.separator + csvHeader + sdf1.format(nowDate) + ".csv", true)));
        		sb = new StringBuffer();
        		sb.append(sdf2.format(nowDate));//時刻
        		for (int i = 0 ; i < tagNumber; i++){
        			// Column i holds a random value in [i, i+1), so column 0 falls in [0,1) and
        			// column 3 in [3,4). When tagNumber is zero or negative, a row holds only the
        			// timestamp.
        			sb.append("," + ((float)(Math.random() + i)));
        		}
        		
        		pr.println(sb.toString());
        		// The writer is closed on every write, so each row is flushed and no file handle
        		// stays open between ticks.
        		pr.close();
        		
        		//最終更新日時もアップデータ
        		lastWriteDate.setTime(nowDate.getTime());
        	}
        } catch (IOException ex) {
        	ex.printStackTrace();
        } catch (NumberFormatException exx){
        	exx.printStackTrace();
        }
      }
    };
  }

  //ファイル出力用
  int tagNumber = 10;
  StringBuffer sb;
  SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHH");
  SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  Timer timer;
  PrintWriter pr = null;
  Date nowDate;
  Date lastWriteDate = new Date();
  String csvFolder;
  String csvHeader;

  void StartJButton_actionPerformed(ActionEvent e) {
    try {
    	// Non-numeric input prints the exception and returns before anything is locked, so the
    	// user can correct the value and press Start again.
    	tagNumber = Integer.parseInt(tagNumberJTextField.getText());
    } catch (NumberFormatException ex) {
    	ex.printStackTrace();
    	return;
    }
    csvHeader = csvHeaderTextField.getText();
    csvFolder = csvFolderTextField.getText();
    File file = new File(csvFolder);
    
    // The inputs and Start are disabled only when the folder exists. This keeps the values the
    // timer reads fixed and means only one timer is created; Exit stays enabled.
    if (file.exists() && file.isDirectory()){

        tagNumberJTextField.setEditable(false);
        csvFolderTextField.setEditable(false);
        refJButton.setEnabled(false);
        StartJButton.setEnabled(false);
        csvHeaderTextField.setEditable(false);
	
	//readAndWriteTimer開始
    timer = new Timer(18, monitorAction());
    timer.start();
    }else{
    	// When the folder is missing, the only feedback is a beep and a console message, and the
    	// controls stay editable.
    	Toolkit.getDefaultToolkit().beep();
    	System.out.println("フォルダー" + file.getAbsolutePath() + "が存在しません。");
    }
   }

  void exitJButton_actionPerformed(ActionEvent e) {
    System.exit(1);
  }
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField csvFolderTextField = new JTextField();
  JButton refJButton = new JButton();
  JLabel jLabel4 = new JLabel();
  JTextField csvHeaderTextField = new JTextField();

  void refJButton_actionPerformed(ActionEvent e) {

	  JFileChooser fc = new JFileChooser();
      fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); 
      // The dialog's return value is not checked. The text field changes only when getSelectedFile
      // is non-null.
      fc.showOpenDialog(this);

      if (fc.getSelectedFile() != null){
	      csvFolderTextField.setText(fc.getSelectedFile().getAbsolutePath());
    }
  }
}
