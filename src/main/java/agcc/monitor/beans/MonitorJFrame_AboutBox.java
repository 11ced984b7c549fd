package agcc.monitor.beans;

import agcc.monitor.Prop;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** モニタ画面のバージョン情報ダイアログ。 */
public class MonitorJFrame_AboutBox extends JDialog implements ActionListener {
	JPanel textPanel = new JPanel(new GridLayout(2, 1));
	JLabel productLabel = new JLabel("Monitor");
	JLabel versionLabel = new JLabel("Version " + Prop.version);
	JButton okButton = new JButton("OK");

	public MonitorJFrame_AboutBox(Frame parent) {
		super(parent);
		setTitle("Monitor");
		textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		textPanel.add(productLabel);
		textPanel.add(versionLabel);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		okButton.addActionListener(this);
		getContentPane().add(textPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setResizable(false);
		pack();
	}

	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
