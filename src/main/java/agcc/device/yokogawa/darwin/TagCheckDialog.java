/*
 * Dialog that shows a TagCheckTable in a scroll pane above a Close button. Callers add rows
 * through addData, which forwards each row to the table. Close only hides the dialog, so it can be
 * shown again with its rows kept.
 */
package agcc.device.yokogawa.darwin;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TagCheckDialog extends JDialog {
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JButton closeButton = new JButton();
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	TagCheckTable tagcheckTable = new TagCheckTable();

	/**
	 * TagCheckDialog
	 *
	 * @param frame
	 * @param title
	 * @param modal
	 */
	public TagCheckDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			// If building the components throws, the trace is printed and setSize is skipped.
			jbInit();
			setSize(300,300);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * TagCheckDialog
	 */
	public TagCheckDialog() {
		// No owner, empty title and not modal.
		this(null, "", false);
	}

	/**
	 * addData
	 *
	 * @param obj
	 */
	public void addData(Object[] obj){
		tagcheckTable.addData(obj);
	}

	/**
	 * jbInit
	 *
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		panel1.setLayout(borderLayout1);
		closeButton.setText("Close");
		// The adapter forwards the click to closeButton_actionPerformed.
		closeButton.addActionListener(new TagCheckDialog_closeButton_actionAdapter(this));
		jPanel2.setLayout(borderLayout2);
		this.getContentPane().add(panel1);
		panel1.add(jPanel1,  BorderLayout.SOUTH);
		jPanel1.add(closeButton, null);
		panel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(tagcheckTable, null);
	}

	/**
	 * closeButton_actionPerformed
	 *
	 * @param e
	 */
	void closeButton_actionPerformed(ActionEvent e) {
		// Hides without dispose, so the table and its rows stay for the next setVisible(true).
		setVisible(false);
	}
}
