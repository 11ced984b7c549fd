/*
 * Lets the user choose whether a log file is made and what it is called. A caller presets state
 * with setLogFileName and isLogFileSave(boolean) and shows the dialog. After it hides, the caller
 * reads getLogFileName, where null means Cancel, and isLogFileSave(). Set copies the text field
 * into the stored name and Cancel clears it; both only hide the dialog. The browse button fills
 * just the text field.
 */
package agcc.customer.sanyo;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LogFilenameSetJDialog extends JDialog
{
  JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JTextField logFileNameJTextField = new JTextField();
  JButton RefButton = new JButton();
  JButton SetJButton = new JButton();
  JButton CancelJButton = new JButton();
  JCheckBox isLogFileMakeJCheckBox = new JCheckBox();
  /**
   * Starts as "log.txt" while the text field starts empty, so the two can differ until
   * setLogFileName or Set is used.
   */
  private String logfilename="log.txt";


  /**
   * Build errors are printed and swallowed. The fixed 380 by 170 size fits the absolute component
   * positions.
   */
  public LogFilenameSetJDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      setSize(380,170);
      setResizable(false);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public LogFilenameSetJDialog() {
    // Non-modal with no owner, so setVisible(true) returns at once.
    this(null, "", false);
  }

  /**
   * Sets the checkbox and its dependent controls together, because setSelected called from code
   * fires no action event to the checkbox handler.
   */
  public void isLogFileSave(boolean save){
    isLogFileMakeJCheckBox.setSelected(save);
    logFileNameJTextField.setEditable(save);
    RefButton.setEnabled(save);
  }

  public void setLogFileName(String logfilename){
    this.logfilename=logfilename;
    logFileNameJTextField.setText(logfilename);
  }

  public String getLogFileName(){
    return logfilename;
  }

  public boolean isLogFileSave(){
    return isLogFileMakeJCheckBox.isSelected();
  }




  /**
   * Uses a null layout, so each setBounds call decides a component's place and nothing reflows on
   * resize.
   */
  private void jbInit() throws Exception {
    // note: actionPerformed(ActionEvent e) を発生けるには
    //       comp.actionPerformed( ); 本体を定義
    //       comps.addActionListener( LogFilenameSetJDialog_comp_action listener );
    panel1.setLayout(null);

    jLabel1.setText("ログファイル名");
    jLabel1.setBounds(new Rectangle(28, 61, 91, 15));

    logFileNameJTextField.setText("");
    logFileNameJTextField.setBounds(new Rectangle(123, 59, 177, 21));

    RefButton.setBounds(new Rectangle(306, 58, 38, 22));
    RefButton.setMargin(new Insets(0, 0, 0, 0));
    RefButton.setText("参照");
    RefButton.addActionListener(new LogFilenameSetJDialog_RefButton_actionAdapter(this));

    SetJButton.setBounds(new Rectangle(116, 96, 73, 25));
    SetJButton.setMargin(new Insets(0, 0, 0, 0));
    SetJButton.setText("設定");
    SetJButton.addActionListener(new LogFilenameSetJDialog_SetJButton_actionAdapter(this));

    CancelJButton.setBounds(new Rectangle(202, 96, 73, 25));

    CancelJButton.setContentAreaFilled(true);
    CancelJButton.setMargin(new Insets(0, 0, 0, 0));
    CancelJButton.setText("キャンセル");
    CancelJButton.addActionListener(new LogFilenameSetJDialog_CancelJButton_actionAdapter(this));

    // Starts checked, matching the field and browse button starting enabled.
    isLogFileMakeJCheckBox.setSelected(true);
    isLogFileMakeJCheckBox.setText("ログファイルを作成する。");
    isLogFileMakeJCheckBox.setBounds(new Rectangle(25, 21, 225, 23));
    isLogFileMakeJCheckBox.addActionListener(new LogFilenameSetJDialog_isLogFileMakeJCheckBox_actionAdapter(this));
    this.getContentPane().add(panel1);
    panel1.add(logFileNameJTextField, null);
    panel1.add(jLabel1, null);
    panel1.add(RefButton, null);
    panel1.add(isLogFileMakeJCheckBox, null);
    panel1.add(CancelJButton, null);
    panel1.add(SetJButton, null);
  }

  /* RefButton が押されたときのイベント */
  void RefButton_actionPerformed(ActionEvent e) {
          final JFileChooser fc = new JFileChooser( );

          fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
          //ボタンに「開く」ではなく「指定」を表示させる
          int ret = fc.showDialog(this,"ログファイルを指定");

          // Cancelling or closing the chooser leaves the field as it was.
          if(ret!=JFileChooser.APPROVE_OPTION || fc.getSelectedFile()==null) return;

          //ファイル名を表示
          logFileNameJTextField.setText(fc.getSelectedFile().getAbsolutePath());
          System.out.println( );
  }

  /* SetJButton が押されたときのイベント */
  void SetJButton_actionPerformed(ActionEvent e) {
     // Takes the field text as is, even when it is empty or logging is unchecked. The dialog is
     // hidden, not disposed, so it can be shown again.
     logfilename=logFileNameJTextField.getText();
     setVisible(false);
  }

  /* isLogFileMakeJCheckBox が押されたときのイベント */
  void isLogFileMakeJCheckBox_actionPerformed(ActionEvent e) {
    // The stored name is untouched; only editability follows the checkbox.
    logFileNameJTextField.setEditable(isLogFileMakeJCheckBox.isSelected());
    RefButton.setEnabled(isLogFileMakeJCheckBox.isSelected());
  }

  /* CancelJButton が押されたときのイベント */
  void CancelJButton_actionPerformed(ActionEvent e) {
    // Null tells the caller the dialog was cancelled, while the text field keeps its text for the
    // next showing.
    logfilename=null;
    setVisible(false);
  }

}
