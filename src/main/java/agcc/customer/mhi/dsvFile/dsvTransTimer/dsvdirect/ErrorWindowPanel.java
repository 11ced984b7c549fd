/*
 * Lays out the error window's content. The message label sits in a titled centre panel, and below
 * it a lowered strip holds an auto-close notice and a Close now button. The owning ErrorWindow is
 * kept so that the button can hide it. Callers set the text through the public messageLabel.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ErrorWindowPanel extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JButton closeButton = new JButton();
	public JLabel messageLabel = new JLabel();
	JLabel autoCloseLabel = new JLabel();
	ErrorWindow parent ;
	/**
	 * jbInit replaces this placeholder. setBorderTitle therefore changes the replacement, which is
	 * the border actually set on jPanel2.
	 */
	TitledBorder titledBorder1 = new TitledBorder("");

	public ErrorWindowPanel(ErrorWindow parent) {
		try {
			this.parent = parent ;
			// Any exception raised while building the layout is printed and swallowed, so the
			// panel may come back only partly built.
			jbInit();
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}
	
	public void setBorderTitle(String title){
		this.titledBorder1.setTitle(title) ;
	}
	
	private void jbInit() throws Exception{
		titledBorder1 = new TitledBorder("DSVDirect Error Messsage");
		this.setLayout(borderLayout1);
		closeButton.setMargin(new Insets(2, 2, 2, 2));
		closeButton.setText("Close now");
		closeButton.addActionListener(new ErrorWindowPanel_closeButton_actionAdapter(this));
		messageLabel.setText("Message");
		autoCloseLabel.setFont(new Font("MS UI Gothic", 0, 11));
		autoCloseLabel.setText("This message will close automatically soon.");
		jPanel1.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel2.setBorder(titledBorder1);
		this.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(autoCloseLabel, null);
		jPanel1.add(closeButton, null);
		this.add(jPanel2,  BorderLayout.CENTER);
		jPanel2.add(messageLabel, null);
    }
	

	public void closeButton_actionPerformed(ActionEvent e) {
		// Only hides the owning window; it neither disposes of it nor ends the process.
		this.parent.setVisible(false) ;
	}
	
	
	
}
