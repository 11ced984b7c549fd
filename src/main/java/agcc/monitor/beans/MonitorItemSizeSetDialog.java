/*
 * A small fixed-size dialog for editing a position (X, Y) and a size (width, height) as integers.
 * The caller fills the four fields with setLocation(Point) and setSize(Dimension), shows the
 * dialog, and then reads getLocation() and getDimension() once it is hidden. Set parses the fields
 * into setPoint and setDimension and hides the dialog. Close, or the window's close box, nulls
 * both fields instead, so a null result means the edit was cancelled.
 */
package agcc.monitor.beans;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MonitorItemSizeSetDialog extends JDialog{
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel mainPanel = new JPanel();
  JPanel jPanel1 = new JPanel();
  TitledBorder titledBorder1 = new TitledBorder("");
  JLabel xloc = new JLabel();
  JTextField xlocTextField = new JTextField();
  JLabel jLabel1 = new JLabel();
  JTextField ylocTextField = new JTextField();
  JLabel jLabel2 = new JLabel();
  JTextField widthTextField = new JTextField();
  JLabel jLabel3 = new JLabel();
  JTextField heightTextField = new JTextField();
  TitledBorder titledBorder2 = new TitledBorder("");
   JButton setButton = new JButton();
   JButton closeButton = new JButton();
   /**
    * Holds the parsed result; these objects are changed in place by Set, or replaced with null by
    * Close.
    */
   private Point setPoint=new Point();
   private Dimension setDimension=new Dimension();
    public MonitorItemSizeSetDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try  {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // Closing the window takes the same path as the Close button, so results become null before
      // the dialog is disposed.
      this.addWindowListener(new WindowAdapter() { //閉じるボタンと同じく設定しない
        public void windowClosing(WindowEvent e) {
          closeButton_actionPerformed(null);
        }
      });
      jbInit();
      this.setSize(330,180);
      this.setResizable(false);

    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }
  public MonitorItemSizeSetDialog() {
     this(new Frame(), "AbstractMonitorItemDialog", false);
  }
  private void jbInit() throws Exception {
    titledBorder2 = new TitledBorder("Tag");
    titledBorder1 = new TitledBorder("Dimension");
    panel1.setLayout(borderLayout1);
    // A null layout means every component is placed by the absolute bounds set below, which fit
    // the fixed 330x180, non-resizable window.
    mainPanel.setLayout(null);
    jPanel1.setBorder(titledBorder1);
    jPanel1.setBounds(new Rectangle(13, 14, 285, 78));
    jPanel1.setLayout(null);
    xloc.setText("X");
    xloc.setBounds(new Rectangle(28, 24, 20, 13));
    xlocTextField.setBounds(new Rectangle(55, 21, 61, 18));
    jLabel1.setText("Y");
    jLabel1.setBounds(new Rectangle(162, 24, 23, 13));
    ylocTextField.setBounds(new Rectangle(184, 22, 68, 18));
    jLabel2.setText("Width");
    jLabel2.setBounds(new Rectangle(13, 52, 36, 13));
    widthTextField.setBounds(new Rectangle(55, 49, 61, 18));
    jLabel3.setText("Height");
    jLabel3.setBounds(new Rectangle(145, 52, 36, 13));
    heightTextField.setBounds(new Rectangle(184, 49, 68, 18));
    setButton.setBounds(new Rectangle(68, 105, 75, 21));
    setButton.setText("Set");
    setButton.addActionListener(new AbstractMonitorItemDialog_setButton_actionAdapter(this));
    closeButton.setBounds(new Rectangle(163, 105, 75, 21));
    closeButton.setText("Close");
    closeButton.addActionListener(new AbstractMonitorItemDialog_closeButton_actionAdapter(this));

    getContentPane().add(panel1);
    panel1.add(mainPanel,  BorderLayout.CENTER);
    mainPanel.add(jPanel1);
    mainPanel.add(setButton);
    mainPanel.add(closeButton);
    jPanel1.add(xloc);
    jPanel1.add(ylocTextField);
    jPanel1.add(xlocTextField);
    jPanel1.add(jLabel1);
    jPanel1.add(jLabel2);
    jPanel1.add(widthTextField);
    jPanel1.add(jLabel3);
    jPanel1.add(heightTextField);
  }
  /**
   * Called with null from the window listener, so it must not use the event.
   */
  public void closeButton_actionPerformed(ActionEvent e) {
    setPoint=null;
    setDimension=null;
    this.setVisible(false);
  }
  /**
   * Overrides Component.setLocation(Point): it fills the X and Y fields and does not move the
   * dialog.
   */
  public void setLocation(Point point){
    xlocTextField.setText(point.x+"");
    ylocTextField.setText(point.y+"");
  }

  public void setSize(Dimension dim){
    widthTextField.setText(dim.width+"");
    heightTextField.setText(dim.height+"");
  }
  /**
   * Overrides Component.getLocation(): it returns the entered point, or null after Close, not the
   * dialog's screen position.
   */
  public Point getLocation(){
    return setPoint;
  }
  public Dimension getDimension(){
    return setDimension;
  }
  /**
   * Fields are parsed in order straight into the result objects, so a failure part-way keeps the
   * earlier values. For example, X "10" and Y "abc" leave setPoint.x at 10. In that case an error
   * box is shown and the dialog stays open.
   */
  public void setButton_actionPerformed(ActionEvent e){
     try{
       setPoint.x=Integer.parseInt(xlocTextField.getText().trim());
       setPoint.y=Integer.parseInt(ylocTextField.getText().trim());
       setDimension.width=Integer.parseInt(widthTextField.getText().trim());
       setDimension.height=Integer.parseInt(heightTextField.getText().trim());
       this.setVisible(false);
     }
     catch(Exception ee){
       JOptionPane.showMessageDialog(null,ee,"",
                                     JOptionPane.ERROR_MESSAGE);
     }
   }
}
