/*
 * Generates a sample CSV file on a timer and, if the checkbox is ticked, passes it to an external
 * ftp command. The Start handler reads and checks the form values, locks the inputs, rounds
 * lastWriteDate down to the hour and starts a Swing Timer. On each tick the timer action compares
 * the clock with lastWriteDate. Once a full period of samplingTime times bufferNum seconds has
 * passed, it rewrites read.csv with random rows and moves lastWriteDate forward by that period.
 * ftpUpload and dataConnection speak the FTP control protocol over sockets and share the control
 * writer and local address fields, so ftpUpload must set them before dataConnection runs.
 */
package agcc.customer.sae.samplecsvmaker.gls;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 *
 *   <b><i>GlassLossCSV File Make Emulator.</i></b><br><br>
 *
 *    csvファイル形式のデータを擬似生成するサンプルです。<br>
 */

public class CsvMakerTimerJFrame extends JFrame {
  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel MainJPanel = new JPanel();
  JLabel jLabel1 = new JLabel();
  JTextField tagNumberJTextField = new JTextField();
  JButton StartJButton = new JButton();
  JButton exitJButton = new JButton();
  /**
   * Rows per write period; Start replaces this with the Buffer number field, which must parse to
   * at least 1.
   */
  int bufferNum = 10;
  /**
   * Seconds between row groups; Start replaces this with the Sampling time field, which must be at
   * least 1.
   */
  int samplingTime = 5;

