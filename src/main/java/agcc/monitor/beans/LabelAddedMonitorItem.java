/*
 * Displays one monitored value as a bordered tile, with a comment caption at the top and the value
 * in the centre. Fonts, colours and the comment text live in inherited fields, and each protected
 * setter updates its field and applies it to its label at once. setData turns numeric text into a
 * number formatted within the inherited fraction-digit limit, and shows any other text as given.
 */
package agcc.monitor.beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LabelAddedMonitorItem
    extends AbstractMonitorItem {

  JLabel commentLabel = new JLabel();
  JLabel monitorLabel = new JLabel();

  BorderLayout borderLayout1 = new BorderLayout();
  private float data_n;

  public LabelAddedMonitorItem() {
    try {
      jbInit();
      // Set only after jbInit succeeds; if jbInit throws, sizeDimension keeps whatever value the
      // superclass gave it.
      this.sizeDimension = new Dimension(80, 50);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    commentLabel.setBackground(SystemColor.control);
    // Takes its starting fonts and colours from inherited fields, which the superclass has already
    // initialised before this constructor body runs.
    commentLabel.setFont(this.commentFont);
    commentLabel.setForeground(this.commentStringColor);
    commentLabel.setHorizontalAlignment(SwingConstants.CENTER);
    commentLabel.setText("Comment");
    this.setLayout(borderLayout1);
    monitorLabel.setBackground(Color.black);
    monitorLabel.setFont(this.dataFont);
    monitorLabel.setForeground(this.dataStringColor);
    monitorLabel.setBorder(null);
    monitorLabel.setHorizontalAlignment(SwingConstants.CENTER);
    monitorLabel.setText("-");
    this.setBackground(this.backGroundColor);
    this.setForeground(Color.black);
    this.setBorder(BorderFactory.createLineBorder(Color.black));
    this.add(commentLabel, BorderLayout.NORTH);
    this.add(monitorLabel, BorderLayout.CENTER);

    // The fraction-digit limit is applied only once here, so a later change to
    // underPointMaxDisplay does not reach the formatter unless it is set again.
    nf.setMaximumFractionDigits(underPointMaxDisplay);

  }

  protected void setBackGroundColor(Color backColor) {
    this.backGroundColor = backColor;
    this.setBackground(backColor);
  }

  protected void setDataFont(Font f) {
    this.dataFont = f;
    monitorLabel.setFont(f);
  }

  protected void setCommentFont(Font f) {
    this.commentFont = f;
    commentLabel.setFont(f);
  }

  protected void setDataColor(Color c) {
    this.dataStringColor = c;
    monitorLabel.setForeground(c);

  }

  protected void setCommentColor(Color c) {
    this.commentStringColor = c;
    commentLabel.setForeground(c);

  }

  /**
   * For example, with a limit of two digits, "3.14159" is shown rounded to two decimals. Text that
   * Float.valueOf rejects, such as "-" or "ERR", throws, is caught and is shown unformatted, while
   * data_n keeps its last parsed value.
   */
  public void setData(String s) {
    try {
      data_n = Float.valueOf(s).floatValue();
      s = nf.format(data_n);
    }
    catch (Exception ex) {
    }
    monitorLabel.setText(s);
  }

  /**
   * Returns the displayed text, which after formatting can differ from the string that was passed
   * to setData.
   */
  public String getData() {
    return this.monitorLabel.getText();
  }

  public String getComment() {
    return this.commentLabel.getText();
  }

  public void setComment(String comment) {
    this.comment = comment;
    this.commentLabel.setText(comment);
  }

  /*
   表示状態をデフォルトに設定する処理．
  */
  public void setDefaultDisplayStatus() {
    // Only the caption is restored from the stored comment; the value label is left as it is.
    this.commentLabel.setText(comment);
  }

  public static void main(String[] argv) {
    JFrame frame = new JFrame();
    JPanel panel = new JPanel();
    panel.setLayout(null);
    LabelAddedMonitorItem item = new LabelAddedMonitorItem();
    item.setBounds(20, 20, 60, 40);
    panel.add(item);
    item.setEditMode(true);
    frame.setSize(600, 600);
    frame.getContentPane().add(panel, BorderLayout.CENTER);
    frame.setVisible(true);

  }
}
