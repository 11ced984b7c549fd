package agcc.customer.toyo.siga.darwin;

import agcc.customer.toyo.siga.darwin.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** DARWIN計測画面のバージョン情報ダイアログ。 */
public class DarwinSampleApplicationFrame_AboutBox extends JDialog implements ActionListener {
	JButton okButton = new JButton("OK");

	public DarwinSampleApplicationFrame_AboutBox(Frame parent) {
		super(parent, I18n.getString("VersionInfo"));
		JLabel productLabel = new JLabel(parent.getTitle());
		productLabel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		okButton.addActionListener(this);
		getContentPane().add(productLabel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setResizable(false);
		pack();
	}

	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
