/*
 * A panel for the daily schedule option, holding a spinner for the number of days between runs and
 * its labels under a titled border. Its main method shows it alone in a frame for testing.
 */
package agcc.tools.task;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class EveryDayJPanel extends JPanel {

	JLabel jLabel1 = new JLabel();
	/**
	 * The day interval runs from 1 to 1000 in steps of 1, starting at 1.
	 */
	SpinnerNumberModel model = new SpinnerNumberModel(1, 1, 1000, 1);
	JSpinner daypitchJSpinner = new JSpinner( model );
	JLabel jLabel2 = new JLabel();
	TitledBorder titledBorder1;

	/**
	 * コンストラクタ
	 */
	public EveryDayJPanel() {
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 配置
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		// With a null layout, adding a component before its setBounds call is fine, since nothing
		// lays it out; it simply appears where its bounds say.
		this.setLayout(null);
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"日単位");
		this.setBorder(titledBorder1);
		jLabel1.setText("日に1回");
		this.add(jLabel1, null);
		jLabel1.setBounds(new Rectangle(125, 28, 80, 20));
		jLabel2.setText("間隔");
		this.add(jLabel2, null);
		jLabel2.setBounds(new Rectangle(15, 32, 34, 15));
		this.add(daypitchJSpinner, null);
		daypitchJSpinner.setBounds(new Rectangle(50, 30, 59, 20));
	}
	
	//テスト用main
	public static void main( String[] argv ) {
		JFrame frame = new JFrame();
		EveryDayJPanel pp = new EveryDayJPanel();
		frame.getContentPane().add( pp );
		frame.setSize( 400, 400 );
		frame.setVisible( true );
	}

}