  /**Construct the frame*/
  public CsvMakerTimerJFrame() {
    // Needed so processWindowEvent below receives window events, including the close that ends the
    // process.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    } catch (Exception e) {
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
    this.setSize(new Dimension(400, 359));
    this.setTitle("GlassLossCSVEmulator");
    MainJPanel.setLayout(null);
    jLabel1.setText("GlassLossCSV File Make Emulator");
    jLabel1.setBounds(new Rectangle(35, 15, 294, 15));
    tagNumberJTextField.setText("117");
    tagNumberJTextField.setBounds(new Rectangle(161, 83, 88, 21));
    StartJButton.setBounds(new Rectangle(77, 303, 123, 25));
    StartJButton.setText("CSV Make Start");
    StartJButton.addActionListener(new CsvMakerTimerJFrame_StartJButton_actionAdapter(this));
    exitJButton.setBounds(new Rectangle(229, 302, 73, 25));
    exitJButton.setText("Exit");
    exitJButton.addActionListener(new CsvMakerTimerJFrame_exitJButton_actionAdapter(this));
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("Tag number");
    jLabel2.setBounds(new Rectangle(66, 85, 78, 15));
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setText("CSV Folder");
    jLabel3.setBounds(new Rectangle(78, 55, 77, 15));
    csvFolderTextField.setText("d:\\sae40csv\\QualityData");
    csvFolderTextField.setBounds(new Rectangle(161, 52, 138, 21));
    refJButton.setBounds(new Rectangle(305, 52, 36, 22));
    refJButton.setMargin(new Insets(0, 0, 0, 0));
    refJButton.setText("Ref");
    refJButton.addActionListener(new CsvMakerTimerJFrame_refJButton_actionAdapter(this));
    jLabel4.setRequestFocusEnabled(true);
    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel4.setText("Buffer number");
    jLabel4.setBounds(new Rectangle(30, 144, 113, 15));
    // The Buffer number and Sampling time fields are read-only, so Start uses the values shown, 1
    // and 3600. That gives a period of 3600 * 1000 * 1 = 3,600,000 ms, one hour.
    makeInterval.setEditable(false);
    makeInterval.setText("1");
    makeInterval.setBounds(new Rectangle(162, 142, 56, 21));
    samplingTimesec.setEditable(false);
    samplingTimesec.setSelectionStart(2);
    samplingTimesec.setText("3600");
    samplingTimesec.setBounds(new Rectangle(162, 114, 57, 21));
    jLabel5.setToolTipText("");
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setText("Sampling time[sec]");
    jLabel5.setBounds(new Rectangle(41, 120, 104, 15));
    isFTP.setEnabled(true);
    isFTP.setSelected(true);
    isFTP.setText("CSV保存後FTP転送する。");
    isFTP.setBounds(new Rectangle(45, 187, 238, 23));
    isFTP.addActionListener(new CsvMakerTimerJFrame_isFTP_actionAdapter(this));
    ftpIPTextField.setEnabled(true);
    ftpIPTextField.setText("192.168.0.24");
    ftpIPTextField.setBounds(new Rectangle(162, 217, 136, 20));
    jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel6.setText("FTPServer IPAddress");
    jLabel6.setBounds(new Rectangle(25, 220, 125, 15));
    ftpUserTextField.setEditable(false);
    ftpUserTextField.setText("ftpuser");
    ftpUserTextField.setBounds(new Rectangle(162, 242, 137, 20));
    jLabel7.setBounds(new Rectangle(28, 245, 125, 15));
    jLabel7.setText("UserName");
    jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel8.setText("UserName");
    jLabel8.setBounds(new Rectangle(27, 270, 125, 15));
    ftpPassTextField.setEditable(false);
    ftpPassTextField.setText("FTP_PASSWORD");
    ftpPassTextField.setBounds(new Rectangle(162, 269, 139, 22));
    contentPane.add(MainJPanel, BorderLayout.CENTER);
    MainJPanel.add(jLabel2, null);
    MainJPanel.add(jLabel3, null);
    MainJPanel.add(csvFolderTextField, null);
    MainJPanel.add(jLabel1, null);
    MainJPanel.add(refJButton, null);
    MainJPanel.add(tagNumberJTextField, null);
    MainJPanel.add(makeInterval, null);
    MainJPanel.add(jLabel4, null);
    MainJPanel.add(samplingTimesec, null);
    MainJPanel.add(jLabel5, null);
    MainJPanel.add(StartJButton, null);
    MainJPanel.add(exitJButton, null);
    MainJPanel.add(ftpIPTextField, null);
    MainJPanel.add(jLabel6, null);
    MainJPanel.add(ftpUserTextField, null);
    MainJPanel.add(jLabel7, null);
    MainJPanel.add(jLabel8, null);
    MainJPanel.add(ftpPassTextField, null);
    MainJPanel.add(isFTP, null);
  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  /**
   * One Date reused for every row's timestamp, set with setTime instead of being created again.
   */
  Date tmpdate = new Date();
//--- FTP HERE.
  String host;
  String loginName;
  String password;
  private final static int CTRLPORT = 21;
  private Socket ctrlSocket;
  private PrintWriter ctrlOutput;
  private byte[] localHostAddress;
  private BufferedReader ctrlInput;
  /**
   * Builds the action the Start timer runs every 18 ms. Each tick does nothing until the time
   * since lastWriteDate exceeds samplingTime*1000*bufferNum ms. After a write, lastWriteDate moves
   * forward by exactly one period. If several periods are behind, consecutive ticks each write one
   * period until the clock is caught up.
   */
  private Action monitorAction() {
    return new AbstractAction("text load action") {
      public void actionPerformed(ActionEvent e) {
        nowDate = new Date();
        
        try {
// 前回書き出しから samplingTime*bufferNum 秒以上経過していれば処理する。
          if (nowDate.getTime() - lastWriteDate.getTime() >    samplingTime * 1000 * bufferNum) {
            System.out.println("save");
            // FileWriter without append, so each write replaces read.csv in the chosen folder
            // instead of adding to it.
            pr = new PrintWriter(new BufferedWriter(new FileWriter(csvFolder + File.separator +     "read.csv")));
            // Writes bufferNum groups of 8 rows; each row is a timestamp followed by tagNumber
            // comma-separated values.
            for (int n = 0; n < bufferNum; n++) {
              for (int ii = 0; ii < 8; ii++) {
                sb = new StringBuffer();
                // Row time = lastWriteDate + (n+1) sampling periods - (7-ii) hours. With
                // lastWriteDate 10:00, samplingTime 3600 and n=0, ii=0 gives 04:00 and ii=7 gives
                // 11:00. The group therefore covers the 8 hours ending at the end of the period.
                tmpdate.setTime(lastWriteDate.getTime() + (n + 1) * samplingTime * 1000 - (7 -      ii) * 3600 * 1000L);
                sb.append(sdf2.format(tmpdate));
                for (int i = 0; i < tagNumber; i++) {
                  // The value for column i lies in [i, i+1); for example, column 3 falls between 3
                  // and 4.
                  sb.append("," + (float) (Math.random() + i));
                }
                pr.println(sb.toString());
              }
            }
            pr.close();
            // The checkbox is read at each write, so ticking or clearing it while running affects
            // the next file.
            if(isFTP.isSelected()){
           try {
            Runtime rt = Runtime.getRuntime();
            host = ftpIPTextField.getText().trim();
            System.out.println("ftp -s:ftpcmd.txt " + host);
            // Runs the system ftp client with the command script ftpcmd.txt against the host from
            // the IP field and waits for it to finish. This local Process hides the pr field.
            // Failures are only printed, and the period still advances.
            Process pr = rt.exec("ftp -s:ftpcmd.txt " + host);
            pr.waitFor();
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
            }

            // Reached only after the file was written, so an IOException above leaves
            // lastWriteDate unchanged and the same period is tried again on the next tick.
            lastWriteDate.setTime(lastWriteDate.getTime()+(samplingTime *     1000 * bufferNum));
          }
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
        catch (NumberFormatException exx) {
          exx.printStackTrace();
        }
      }
    };
  }
  
  /**
   * Uploads the named file over an FTP control connection on port 21, using the host, user and
   * password fields. USER, PASS and TYPE A are written and flushed in order, without reading the
   * server's replies. dataConnection then opens the data channel for STOR, and the file is copied
   * in 1024-byte blocks until read returns no more bytes. Any exception is printed and ends the
   * upload.
   */
  void ftpUpload(String filename){
   host = ftpIPTextField.getText().trim();
   loginName = ftpUserTextField.getText().trim();
   password = ftpPassTextField.getText();
   try {
					// get default host address and send to server
					ctrlSocket = new Socket(host, CTRLPORT);
					// Local IP bytes of the control socket, sent later in the PORT command so the
					// server connects back to this host.
					localHostAddress = ctrlSocket.getLocalAddress().getAddress();
					ctrlOutput = new PrintWriter(ctrlSocket.getOutputStream());
					ctrlInput = new BufferedReader(new InputStreamReader(
							ctrlSocket.getInputStream()));

					ctrlOutput.println("USER " + loginName);
					ctrlOutput.flush();
					ctrlOutput.println("PASS " + password);
					ctrlOutput.flush();
              ctrlOutput.println("TYPE A");
              ctrlOutput.flush();

				    FileInputStream fis = new FileInputStream(filename);
				    java.net.Socket dataSocket = dataConnection("STOR " + filename);
				    OutputStream outstr = dataSocket.getOutputStream();
				    byte[] buff = new byte[1024];
				    int n;
				    while ((n = fis.read(buff)) > 0)
				      outstr.write(buff, 0, n);
				    dataSocket.close();
				    fis.close();
              ctrlOutput.close();
              ctrlInput.close();
              ctrlSocket.close();
            }
				    catch(Exception e){e.printStackTrace();}

  }

  /**
   * Opens an active-mode data channel. It listens on a free port (port 0, backlog 1), sends PORT
   * with the local address and that port, then sends ctrlcmd and blocks in accept until the server
   * connects. The listener closes after that one connection. Port 50000 is sent as 50000/256 = 195
   * and 50000 & 0xFF = 80, i.e. ...,195,80.
   */
  private java.net.Socket dataConnection(String ctrlcmd) throws IOException,
			UnknownHostException {
		String cmd = "PORT ";
		ServerSocket serverDataSocket = new ServerSocket(0, 1);
		for (int i = 0; i < 4; i++)
			cmd = cmd + ((int) localHostAddress[i] & 0xFF) + ",";
		cmd = cmd + (serverDataSocket.getLocalPort() / 256 & 0xFF) + ","
				+ (serverDataSocket.getLocalPort() & 0xFF);

		ctrlOutput.println(cmd);
		ctrlOutput.flush();
		ctrlOutput.println(ctrlcmd);
		ctrlOutput.flush();
		java.net.Socket dataSocket = serverDataSocket.accept();
		serverDataSocket.close();
		return dataSocket;
	}

  /**
   * Number of value columns per row; Start sets it from the Tag number field.
   */
  int tagNumber = 10;
  /**
   * Builder for the current row, replaced for every row in monitorAction.
   */
  StringBuffer sb;
  SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHH");
  SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMddHHmmss");
  Timer timer;
  PrintWriter pr = null;
  Date nowDate;
  /**
   * Start of the next period not yet written; Start resets it and rounds it down to the hour, and
   * each write advances it by one period.
   */
  Date lastWriteDate = new Date();
  /**
   * Target folder, taken from the field at Start after it is confirmed to be an existing
   * directory.
   */
  String csvFolder;
  String csvHeader;

  /**
   * Reads and checks the settings, then starts the timer. A bad tag number is only printed and
   * stops here. A bad sampling time or buffer number shows an error dialog, and values below 1 are
   * rejected. A folder that is missing or not a directory causes a beep and a printed message. The
   * inputs are locked and Start is disabled only after every check passes, so the button cannot
   * start a second timer.
   */
  void StartJButton_actionPerformed(ActionEvent e) {
    try {
      tagNumber = Integer.parseInt(tagNumberJTextField.getText());
    }
    catch (NumberFormatException ex) {
      ex.printStackTrace();
      return;
    }
    try{
      samplingTime = Integer.parseInt(samplingTimesec.getText().trim());
bufferNum = Integer.parseInt(makeInterval.getText());

}
catch(NumberFormatException ne){
JOptionPane.showMessageDialog(this, ne, "Error",
                                    JOptionPane.ERROR_MESSAGE);
return;
}

if(samplingTime<1){
JOptionPane.showMessageDialog(this, "Sampling Time <1 !!", "Error",
                                    JOptionPane.ERROR_MESSAGE);
 return;
}
if(bufferNum<1){
JOptionPane.showMessageDialog(this, "Buffer number <1 !!", "Error",
                                    JOptionPane.ERROR_MESSAGE);
 return;
}

    csvFolder = csvFolderTextField.getText();
    File file = new File(csvFolder);
    if(!file.exists()||!file.isDirectory()){
Toolkit.getDefaultToolkit().beep();
System.out.println("Folder "+file.getAbsolutePath()+" not exists.");
      return;
    }
    tagNumberJTextField.setEditable(false);
    csvFolderTextField.setEditable(false);
    refJButton.setEnabled(false);
    StartJButton.setEnabled(false);
    makeInterval.setEditable(false);
    samplingTimesec.setEditable(false);
    // Fires every 18 ms; a tick does real work only when a period is due.
    timer = new Timer(18, monitorAction());
    // This fresh Date is next rounded down by dividing by 3,600,000 ms and multiplying back, so
    // 10:37:12 becomes 10:00:00 in whole-hour time zones and periods line up with hour boundaries.
    lastWriteDate = new Date();
    // 時単位に切り捨てる
    lastWriteDate.setTime
(lastWriteDate.getTime()/3600000*3600000);
System.out.println("lastWriteDate="+lastWriteDate);
    timer.start();
  }

  /**
   * Ends the process with status 1, unlike closing the window, which uses status 0.
   */
  void exitJButton_actionPerformed(ActionEvent e) {
    System.exit(1);
    }
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField csvFolderTextField = new JTextField();
  JButton refJButton = new JButton();
  JLabel jLabel4 = new JLabel();
  /**
   * Holds the buffer number; Start parses it into bufferNum.
   */
  JTextField makeInterval = new JTextField();
  /**
   * Start parses this field into samplingTime.
   */
  JTextField samplingTimesec = new JTextField();
  JLabel jLabel5 = new JLabel();
  JCheckBox isFTP = new JCheckBox();
  JTextField ftpIPTextField = new JTextField();
  JLabel jLabel6 = new JLabel();
  JTextField ftpUserTextField = new JTextField();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  /**
   * Password read with getText by ftpUpload.
   */
  JPasswordField ftpPassTextField = new JPasswordField();

  /**
   * Opens a chooser limited to directories. The CSV folder field changes only when the chooser
   * returns a selected file; otherwise it keeps its text.
   */
  void refJButton_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.showOpenDialog(this);
    if (fc.getSelectedFile() != null) {
      csvFolderTextField.setText(fc.getSelectedFile().getAbsolutePath());
    }
  }

  /**
   * Toggling has no effect here; monitorAction reads the checkbox state at each write.
   */
  void isFTP_actionPerformed(ActionEvent e) {
  }

}
