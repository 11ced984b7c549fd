/*
 * A panel for the fixed-interval schedule option, with a spinner choosing the minutes between runs
 * and a label beside it under a titled border.
 */
package agcc.tools.task;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class ConstantJPanel extends JPanel {

	JLabel jLabel1 = new JLabel();
	TitledBorder titledBorder1;
	/**
	 * The spinner starts at 1 and steps by 1 within 1 to 1000, so the interval can never be zero
	 * or negative.
	 */
	SpinnerNumberModel model = new SpinnerNumberModel(1, 1, 1000, 1);
	JSpinner intervalJSpinner = new JSpinner( model );

	/**
	 * コンストラクタ
	 */
	public ConstantJPanel() {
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
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"一定間隔");
		intervalJSpinner.setBounds(new Rectangle(30, 30, 50, 20));
		// With a null layout, the spinner and label show only because each has explicit bounds.
		setLayout(null);
		jLabel1.setText("分毎に実行");
		jLabel1.setBounds(new Rectangle(100, 30, 80, 20));
		setBorder(titledBorder1);
		add(jLabel1, null);
		add(intervalJSpinner,null);
	}

}
