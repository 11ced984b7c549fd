/*
 * Shows a fixed-size start window with a bevelled title image on the left, a single column of text
 * labels on the right and two buttons along the bottom. Both constructors run jbInit and then
 * centerLingThisFrame, in that order, because the centring reads the size that jbInit sets. The
 * optional name passed to the second constructor is kept in plslocName and handed to WizardMain
 * when the user moves on, while the cancel button ends the process. Button clicks reach the
 * package-private handlers through two small listener classes.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class DBCollectorStartFrame extends JFrame {
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel underPanel = new JPanel();
	JPanel centerPanel = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel imagePanel = new JPanel();
	JPanel messagePanel = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JLabel imageLabel = new JLabel();
	ImageIcon image1 ;

	JButton cancelButton = new JButton();
	JButton nextButton = new JButton();
	GridLayout gridLayout1 = new GridLayout();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel jLabel9 = new JLabel();
	JLabel jLabel10 = new JLabel();
	JLabel jLabel1 = new JLabel();
	
	/**
	 * Stays null unless the one-argument constructor is used; nextButton_actionPerformed picks
	 * which WizardMain constructor to call from it.
	 */
	private String plslocName = null;
	

	//Construct the frame
	public DBCollectorStartFrame() {
		super("DBWriter HIOKI-8420,8421,8422");
		// Any exception during layout is only printed, so the frame is still created, and if
		// jbInit throws, the centring step is skipped.
		try {
			jbInit();
			centerLingThisFrame();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public DBCollectorStartFrame(String plslocName){
		super("DBWriter HIOKI-8420,8421,8422");
		this.plslocName = plslocName;
		try {
			jbInit();
			centerLingThisFrame();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	//Main method
	public static void main(String[] args) {
		try {
			// If the system look and feel cannot be set, the error is printed and Swing's default
			// look is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// Started this way, no name is given, so the wizard is later opened with its no-argument
		// constructor.
		new DBCollectorStartFrame().setVisible(true);
	}

	//Component initialization
	private void jbInit() throws Exception	{
		// The size has to be set before centring, since centerLingThisFrame positions the window
		// from getSize().
		this.setSize(new Dimension(520, 300));

		// The image is looked up as a resource in this class's own package.
		image1 = new ImageIcon(DBCollectorStartFrame.class.getResource("DBWriter30lTitle.jpg"));
		imageLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		imageLabel.setIcon(image1);

		// The title-bar close button does nothing, so the window can only be left through cancel
		// or next.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setResizable(false);
		this.getContentPane().setLayout(borderLayout1);
		centerPanel.setLayout(borderLayout2);
		imagePanel.setDebugGraphicsOptions(0);
		imagePanel.setDoubleBuffered(true);
		imagePanel.setLayout(flowLayout1);
		imagePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		cancelButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		cancelButton.setText("\u30ad\u30e3\u30f3\u30bb\u30eb");
		cancelButton.addActionListener(new DBMakerStartFrame_cancelButton_actionAdapter(this));
		nextButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		nextButton.setText("\u6b21\u3078");
		nextButton.addActionListener(new DBMakerStartFrame_nextButton_actionAdapter(this));
		messagePanel.setLayout(gridLayout1);
		messagePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		// With 10 fixed rows and one column, the seven labels take the first seven equal-height
		// rows and the last three stay empty.
		gridLayout1.setColumns(1);
		gridLayout1.setHgap(0);
		gridLayout1.setRows(10);
		gridLayout1.setVgap(0);
		jLabel2.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		// Labels given empty text act as blank spacer rows in the grid.
		jLabel2.setText("");
		jLabel3.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		jLabel3.setText("\u8a08\u6e2c\u5668\u306e\u6e2c\u5b9a\u30c7\u30fc\u30bf\u3092\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9");
		jLabel4.setText("\u306b\u66f8\u304d\u8fbc\u3080\u305f\u3081\u306e\u8a2d\u5b9a\u3092\u884c\u3044\u307e\u3059\u3002");
		jLabel10.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		jLabel10.setToolTipText("");
		jLabel10.setText("HIOKI\u96fb\u6a5f\u793e\u88fd8420,8421,8422");
		jLabel9.setText("Pleasure Light Version3.0 DBWriter");
		jLabel8.setText("");
		jLabel1.setText("Copyright(C) Example Corporation");
		this.getContentPane().add(underPanel, BorderLayout.SOUTH);
		underPanel.add(cancelButton, null);
		underPanel.add(nextButton, null);
		this.getContentPane().add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(imagePanel, BorderLayout.WEST);
		centerPanel.add(messagePanel,  BorderLayout.CENTER);
		// The order of the adds to messagePanel sets the top-to-bottom order of the text: a blank
		// row, two message lines, a blank row, then three more lines.
		messagePanel.add(jLabel2, null);
		imagePanel.add(imageLabel, null);
		messagePanel.add(jLabel3, null);
		messagePanel.add(jLabel4, null);
		messagePanel.add(jLabel8, null);
		messagePanel.add(jLabel9, null);
		messagePanel.add(jLabel10, null);
		messagePanel.add(jLabel1, null);
	}

	/**
	 * Moves the frame to the centre of the screen.
	 */
	private void centerLingThisFrame(){
		  // Worked example: on a 1920×1080 screen the 520×300 frame is placed at ((1920-520)/2,
		  // (1080-300)/2) = (700, 390).
		  Dimension dsize = Toolkit.getDefaultToolkit().getScreenSize();
		  Dimension fsize = this.getSize();

		   // Clamping keeps the computed position from going negative when the frame is larger
		   // than the screen; it changes only this local copy of the size, not the frame itself.
		   if(fsize.height > dsize.height){
								   fsize.height = dsize.height;
								   }
		  if(fsize.width > dsize.width){
								  fsize.width = dsize.width;
								  }
		  this.setLocation((dsize.width - fsize.width) / 2, (dsize.height - fsize.height) / 2);
	  }




	void cancelButton_actionPerformed(ActionEvent e) {
		// Ends the whole JVM with status 1, taking any other open windows with it.
		System.exit(1);
	}

	void nextButton_actionPerformed(ActionEvent e) {
		// The frame is only hidden, not disposed, before the wizard is opened.
		this.setVisible(false);
		if(plslocName != null){
			System.out.println("Exist on DBCollectorStartFrame:" +plslocName );
			new WizardMain(plslocName);
		}else{
			new WizardMain();
		}
	}
}
