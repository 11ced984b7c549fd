package agcc.customer.takasago.taskscheduler;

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

public class Frame1_AboutBox extends JDialog implements ActionListener {
  JButton okButton = new JButton("OK");

  public Frame1_AboutBox(Frame parent) {
    super(parent, "Version info");
    JPanel textPanel = new JPanel(new GridLayout(2, 1));
    textPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    textPanel.add(new JLabel("TaskScheduler(CSV->PLEASURE 50R)"));
    textPanel.add(new JLabel("Version 1.0"));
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
