/*
 * A Swing window that writes CSV files of made-up tag readings into a chosen folder on a fixed
 * period. Start validates the tag count, sampling seconds, buffer number and folder. It then locks
 * the inputs and starts a Swing Timer that fires every 18 ms. Each tick writes a file once more
 * than samplingTime*bufferNum seconds have passed since lastWriteDate, then moves lastWriteDate
 * ahead by exactly one period. The window and Start state are shared through instance fields. Exit
 * and window close both end the JVM.
 */
package agcc.customer.sae.samplecsvmaker.t3500;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class CsvMakerTimerJFrame extends JFrame {
  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel MainJPanel = new JPanel();
  JLabel jLabel1 = new JLabel();
  JTextField tagNumberJTextField = new JTextField();
  JButton StartJButton = new JButton();
  JButton exitJButton = new JButton();
  /**
   * Defaults only; both are overwritten from the text fields when Start is pressed.
   */
  int bufferNum = 10;
  int samplingTime = 5;

  public CsvMakerTimerJFrame() {
    // JFrame の GUI 初期化に必要
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    CsvMakerTimerJFrame frame = new CsvMakerTimerJFrame();
    // A null argument centres the frame on the screen.
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  //コンポーネントの初期化
  private void jbInit() throws Exception {
    contentPane = (JPanel)this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(400, 260));
    this.setTitle("T3500CSVEmulator");
    // With a null layout, every component must be placed by its setBounds call, or it is not
    // shown.
    MainJPanel.setLayout(null);
    jLabel1.setText("T3500CSV File Make Emulator");
    jLabel1.setBounds(new Rectangle(35, 15, 294, 15));
    tagNumberJTextField.setText("167");
    tagNumberJTextField.setBounds(new Rectangle(161, 83, 88, 21));
    StartJButton.setBounds(new Rectangle(81, 184, 123, 25));
    StartJButton.setText("CSV Make Start");
    StartJButton.addActionListener(new CsvMakerTimerJFrame_StartJButton_actionAdapter(this));
    exitJButton.setBounds(new Rectangle(235, 185, 73, 25));
    exitJButton.setText("Exit");
    exitJButton.addActionListener(new CsvMakerTimerJFrame_exitJButton_actionAdapter(this));
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("Tag number");
    jLabel2.setBounds(new Rectangle(66, 85, 78, 15));
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setText("CSV Folder");
    jLabel3.setBounds(new Rectangle(78, 55, 77, 15));
    csvFolderTextField.setText("d:\\sae40csv\\t3500data");
    csvFolderTextField.setBounds(new Rectangle(161, 52, 138, 21));
    refJButton.setBounds(new Rectangle(305, 52, 36, 22));
    refJButton.setMargin(new Insets(0, 0, 0, 0));
    refJButton.setText("Ref");
    refJButton.addActionListener(new CsvMakerTimerJFrame_refJButton_actionAdapter(this));
    jLabel4.setRequestFocusEnabled(true);
    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel4.setText("Buffer number");
    jLabel4.setBounds(new Rectangle(30, 144, 113, 15));
    // The buffer number field is read-only and fixed at "1", so by default the write period equals
    // the sampling time.
    makeInterval.setEditable(false);
    makeInterval.setText("1");
    makeInterval.setBounds(new Rectangle(162, 142, 56, 21));
    samplingTimesec.setText("5");
    samplingTimesec.setBounds(new Rectangle(162, 114, 57, 21));
    jLabel5.setToolTipText("");
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setText("Sampling time[sec]");
    jLabel5.setBounds(new Rectangle(41, 120, 104, 15));
    contentPane.add(MainJPanel, BorderLayout.CENTER);
    MainJPanel.add(jLabel2, null);
    MainJPanel.add(jLabel3, null);
    MainJPanel.add(csvFolderTextField, null);
    MainJPanel.add(jLabel1, null);
    MainJPanel.add(refJButton, null);
    MainJPanel.add(tagNumberJTextField, null);
    MainJPanel.add(exitJButton, null);
    MainJPanel.add(StartJButton, null);
    MainJPanel.add(makeInterval, null);
    MainJPanel.add(jLabel4, null);
    MainJPanel.add(samplingTimesec, null);
    MainJPanel.add(jLabel5, null);
  }

  // 終了処理
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Closing the window exits with status 0, while the Exit button exits with status 1.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  Date tmpdate = new Date();
  private Action monitorAction() {
    // The action runs on the event thread every 18 ms, and only the time check below decides
    // whether a file is written.
    return new AbstractAction("text load action") {
      // Process the mAction event
      public void actionPerformed(ActionEvent e) {
        nowDate = new Date();
        try {
          // Strictly greater than: with samplingTime 5 and bufferNum 1 the period is 5000 ms, so
          // the first file appears on the first tick more than 5 s after Start.
          if (nowDate.getTime() - lastWriteDate.getTime() > samplingTime * 1000 * bufferNum) {
            // The name is the current time to the second with a .csv suffix, and the writer opens
            // in append mode. If a name repeats within one second, the rows are appended to the
            // existing file.
            pr = new PrintWriter(new BufferedWriter(new FileWriter(
                    csvFolder + File.separator + sdf3.format(nowDate) + ".csv", true)));
            pr.println("No,Tag,TagName,Unit,Value");
            // One row per tag. A tag count of zero or less yields a file with only the header.
            for (int i = 0;i < tagNumber;i++) {
              pr.println( (i + 1) + "," +
                         "Tag-" + (i + 1) + "," +
                         "TagName" + (i + 1) + "," +
                         "[Unit]" + "," +
                         (float)(i + 1 + Math.random()));
            }
            pr.close();
            // The period is added to the old value rather than taking the current time. A late
            // tick therefore does not shift later writes off the grid that began at Start.
            lastWriteDate.setTime(lastWriteDate.getTime() + samplingTime * 1000 * bufferNum);
          }
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
        catch (NumberFormatException exx) {
          exx.printStackTrace();
        }
      }
    } ;
  }

  int tagNumber = 10;
StringBuffer sb;
  SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHH");
  SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMddHHmmss");
  Timer timer;
  PrintWriter pr = null;
  Date nowDate;
  Date lastWriteDate = new Date();
  String csvFolder;
  String csvHeader;

  void StartJButton_actionPerformed(ActionEvent e) {
//   * 入力データチェック
//   * 正常時 -> timer instance

    try {
      // A non-numeric tag count cancels Start with only a stack trace and no dialog.
      tagNumber = Integer.parseInt(tagNumberJTextField.getText());
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
      return;
    }
    try {
      // Only the sampling field is trimmed, so spaces around the other numbers fail parsing and
      // raise the error dialog.
      samplingTime = Integer.parseInt(samplingTimesec.getText().trim());
      bufferNum = Integer.parseInt(makeInterval.getText());
    }
    catch (NumberFormatException ne) {
      JOptionPane.showMessageDialog(this, ne, "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (samplingTime < 1) {
      JOptionPane.showMessageDialog(this, "Sampling Time <1 !!", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (bufferNum < 1) {
      JOptionPane.showMessageDialog(this, "Buffer number <1 !!", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    csvFolder = csvFolderTextField.getText();
    File file = new File(this.csvFolder);
    // The folder must already exist as a directory. Otherwise the user hears a beep, the path is
    // printed, and nothing is locked or started.
    if (file.exists() && file.isDirectory()) {

      // Disabling Start and the inputs keeps a second timer from being created while the first
      // runs.
      tagNumberJTextField.setEditable(false);
      csvFolderTextField.setEditable(false);
      refJButton.setEnabled(false);
      StartJButton.setEnabled(false);
      makeInterval.setEditable(false);
      samplingTimesec.setEditable(false);
      timer = new Timer(18, monitorAction());

      // The period is counted from the moment Start is accepted.
      lastWriteDate = new Date();
      lastWriteDate.setTime( (1000L * lastWriteDate.getTime()) / 1000L);


      timer.start();

    }
    else {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("Folder " + file.getAbsolutePath() + " not exists.");
      return;
    }
  }

  // [Exit] ボタンを押したときの処理
  void exitJButton_actionPerformed(ActionEvent e) {
    System.exit(1);
  }
  /**
   * Field initializers run before the constructor body, so these components already exist when
   * jbInit runs, although they are declared lower down.
   */
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField csvFolderTextField = new JTextField();
  JButton refJButton = new JButton();
  JLabel jLabel4 = new JLabel();
  JTextField makeInterval = new JTextField();
  JTextField samplingTimesec = new JTextField();
  JLabel jLabel5 = new JLabel();

  /**
   * The chooser accepts only directories, and the folder field changes only when the chooser
   * reports a selected file.
   */
  void refJButton_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.showOpenDialog(this);
    if (fc.getSelectedFile() != null) {
      csvFolderTextField.setText(fc.getSelectedFile().getAbsolutePath());
    }
  }
}
