/*
 * Shows a small window that times two file-system operations on a folder the user types or picks.
 * The Browse button fills the folder text field. The two timing buttons then read that field: one
 * times listing the folder's entries, and the other times creating and checking 40000 File
 * objects. Each button reaches its handler through a separate adapter class that holds this frame.
 * Closing the window ends the whole program.
 */
package agcc.customer.mhi.fileInfoGetTest;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class Frame extends JFrame {
  JPanel contentPane;
  JPanel jPanel1 = new JPanel();
  TitledBorder titledBorder1;
  JTextField folderTF = new JTextField();
  JLabel jLabel1 = new JLabel();
  JButton refButton = new JButton();
  JButton listStartButton = new JButton();
  JButton existButton = new JButton();

  //Construct the frame
  public Frame() {
    // Enabling window events lets processWindowEvent receive the closing event even though no
    // window listener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
      jbInit();
    }
    catch(Exception e)  {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    Frame frame = new Frame();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }
  //Component initialization
  private void jbInit() throws Exception  {
    contentPane=(JPanel) this.getContentPane();
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"ファイルリスト取得時間計測");
    // With no layout manager, every component is placed only by the pixel bounds set below.
    contentPane.setLayout(null);
    this.setSize(new Dimension(591, 413));
    this.setTitle("FileInfo取得テスト");
    jPanel1.setBorder(titledBorder1);
    jPanel1.setBounds(new Rectangle(21, 24, 400, 110));
    jPanel1.setLayout(null);
    folderTF.setText("");
    folderTF.setBounds(new Rectangle(99, 33, 196, 20));
    jLabel1.setText("フォルダ");
    jLabel1.setBounds(new Rectangle(37, 36, 54, 15));
    refButton.setBounds(new Rectangle(306, 32, 53, 22));
    refButton.setMargin(new Insets(0, 0, 0, 0));
    refButton.setText("参照");
    // The adapter keeps a reference to this frame and calls back the package-private handler, so
    // the handler names must stay in step with the adapter classes.
    refButton.addActionListener(new Frame_refButton_actionAdapter(this));
    listStartButton.setBounds(new Rectangle(44, 73, 109, 23));
    listStartButton.setText("計測開始");
    listStartButton.addActionListener(new Frame_listStartButton_actionAdapter(this));
    existButton.setBounds(new Rectangle(243, 72, 120, 23));
    existButton.setText("有無チェック");
    existButton.addActionListener(new Frame_existButton_actionAdapter(this));
    contentPane.add(jPanel1, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(folderTF, null);
    jPanel1.add(refButton, null);
    jPanel1.add(listStartButton, null);
    jPanel1.add(existButton, null);
  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Exits the JVM on closing rather than just hiding the frame, so nothing else keeps running
    // afterwards.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  void refButton_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.showOpenDialog(this);
    // If the chooser returns no selection, the folder field keeps its previous text.
    if (fc.getSelectedFile() == null){
      return;
    } else{
      this.folderTF.setText(fc.getSelectedFile().getAbsolutePath());
    }
  }

  void listStartButton_actionPerformed(ActionEvent e) {
    // The text is trimmed, so leading or trailing spaces typed in the field do not change the
    // path.
    File file = new File(this.folderTF.getText().trim());
    if(!file.exists()){
      JOptionPane.showMessageDialog(this,file.getAbsolutePath()+"が存在しません。","",JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The measured span covers only the directory listing call, at millisecond resolution from
    // Date.getTime().
    Date start = new Date();
    String[] list = file.list();
    Date end = new Date();
    JOptionPane.showMessageDialog(this,list.length+"個のファイルまたはフォルダが存在します。\n計測結果"+(end.getTime()-start.getTime())+"[msec]","",JOptionPane.INFORMATION_MESSAGE);
  }

  void existButton_actionPerformed(ActionEvent e) {
    // The check expects entries named Tag-1 through Tag-40000 inside the chosen folder.
    int n = 40000;
    File[] file = new File[n];
    Date start = new Date();
    // The first loop only builds File objects in memory, while the second loop performs the
    // exists() checks, so the two reported times separate these costs.
    for(int i=0;i<n;i++){
      file[i] = new File(this.folderTF.getText().trim(),"Tag-"+(i+1));
    }
    Date end1 = new Date();
    for(int i=0;i<n;i++){
      boolean retval = file[i].exists();
      // The check stops at the first missing entry. For example, if Tag-1 is absent, only its
      // error dialog appears and no timing is reported.
      if(!retval){
        JOptionPane.showMessageDialog(this,file[i].getAbsolutePath()+"が存在しません。","",JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    Date end2 = new Date();
    // The first duration runs from start to end1, and the second runs from end1 to end2.
    JOptionPane.showMessageDialog(this,"Fileオブジェクト作成"+n+"個作成"+(end1.getTime()-start.getTime())+"[msec]\n有無チェック"+(end2.getTime()-end1.getTime())+"[msec]","",JOptionPane.INFORMATION_MESSAGE);
  }
}
