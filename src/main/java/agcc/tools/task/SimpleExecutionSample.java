/*
 * A small test frame that shows its creation time as year/month/day and 24-hour time in a label
 * filling the centre region; closing the frame exits the JVM.
 */
package agcc.tools.task;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class SimpleExecutionSample extends JFrame {
	
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	public SimpleExecutionSample() {
		try {
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	void jbInit() throws Exception {
		jLabel1.setText("jLabel1");
		this.getContentPane().setLayout(borderLayout1);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.getContentPane().add(jLabel1, "Center");
		
		// The time is read once here, so the label keeps the startup time and never updates.
		Date curdate = new Date();
		jLabel1.setText( sd.format( curdate ) );
	}

	public static void main( String[] argv ) {
		SimpleExecutionSample test = new SimpleExecutionSample();
		test.setSize( 150, 50 );
		test.setVisible( true );
	}

}
