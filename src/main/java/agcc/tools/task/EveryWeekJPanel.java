/*
 * A panel for the weekly schedule option: a spinner for the weeks between runs and one check box
 * per weekday name from Property, laid out in a grid.
 */
package agcc.tools.task;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class EveryWeekJPanel extends JPanel {

	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	/**
	 * The week interval is limited to 1 through 1000, starting at 1.
	 */
	SpinnerNumberModel model = new SpinnerNumberModel(1, 1, 1000, 1);
	JSpinner weekpitchJSpinner = new JSpinner( model );
	JPanel weekJPanel = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JCheckBox[] weekdayJCheckBox; //索引番目の曜日で0≦≦6、日～土のはず。
	TitledBorder titledBorder1;

	/**
	 * コンストラクタ
	 */
	public EveryWeekJPanel() {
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
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"週単位");
		this.setLayout(null);
		jLabel1.setText("週に1回");
		weekJPanel.setBounds(new Rectangle(193, 30, 92, 62));
		weekJPanel.setLayout(gridLayout1);
		// With rows and columns both nonzero, GridLayout keeps the 4 rows and derives the columns,
		// so the seven boxes fill four rows of two with one cell empty.
		gridLayout1.setColumns(2);
		gridLayout1.setRows(4);
		this.setBorder(titledBorder1);
		add(jLabel1, null);
		jLabel1.setBounds(new Rectangle(125, 28, 80, 20));
		jLabel2.setText("間隔");
		add(jLabel2, null);
		jLabel2.setBounds(new Rectangle(15, 32, 34, 15));
		add(weekpitchJSpinner, null);
		add(weekJPanel, null);
		weekpitchJSpinner.setBounds(new Rectangle(50, 30, 59, 20));
		
		// The array is sized from Property.weekdayJCheckBoxTitle, so index i names the same day in
		// both; with the titles given there, 0 is Sunday and 6 Saturday.
		weekdayJCheckBox = new JCheckBox[ Property.weekdayJCheckBoxTitle.length ];
		for( int i=0; i<Property.weekdayJCheckBoxTitle.length; i++ ) {
			weekdayJCheckBox[i] = new JCheckBox( Property.weekdayJCheckBoxTitle[i] );
			weekJPanel.add( weekdayJCheckBox[i] );
		}
		
	}

}
