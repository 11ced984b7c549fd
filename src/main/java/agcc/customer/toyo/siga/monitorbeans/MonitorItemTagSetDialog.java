/*
 * Dialog that lets a user pick one tag name from a combo box. A caller loads the choices with
 * setTagNames, may preselect one with setTag, shows the dialog, and then reads getTag. Set stores
 * the selected item's text, Close stores null, and the initial empty string remains if neither
 * ran.
 */
package agcc.customer.toyo.siga.monitorbeans;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Monitor項目に、タグを選択させるダイアログです。<br>
 * このダイアログはフレームに親を持たせる形にして下さい。
 */
public class MonitorItemTagSetDialog extends JDialog {
    JPanel panel1      = new JPanel();
    JLabel jLabel1     = new JLabel();
    JButton setButton   = new JButton();
    JButton closeButton = new JButton();
    /**
     * This is the result for getTag. It stays "" until Set or Close runs, because the window's
     * close box disposes the dialog without touching it.
     */
    private String tagName = "";
    private JComboBox tagSelComboBox = new JComboBox();
    /**
     * Monitor項目に、タグを選択させるダイアログです。<br>
     * このダイアログはフレームに親を持たせる形にして下さい。
     * @param owner 　親
     * @param title  表題
     * @param modal  モーダル
     */
    public MonitorItemTagSetDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jbInit();
            setSize(220, 120);
            setResizable(false);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * Monitor項目に、タグを選択させるダイアログです。<br>
     * このダイアログはフレームに親を持たせる形にして下さい。
     */
    public MonitorItemTagSetDialog() {
        // The dialog is non-modal, with a new Frame owner that is never shown, so showing it does
        // not wait for a choice.
        this(new Frame(), "AbstractMonItemTagDialog", false);
    }
    /**
     * 設定可能なタグを一覧で設定します。
     * @param tagNames Tag
     */
    public void setTagNames(String [] tagNames) {
        // A null array leaves the current choices unchanged and only prints a message. An empty
        // array clears the list.
        if(tagNames != null) {
             tagSelComboBox.removeAllItems();
             for(int i = 0; i < tagNames.length; ++i) {
                 tagSelComboBox.addItem(tagNames[i]);
             }
        }
        else {
            System.out.println("tagNames======================null");
        }
    }

    private void jbInit() throws Exception {
        panel1.setLayout(null);
        // Both the content pane and panel1 use null layouts, so panel1 appears only because of the
        // bounds set at the end of this method.
        this.getContentPane().setLayout(null);
        setButton.setBounds(new Rectangle(18, 60, 70, 21));
        setButton.setText("Set");
        setButton.addActionListener(new AbstractMonItemTagDialog_setButton_actionAdapter(this));
        closeButton.setBounds(new Rectangle(94, 60, 75, 21));
        closeButton.setText("Close");
        closeButton.addActionListener(new AbstractMonItemTagDialog_closeButton_actionAdapter(this));
        tagSelComboBox.setBounds(new Rectangle(51, 24, 118, 19));
        this.getContentPane().add(panel1, null);
        panel1.add(setButton);
        panel1.add(jLabel1);
        panel1.add(tagSelComboBox, null);
        panel1.add(closeButton);
        jLabel1.setText("Tag");
        jLabel1.setBounds(new Rectangle(16, 26, 33, 13));
        panel1.setBounds(new Rectangle(0, 0, 400, 300));
    }
    /**
     * CLOSEボタンが押されたイベントです。
     * @param e ActionEvent
     */
    public void closeButton_actionPerformed(ActionEvent e) {
    	tagName = null;
    	setVisible(false);
    }
    /**
     * SETボタンが押されたイベントです。
     */
    public void setButton_actionPerformed(ActionEvent e) {
    	tagName = tagSelComboBox.getSelectedItem().toString();
        setVisible(false);
    }
    /**
     * 設定されたタグを返します。
     * @return タグ
     */
    public String getTag() {
        return tagName;
    }
    /**
     * タグ設定用コンボボックスで該当するタグを選択状態にします。
     * @param tag    選択状態にしたいタグ
     */
    public void setTag(String tag) {
    	// The combo box is never made editable, so a tag not in the list leaves the current
    	// selection unchanged.
    	tagSelComboBox.setSelectedItem(tag);
    }
}
