package com.welnorel.dbmaker.collector.hioki.Wizard;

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

public class WizardFrame_AboutBox extends JDialog implements ActionListener {
	JButton okButton = new JButton("OK");

	public WizardFrame_AboutBox(Frame parent) {
		super(parent, "\u30d0\u30fc\u30b8\u30e7\u30f3\u60c5\u5831"); //"バージョン情報"
		JPanel textPanel = new JPanel(new GridLayout(3, 1));
		textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		textPanel.add(new JLabel("Pleasure Light Version3.0 DBWriter"));
		textPanel.add(new JLabel("HIOKI\u96fb\u6a5f\u793e\u88fd8420,8421,8422"));
		textPanel.add(new JLabel("Copyright(C) Example Corporation"));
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
