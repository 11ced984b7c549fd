/*
 * A read-only text dialog in a scroll pane, with a Close button that only hides it; nothing in
 * this class fills the text, so its content comes from outside.
 */
package agcc.tools.task;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NextTimeDialog extends JDialog {
	
	JPanel panel1 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea jTextArea1 = new JTextArea();
	JButton closeButton = new JButton();
	
	/**
	 * コンストラクタ
	 * @param frame
	 * @param title
	 * @param modal
	 */
	public NextTimeDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			setSize( 330, 200 );
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * コンストラクタ
	 */
	public NextTimeDialog() {
		this( null, "", false );
	}

	/**
	 * 配置
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		panel1.setLayout(null);
		jScrollPane1.setBounds(new Rectangle(24, 29, 284, 77));
		closeButton.setBounds(new Rectangle(128, 119, 71, 23));
		closeButton.setText("Close");
		closeButton.addActionListener(new NextTimeDialog_closeButton_actionAdapter(this));
		// Because it is not editable, the area only displays whatever text it is given.
		jTextArea1.setEditable(false);
		this.setResizable(false);
		this.getContentPane().add(panel1);
		panel1.add(jScrollPane1, null);
		panel1.add(closeButton, null);
		// Adding to the viewport makes the text area the scroll pane's view, so long text scrolls
		// inside the fixed 284×77 bounds.
		jScrollPane1.getViewport().add(jTextArea1, null);
	}
	
	public static void main( String[] argv ) {
	}

	void closeButton_actionPerformed(ActionEvent e) {
		setVisible( false );
	}

}
