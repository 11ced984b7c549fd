/*
 * Builds the process panel: a titled, scrolling table in the centre, start and stop buttons in a
 * column on the right, and a status label along the bottom. The table starts with an empty default
 * model for subclasses such as PropertyTableWrapper to replace. Components are public so the
 * owning code can attach listeners and set the status text.
 */
package agcc.customer.sanyo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

public class PropertyTable extends JPanel {
    TitledBorder titledBorder1;
    public JPanel mainPanel=new JPanel();
    public JTable  proptable;
    public JPanel  tablePanel=new JPanel();
    public JScrollPane scrollPane;


    public JButton setButton=new JButton();
    public JButton delButton=new JButton();
    public JButton startButton=new JButton();
    public JButton stopButton=new JButton();
    public JPanel buttonPanel;
    public JLabel statusLabel=new JLabel();
    public JPanel statusPanel=new JPanel();
    BorderLayout borderLayout1=new BorderLayout();
    BorderLayout borderLayout2=new BorderLayout();
    BorderLayout borderLayout3=new BorderLayout();
    BorderLayout borderLayout4=new BorderLayout();
    /**
     * Four rows with 5-pixel vertical gaps. With two buttons added, they take the top two of four
     * equal rows instead of stretching over the full height.
     */
    GridLayout gridLayout1=new GridLayout(4,1,2,5);



    /**
     * テーブル生成
     */
    public PropertyTable(){
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try{
            // Build errors are printed and swallowed, leaving a partly assembled panel.
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * テーブル生成（デザイン用）
     */
    private void jbInit() throws Exception{
        proptable=new JTable();
        titledBorder1=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"書込みプロセス");
        setLayout(borderLayout4);
        mainPanel.setLayout(borderLayout3);
        scrollPane=new JScrollPane(proptable);
        tablePanel.setBorder(titledBorder1);
        tablePanel.setLayout(borderLayout2);


	proptable.setGridColor(Color.white);

	startButton.setText("プロセス開始");
	startButton.setMargin(new Insets(2, 2, 2, 2));
	startButton.setFont(new Font("SansSerif", 0, 12));

	stopButton.setText("プロセス停止");
	stopButton.setMargin(new Insets(2, 2, 2, 2));
	stopButton.setFont(new Font("SansSerif", 0, 12));

	// Overriding getInsets gives the button column a 10-pixel top margin and 2 pixels elsewhere,
	// which GridLayout leaves empty.
	buttonPanel=new JPanel(){
		//マージンを設定
		@Override
		public Insets getInsets() {
		    return new Insets(10, 2, 2, 2);
		}
	    };
        buttonPanel.setLayout(gridLayout1);



	statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
	statusLabel.setText("status :");
	statusPanel.setLayout(borderLayout1);

	// White viewport, so the space below the last row matches the white table and grid lines.
	scrollPane.getViewport().setBackground(Color.white);


	this.add(mainPanel,  BorderLayout.CENTER);
	mainPanel.add(tablePanel,  BorderLayout.CENTER);
	tablePanel.add(scrollPane, BorderLayout.CENTER);
	// The scroll pane already shows proptable, and a viewport holds one view, so this leaves
	// proptable as that view.
	scrollPane.getViewport().add(proptable,null);


	mainPanel.add(buttonPanel,  BorderLayout.EAST);
	buttonPanel.add(startButton, null);
	buttonPanel.add(stopButton, null);

	mainPanel.add(statusPanel, BorderLayout.SOUTH);
	statusPanel.add(statusLabel,   BorderLayout.CENTER);


    }
    //***********************************************************************
public static void main(String[] argv){
    // Demo frame with no close handler, so closing it only hides it.
    JFrame frame = new JFrame( );
    frame.getContentPane( ).add(new PropertyTable( ));
    frame.setSize(500,300);
    frame.setVisible(true);

}
}
