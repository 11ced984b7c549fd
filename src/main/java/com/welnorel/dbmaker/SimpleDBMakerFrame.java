/*
 * Builds the first wizard step, which collects a drive root, a folder name, a sampling time with
 * its unit and a measuring period, and writes them into static Property fields. The constructor
 * fills drivelists from the file-system roots before jbInit builds the drive combo box from it.
 * Pressing Next runs checkValue, which checks each input in turn and stops at the first error
 * dialog. Only when every check passes does the frame hide and show the tag and channel setting
 * window. Closing the window or pressing Cancel asks for confirmation, then exits the process in
 * stand-alone mode or only hides the frame.
 */
package com.welnorel.dbmaker;

import agcc.tools.i18n.I18n;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SimpleDBMakerFrame extends PFrame {
	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JTextField DBNameTextField = new JTextField();
	JLabel DBNameLabel = new JLabel();
	JPanel jPanel2 = new JPanel();
	TitledBorder titledBorder1;
	JLabel DriveNameLabel = new JLabel();
	JComboBox DriveNameComboBox;
	JLabel SamplingTimeLabel = new JLabel();
	/**
	 * Starts with the seconds list so that it matches the first entry of dbTypeJComboBox, which is
	 * selected by default.
	 */
	JComboBox SamplingTimeJComboBox = new JComboBox(Property.samplingTimes);
	JLabel LengthLabel = new JLabel();
	JTextField ShuurokuKikanTextField = new JTextField();
	JButton NextButton = new JButton();
	JButton CancelButton = new JButton();
	ImageIcon image1;
	JComboBox dbTypeJComboBox = new JComboBox(Property.timeUnit);

	/**
	 * Field initializers run before the constructor body, so drivelists already has one empty slot
	 * per root when the loop fills it.
	 */
	File[] drives = File.listRoots();
	String[] drivelists=new String[drives.length];
	/**
	 * Stays -1 when no root is a directory, and the combo box then keeps its own default
	 * selection.
	 */
	int default_usageDriveIndex = -1;

	TagAndChannelSetting tagset;
	/**Construct the frame*/
	   public SimpleDBMakerFrame() {
	     // Must run before any I18n.getString call, including the ones made inside jbInit.
	     I18n.loadResourceBundle();
	     setTitle(I18n.getString("DBMakerWizardBaseInfoInputFrameTitle"));
		 // Enabling window events lets processWindowEvent receive the closing event without a
		 // registered listener.
		 enableEvents(AWTEvent.WINDOW_EVENT_MASK);


		 // the first root that is a directory becomes the default drive
		 for( int i=0;i<drives.length;i++){
			  drivelists[i] = drives[i].getAbsolutePath();
		// For example, with roots A:\ (not a directory) and C:\ (a directory), the index becomes
		// 1.
		if(default_usageDriveIndex<0&&drives[i].isDirectory()){
			 default_usageDriveIndex=i;
	   }
	}
	    // Any exception from jbInit is printed, and both the default selection and the sizing are
	    // then skipped.
	    try  {
	      jbInit();
			if(default_usageDriveIndex>=0){
				// Has to come after jbInit, because that is where DriveNameComboBox is created.
				DriveNameComboBox.setSelectedIndex(default_usageDriveIndex);
			}
			this.setSize(new Dimension(583, 380));
		}
	    catch(Exception e) {
	      e.printStackTrace();
	    }
	  }

	  private void jbInit() throws Exception  {
	image1 = new ImageIcon(DBMakerStartFrame.class.getResource("dbmaketitle2.jpg"));

	// imageLabel is declared further down, but as an initialized field it is already set before
	// the constructor body runs.
	imageLabel.setIcon(image1);
	titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
			                               I18n.getString("DatabaseMaking"));
	jPanel2.setBorder(titledBorder1);

	jPanel2.setBounds(new Rectangle(20, 20, 547, 271));
	// With a null layout, only the setBounds rectangles place the children of this panel.
	jPanel2.setLayout(null);
	DriveNameLabel.setBounds(new Rectangle(350, 35, 166, 15));
	DriveNameLabel.setText(I18n.getString("DrivaName"));
	DriveNameLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
	DriveNameLabel.setToolTipText("");

    DriveNameComboBox = new JComboBox(drivelists);

	DriveNameComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
	DriveNameComboBox.setBounds(new Rectangle(351, 51, 93, 21));

	SamplingTimeLabel.setBounds(new Rectangle(352, 134, 165, 15));
	SamplingTimeLabel.setText(I18n.getString("SamplingTimeLabel"));
	SamplingTimeLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
	SamplingTimeJComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
	SamplingTimeJComboBox.setBounds(new Rectangle(352, 152, 91, 21));
	SamplingTimeJComboBox.addActionListener(new SimpleDBMakerFrame_SamplingTimeJComboBox_actionAdapter(this));

	dbTypeJComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
	dbTypeJComboBox.setBounds(new Rectangle(445, 130, 61, 21));
	dbTypeJComboBox.addActionListener(new SimpleDBMakerFrame_dbTypeJComboBox_actionAdapter(this));


	LengthLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
	LengthLabel.setText(I18n.getString("MeasuringPeriodMessage2"));
	LengthLabel.setBounds(new Rectangle(350, 191, 165, 15));
	ShuurokuKikanTextField.setFont(new java.awt.Font("SansSerif", 0, 11));
	ShuurokuKikanTextField.setText("");
	ShuurokuKikanTextField.setBounds(new Rectangle(350, 206, 76, 21));
	NextButton.setBounds(new Rectangle(321, 303, 107, 25));
	NextButton.setFont(new java.awt.Font("SansSerif", 0, 12));
	NextButton.setText(I18n.getString("Next") + ">");
	NextButton.addActionListener(new SimpleDBMakerFrame_NextButton_actionAdapter(this));
	CancelButton.setBounds(new Rectangle(163, 303, 107, 25));
	CancelButton.setFont(new java.awt.Font("SansSerif", 0, 12));
	CancelButton.setText("<"+I18n.getString("Cancel"));
	CancelButton.addActionListener(new SimpleDBMakerFrame_CancelButton_actionAdapter(this));
	// The close box then does nothing by itself; processWindowEvent decides whether to exit or
	// hide.
	this.setDefaultCloseOperation(this.DO_NOTHING_ON_CLOSE);
	imageLabel.setBorder(BorderFactory.createLoweredBevelBorder());
	imageLabel.setText("");
	imageLabel.setBounds(new Rectangle(20, 29, 287, 217));
	jPanel2.add(DriveNameComboBox, null);
	jPanel2.add(DriveNameLabel, null);
	jPanel2.add(DBNameTextField, null);
	jPanel2.add(DBNameLabel, null);
	jPanel2.add(SamplingTimeJComboBox, null);
	jPanel2.add(dbTypeJComboBox, null);
	jPanel2.add(SamplingTimeLabel, null);
	jPanel2.add(ShuurokuKikanTextField, null);
	jPanel2.add(LengthLabel, null);
	jPanel2.add(imageLabel, null);

	jPanel1.add(NextButton, null);
	jPanel1.add(CancelButton, null);
	jPanel1.add(jPanel2, null);
	contentPane = (JPanel)this.getContentPane();
	contentPane.setLayout(borderLayout1);
	// Null layout, so the absolute bounds of the buttons and of jPanel2 apply.
	jPanel1.setLayout(null);
	DBNameTextField.setFont(new java.awt.Font("SansSerif", 0, 11));
	DBNameTextField.setText("");
	DBNameTextField.setBounds(new Rectangle(351, 99, 177, 21));
	DBNameLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
	DBNameLabel.setText(I18n.getString("DBNameAndFolderName"));
	DBNameLabel.setBounds(new Rectangle(351, 85, 167, 15));
	contentPane.add(jPanel1, BorderLayout.CENTER);
  }


  /**Asks for confirmation when the window is closed, then exits or hides*/
  protected void processWindowEvent(WindowEvent e) {

    // Passes the event to the superclass first, so registered window listeners still receive it.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {

       int retval=JOptionPane.showConfirmDialog(this,I18n.getString("IsOver"),"Confirm", JOptionPane.YES_NO_OPTION);
      // 0 is YES_OPTION; No or dismissing the dialog leaves the frame open.
      if (retval != 0) return;
      if(Property.isStandAloneMode) System.exit(1);
	   else this.setVisible(false);
	}
  }


	private boolean checkValue(){
		String drivename = (String)DriveNameComboBox.getSelectedItem();
		String dbname = DBNameTextField.getText();
		File dbFolder = new File(drivename,dbname);
		// A name made only of spaces counts as empty.
		if(dbname.trim().equals("")){
			JOptionPane.showMessageDialog(null, I18n.getString("FolderNameIsEmpty"),"Error",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// dbName is stored before the remaining checks, so a later failure leaves this new value
		// in Property.
		Property.dbName = dbname.trim();
		if(dbFolder.exists()&&dbFolder.isDirectory()){
					JOptionPane.showMessageDialog(null,I18n.getString("AlreadyFolderExitMessage1")+" "+dbFolder.getAbsolutePath()+" "+I18n.getString("AlreadyFolderExitMessage2"),"Error",JOptionPane.ERROR_MESSAGE);
		   return false;
		}
		// probe that the folder can be created, then remove it again
		else if(!dbFolder.mkdir()){
				 JOptionPane.showMessageDialog(null,I18n.getString("CannotWriteMessage"),"Error",JOptionPane.ERROR_MESSAGE);
				 return false;
		}
		else dbFolder.delete();

		Property.driveName = drivename;

		try{
			// Integer.parseInt throws NumberFormatException for null as well, so an empty
			// selection is also reported here.
			Property.samplingTime = Integer.parseInt((String)SamplingTimeJComboBox.getSelectedItem());
		}catch(NumberFormatException ex){
	  	   JOptionPane.showMessageDialog(null,I18n.getString("SamplingTimeNotSelect"),"Error",JOptionPane.ERROR_MESSAGE);
           return false;
		}


		// The selected index maps directly onto dbType 0, 1 or 2; no selection (-1) or any higher
		// index is rejected.
		if(dbTypeJComboBox.getSelectedIndex()==0){//sec
			Property.dbType=0;
		}
		else if(dbTypeJComboBox.getSelectedIndex()==1){//msec
			Property.dbType=1;
		}
		else if(dbTypeJComboBox.getSelectedIndex()==2){//hsec
			Property.dbType=2;
		}
		else{
	  	   JOptionPane.showMessageDialog(null,"Sampling time unit is incorrect.","Error",JOptionPane.ERROR_MESSAGE);
           return false;
		}


		try{
			int opp = Integer.parseInt(ShuurokuKikanTextField.getText().trim());
			// With dbType 0 the period is read in days. For example, 30 days at a sampling time of
			// 10 gives oppSec = 2,592,000 and oppN = 259,200.
			if(Property.dbType==0){
				Property.measurementDate = opp;
				// The 24L factor makes the multiplication use long, so a large day count cannot
				// overflow int. The limit 2,073,600,000 seconds equals 24000 days.
				long oppSec = opp * 24L * 3600L;
				long oppN = oppSec/(long)Property.samplingTime;
				System.out.println("oppMsec="+oppSec);
				System.out.println("oppN="+oppN);
				if(oppN > 518400000L || oppSec > 2073600000L){
	  	          JOptionPane.showMessageDialog(null,"Too long opportunity error.\nLimit:SampN <= 518400000 & interval[day] <= 24000","",JOptionPane.ERROR_MESSAGE);
	              return false;
				}
			}
			else{//msec,hsec is the same
				// For the other units the period is read in seconds and turned into milliseconds.
				// For example, 60 s at a sampling time of 10 gives oppN = 6000. Only the
				// sample-count limit is checked here.
				Property.measurementSec = opp;
				long oppMSec = opp * 1000L;
				long oppN = oppMSec/(long)Property.samplingTime;
				System.out.println("oppMsec="+oppMSec);
				System.out.println("oppN="+oppN);
				if(oppN > 518400000L ){
					JOptionPane.showMessageDialog(null,"Too long opportunity error.\nLimit:SampN <= 518400000 & interval[day] <= 24000","",JOptionPane.ERROR_MESSAGE);
	              return false;
				}
			}
		}catch(NumberFormatException ex){
	  	   JOptionPane.showMessageDialog(null,I18n.getString("MeasuringPeriodNotCorrect"),"Error",JOptionPane.ERROR_MESSAGE);
           return false;
		}

		return true;
	}
	JLabel imageLabel = new JLabel();
	/**
	 * The frame is hidden only after checkValue has accepted every field and stored its values in
	 * Property.
	 */
	void NextButton_actionPerformed(ActionEvent e) {
		boolean retval=checkValue();
		if(!retval)return;
		this.setVisible(false);
		// When Property holds no window, a new one is built and shown; otherwise the stored window
		// is shown again.
		if (Property.tagandchannelsetting == null) {
              tagset = new TagAndChannelSetting();
			tagset.setVisible(true);
		} else {
			Property.tagandchannelsetting.setVisible(true);
		}
	}

	void CancelButton_actionPerformed(ActionEvent e) {

       // Same confirmation as closing the window, except that the dialog has no parent component.
       int retval=JOptionPane.showConfirmDialog(null,I18n.getString("IsOver"),"Message", JOptionPane.YES_NO_OPTION);
      if (retval != 0) return;
      if(Property.isStandAloneMode) System.exit(1);
	   else this.setVisible(false);
	}

	void SamplingTimeJComboBox_actionPerformed(ActionEvent e) {

	}

	/**
	 * The refill is chosen by comparing the selected text with Property.timeUnit. A selection
	 * matching neither of the first two entries leaves the sampling list and the period label as
	 * they are.
	 */
	void dbTypeJComboBox_actionPerformed(ActionEvent e){
		String sel_unit = dbTypeJComboBox.getSelectedItem().toString();


	   if(sel_unit.trim().equals(Property.timeUnit[0])){
			// The dbType set here is assigned again from the selected index when checkValue runs
			// on Next.
			SamplingTimeJComboBox.removeAllItems();
			Property.dbType = 0;
			for(int i=0;i<Property.samplingTimes.length;i++){
				SamplingTimeJComboBox.addItem(Property.samplingTimes[i]);
			}
		   LengthLabel.setText(I18n.getString("MeasuringPeriodMessage2"));
		}
	   else if(sel_unit.trim().equals(Property.timeUnit[1])){//msec
		   SamplingTimeJComboBox.removeAllItems();
		   Property.dbType = 1;
	       for(int i=0;i<Property.samplingTimes_Msec.length;i++){
				SamplingTimeJComboBox.addItem(Property.samplingTimes_Msec[i]);
			}
		   LengthLabel.setText(I18n.getString("MeasuringPeriodMessage2forMsecDB"));
		}


	}

}
