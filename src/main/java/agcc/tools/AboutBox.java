/*
 * Builds a non-resizable dialog that stacks each given text line as a label in one column above an
 * OK button. The dialog is its own listener, so pressing OK disposes it. pack sizes the dialog in
 * the constructor, so callers only have to show it.
 */
package agcc.tools;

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

/** バージョン情報ダイアログ: 各フレームの *_AboutBox が題名と表示行を渡す。 */
public class AboutBox extends JDialog implements ActionListener {
	JButton okButton = new JButton("OK");

	public AboutBox(Frame parent, String title, String... lines) {
		super(parent, title);
		JPanel textPanel = new JPanel(new GridLayout(lines.length, 1));
		textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		for (String line : lines) textPanel.add(new JLabel(line));
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		// Registering this dialog as the listener ties the OK button to actionPerformed below.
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
