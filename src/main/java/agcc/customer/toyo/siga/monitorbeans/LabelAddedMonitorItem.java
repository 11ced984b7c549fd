/*
 * A monitor tile that shows a caption label above a centred value label, styled from inherited
 * font, colour and number-format fields. Each style setter writes the inherited field first and
 * then pushes it to the matching label, so later reads of the field agree with what is shown.
 * setData turns numeric text into formatted output before display. setComment and
 * setDefaultDisplayStatus keep the caption tied to the stored comment field.
 */
package agcc.customer.toyo.siga.monitorbeans;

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

public class LabelAddedMonitorItem extends AbstractMonitorItem {
    JLabel commentLabel = new JLabel();
    JLabel monitorLabel = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();

    private float data_n;


  /**
   * sizeDimension is assigned only after jbInit returns; if jbInit throws, the trace is printed
   * and the assignment is skipped.
   */
  public LabelAddedMonitorItem() {
        try {
            jbInit();
            sizeDimension=new Dimension(80, 50);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    void jbInit() throws Exception {
        commentLabel.setBackground(SystemColor.control);
        commentLabel.setFont(commentFont);
        commentLabel.setForeground(commentStringColor);
        commentLabel.setHorizontalAlignment(SwingConstants.CENTER);
        commentLabel.setText("Comment");
        this.setLayout(borderLayout1);
        monitorLabel.setBackground(Color.black);
        monitorLabel.setFont(dataFont);
        monitorLabel.setForeground(dataStringColor);
        monitorLabel.setBorder(null);
        monitorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        monitorLabel.setText("-");
        this.setBackground(backGroundColor);
        this.setForeground(Color.black);
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        this.add(commentLabel, BorderLayout.NORTH);
        this.add(monitorLabel, BorderLayout.CENTER);
        // Caps the fraction digits that setData shows; with a cap of 2, the input "3.14159" is
        // displayed as "3.14".
        nf.setMaximumFractionDigits(underPointMaxDisplay);
    }

    protected void setBackGroundColor(Color backColor){
        this.backGroundColor=backColor;
        this.setBackground(backGroundColor);

    }
    protected void setDataFont(Font font){
        dataFont=font;
        monitorLabel.setFont(dataFont);

    }
     protected void setCommentFont(Font font){
        this.commentFont=font;
        this.commentLabel.setFont(font);


    }

    protected void setDataColor(Color color){
        dataStringColor=color;
        monitorLabel.setForeground(dataStringColor);
    }
    protected void setCommentColor(Color color){
        this.commentStringColor=color;
        commentLabel.setForeground(commentStringColor);
    }
  /**
   * Text that parses as a float is replaced by its formatted form and kept in data_n. Text that
   * fails to parse, such as "ERR", is caught and shown unchanged, and data_n keeps its previous
   * value.
   */
  public void setData(String data){
      try{
        this.data_n=Float.valueOf(data).floatValue();
        data=nf.format(this.data_n);
      }catch(Exception e){

      }
      this.monitorLabel.setText(data);
  }
  public String getData(){
        return monitorLabel.getText();
  }
  public String getComment(){
        return commentLabel.getText();

}
public void setComment(String comment){
    this.comment=comment;
    this.commentLabel.setText(comment);
}

/**
 * Rewrites only the caption from the stored comment, undoing any text put into commentLabel
 * directly; the value label keeps its current text.
 */
public void setDefaultDisplayStatus(){
    this.commentLabel.setText(comment);
}
/**
 * Demo harness: the panel uses a null layout, so the item needs explicit bounds to appear, and it
 * is switched into edit mode before the frame is shown.
 */
public static void main(String[]argv){
    JFrame frame=new JFrame();
    JPanel panel=new JPanel();
    panel.setLayout(null);
    LabelAddedMonitorItem item=new LabelAddedMonitorItem();
    item.setBounds(20,20,60,40);
   panel.add(item);
   item.setEditMode(true);
    frame.setSize(600, 600);
    frame.getContentPane().add(panel, BorderLayout.CENTER);
    frame.setVisible(true);
}

}
