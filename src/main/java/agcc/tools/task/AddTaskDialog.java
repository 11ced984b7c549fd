/*
 * A dialog asks for a task name and, on OK, hands it to a new TaskPropertyDialog for the remaining
 * settings. Buttons reach the package-private handlers through small adapter listeners. The new
 * holder's id is the current size of Property.taskparamVector, and the property dialog is centred
 * before this one hides.
 */
package agcc.tools.task;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class AddTaskDialog extends JDialog {
	
	JPanel panel1 = new JPanel();
	JPanel jPanel1 = new JPanel();
	TitledBorder titledBorder1;
	JTextField taskNameJTextField = new JTextField();
	JButton okButton = new JButton();
	JButton canceJButton = new JButton();
	
	/**
	 * コンストラクタ
	 * @param frame
	 * @param title
	 * @param modal
	 */
	public AddTaskDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			setSize( 390, 170 );
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * コンストラクタ
	 */
	public AddTaskDialog() {
		this( null, "", false );
	}

	/**
	 * 配置
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// Null layouts are used throughout, so each component is placed only by the fixed bounds
		// given here and the dialog size set in the constructor.
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"タスク名を入力して下さい。");
		panel1.setLayout(null);
		jPanel1.setBorder(titledBorder1);
		jPanel1.setBounds(new Rectangle(24, 13, 340, 107));
		jPanel1.setLayout(null);
		taskNameJTextField.setText("");
		taskNameJTextField.setBounds(new Rectangle(36, 32, 270, 21));
		okButton.setBounds(new Rectangle(84, 64, 73, 25));
		okButton.setText("OK");
		okButton.addActionListener(new AddTaskDialog_okButton_actionAdapter(this));
		canceJButton.setBounds(new Rectangle(181, 65, 73, 25));
		canceJButton.setText("Cancel");
		canceJButton.addActionListener(new AddTaskDialog_canceJButton_actionAdapter(this));
		setResizable(false);
		getContentPane().add(panel1);
		panel1.add(jPanel1, null);
		jPanel1.add(taskNameJTextField, null);
		jPanel1.add(okButton, null);
		jPanel1.add(canceJButton, null);
	}

	void canceJButton_actionPerformed(ActionEvent e) {
		setVisible( false );
	}

	void okButton_actionPerformed(ActionEvent e) {
		
		// A name of only spaces counts as empty, and the dialog stays open so the user can retype.
		if( taskNameJTextField.getText().trim().equals("") ) {
			JOptionPane.showMessageDialog( this, "タスク名が入力されていません。", "Error", JOptionPane.ERROR_MESSAGE );
			return;
		}
		
		// The id is the vector's size at this moment, so with three registered tasks the new
		// holder gets 3.
		TaskScheduleParamHolder holder = new TaskScheduleParamHolder( Property.taskparamVector.size(), taskNameJTextField.getText().trim() );
		TaskPropertyDialog tpd = new TaskPropertyDialog( null, "", true, holder );
	    // This centres the property dialog, clamping its size to the screen first so the offsets
	    // never go negative; a 500×400 dialog on a 1024×768 screen lands at (262,184).
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension frameSize = tpd.getSize();
	    if( frameSize.height > screenSize.height ) {
	    	frameSize.height = screenSize.height;
	    }
	    if( frameSize.width > screenSize.width ) {
	    	frameSize.width = screenSize.width;
	    }
	    tpd.setLocation((screenSize.width-frameSize.width)/2, (screenSize.height-frameSize.height)/2);
	    tpd.setTaskName( taskNameJTextField.getText().trim() ); 
		
		// The field is cleared after hiding so the next showing of this dialog starts blank.
		setVisible( false );
		taskNameJTextField.setText("");
		tpd.setVisible( true );
	}

} //end of AddTaskDialog
