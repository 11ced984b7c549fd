/*
 * Asks for a password and, on Certification, passes the typed characters through a Digester
 * created for SHA-1, stores the result and hides itself. Close and the window's close box both set
 * the stored code to null instead, so a caller shows the dialog, then reads getPasswordCode and
 * treats null as cancelled. Every path clears the field, so the next showing starts empty.
 */
package agcc.monitor.beans;

import agcc.monitor.beans.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordConfirmDialog extends JDialog
{
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JPasswordField passwordField = new JPasswordField();
  JButton certificationButton = new JButton();
  JButton closeButton = new JButton();

  Digester digester = null;
  public static final String algorithm = "SHA-1";
  private String passwordCode = null;

  /**
   * Exceptions from creating the Digester or building the layout are printed, not rethrown, so the
   * caller still gets a dialog back.
   */
  public PasswordConfirmDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      digester = new Digester(algorithm);
      jbInit();
      setSize(250,150);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public PasswordConfirmDialog()
  {
    this(null, "", false);
  }

  public void setFocusToPasswordField(){
    passwordField.grabFocus();
  }

  private void jbInit() throws Exception
  {
    panel1.setLayout(borderLayout1);
    // With a null layout, each child is placed by the fixed pixel bounds below, which fit the 250
    // by 150 size set by the constructor.
    jPanel1.setLayout(null);
    jLabel1.setText(I18n.getString("Password"));
    jLabel1.setBounds(new Rectangle(26, 25, 75, 15));
    passwordField.setBounds(new Rectangle(117, 23, 101, 22));
    certificationButton.setBounds(new Rectangle(46, 71, 71, 23));
    certificationButton.setMargin(new Insets(0, 0, 0, 0));
    certificationButton.setText(I18n.getString("Certification"));
    certificationButton.addActionListener(new
      PasswordConfirmDialog_certificationButton_actionAdapter(this));
    closeButton.setBounds(new Rectangle(137, 71, 71, 23));
    closeButton.setMargin(new Insets(0, 0, 0, 0));
    closeButton.setText(I18n.getString("Close"));
    closeButton.addActionListener(new
      PasswordConfirmDialog_closeButton_actionAdapter(this));
    this.addWindowListener(new PasswordConfirmDialog_this_windowAdapter(this));
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jLabel1, null);
    jPanel1.add(passwordField, null);
    jPanel1.add(certificationButton, null);
    jPanel1.add(closeButton, null);
  }

  void certificationButton_actionPerformed(ActionEvent e)
  {
    char[] pwd=passwordField.getPassword();
    // Starts from an empty string, so an empty field still goes through the digester instead of
    // leaving the code null.
    passwordCode="";
    for(int i=0;i<pwd.length;i++){
      passwordCode=passwordCode+pwd[i];
    }
    passwordCode = digester.toDigestString(passwordCode) ;//sha-1
    passwordField.setText("");
    this.setVisible(false);
  }

  void closeButton_actionPerformed(ActionEvent e)
  {
    passwordCode = null;
    passwordField.setText("");
    this.setVisible(false);
  }

  public String getPasswordCode(){
    return passwordCode;
  }

  void this_windowClosed(WindowEvent e)
  {

  }

  /**
   * Clears the code so that closing by the title bar reads as a cancel; hiding is left to the
   * dialog's default close operation.
   */
  void this_windowClosing(WindowEvent e)
  {
    passwordCode = null;
    passwordField.setText("");
  }
}
