/*
 * Measures file and database access times from a Swing window with three panels, each of which
 * records a Date before and after its work and reports the elapsed milliseconds in a dialog. The
 * first panel creates empty files in a chosen folder through EmptyDataFileMaker, either one file
 * per channel or one combined file. The second seeks and reads floats from a chosen file at a
 * fixed stride. The third writes a generated float buffer for every tag name of a chosen database
 * through WriteDataToDB2. Buttons and menu items reach the handler methods here through small
 * adapter classes, and startButton1_actionPerformed fills samplingNumber, channelNumber and folder
 * before either creation helper reads them.
 */
package agcc.customer.mhi.fileAccessTest;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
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

public class Frame1
    extends JFrame {
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  JLabel statusBar = new JLabel();
  JPanel jPanel1 = new JPanel();
  TitledBorder titledBorder1;
  JLabel jLabel1 = new JLabel();
  JTextField folderTextField = new JTextField();
  JButton refButton = new JButton();
  JLabel jLabel2 = new JLabel();
  JTextField samplingNumberTextField = new JTextField();
  JLabel jLabel3 = new JLabel();
  JTextField channelNumberTextField = new JTextField();
  JPanel jPanel2 = new JPanel();
  JCheckBox manyFileModeJCheckBox = new JCheckBox();
  JCheckBox unitFileModeJCheckBox = new JCheckBox();
  JLabel jLabel4 = new JLabel();
  JLabel fileSizeLabel = new JLabel();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JButton startButton1 = new JButton();
  /**
   * Overwritten from the checkbox on every start click, so this initial false never decides a run.
   */
  boolean isMultiFileMode = false;
  /**
   * Parsed from its text field on each start click and read by both creation helpers; negative
   * values are not rejected.
   */
  int samplingNumber;
  int channelNumber;
  EmptyDataFileMaker empfm;
  /**
   * Stays null until a start click finds an existing folder; the creation helpers dereference it,
   * so they run only after that check passes.
   */
  File folder = null;
  JPanel jPanel3 = new JPanel();
  TitledBorder titledBorder2;
  JLabel jLabel5 = new JLabel();
  JTextField startAddressTF = new JTextField();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JTextField skipByteTF = new JTextField();
  JLabel jLabel8 = new JLabel();
  JTextField nTF = new JTextField();
  JButton randomreadButton = new JButton();
  JLabel jLabel9 = new JLabel();
  JTextField readTF = new JTextField();
  JButton refButton2 = new JButton();
  JPanel jPanel4 = new JPanel();
  TitledBorder titledBorder3;
  JLabel jLabel10 = new JLabel();
  JTextField writeDBTF = new JTextField();
  JButton refButton3 = new JButton();
  JLabel jLabel11 = new JLabel();
  JTextField bufferTF = new JTextField();
  JButton writeCheckButton = new JButton();
  //Construct the frame
  public Frame1() {
    // Lets processWindowEvent receive window events without a registered listener, which is how
    // closing the window reaches the exit path.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // An exception thrown while building the components is only printed, and the frame is still
      // returned and shown.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    Frame1 frame = new Frame1();
    // Passing null centers the frame on the screen.
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  //Component initialization
  private void jbInit() throws Exception {
    contentPane = (JPanel)this.getContentPane();
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(165, 163, 151)), "空のFileを新規作成する速度を計測");
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(165, 163, 151)), "ファイル読み込み時間を計測");
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(165, 163, 151)), "書込速度を計測");
    // With a null layout every component is placed by its own setBounds rectangle, so resizing the
    // frame does not move or stretch anything.
    contentPane.setLayout(null);
    this.setSize(new Dimension(576, 491));
    this.setTitle("File access test");
    statusBar.setText(" ");
    statusBar.setBounds(new Rectangle(0, 476, 576, 15));
    jMenuFile.setText("ファイル");
    jMenuFileExit.setText("終了");
    jMenuFileExit.addActionListener(new Frame1_jMenuFileExit_ActionAdapter(this));
    jMenuHelp.setText("ヘルプ");
    jMenuHelpAbout.setText("バージョン情報");
    jMenuHelpAbout.addActionListener(new Frame1_jMenuHelpAbout_ActionAdapter(this));
    jPanel1.setBorder(titledBorder1);
    jPanel1.setBounds(new Rectangle(25, 18, 527, 170));
    jPanel1.setLayout(null);
    jLabel1.setText("作成先フォルダ");
    jLabel1.setBounds(new Rectangle(216, 26, 91, 15));
    folderTextField.setText("");
    folderTextField.setBounds(new Rectangle(310, 23, 155, 20));
    refButton.setBounds(new Rectangle(472, 22, 40, 21));
    refButton.setMargin(new Insets(0, 0, 0, 0));
    refButton.setText("参照");
    refButton.addActionListener(new Frame1_refButton_actionAdapter(this));
    jLabel2.setToolTipText("");
    jLabel2.setText("サンプリング数");
    jLabel2.setBounds(new Rectangle(20, 21, 89, 15));
    // With the defaults of 600 samples and 7000 channels, multi-file mode creates 7000 files and
    // single-file mode requests one file of 600 * 7000 = 4,200,000.
    samplingNumberTextField.setText("600");
    samplingNumberTextField.setBounds(new Rectangle(107, 18, 69, 20));
    jLabel3.setText("チャンネル数");
    jLabel3.setBounds(new Rectangle(20, 42, 85, 15));
    channelNumberTextField.setOpaque(true);
    channelNumberTextField.setText("7000");
    channelNumberTextField.setBounds(new Rectangle(107, 39, 69, 20));
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setBounds(new Rectangle(14, 97, 287, 58));
    jPanel2.setLayout(null);
    // Multi-file mode is preselected, so a run with untouched defaults creates one file per
    // channel.
    manyFileModeJCheckBox.setSelected(true);
    manyFileModeJCheckBox.setText("1ch 1ファイルとする。(複数ファイル)");
    manyFileModeJCheckBox.setBounds(new Rectangle(16, 7, 252, 23));
    unitFileModeJCheckBox.setFocusPainted(true);
    unitFileModeJCheckBox.setText("1つのファイルにまとめる。(1ファイル)");
    unitFileModeJCheckBox.setBounds(new Rectangle(16, 28, 236, 23));
    jLabel4.setText("合計ファイルサイズ");
    jLabel4.setBounds(new Rectangle(20, 67, 120, 15));
    fileSizeLabel.setText("MB");
    fileSizeLabel.setBounds(new Rectangle(136, 66, 65, 15));
    startButton1.setBounds(new Rectangle(353, 115, 122, 23));
    startButton1.setText("計測開始");
    startButton1.addActionListener(new Frame1_startButton1_actionAdapter(this));
    jPanel3.setBorder(titledBorder2);
    jPanel3.setBounds(new Rectangle(25, 198, 527, 90));

    jPanel3.setLayout(null);
    jLabel5.setText("RandomAccessでreadFloat");
    jLabel5.setBounds(new Rectangle(17, 23, 160, 15));
    startAddressTF.setText("10000");
    startAddressTF.setBounds(new Rectangle(66, 51, 55, 20));
    jLabel6.setText("先頭位置");
    jLabel6.setBounds(new Rectangle(17, 54, 48, 15));
    jLabel7.setText("skipバイト");
    jLabel7.setBounds(new Rectangle(136, 54, 54, 15));
    skipByteTF.setText("10000");
    skipByteTF.setBounds(new Rectangle(192, 51, 62, 20));
    jLabel8.setText("読込個数");
    jLabel8.setBounds(new Rectangle(270, 54, 50, 15));
    nTF.setText("20000");
    nTF.setBounds(new Rectangle(318, 51, 62, 20));
    randomreadButton.setBounds(new Rectangle(401, 51, 112, 23));
    randomreadButton.setText("計測開始");
    randomreadButton.addActionListener(new Frame1_randomreadButton_actionAdapter(this));
    jLabel9.setText("読込ファイル名");
    jLabel9.setBounds(new Rectangle(194, 22, 92, 15));
    readTF.setText("");
    readTF.setBounds(new Rectangle(290, 19, 176, 20));
    refButton2.setBounds(new Rectangle(473, 19, 40, 21));
    refButton2.setMargin(new Insets(0, 0, 0, 0));
    refButton2.setText("参照");
    refButton2.addActionListener(new Frame1_refButton2_actionAdapter(this));
    jPanel4.setBorder(titledBorder3);
    jPanel4.setBounds(new Rectangle(25, 299, 526, 104));
    jPanel4.setLayout(null);
    jLabel10.setText("書込先DB(plsloc)");
    jLabel10.setBounds(new Rectangle(20, 25, 95, 15));
    writeDBTF.setText("c:\\pleasure4.0\\location");
    writeDBTF.setBounds(new Rectangle(125, 22, 338, 20));
    refButton3.setText("参照");
    refButton3.addActionListener(new Frame1_refButton3_actionAdapter(this));
    refButton3.setMargin(new Insets(0, 0, 0, 0));
    refButton3.setBounds(new Rectangle(470, 21, 40, 21));
    jLabel11.setText("バッファー数");
    jLabel11.setBounds(new Rectangle(19, 53, 89, 15));
    bufferTF.setText("600");
    bufferTF.setBounds(new Rectangle(124, 52, 58, 20));
    writeCheckButton.setBounds(new Rectangle(347, 69, 152, 23));
    writeCheckButton.setText("計測開始");
    writeCheckButton.addActionListener(new Frame1_writeCheckButton_actionAdapter(this));
    jMenuFile.add(jMenuFileExit);
    jMenuHelp.add(jMenuHelpAbout);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuHelp);
    this.setJMenuBar(jMenuBar1);
    contentPane.add(statusBar, null);
    contentPane.add(jPanel1, null);
    jPanel2.add(manyFileModeJCheckBox, null);
    jPanel2.add(unitFileModeJCheckBox, null);
    jPanel1.add(startButton1, null);
    contentPane.add(jPanel3, null);
    jPanel3.add(jLabel6, null);
    jPanel3.add(jLabel7, null);
    jPanel3.add(skipByteTF, null);
    jPanel3.add(startAddressTF, null);
    jPanel3.add(jLabel8, null);
    jPanel3.add(nTF, null);
    jPanel3.add(jLabel5, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(refButton, null);
    jPanel1.add(folderTextField, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(samplingNumberTextField, null);
    jPanel1.add(channelNumberTextField, null);
    jPanel1.add(jLabel3, null);
    jPanel1.add(jLabel4, null);
    jPanel1.add(fileSizeLabel, null);
    jPanel1.add(jPanel2, null);
    // The ButtonGroup keeps the two checkboxes mutually exclusive, which is why the start handler
    // can read only the multi-file box to pick the mode.
    buttonGroup1.add(manyFileModeJCheckBox);
    buttonGroup1.add(unitFileModeJCheckBox);
    jPanel3.add(jLabel9, null);
    jPanel3.add(readTF, null);
    jPanel3.add(refButton2, null);
    jPanel3.add(randomreadButton, null);
    contentPane.add(jPanel4, null);
    jPanel4.add(jLabel10, null);
    jPanel4.add(writeDBTF, null);
    jPanel4.add(refButton3, null);
    jPanel4.add(jLabel11, null);
    jPanel4.add(bufferTF, null);
    jPanel4.add(writeCheckButton, null);
  }

  //File | Exit action performed
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

  //Help | About action performed
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    Frame1_AboutBox dlg = new Frame1_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centers the dialog over the frame; for a 576-pixel-wide frame and a 300-pixel-wide dialog
    // the x offset is (576 - 300) / 2 = 138 pixels from the frame's left edge.
    dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                    (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.pack();
    // Because the dialog is modal, this call blocks until the user closes it.
    dlg.show();
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Default handling runs first; a closing event then goes through the same System.exit path as
    // the File menu's exit item.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      jMenuFileExit_actionPerformed(null);
    }
  }

  void refButton_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.showOpenDialog(this);
    // A null selection returns at once and leaves the folder field unchanged.
    if (fc.getSelectedFile() == null) {
      return;
    }
    // A name typed in the chooser that does not exist yet is offered for creation; mkdirs also
    // creates missing parent folders, and on failure the field is left unchanged.
    if (!fc.getSelectedFile().exists()) {
      int ret = JOptionPane.showConfirmDialog(this, "フォルダが存在しません。作成しますか?",
                                              "", JOptionPane.YES_NO_OPTION);
      if (ret != JOptionPane.YES_OPTION) {
        return;
      }
      boolean val = fc.getSelectedFile().mkdirs();
      if (val == false) {
        JOptionPane.showMessageDialog(this, "作成できません。", "", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    this.folderTextField.setText(fc.getSelectedFile().getAbsolutePath());
  }

  private void manyModeEmptyFileMake() {
    EmptyDataFileMaker emptyDataFileMaker1 = new EmptyDataFileMaker();
    Date start = new Date();
    // Produces files named Tag-1 through Tag-N, where N is channelNumber, each with samplingNumber
    // passed as its size; a channel count of zero creates nothing and reports almost no elapsed
    // time.
    for (int i = 0; i < this.channelNumber; i++) {
      emptyDataFileMaker1.makeWithRandomAccessFile(folder.getAbsolutePath() +
          File.separator + "Tag-" + (i + 1), samplingNumber);
    }

    Date end = new Date();
    // The measured time covers the whole loop of creations, not a single file.
    long procmsec = end.getTime() - start.getTime();
    JOptionPane.showMessageDialog(this, "完了。\n経過時間=" + procmsec + "ミリ秒\n" +
                                  "作成ファイル数=" + this.channelNumber +
                                  "\n");
  }

  private void unitModeEmptyFileMake() {
    EmptyDataFileMaker emptyDataFileMaker1 = new EmptyDataFileMaker();
    Date start = new Date();
    // Creates a single file named Tag-1 and passes it the product of both counts; for example, 600
    // samples and 7000 channels give 4,200,000.
    emptyDataFileMaker1.make(folder.getAbsolutePath() + File.separator + "Tag-" + 1,
                             samplingNumber * channelNumber);
    Date end = new Date();
    long procmsec = end.getTime() - start.getTime();
    JOptionPane.showMessageDialog(this, "完了。　経過時間=" + procmsec + "ミリ秒");
  }

  void startButton1_actionPerformed(ActionEvent e) {

    folder = new File(folderTextField.getText().trim());
    // The folder is checked before the numbers, so a missing folder is reported even when the
    // number fields are also invalid.
    if (!folder.exists()) {
      JOptionPane.showMessageDialog(this, "指定フォルダが存在しません。", "", JOptionPane.ERROR_MESSAGE);
      return;
    }
    try {
      // Text that is not an integer shows an error and stops the run before any file is created.
      samplingNumber = Integer.parseInt(samplingNumberTextField.getText().trim());
    }
    catch (Exception ne) {
      JOptionPane.showMessageDialog(this, "サンプリング数が不適切", "", JOptionPane.ERROR_MESSAGE);
      return;
    }
    try {
      channelNumber = Integer.parseInt(channelNumberTextField.getText().trim());
    }
    catch (Exception ne) {
      JOptionPane.showMessageDialog(this, "チャンネル数が不適切", "", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The mode is read when the button is clicked, so changing the checkbox between runs takes
    // effect on the next run.
    this.isMultiFileMode = this.manyFileModeJCheckBox.isSelected();
    if (this.isMultiFileMode) {
      manyModeEmptyFileMake();
    }
    else {
      unitModeEmptyFileMake();
    }

  }

  void refButton2_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.showOpenDialog(this);
    if (fc.getSelectedFile() == null) {
      return;
    }
    // A name typed into the chooser may not exist, so it is rejected here instead of failing later
    // at read time.
    if (!fc.getSelectedFile().exists()) {
      JOptionPane.showMessageDialog(this, "ファイルが存在しません。", "", JOptionPane.ERROR_MESSAGE);
      return;
    }
    this.readTF.setText(fc.getSelectedFile().getAbsolutePath());

  }

  void randomreadButton_actionPerformed(ActionEvent e) {
    String filename = this.readTF.getText().trim();
    int address;
    int skip;
    int n;
    try {
      // Unlike the other fields these values are not trimmed, so surrounding spaces make parseInt
      // fail and the exception itself is shown in the dialog.
      address = Integer.parseInt(this.startAddressTF.getText());
      skip = Integer.parseInt(this.skipByteTF.getText());
      n = Integer.parseInt(this.nTF.getText());
      // Zero passes this check; with n = 0 the file is still opened, no float is read, and the
      // elapsed time is reported.
      if (address < 0 || skip < 0 || n < 0) {
        JOptionPane.showMessageDialog(this, "正の値を入力して下さい。", "", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    catch (Exception ee) {
      JOptionPane.showMessageDialog(this, ee, "", JOptionPane.ERROR_MESSAGE);
      return;
    }
    try {
      Date start = new Date();
      RandomAccessFile ra = new RandomAccessFile(filename, "r");
      // Each pass seeks to an absolute byte offset and reads one 4-byte float, then moves ahead by
      // skip * 4 bytes, so skip counts floats rather than bytes; with start 10000 and skip 10000,
      // reads happen at offsets 10000, 50000, 90000 and so on.
      for (int i = 0; i < n; i++) {
        ra.seek(address);
        ra.readFloat();
        address += skip * 4;
      }
      Date end = new Date();
      // The reported time includes opening the file as well as all the seeks and reads.
      JOptionPane.showConfirmDialog(this, (end.getTime() - start.getTime()) +
                                    "msecで読み込みました。", "",
                                    JOptionPane.YES_NO_CANCEL_OPTION);
    }
    catch (Exception ee) {

      // A missing file or a read past the end of the file only prints a stack trace to the
      // console, and the user sees no dialog.
      ee.printStackTrace();
    }

  }

  void refButton3_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    // The chooser opens at the path in the text field when that path exists.
    File folder = new File(this.writeDBTF.getText());
    System.out.println(folder.getAbsolutePath());
    if (folder.exists() || folder.isDirectory()) {
      fc.setCurrentDirectory(folder);
    }
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.showOpenDialog(this);
    if (fc.getSelectedFile() == null) {
      return;
    }
    this.writeDBTF.setText(fc.getSelectedFile().getAbsolutePath());
  }

  void writeCheckButton_actionPerformed(ActionEvent e) {
    try {
      // Parsing inside the try block means non-numeric text ends in the catch below, which shows
      // the exception in a dialog.
      int buffer = Integer.parseInt(this.bufferTF.getText().trim());
      if (buffer < 1) {
        JOptionPane.showMessageDialog(this, "バッファー数は1以上の整数を入力してください。", "",
                                      JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The buffer holds the values 0.0 through buffer - 1; the default of 600 gives 0.0 to 599.0.
      float[] data = new float[buffer];
      for (int i = 0; i < buffer; i++) {
        data[i] = i;
      }
      // The confirmation comes before the start time is taken, so the time the user spends
      // answering is not counted.
      int ret = JOptionPane.showConfirmDialog(this, "書込時間計測を開始します。よろしいですか?", "",
                                              JOptionPane.YES_NO_OPTION);
      if (ret != JOptionPane.YES_OPTION) {
        return;
      }
      String datestr = "2005/7/5 14:00:00";
      SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

      // Timing starts here, so the reported time also covers opening the database, reading its tag
      // names and parsing the start date, not only the writes.
      Date start = new Date();
      WriteDataToDB2 wd2 = new WriteDataToDB2();
      wd2.setDataBase(this.writeDBTF.getText().trim());
      // The tag names are read from wd2 after setDataBase, so this line depends on that call
      // coming first.
      String[] tagnames = wd2.dbprop.tagName;
      // A fixed start timestamp is parsed with the pattern above and passed to setWriteStartDate
      // before any addData call.
      Date dddd = sd.parse(datestr);
      System.out.println(dddd);
      wd2.setWriteStartDate(dddd);

      // The same data array is passed for every tag, so each tag receives an identical buffer.
      for (int i = 0; i < tagnames.length; i++) {
        wd2.addData(data, tagnames[i]);
      }
      Date end = new Date();
      JOptionPane.showMessageDialog(this,
                                    (end.getTime() - start.getTime()) +
                                    "ミリ秒で書込ました。", "", JOptionPane.INFORMATION_MESSAGE);

    }
    catch (Exception ee) {
      // Any failure in this handler, including a bad number, a date parse error or an error from
      // the database classes, is shown to the user as an error dialog.
      JOptionPane.showMessageDialog(this, ee, "", JOptionPane.ERROR_MESSAGE);
    }

  }

}
