/*
 * Dialog that lets the user turn on a close password, type it twice and keep it as a SHA-1 hex
 * digest. The checkbox controls whether both password fields can be edited. Save compares the two
 * entries; on a match it stores the digest and hides the dialog. Close discards any stored digest
 * and hides the dialog. Once the dialog is hidden, a caller can read isPasswordSet and
 * getPasswordCode. Three adapter classes route checkbox and button events into the package-private
 * handlers.
 */
package agcc.customer.toyo.siga.monitorbeans;

import agcc.customer.toyo.siga.monitorbeans.i18n.I18n;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

public class ClosePasswordSetDialog
    extends JDialog {

  JPanel panel1 = new JPanel();
  public JCheckBox checkBox1 = new JCheckBox();
  public JPasswordField pswdTextField1 = new JPasswordField();
  JButton setButton = new JButton();
  JButton closeButton = new JButton();
  JPanel jPanel1 = new JPanel();
  TitledBorder titledBorder1;
  public JPasswordField pswdTextField2 = new JPasswordField();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();

  /**
   * SHA-1 hasher used by Save; it stays null if the constructor's digest lookup throws.
   */
  Digester digester = null;
  /**
   * Hex digest of the confirmed password; null until Save succeeds, and reset to null by Close or
   * by a mismatched Save.
   */
  private String passwordCode = null;

  public ClosePasswordSetDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // If creating the digester throws, the exception is printed and jbInit and setSize are
    // skipped, so the dialog has no components.
    try {
      digester = new Digester("SHA-1");
      jbInit();
      setSize(360, 200);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ClosePasswordSetDialog() {
    this(null, "", false);
  }

/**
 * Sets both fields' editability itself, because setSelected does not fire the action event that
 * checkBox1_actionPerformed handles.
 */
public void setPasswordCheckBox(boolean selected) {
    checkBox1.setSelected(selected);
    pswdTextField1.setEditable(selected);
    pswdTextField2.setEditable(selected);
}

  private void jbInit() throws Exception {
    //manual coded..................
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
          new Color(165, 163, 151)), I18n.getString("PasswordSet"));
    // With null layouts on both panels, each component is placed only by the absolute bounds set
    // below, sized for the fixed 360x200 window.
    panel1.setLayout(null);
    checkBox1.setActionCommand(I18n.getString("PasswordsetForClose"));
    checkBox1.setText(I18n.getString("PasswordsetForClose"));
    checkBox1.setBounds(new Rectangle(11, 21, 298, 23));
    checkBox1.addActionListener(new
                                ClosePasswordSetDialog_checkBox1_actionAdapter(this));
    // Fields stay read-only until the checkbox is ticked.
    pswdTextField1.setEditable(false);
    pswdTextField1.setText("");
    pswdTextField1.setBounds(new Rectangle(141, 52, 139, 22));
    setButton.setBounds(new Rectangle(66, 115, 71, 23));
    setButton.setText("Save");
    setButton.addActionListener(new
                                ClosePasswordSetDialog_setButton_actionAdapter(this));
    closeButton.setBounds(new Rectangle(174, 115, 71, 23));
    closeButton.setText("Close");
    closeButton.addActionListener(new
                                  ClosePasswordSetDialog_closeButton_actionAdapter(this));
    setResizable(false);
    jPanel1.setBorder(titledBorder1);
    jPanel1.setBounds(new Rectangle(16, 15, 323, 148));
    jPanel1.setLayout(null);
    pswdTextField2.setEnabled(true);
    pswdTextField2.setEditable(false);
    pswdTextField2.setText("");
    pswdTextField2.setBounds(new Rectangle(141, 77, 139, 22));
    jLabel1.setToolTipText("");
    jLabel1.setText(I18n.getString("Password"));
    jLabel1.setBounds(new Rectangle(22, 57, 105, 15));
    jLabel2.setText(I18n.getString("PasswordConfirm"));
    jLabel2.setBounds(new Rectangle(22, 80, 104, 15));
    this.getContentPane().add(panel1);
    jPanel1.add(checkBox1, null);
    jPanel1.add(pswdTextField1, null);
    jPanel1.add(pswdTextField2, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(setButton, null);
    jPanel1.add(closeButton, null);
    panel1.add(jPanel1, null);
  }

  void closeButton_actionPerformed(ActionEvent e) {
    passwordCode = null;
    setVisible(false);
  }

  public String getPasswordCode() {
    return passwordCode;
  }

  /**
   * Reflects only the checkbox, so it can be true even when no digest was saved.
   */
  public boolean isPasswordSet() {
    return checkBox1.isSelected();
  }

  void checkBox1_actionPerformed(ActionEvent e) {
    pswdTextField1.setEditable(checkBox1.isSelected());
    pswdTextField2.setEditable(checkBox1.isSelected());
  }

  /**
   * Joins each field's characters into a string. When the two strings match, even if both are
   * empty, the digest becomes passwordCode and the dialog hides. Otherwise an error message is
   * shown and the dialog stays open.
   */
  void setButton_actionPerformed(ActionEvent e) {
    char[] pswd1_c = pswdTextField1.getPassword();
    char[] pswd2_c = pswdTextField2.getPassword();

    String pswd1 = "";
    for (int i = 0; i < pswd1_c.length; i++) {
      pswd1 = pswd1 + pswd1_c[i];
    }

    String pswd2 = "";
    for (int i = 0; i < pswd2_c.length; i++) {
      pswd2 = pswd2 + pswd2_c[i];
    }

    // Cleared first, so a mismatched attempt also drops any digest from an earlier Save.
    passwordCode = null; //default
    if (pswd1.equals(pswd2)) {
      passwordCode = digester.toDigestString(pswd1);
      setVisible(false); //終了
    }else{
      JOptionPane.showMessageDialog(this ,
                    I18n.getString("PasswordNotConfirmed"),"",
                                    JOptionPane.ERROR_MESSAGE);
    }

  }
}
