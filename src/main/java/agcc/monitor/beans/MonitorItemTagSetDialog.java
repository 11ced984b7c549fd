/*
 * Lets the user choose one tag name from a combo box. The caller loads the choices with
 * setTagNames, can preselect one with setTag, shows the dialog, and then reads getTag. Set stores
 * the selected item's text and Close stores null, and both hide the dialog.
 */
package agcc.monitor.beans;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MonitorItemTagSetDialog extends JDialog{
  JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JButton setButton = new JButton();
  JButton closeButton = new JButton();
  /**
   * Starts as an empty string, so getTag returns "" if neither button has been pressed.
   */
  private String tagName = "";
  private JComboBox tagSelComboBox = new JComboBox();

  public MonitorItemTagSetDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
      this.setSize(220, 120);
      this.setResizable(false);

    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public MonitorItemTagSetDialog() {
    this(new Frame(), "AbstractMonItemTagDialog", false);
  }

  /**
   * A null array leaves the current items in place and only prints a message. Otherwise the list
   * is replaced, and duplicate names are kept as separate entries.
   */
  public void setTagNames(String[] tagNames) {
    if (tagNames != null) {
      tagSelComboBox.removeAllItems();
      for (int i = 0; i < tagNames.length; i++) {
        tagSelComboBox.addItem(tagNames[i]);
      }
    } else {
      System.out.println("tagNames======================null");
    }
  }

  private void jbInit() throws Exception {
    panel1.setLayout(null);
    // Null layouts mean every component is positioned only by its setBounds call.
    getContentPane().setLayout(null);
    setButton.setBounds(new Rectangle(18,
                                      60,70, 21));
    setButton.setText("Set");
    setButton.addActionListener(new AbstractMonItemTagDialog_setButton_actionAdapter(this));
    closeButton.setBounds(new Rectangle(94, 60, 75, 21));
    closeButton.setText("Close");
    closeButton.addActionListener(new AbstractMonItemTagDialog_closeButton_actionAdapter(this));
    tagSelComboBox.setBounds(new Rectangle(51, 24, 118, 19));
    getContentPane().add(panel1, null);
    panel1.add(setButton);
    panel1.add(jLabel1);
    panel1.add(tagSelComboBox, null);
    panel1.add(closeButton);
    jLabel1.setText("Tag");
    jLabel1.setBounds(new Rectangle(16, 26, 33, 13));
    panel1.setBounds(new Rectangle(0, 0, 400, 300));
  }

  public void closeButton_actionPerformed(ActionEvent e) {
    tagName = null;
    this.setVisible(false);
  }

  public void setButton_actionPerformed(ActionEvent e) {
    // This needs a selected item. With an empty list, getSelectedItem returns null and toString
    // throws.
    tagName = tagSelComboBox.getSelectedItem().toString();
    this.setVisible(false);
  }

  public String getTag() {
    return tagName;
  }

  /**
   * Selects the matching item. For a non-editable JComboBox, a tag not in the list leaves the
   * current selection unchanged.
   */
  public void setTag(String tag) {
    tagSelComboBox.setSelectedItem(tag);
  }
}
