/*
 * Shows a progress dialog with one bar, a cancel button and a status row, driven by polling public
 * fields rather than by callbacks. Outside code writes progress1 and can read isStop. startMonitor
 * shows the centred dialog, records the start time and starts an 18 ms Swing timer. Each tick
 * copies progress1 into the bar and refreshes the elapsed-seconds label. Cancel only sets isStop;
 * the next tick then calls stopProgress, which stops the timer, resets progress1 to 0 and hides
 * the dialog.
 */
package agcc.customer.fusedcast.NR350CsvToWave;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * <p>説明: 進捗表示</p>
 */
public class JProgressDialog extends JDialog {

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel CenterPanel = new JPanel();
  JProgressBar FirstProgressBar = new JProgressBar();
  JButton CancelButton = new JButton();
  /**
   * Set once the bar reaches its maximum and checked together with the second flag on every tick;
   * startMonitor clears both.
   */
  private boolean isFirstProgressEnd = false;
  private boolean isSecondProgressEnd = false;
  JPanel jPanel2 = new JPanel();
  JLabel jLabel1 = new JLabel();
  GridLayout gridLayout1 = new GridLayout();
  /**
   * Polled by the timer rather than pushed to the bar, so a new value shows within one tick;
   * stopProgress resets it to 0.
   */
  public int progress1 = 0;
  /**
   * Set by Cancel and by stopProgress, cleared by startMonitor, so callers can poll it to learn
   * that monitoring ended.
   */
  public boolean isStop = false;
  public JLabel FirstBarTitleLabel = new JLabel();
  public JLabel FirstBarInfoLabel = new JLabel();
  public JLabel StatusLeftLabel = new JLabel();
  public JLabel StatusRightLabel = new JLabel();

  public JProgressDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public JProgressDialog() {
    this(null, "", false);
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    // With no layout manager, a child is shown only at the bounds set below; a child without
    // setBounds stays zero-sized.
    CenterPanel.setLayout(null);
    FirstBarTitleLabel.setText("FirstBarTitleLabel");
    FirstBarTitleLabel.setBounds(new Rectangle(26, 25, 54, 15));
    FirstProgressBar.setBounds(new Rectangle(26, 39, 308, 16));
    FirstBarInfoLabel.setText("FirstBarInfoLabel");
    FirstBarInfoLabel.setBounds(new Rectangle(85, 24, 247, 15));
    CancelButton.setBounds(new Rectangle(132, 73, 94, 25));
    CancelButton.setFont(new Font("SansSerif", 0, 11));
    CancelButton.setMargin(new Insets(0, 0, 0, 0));
    CancelButton.setText("キャンセル");
    CancelButton.addActionListener(new
                                   JProgressDialog_CancelButton_actionAdapter(this));
    jLabel1.setText("jLabel1");
    jPanel2.setLayout(gridLayout1);
    StatusLeftLabel.setForeground(Color.black);
    StatusLeftLabel.setBorder(null);
    StatusLeftLabel.setHorizontalAlignment(SwingConstants.LEFT);
    StatusLeftLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    StatusLeftLabel.setText("StatusLeftLabel");
    gridLayout1.setColumns(2);
    StatusRightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    StatusRightLabel.setText("StatusRightLabel");
    jPanel2.setEnabled(true);
    jPanel2.setBorder(BorderFactory.createLoweredBevelBorder());
    this.getContentPane().add(CenterPanel, BorderLayout.CENTER);
    CenterPanel.add(FirstProgressBar, null);
    CenterPanel.add(FirstBarTitleLabel, null);
    CenterPanel.add(FirstBarInfoLabel, null);
    CenterPanel.add(CancelButton, null);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(StatusLeftLabel, null);
    jPanel2.add(StatusRightLabel, null);
  }

  /**
   * 処理をキャンセルします
   */
  void CancelButton_actionPerformed(ActionEvent e) {
    // Only raises the flag; the next timer tick performs the stop and hides the dialog.
    isStop = true;
  }

  /**
   * Non-null while monitoring runs; a second startMonitor call during a run resets the start time
   * but keeps the existing timer.
   */
  Timer timer = null;
  Date date1;
  Date date2;

  /**
   * 監視を開始します
   */
  public void startMonitor() {
    isStop = false;
    isFirstProgressEnd = false;
    isSecondProgressEnd = false;

    // The fixed size set here replaces the one chosen by pack() in the constructor.
    setSize(370, 155); //ダイアログのサイズ指定
    Dimension screenSize;
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    // Clamping keeps the centring offsets below from going negative on a small screen.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    // For example, on a 1920x1080 screen a 370x155 dialog lands at (775, 462).
    this.setLocation( (screenSize.width - frameSize.width) / 2,
                     (screenSize.height - frameSize.height) / 2);
    this.setVisible(true); // ダイアログを可視化

    date1 = new Date();
    if (timer == null) {
      isStop = false;
      timer = new Timer(18, monitorAction());
      timer.start();
    }
  }

  private Action monitorAction() {
    return new AbstractAction("text load action") {

      public void actionPerformed(ActionEvent ev) {

        // 進捗状態の変化をダイアログ画面に反映する
        //１つ目のプログレスバー

        FirstProgressBar.setValue(progress1);
        // The bar clamps setValue to its range, so a progress1 above the maximum still reads back
        // as the maximum and marks the bar finished.
        if (FirstProgressBar.getValue() < FirstProgressBar.getMaximum()) {
          FirstProgressBar.setValue(progress1);
        }
        else {
          isFirstProgressEnd = true;
        }

        date2 = new Date();
        // Integer division truncates: 2500 ms elapsed shows as "2秒経過".
        StatusRightLabel.setText( (date2.getTime() - date1.getTime()) / 1000 +
                                 "秒経過");
        if (isFirstProgressEnd && isSecondProgressEnd) {
          stopProgress();
        }
        if (isStop) {
          stopProgress(); //タイマを停止
        }
      }
    };
  }

  public int getProcessSecond() {
    // Measures up to the latest tick, so after a stop the value stays fixed because date2 is no
    // longer updated.
    return (int) ( (date2.getTime() - date1.getTime()) / 1000);
  }

  /**
   * 監視をストップします
   */
  public void stopProgress() {
    // The null check makes repeated calls harmless; when both conditions hold in one tick, the
    // second call does nothing.
    if (timer != null) {
      timer.stop();
      timer = null;
      System.out.println("now Progress Stop operation!!!!");
      // The final value is pushed before progress1 is reset, so the bar keeps the last progress
      // rather than 0.
      FirstProgressBar.setValue(progress1);
      progress1 = 0;
      isStop = true;
      this.setVisible(false);
    }
  }
}
