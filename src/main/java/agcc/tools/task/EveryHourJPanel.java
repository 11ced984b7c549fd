/*
 * A panel for the hourly schedule option: one spinner sets the hours between runs and another
 * picks the minute within the hour. The minute spinner gets its date model and minute-only editor
 * in the constructor, before jbInit places every component by fixed bounds.
 */
package agcc.tools.task;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class EveryHourJPanel extends JPanel {

	JLabel jLabel1 = new JLabel();
	TitledBorder titledBorder1;
	JLabel jLabel2 = new JLabel();
	/**
	 * The hour interval is limited to 1 through 1000, starting at 1.
	 */
	SpinnerNumberModel model1 = new SpinnerNumberModel(1, 1, 1000, 1);
	JSpinner intervalJSpinner = new JSpinner( model1 );
	JSpinner minJSpinner = new JSpinner();
	JLabel jLabel3 = new JLabel();

	/**
	 * コンストラクタ
	 */
	public EveryHourJPanel() {
		try {
			// The model holds a full Date starting at the current time, and the "mm" editor shows
			// only its minutes, so readers of this spinner must take the minute field out of the
			// Date.
			SpinnerDateModel model = new SpinnerDateModel();
			minJSpinner.setModel( model );
			JSpinner.DateEditor editor = new JSpinner.DateEditor( minJSpinner, "mm" );
			minJSpinner.setEditor( editor );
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
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"毎時実行");
		this.setLayout(null);
		this.setBorder(titledBorder1);
		jLabel2.setText("間隔");
		jLabel2.setBounds(new Rectangle(21, 34, 34, 15));
		intervalJSpinner.setBounds(new Rectangle(54, 32, 52, 20));
		minJSpinner.setBounds(new Rectangle(54, 64, 52, 20));
		jLabel3.setText("分に実行");
		jLabel3.setBounds(new Rectangle(117, 68, 54, 15));
		add(jLabel2, null);
		add(intervalJSpinner, null);
		add(jLabel1, null);
		add(jLabel3, null);
		add(minJSpinner, null);
		jLabel1.setBounds(new Rectangle(118, 33, 80, 20));
		jLabel1.setText("時間に1回");
	}

}
