/*
 * Builds the converter's Swing window: an absolutely positioned panel with input and output path
 * fields, browse buttons, a level field, convert and exit buttons, and File and Help menus. Each
 * control's events pass through a small adapter class to one handler method here. The browse
 * handlers fill the path fields. The convert handler reads them, runs CsvToWave.translate on the
 * event thread, and reports the sample rate and count. Closing the window ends the process the
 * same way as the exit menu.
 */
package agcc.customer.fusedcast.NR350CsvToWave;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CsvToWaveFrame extends JFrame {
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JTextField InputBinFileTextField = new JTextField();
  JTextField OutputWaveFileTextField = new JTextField();

  /**Construct the frame*/
  public CsvToWaveFrame() {
    // Window events must be enabled for processWindowEvent to receive the closing event that exits
    // the process.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Fields declared further down, such as the buttons and csvtowave, are already set here,
      // because instance initialisers run before the constructor body. An init error is only
      // printed, and the frame is still returned.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public static void main(String[] args) {
    CsvToWaveFrame frame = new CsvToWaveFrame();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  /**Component initialization*/
  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(532, 272));
    this.setTitle("NR350-Csv ->Wave変換");
    jMenuFile.setText("ファイル");
    jMenuFileExit.setText("終了");
    jMenuFileExit.addActionListener(new BinToWaveFrame_jMenuFileExit_ActionAdapter(this));
    jMenuHelp.setText("ヘルプ");
    jMenuHelpAbout.setText("バージョン情報");
    jMenuHelpAbout.addActionListener(new BinToWaveFrame_jMenuHelpAbout_ActionAdapter(this));
    // With a null layout, each component is placed only by the setBounds rectangles below; a
    // component without bounds would have zero size.
    jPanel1.setLayout(null);
    InputBinFileTextField.setText("");
    InputBinFileTextField.setBounds(new Rectangle(154, 74, 282, 21));
    OutputWaveFileTextField.setBounds(new Rectangle(154, 101, 281, 21));
    StartButton.setBounds(new Rectangle(151, 175, 73, 25));
    StartButton.setText("変換");
    StartButton.addActionListener(new BinToWaveFrame_StartRef1Button_actionAdapter(this));
    ExitButton.setBounds(new Rectangle(266, 177, 73, 25));
    ExitButton.setText("終了");
    ExitButton.addActionListener(new BinToWaveFrame_ExitButton_actionAdapter(this));
    jLabel1.setText("入力Csvファイル");
    jLabel1.setBounds(new Rectangle(25, 75, 101, 15));
    jLabel2.setText("出力Waveファイル");
    jLabel2.setBounds(new Rectangle(22, 104, 101, 15));
    jTextField1.setText("20");
    jTextField1.setBounds(new Rectangle(154, 128, 57, 21));
    jLabel3.setText("音レベル(振幅拡大倍数)");
    jLabel3.setBounds(new Rectangle(22, 133, 124, 15));
    Ref1Button.setBounds(new Rectangle(439, 74, 52, 21));
    Ref1Button.setMargin(new Insets(0,0,0,0));
    Ref1Button.setText("参照");
    Ref1Button.addActionListener(new BinToWaveFrame_Ref1Button_actionAdapter(this));
    Ref2Button.setBounds(new Rectangle(439, 102, 52, 21));
    Ref2Button.setMargin(new Insets(0,0,0,0));
    Ref2Button.setText("参照");
    Ref2Button.addActionListener(new BinToWaveFrame_Ref2Button_actionAdapter(this));
    jLabel4.setFont(new Font("SansSerif", 0, 15));
    jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel4.setText("キーエンスNR-350 CSV->Wave変換プログラム");
    jLabel4.setBounds(new Rectangle(75, 28, 357, 15));
    jMenuFile.add(jMenuFileExit);
    jMenuHelp.add(jMenuHelpAbout);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuHelp);
    contentPane.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(ExitButton, null);
    jPanel1.add(StartButton, null);
    jPanel1.add(OutputWaveFileTextField, null);
    jPanel1.add(InputBinFileTextField, null);
    jPanel1.add(Ref2Button, null);
    jPanel1.add(Ref1Button, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel4, null);
    jPanel1.add(jLabel3, null);
    jPanel1.add(jTextField1, null);
    this.setJMenuBar(jMenuBar1);
  }
  /**File | Exit action performed*/
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }
  /**Help | About action performed*/
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    CsvToWaveFrame_AboutBox dlg = new CsvToWaveFrame_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centers the dialog over the frame. For example, a 532-wide frame at x=100 and a 300-wide
    // dialog give (532-300)/2+100=216. The preferred size is read before pack runs.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Because the dialog is modal, setVisible blocks this handler until the dialog closes.
    dlg.setModal(true);
    dlg.pack();
    dlg.setVisible(true);
  }
  /**Overridden so we can exit when window is closed*/
  protected void processWindowEvent(WindowEvent e) {
    // The superclass handles the event first; a closing event then goes through the exit menu
    // handler, ending with status 0.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      jMenuFileExit_actionPerformed(null);
    }
  }

  CsvToWave csvtowave=new CsvToWave();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JLabel jLabel3 = new JLabel();
  JButton Ref1Button = new JButton();
  JButton Ref2Button = new JButton();
  JLabel jLabel4 = new JLabel();
  JButton ExitButton = new JButton();
  JButton StartButton = new JButton();


  /**
   * ".wav" is appended unless the name already ends with it in any case, so "out" becomes
   * "out.wav" and "out.WAV" is kept. A result of 1 triggers a beep and a summary dialog; -1 adds
   * no message here.
   */
  void StartRef1Button_actionPerformed(ActionEvent e) {
    try {
      String wavfilename=OutputWaveFileTextField.getText();
      if(!wavfilename.toLowerCase().endsWith(".wav")){
        wavfilename=wavfilename+".wav";
      }
      // This runs on the event thread until the whole file is written. No progress dialog is
      // attached here, so the conversion cannot be stopped from this window.
      int retval=csvtowave.translate(InputBinFileTextField.getText(),wavfilename, 20);
      if(retval==1){
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(
            this,
            "Waveファイルを作成しました。\n" +
            "サンプリング周期=" + csvtowave.sampHz + "[Hz]\n" +
            "サンプリング数=" + csvtowave.sampN + "[個]\n"
            , "Error", JOptionPane.INFORMATION_MESSAGE);
      }
    }
    catch (IOException ie) {
      // An IOException from opening or writing the output file is shown in an error dialog and
      // printed.
      Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(this,ie.toString(), "Error", JOptionPane.ERROR_MESSAGE);
      ie.printStackTrace();
    }
  }

  /**
   * Exits with status 1, unlike the menu and window close, which exit with 0.
   */
  void ExitButton_actionPerformed(ActionEvent e) {
    System.exit(1);
  }

  /**
   * Only a .csv file is accepted. The output field is then filled by replacing the last four
   * characters, so C:\data\rec.csv becomes C:\data\rec.wav.
   */
  void Ref1Button_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.showOpenDialog(this);
    // A cancelled dialog normally leaves no selected file, so both fields stay unchanged.
    if(fc.getSelectedFile()!=null){
      if(fc.getSelectedFile().getName().toLowerCase().endsWith(".csv")){
        String filename1=fc.getSelectedFile().getAbsolutePath();
        InputBinFileTextField.setText(filename1);
        //末尾の拡張子だけを置き換える
        filename1=filename1.substring(0,filename1.length()-4)+".wav";
        OutputWaveFileTextField.setText(filename1);
      }
      else{
        JOptionPane.showMessageDialog(this, "拡張子が.csvではありません。", "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  void Ref2Button_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.showSaveDialog(this);
    if(fc.getSelectedFile()!=null){
      String str=fc.getSelectedFile().getAbsolutePath();
      // A path ending in wav in any case is kept as is; any other path gets .wav appended, so
      // "out" becomes "out.wav".
      if(str.toLowerCase().endsWith("wav")){
        OutputWaveFileTextField.setText(fc.getSelectedFile().getAbsolutePath());
      }
      else{
        OutputWaveFileTextField.setText(fc.getSelectedFile().getAbsolutePath()+".wav");
      }
    }
  }


}
