/*
 * Shows a fixed-layout dialog with a progress bar, an elapsed-seconds label and a cancel button,
 * all driven by the static fields in Property. startMonitor starts a Swing timer that copies
 * Property.progress into the bar every 18 ms and updates the elapsed time. The timer stops and
 * hides the dialog once the bar reaches its maximum or once the cancel button sets
 * Property.isStop. stopProgress needs a running timer, so it must come after startMonitor.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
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
 * Dialog showing progress and elapsed time.
*/

public class ProgressDialog extends JDialog {
  JPanel panel1 = new JPanel();
  JPanel jPanel1 = new JPanel();
  JProgressBar progressBar = new JProgressBar();
  JLabel progressLabel = new JLabel();
  JButton cancelButton = new JButton();
  JLabel writeTagLabel = new JLabel();
  public ProgressDialog(Frame frame, String title, boolean modal){
    super(frame, title, modal);

    try {
      jbInit();
      setSize(370,200);
     }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  public ProgressDialog() {
    this(null, "", false);
  }
  private void jbInit() throws Exception {
    panel1.setLayout(null);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setBounds(new Rectangle(18, 11, 319, 126));
    jPanel1.setLayout(null);
    //プログレスバーのサイズ
    progressBar.setBounds(new Rectangle(42, 40, 234, 18));
    progressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    progressLabel.setText("");
    progressLabel.setBounds(new Rectangle(180, 18, 95, 15));
    cancelButton.setBounds(new Rectangle(124, 75, 71, 23));
    cancelButton.setMargin(new Insets(0, 0, 0, 0));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new
        ProgressDialog_cancelButton_actionAdapter(this));
    //サイズ変更を不可にする
    setResizable(false);
    writeTagLabel.setText("");
    writeTagLabel.setBounds(new Rectangle(43, 18, 126, 15));
    jPanel1.add(progressBar, null);
    jPanel1.add(progressLabel, null);
    jPanel1.add(cancelButton, null);
    jPanel1.add(writeTagLabel, null);
    getContentPane().add(panel1, BorderLayout.CENTER);
    panel1.add(jPanel1, null);
  }
  //progressbar
  Timer timer = null;
  Date date1,date2;
  public void startMonitor() {
    progressBar.setValue(0);
    date1= new Date();
    // The null check keeps repeated calls from starting a second timer, and isStop is cleared so
    // that a stale cancel does not end the new run at once.
    if (timer == null) {
      Property.isStop = false;
      timer = new Timer(18, monitorAction());
      timer.start();
    }
  }
  public void stopProgress() {
    Property.isStop = false;
    timer.stop();
    timer = null;
    this.setVisible(false);
    // Resetting the shared progress lets the next startMonitor begin from zero instead of from a
    // finished value.
    Property.progress=0;
  }
  private Action monitorAction(){
    return new AbstractAction("text load action") {
      public void actionPerformed(ActionEvent e) {
        // タイマーから周期的に呼ばれる
        if (progressBar.getValue() <  progressBar.getMaximum())  {
          progressBar.setValue(Property.progress);
          date2= new Date();
          progressLabel.setText(((date2.getTime()-date1.getTime())/1000)+"秒経過");

        }
       else{
         stopProgress();
       }
       // A cancel is picked up here on a later tick, not in the button handler.
       if (Property.isStop){
         stopProgress();
       }
      }
    };
  }
  public static void main(String[] argv){
    ProgressDialog prog = new ProgressDialog(null,"",true);
    prog.setVisible(true);
    prog.startMonitor();
  }
  // if change to stop button in executing
  void cancelButton_actionPerformed(ActionEvent e) {
    // Only raises the shared flag; the timer's action does the actual stopping.
    Property.isStop = true;
    try
    {
      Thread.sleep(1000);
    }
    catch(Exception te)
    {
      te.printStackTrace();
    }
  }
}
