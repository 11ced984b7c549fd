/*
 * Asks for a password and turns it into a digest string with a Digester built for SHA-1. The
 * certification button digests the typed text, clears the field and hides the dialog; the close
 * button or the window close box set the result to null instead. A caller shows the dialog (modal,
 * so setVisible(true) waits) and then reads getPasswordCode, where null means the user cancelled.
 */
package agcc.customer.toyo.siga.monitorbeans;

import agcc.customer.toyo.siga.monitorbeans.i18n.I18n;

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

/**
 * Password入力Dialogのクラス
 * パスワード入力画面を開き，パスワード入力を促す 
 */
public class PasswordConfirmDialog extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JPasswordField passwordField = new JPasswordField();
  JButton certificationButton = new JButton();
  JButton closeButton = new JButton();
  
	/**
	 * Created once in the constructor and reused for every certification.
	 */
	Digester digester=null;
	public static final String algorithm="SHA-1";
	/**
	 * Result of the last action: a digest after certification, and null after closing, after
	 * cancelling or before any action.
	 */
	private String passwordCode=null;
	
	/**
	 * @param frame 親フレーム
	 * @param title タイトル
	 * @param modal モーダルかどうか
	 */
  public PasswordConfirmDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
    	digester=new Digester(algorithm);
      jbInit();
      this.setSize(250,150);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  public PasswordConfirmDialog() {
    // Builds a non-modal dialog with no owner, so setVisible(true) returns at once and
    // getPasswordCode must be read later.
    this(null, "", false);
  }
  
  public void setFocusToPasswordField(){
  	passwordField.grabFocus();
  }
  private void jbInit() throws Exception {
  	panel1.setLayout(borderLayout1);
    // With a null layout, each child below needs explicit bounds and keeps them when the dialog is
    // resized.
    jPanel1.setLayout(null);
    jLabel1.setText(I18n.getString("Password"));
    jLabel1.setBounds(new Rectangle(26, 25, 75, 15));
    passwordField.setBounds(new Rectangle(117, 23, 101, 22));
    certificationButton.setBounds(new Rectangle(46, 71, 71, 23));
    certificationButton.setMargin(new Insets(0, 0, 0, 0));
    certificationButton.setText(I18n.getString("Certification"));
    certificationButton.addActionListener(new PasswordConfirmDialog_certificationButton_actionAdapter(this));
    closeButton.setBounds(new Rectangle(137, 71, 71, 23));
    closeButton.setMargin(new Insets(0, 0, 0, 0));
    closeButton.setText(I18n.getString("Close"));
    closeButton.addActionListener(new PasswordConfirmDialog_closeButton_actionAdapter(this));
    this.addWindowListener(new PasswordConfirmDialog_this_windowAdapter(this));
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jLabel1, null);
    jPanel1.add(passwordField, null);
    jPanel1.add(certificationButton, null);
    jPanel1.add(closeButton, null);
  }
	/**
	* 認証ボタンが押された時の処理 入力されたパスワードをSHA-1でダイジェスト化し，ウィンドウを隠す
	* @param e アクションイベント
	* 
	*/
  void certificationButton_actionPerformed(ActionEvent e) {
  	// The characters are appended into a String for the digester, so an empty field is digested as
  	// an empty string.
  	char[]pwd=passwordField.getPassword();
  	
  	passwordCode="";
  	for(int i=0;i<pwd.length;i++){
  		passwordCode+=pwd[i];
  	}
  	passwordCode=digester.toDigestString(passwordCode);
  	// Clearing the field makes the next showing start empty.
  	passwordField.setText("");
  	// Hiding ends a modal setVisible(true) call, so the caller can then read the result.
  	setVisible(false);
  }
	/**
	* キャンセルボタンが押された時の処理 passwordCodeをnullにし，
	* 認証を行わずウィンドウを隠す
	* @param e アクションイベント
	*/
  void closeButton_actionPerformed(ActionEvent e) {
  	passwordCode=null;
  	passwordField.setText("");
  	setVisible(false);
  }
	/**
	* ダイジェスト化されたパスワードを返すゲッター
	* @return ダイジェスト化されたパスワード（キャンセル時はnull）
	*/
  public String getPasswordCode(){
  	return passwordCode;
  }
	/**
	* ウィンドウが終了された時の処理 
	* 何もしない
	* @param e ウィンドウイベント
	*/
  void this_windowClosed(WindowEvent e) {
  }

	/**
	* ウィンドウが終了される前に呼ばれる
	* passwordCodeをnullにし，入力欄をクリアする
	* @param e ウィンドウイベント
	*/
  void this_windowClosing(WindowEvent e) {
  	// JDialog hides on close by default, so the caller then sees null, just as after the close
  	// button.
  	passwordCode=null;
  	passwordField.setText("");
  }
}
