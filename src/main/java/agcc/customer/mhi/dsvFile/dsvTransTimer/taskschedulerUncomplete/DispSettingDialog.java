/*
 * Shows a block of text in a scrollable area with a Close button, in a non-resizable 520 by 320
 * dialog; callers fill it through setDispInfo. The components sit at absolute bounds in a panel
 * with no layout manager, so moving or resizing them means editing the rectangles in jbInit. Close
 * only hides the dialog, so the same instance can be shown again.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.taskschedulerUncomplete;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DispSettingDialog
    extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea DispInfoTextArea = new JTextArea();
  JButton CloseButton = new JButton();

  /**
   * フレームとダイアログのオーナー
   * @param frame Frame
   * @param title String
   * @param modal boolean
   */
  public DispSettingDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      // If jbInit throws, the trace is printed and the dialog is still sized and returned.
      jbInit();
      this.setSize(520,320);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * デフォルトコンストラクタ
   */
  public DispSettingDialog() {
    // Creates the dialog with no owner, an empty title and no modality.
    this(null, "", false);
  }

  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    // Null layout makes the setBounds rectangles below the only placement, so each one must fit
    // inside the 520 by 320 size.
    jPanel1.setLayout(null);
    jScrollPane1.setBounds(new Rectangle(29, 39, 455, 184));
    CloseButton.setBounds(new Rectangle(228, 245, 71, 23));
    CloseButton.setText("Close");
    CloseButton.addActionListener(new DispSettingDialog_CloseButton_actionAdapter(this));
    DispInfoTextArea.setText("");
    this.setResizable(false);
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jScrollPane1, null);
    jPanel1.add(CloseButton, null);
    jScrollPane1.getViewport().add(DispInfoTextArea, null);
  }
  public void setDispInfo(StringBuffer sb){
    DispInfoTextArea.setText(sb.toString());
  }

  void CloseButton_actionPerformed(ActionEvent e) {
    // Hides instead of disposing, so text set earlier stays until setDispInfo replaces it.
    setVisible(false);
  }
}
