/*
 * Status bar panel with a left label, a progress bar and a right label in three equal grid
 * columns. startMonitor starts an 18 ms Swing timer that copies the public progress field into the
 * bar and shows elapsed seconds on the right. stopProgress ends monitoring when the bar is full or
 * isStop is set.
 */
package agcc.tools.dbmaker;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * プログレスバーが付いたステータスバー。
 * レイアウトは、ステータスバー左パネルにラベル「StatusLabel」を
 * 右パネルにラベル「rightStatusLabel」を使用。
 * <h3>使用法</h3>
 *<pre>
 * startMonitor()でステータスバーを作動させる。
 * タイマーによりprogressの値をプログレスバーに反映する。
 * stopProgress()でステータスバーの処理を終える。
 *</pre>
 * タイマーはイベントディスパッチスレッド上で動作する。
 */
public class JProgressStatusBar extends JPanel {

	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JProgressBar jProgressBar1 = new JProgressBar();
	JLabel StatusLabel = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	JPanel jPanel3 = new JPanel();
	JLabel rightStatusLabel = new JLabel();
	/**
	 * Written by the caller while work runs. The timer reads it on each tick, and stopProgress
	 * resets it to 0.
	 */
	public int progress =0;
	public boolean isStop = true;
	
	public JProgressStatusBar() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * ステータスバー左部パネルにメッセージを出す。
	 * @param message
	 */
	public void setLeftMessage(String message){
		StatusLabel.setText(message);
	}
	
	/**
	 * ステータスバー右部パネルにメッセージを出す。
	 * @param message
	 */
	public void setRightMessage(String message){
		rightStatusLabel.setText(message);
	}
	
	void jbInit() throws Exception {
		gridLayout1.setColumns(3);
		gridLayout1.setVgap(0);
		this.setBorder(BorderFactory.createLoweredBevelBorder());
		this.setLayout(gridLayout1);
		jPanel1.setLayout(flowLayout2);
		StatusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		StatusLabel.setText("Information");
		jPanel2.setLayout(flowLayout1);
		rightStatusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rightStatusLabel.setText("Information");
		this.add(jPanel2, null);
		jPanel2.add(StatusLabel, null);
		this.add(jPanel1, null);
		jPanel1.add(jProgressBar1, null);
		this.add(jPanel3, null);
		jPanel3.add(rightStatusLabel, null);
	}
	
	
	javax.swing.Timer timer = null;
	Date date1;
	Date date2;
	/**
	 * プログレスバーの監視タイマーを開始する。
	 */
	public void startMonitor(){
		
	
		// The start time is reset on every call, even when a timer is already running and no new
		// one is made.
		date1 = new Date();
		
		if(timer == null){
			this.isStop = false;
			
			timer = new Timer(18,this.monitorAction());
			timer.start();
		}	
	}
	
	private Action monitorAction() {
		return new AbstractAction("text load action"){
			@Override
			public void actionPerformed(ActionEvent e){
				
				// The full-bar test uses the value set on the previous tick, so the bar reaches
				// its maximum on one tick and stops on the next.
				if(jProgressBar1.getValue() < jProgressBar1.getMaximum()){
					jProgressBar1.setValue(progress);
					
					date2 = new Date();
					// Elapsed time is shown in whole seconds by integer division, so 2500 ms shows
					// 2.
					rightStatusLabel.setText((date2.getTime()-date1.getTime())/1000+"秒経過");
					
				}else{
					stopProgress();
					System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
					System.out.println(timer+"");
				}
				if(isStop){
					stopProgress();
				}
			}
		};
	}

	/**
	 * プログレスバーを停止させる。
	 */
	public void stopProgress(){
		// Calling this with no timer running does nothing, so progress and isStop are left as they
		// are.
		if(this.timer!=null){
			timer.stop();
			timer = null;
			System.out.println("now Progress Stop operation!!!!");
			jProgressBar1.setValue(this.progress);
			this.progress=0;
			this.isStop = true;
		}
		
	}
}
