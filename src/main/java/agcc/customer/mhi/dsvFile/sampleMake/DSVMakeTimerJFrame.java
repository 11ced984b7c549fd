/*
 * Writes sample DSV files on a schedule until the program exits. The start button checks the tag
 * count, sampling period, buffer count and target folder, locks the inputs, configures the
 * SampleDSVMaker and starts a Swing timer that fires every 18 ms. On each tick the frame checks
 * whether one buffer's span (sampling period × buffer count seconds) has passed since
 * lastWriteDate. If it has, the maker saves a file that starts one sampling period after
 * lastWriteDate, and lastWriteDate moves forward by one span.
 */
package agcc.customer.mhi.dsvFile.sampleMake;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * 定期的にCSV(*.dsv)を吐き出すアプリケーション
 */

public class DSVMakeTimerJFrame extends JFrame {

    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel MainJPanel = new JPanel();
    JLabel jLabel1 = new JLabel();
    JTextField tagNumberJTextField = new JTextField();
    JButton StartJButton = new JButton();
    JButton exitJButton = new JButton();
    /**
     * These are defaults only; the start button replaces both with the values from the text
     * fields.
     */
    int bufferNum = 10;
    int samplingTime = 5;

    public DSVMakeTimerJFrame() {
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      try {
        jbInit();
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }

    public static void main(String[] args) {
      DSVMakeTimerJFrame frame = new DSVMakeTimerJFrame();
      frame.setLocationRelativeTo(null);
      frame.setVisible(true);
    }

  //Component initialization
  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(400, 320));
    this.setTitle("DSVMakeTimer");
    MainJPanel.setLayout(null);
    jLabel1.setText("サンプルDSVファイルを一定期間毎に作成するアプリ。");
    jLabel1.setBounds(new Rectangle(17, 16, 294, 15));
    tagNumberJTextField.setText("1000");
    tagNumberJTextField.setBounds(new Rectangle(161, 83, 88, 21));
    StartJButton.setBounds(new Rectangle(81, 218, 123, 25));
    StartJButton.setText("CSV作成開始");
    StartJButton.addActionListener(new DSVMakeTimerJFrame_StartJButton_actionAdapter(this));
    exitJButton.setBounds(new Rectangle(235, 217, 73, 25));
    exitJButton.setText("終了");
    exitJButton.addActionListener(new DSVMakeTimerJFrame_exitJButton_actionAdapter(this));
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("タグ数");
    jLabel2.setBounds(new Rectangle(95, 85, 49, 15));
    jLabel3.setText("DSVファイル作成フォルダ");
    jLabel3.setBounds(new Rectangle(16, 55, 139, 15));
    dsvFolderTextField.setText("c:\\dsv");
    dsvFolderTextField.setBounds(new Rectangle(161, 52, 138, 21));
    refJButton.setBounds(new Rectangle(305, 52, 36, 22));
    refJButton.setMargin(new Insets(0, 0, 0, 0));
    refJButton.setText("参照");
    refJButton.addActionListener(new DSVMakeTimerJFrame_refJButton_actionAdapter(this));
    jLabel4.setRequestFocusEnabled(true);
    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel4.setText("バッファー数");
    jLabel4.setBounds(new Rectangle(30, 144, 113, 15));
    makeInterval.setText("600");
    makeInterval.setBounds(new Rectangle(162, 142, 56, 21));
    samplingTimesec.setText("1");
    samplingTimesec.setBounds(new Rectangle(162, 114, 57, 21));
    jLabel5.setToolTipText("");
    jLabel5.setText("サンプリング周期[sec]");
    jLabel5.setBounds(new Rectangle(22, 120, 123, 15));
    statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
    statusBar.setHorizontalAlignment(SwingConstants.RIGHT);
    statusBar.setText(" ");
    jLabel6.setText("作成されるDSVファイル名は yyyyMMddHHmmss.dsv です。");
    jLabel6.setBounds(new Rectangle(20, 190, 311, 15));
    contentPane.add(MainJPanel, BorderLayout.CENTER);
    MainJPanel.add(jLabel2, null);
    MainJPanel.add(jLabel3, null);
    MainJPanel.add(dsvFolderTextField, null);
    MainJPanel.add(refJButton, null);
    MainJPanel.add(tagNumberJTextField, null);
    MainJPanel.add(makeInterval, null);
    MainJPanel.add(jLabel4, null);
    MainJPanel.add(samplingTimesec, null);
    MainJPanel.add(jLabel5, null);
    MainJPanel.add(jLabel1, null);
    MainJPanel.add(StartJButton, null);
    MainJPanel.add(exitJButton, null);
    MainJPanel.add(jLabel6, null);
    contentPane.add(statusBar, BorderLayout.SOUTH);

  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Closing the window ends the process with status 0; the exit button uses status 1.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {

      System.exit(0);
    }
  }
  Date tmpdate = new Date();

  /**
   * Receives the tag count, sampling period and buffer count at start, then the start time and
   * file name for each file. Its startDate and dsvFileName fields are read back for the file name
   * and the status text.
   */
  protected SampleDSVMaker dsvmaker = new SampleDSVMaker();
  protected SimpleDateFormat sfn = new SimpleDateFormat("yyyyMMddHHmmss");
  private Action monitorAction() {
    return new AbstractAction("text load action") {
      public void actionPerformed(ActionEvent e) {
              // タイマーから周期的に呼ばれる
	     nowDate = new Date();

	     try {

          // Example: a 1 s sampling period and 600 buffers give a 600000 ms span. With
          // lastWriteDate at 12:00:00, the first file is due once the clock passes 12:10:00 and
          // starts at 12:00:01.
          if (nowDate.getTime() - lastWriteDate.getTime() > samplingTime *1000*bufferNum )
          {

			        dsvmaker.setStartDate( new Date(lastWriteDate.getTime() + samplingTime *1000));
              // The file name is ht10_ followed by the start time formatted as yyyyMMddHHmmss,
              // placed in the chosen folder.
              dsvmaker.setDsvFileName(dsvFolder +File.separator+
                                    "ht10_"+sfn.format(dsvmaker.startDate) +".dsv");
              System.out.println(dsvmaker.dsvFileName);
							dsvmaker.save();
			        statusBar.setText(dsvmaker.dsvFileName+"を保存しました。");
			        // Moving forward by a fixed span, rather than jumping to now, keeps files
			        // contiguous. If several spans have passed, each later tick writes one more
			        // file until it catches up. If save throws, this line is skipped and the same
			        // file is tried again on the next tick.
			        lastWriteDate.setTime(lastWriteDate.getTime() + samplingTime *1000*bufferNum);
		    }
	    //キャッチブロック
        } catch (IOException ex) {
          ex.printStackTrace();
        } catch (NumberFormatException exx) {
          exx.printStackTrace();
        } catch (Exception ex3) {
          ex3.printStackTrace();
        }
      }
    };
  }


  //作成するタグの数
  int tagNumber = 10;
  StringBuffer sb;
  //フォーマッタ*
  SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHH");
  SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  Timer timer;
  PrintWriter pr = null;
  Date nowDate;
  Date lastWriteDate = new Date();
  String dsvFolder;
  String csvHeader;

  void StartJButton_actionPerformed(ActionEvent e) {

    try{
        // A bad tag count only prints a stack trace and returns, with no dialog. Only the sampling
        // period is trimmed, so spaces around the tag count or the buffer count make parsing fail.
        tagNumber = Integer.parseInt(tagNumberJTextField.getText());
    }
    catch(NumberFormatException ex){
      ex.printStackTrace();
      return;
    }
    try{
        samplingTime = Integer.parseInt(samplingTimesec.getText().trim());
        bufferNum = Integer.parseInt(makeInterval.getText());
    }
    catch(NumberFormatException ne){
      JOptionPane.showMessageDialog(this,ne,"Error" ,JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Both values must be at least 1 so that the span between files is positive.
    if (samplingTime < 1){
      JOptionPane.showMessageDialog(this,"サンプリング周期 1秒以上を指定してください。","Error" ,JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (bufferNum < 1){
      JOptionPane.showMessageDialog(this,"バッファー数 1以上を指定してください。","Error" ,JOptionPane.ERROR_MESSAGE);
      return;
    }
    dsvFolder = dsvFolderTextField.getText();
    File file = new File(dsvFolder);
    // The folder must already exist; it is never created here.
    if ( file.exists() && file.isDirectory() ) {
    }
    else{
      Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(this,"フォルダー" + file.getAbsolutePath() +
                                    "が存在しません。","",JOptionPane.ERROR_MESSAGE);
      System.out.println("フォルダー" + file.getAbsolutePath() +"が存在しません。");
      return;
    }

    // The inputs and the start button stay locked for the rest of the run, so only one timer is
    // ever started and its settings cannot change.
    tagNumberJTextField.setEditable(false);
    dsvFolderTextField.setEditable(false);
    refJButton.setEnabled(false);
    StartJButton.setEnabled(false);
    makeInterval.setEditable(false);
    samplingTimesec.setEditable(false);
    dsvmaker.setChNum(tagNumber);
    dsvmaker.setSamplingTimeSec(samplingTime);
    dsvmaker.setBufferN(bufferNum);
    timer = new Timer(18,monitorAction());
    // Reset at start, so the first file is due one full span after the button press.
    lastWriteDate = new Date();
    // 秒単位に切り捨てる
    lastWriteDate.setTime(lastWriteDate.getTime()/1000*1000);
    timer.start();

}

  void exitJButton_actionPerformed(ActionEvent e) {
    System.exit(1);
  }

  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField dsvFolderTextField = new JTextField();
  JButton refJButton = new JButton();
  JLabel jLabel4 = new JLabel();
  JTextField makeInterval = new JTextField();
  JTextField samplingTimesec = new JTextField();
  JLabel jLabel5 = new JLabel();
  JLabel statusBar = new JLabel();
  JLabel jLabel6 = new JLabel();

  void refJButton_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.showOpenDialog(this);
    // The field changes only when the chooser returns a selected directory.
    if (fc.getSelectedFile() != null) {
    dsvFolderTextField.setText(fc.getSelectedFile().getAbsolutePath());
    }
  }

}
