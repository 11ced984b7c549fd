/*
 * A monitor item that shows only text. setData and getData write and read a centered
 * green-on-black label, which reads NoData until the first setData. The comment and default-status
 * methods required by the base class change nothing, and getComment always returns an empty
 * string.
 */
package agcc.monitor.beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

///////////////////////////////////////////////////////////////////////////////
// テキストのみのトレンドデータ表示コンポーネント
///////////////////////////////////////////////////////////////////////////////
public class SimpleJLabelMonitorItem extends AbstractMonitorItem
{
  private JLabel label = new JLabel();

  public SimpleJLabelMonitorItem()
  {
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * jbInit runs first, so the label is already in place when setDefaultPositionForBasicCoordinate
   * is handed the given origin and size.
   */
  public SimpleJLabelMonitorItem(int defaultX, int defaultY, int width, int height){
    try
    {
      jbInit();
      setDefaultPositionForBasicCoordinate(defaultX, defaultY, width, height);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  ///////////////////////////////////////////////////////////////////////////////
  //　抽象メソッドの実装
  ///////////////////////////////////////////////////////////////////////////////
  protected void setDataFont(Font font){
  };
  /**
   * The font and color setters leave the label untouched, so its look comes only from jbInit.
   */
  protected void setCommentFont(Font font){
  };
  protected void setDataColor(Color color){
  };

  protected void setCommentColor(Color color){
  };
  protected void setBackGroundColor(Color color){
  };

  public void setData(String data)
  {
    label.setText(data);
  }

  public String getData(){
    return label.getText();
  }

  public String getComment(){
    return "";
  }

  public void setComment(String comment){
    return;
  }

  //デフォルト表示状態設定
  public void setDefaultDisplayStatus()
  {
    return;
  }

  //-------------------------------------------------
  // main
  //-------------------------------------------------
  public static void main(String[] argv)
  {
    // This demo draws the item at 30,30 with a size of 50 by 20 on top of an image label. The
    // image label's null layout is what lets setBounds take effect.
    JFrame frame = new JFrame();
    JPanel panel = new JPanel();

    JScrollPane scroll = new JScrollPane(panel);
    JLabel imgLabel = new JLabel(new ImageIcon("MultiTrend.png"));

    frame.getContentPane().add(scroll,BorderLayout.CENTER);

    panel.setLayout(new BorderLayout());
    panel.add(imgLabel);

    SimpleJLabelMonitorItem test = new SimpleJLabelMonitorItem();
    test.setBounds(30,30,50,20);

    imgLabel.setLayout(null);
    imgLabel.add(test);

    frame.setSize(600,500);
    frame.setVisible(true);
  }

  private void jbInit() throws Exception
  {
    this.setLayout(new BorderLayout());
    this.setFont(new Font("MS Sans Serif", 0, 11));
    this.add(label, BorderLayout.CENTER);
    label.setForeground(Color.green);
    label.setBackground(Color.black);
    // A JLabel is not opaque by default, so the black behind the text is this item's own
    // background rather than the label's.
    this.setBackground(Color.black);
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setText("NoData");
  }
}
