/*
 * A Swing panel demo that lets the user drag a text field around an absolutely positioned,
 * scrollable panel, with an optional background image and a popup menu. Mouse events on the field
 * arrive through the two adapter classes, which call the handlers here. A press records the
 * field's location and the grab point, each drag moves the field by the pointer's offset from that
 * grab point, and a release restores the cursor.
 */
package agcc.monitor.beans.test;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class movingJTextFieldTest1 extends JPanel implements Serializable{
	BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Null layout, so every child needs explicit bounds.
   */
  JPanel panel1 = new JPanel();
  private ImageIcon buckIcon = null;
  JTextField jTextField1 = new JTextField();
  boolean pressed=false;
  /**
   * pressedX/Y track the field's current location during a drag; localX/Y are the grab point
   * inside the field, in the field's own coordinates.
   */
  int pressedX,pressedY;
  int localX,localY;
  Cursor mvCursor=new Cursor(Cursor.MOVE_CURSOR);
  JPopupMenu jPopupMenu1 = new JPopupMenu();
  JMenuItem jMenuItem2 = new JMenuItem();
  JMenuItem jMenuItem3 = new JMenuItem();
  int locx,locy;

  public movingJTextFieldTest1() {
    try  {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void addNewTextField(){
    JTextField aa=new JTextField(50);
    // Needs explicit bounds because panel1 has no layout manager.
    aa.setBounds(20,50,80,30);
    panel1.add(aa);
  }
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    panel1.setLayout(null);
    jTextField1.setBounds(new Rectangle(306, 29, 68, 18));
    jTextField1.addMouseMotionListener(new monitorpanel_jTextField1_mouseMotionAdapter(this));
    jTextField1.addMouseListener(new monitorpanel_jTextField1_mouseAdapter(this));
    jMenuItem2.setText("\u30c7\u30fc\u30bf\u9078\u629e");
    jMenuItem3.setText("\u9589\u3058\u308b");
    this.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(panel1, null);
    panel1.add(jTextField1, null);
    jPopupMenu1.add(jMenuItem2);
    jPopupMenu1.add(jMenuItem3);
  }
  /**
   * Uses the system look and feel when it can be set, then shows the panel in an 800x500 frame.
   */
  public static void main(String[] argv){
  		try {
  			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
  	    }
  	    catch (Exception e) {
  	      e.printStackTrace();
  	    }
       JFrame frame=new JFrame();
       movingJTextFieldTest1 test=new movingJTextFieldTest1();
       frame.getContentPane().add(test);
       frame.setSize(800,500);
       ImageIcon icon=new ImageIcon("MultiTrend.png");
       test.setBuckIcon(icon);
       frame.setVisible(true);
  }

    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream oos)
        throws IOException {
        oos.defaultWriteObject();
    }
    public void setBuckIcon(ImageIcon buckIcon){
      this.buckIcon=buckIcon;
      JLabel imageLabel = new JLabel(buckIcon);
      // With a null icon the label is created but never added.
      if(buckIcon!=null){
       imageLabel.setBounds(0,0,buckIcon.getIconWidth(),buckIcon.getIconHeight());
       // Added after the text field, the label sits lower in the z-order, so it is painted beneath
       // the field.
       panel1.add(imageLabel);
      }

    }

  public void jTextField1_mousePressed(MouseEvent e) {
    pressed=true;
    Point p=jTextField1.getLocation();
    pressedX=p.x;pressedY=p.y;
    localX=e.getX(); localY=e.getY();
    System.out.println("PressedPosition "+pressedX+","+pressedY+" "+e.getButton());
    // Popup triggers are checked on both press and release because platforms raise them at
    // different points.
    if(e.isPopupTrigger()){
      jPopupMenu1.show(this.jTextField1,localX,localY);
    }
  }

  public void jTextField1_mouseDragged(MouseEvent e) {
    this.setCursor(mvCursor);
    // e.getX() is relative to the field, which has already moved, so adding the same delta to
    // pressedX keeps it equal to the field's position. Example: field at 306 with grab at 10 and
    // pointer at 15 moves it to 311; a next event at 10 leaves it there.
    locx=pressedX+e.getX()-localX;locy=pressedY+e.getY()-localY;
    // Clamped so the field cannot leave the panel's top or left edge.
    if(locx<0)locx=0;
    if(locy<0)locy=0;
    jTextField1.setBounds(locx,locy,jTextField1.getWidth(),jTextField1.getHeight());
    pressedX=pressedX+e.getX()-localX;pressedY=pressedY+e.getY()-localY;
  }
  public void jTextField1_mouseClicked(MouseEvent e) {

  }

  public void jTextField1_mouseMoved(MouseEvent e) {

  }

  public void jTextField1_mouseReleased(MouseEvent e) {
    System.out.println("jTextField1 mouseReleased");
    pressed=false;
    if(e.isPopupTrigger()){
      // The menu opens at the grab point recorded on press.
      jPopupMenu1.show(this.jTextField1,localX,localY);
    }
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
}
