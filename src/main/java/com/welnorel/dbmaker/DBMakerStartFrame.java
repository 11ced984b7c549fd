/*
 * Shows the opening page of the database wizard: a fixed-size window with a title image, two
 * message labels and Cancel and Next buttons, centred on the screen. Next hides it and opens a new
 * SimpleDBMakerFrame. Cancel, and a confirmed window close, either exit the JVM or hide the frame
 * depending on Property.isStandAloneMode, which the boolean constructor sets and main sets to true
 * before showing the frame.
 */
package com.welnorel.dbmaker;

import agcc.tools.i18n.I18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class DBMakerStartFrame extends PFrame {
  ImageIcon image1;
  JButton cancelButton = new JButton();
  JButton nextButton = new JButton();
  JLabel jLabel10 = new JLabel();
  JPanel jPanel1 = new JPanel();
  TitledBorder titledBorder1;
  JLabel imageLabel = new JLabel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  /**
   * Loads the resource bundle before jbInit, which reads all label text through I18n.getString;
   * layout errors are only printed.
   */
  public DBMakerStartFrame() {
    super("DBMaker Wizard");
    I18n.loadResourceBundle();

    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the shared static flag after the frame is built; ConfirmInformationFrame reads the same
   * flag later to choose between exiting and hiding.
   */
  public DBMakerStartFrame(boolean isStandAlone) {
    this();
    Property.isStandAloneMode = isStandAlone;
  }
  /**
   * Applies the platform look and feel before any component exists; if that fails, the error is
   * printed and the default look is kept.
   */
  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    DBMakerStartFrame dbstartFrame = new DBMakerStartFrame(true);
    dbstartFrame.setVisible(true);

  }

  /**
   * The content pane uses a null layout, so each component's place comes from setBounds, and
   * DO_NOTHING_ON_CLOSE leaves closing to processWindowEvent.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),I18n.getString("DatabaseMake"));
    this.setSize(new Dimension(576, 380));
    // The image is looked up on the classpath relative to this class's package.
    image1 = new ImageIcon(DBMakerStartFrame.class.getResource("dbmaketitle1.jpg"));
    imageLabel.setIcon(image1);
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.setResizable(false);
    this.getContentPane().setLayout(null);
    cancelButton.setBounds(new Rectangle(177, 308, 93, 25));
    cancelButton.setFont(new java.awt.Font("Dialog", 0, 12));
    cancelButton.setText(I18n.getString("Cancel"));
    cancelButton.addActionListener(new DBMakerStartFrame_cancelButton_actionAdapter(this));
    nextButton.setBounds(new Rectangle(311, 308, 89, 25));
    nextButton.setFont(new java.awt.Font("Dialog", 0, 12));
    nextButton.setText(I18n.getString("Next"));
    nextButton.addActionListener(new DBMakerStartFrame_nextButton_actionAdapter(this));
    jLabel10.setText("jLabel10");
    jPanel1.setBorder(titledBorder1);
    jPanel1.setBounds(new Rectangle(12, 16, 538, 274));
    jPanel1.setLayout(null);
    imageLabel.setBorder(BorderFactory.createLoweredBevelBorder());
    imageLabel.setBounds(new Rectangle(12, 36, 251, 210));
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel1.setToolTipText("");
    jLabel1.setText(I18n.getString("PleasureDBMakeMessage"));
    jLabel1.setBounds(new Rectangle(275, 59, 251, 15));
    jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel2.setForeground(Color.red);
    jLabel2.setText(I18n.getString("TaglistFileNeedMessage"));
    jLabel2.setBounds(new Rectangle(276, 118, 240, 15));
    this.getContentPane().add(jPanel1, null);
    jPanel1.add(imageLabel, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(jLabel1, null);
    this.getContentPane().add(nextButton, null);
    this.getContentPane().add(cancelButton, null);
    // The frame is clamped to the screen size and then centred: on a 1024x768 screen the 576x380
    // frame goes to (224, 194).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    this.setLocation( (screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
  }
  /**
   * Any answer other than Yes leaves the frame open.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      int retval=JOptionPane.showConfirmDialog(this,I18n.getString("IsOver"),"Confirm",JOptionPane.YES_NO_OPTION);
      if(retval!=JOptionPane.YES_OPTION)
        return;
      if (Property.isStandAloneMode)
        System.exit(1);
      else
        this.setVisible(false);
    }
  }
  /**
   * Cancel quits at once, without the confirmation that closing the window asks for.
   */
  void cancelButton_actionPerformed(ActionEvent e) {
  if (Property.isStandAloneMode)
    System.exit(1);
    else
      this.setVisible(false);
  }
  /**
   * Each press hides this page and opens a fresh SimpleDBMakerFrame.
   */
  void nextButton_actionPerformed(ActionEvent e) {
    this.setVisible(false);
    SimpleDBMakerFrame sdb=new SimpleDBMakerFrame();
    sdb.setVisible(true);
  }
}
