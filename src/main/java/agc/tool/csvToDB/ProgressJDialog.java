/*
 * Progress dialog with two text lines set by the caller, a line showing elapsed seconds, and a
 * cancel button. Cancel only raises isStop, which the writing code must poll; nothing else stops.
 * startMonitor resets isStop, centres a 400x150 dialog and starts a Swing timer that refreshes the
 * elapsed time every 200 ms. stopProgress stops the timer and hides the dialog. Call startMonitor
 * before setVisible(true), because a modal dialog blocks the calling thread inside setVisible.
 */
package agc.tool.csvToDB;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * <p>説明: 書き込みの進捗表示．titleLabel, titleLabel2は呼び出し側が書き換えます．
 * キャンセルボタンでisStopがtrueになります．</p>
 */
public class ProgressJDialog extends JDialog {

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel CenterPanel = new JPanel();
  GridLayout gridLayout1 = new GridLayout(3, 1);
  public JLabel titleLabel = new JLabel();
  public JLabel titleLabel2 = new JLabel();
  JLabel StatusLabel = new JLabel();
  JPanel SouthPanel = new JPanel();
  JButton CancelButton = new JButton();
  public boolean isStop = false;

  public ProgressJDialog(Frame frame, boolean modal) {
    super(frame, "Progress", modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    CenterPanel.setLayout(gridLayout1);
    CenterPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    titleLabel.setText(" ");
    titleLabel2.setText(" ");
    StatusLabel.setText(" ");
    CancelButton.setText("キャンセル");
    CancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Cancel neither closes the dialog nor stops the timer.
        isStop = true;
      }
    });
    this.getContentPane().add(CenterPanel, BorderLayout.CENTER);
    CenterPanel.add(titleLabel, null);
    CenterPanel.add(titleLabel2, null);
    CenterPanel.add(StatusLabel, null);
    this.getContentPane().add(SouthPanel, BorderLayout.SOUTH);
    SouthPanel.add(CancelButton, null);
  }

  Timer timer = null;
  Date date1;

  /**
   * 監視を開始します．表示はsetVisible(true)で行います．
   */
  public void startMonitor() {
    isStop = false;
    setSize(400, 150);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation( (screenSize.width - 400) / 2, (screenSize.height - 150) / 2);
    date1 = new Date();
    // Calling startMonitor again while the timer runs keeps the old timer but resets date1, so the
    // elapsed count restarts from zero.
    if (timer == null) {
      timer = new Timer(200, new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          // Integer division by 1000 shows whole seconds; for example, 2750 ms shows as 2.
          StatusLabel.setText( (new Date().getTime() - date1.getTime()) / 1000 + "秒経過");
        }
      });
      timer.start();
    }
  }

  /**
   * 監視をストップしてダイアログを閉じます
   */
  public void stopProgress() {
    if (timer != null) {
      timer.stop();
      // Setting the timer to null lets the next startMonitor create and start a fresh one.
      timer = null;
    }
    this.setVisible(false);
  }
}
