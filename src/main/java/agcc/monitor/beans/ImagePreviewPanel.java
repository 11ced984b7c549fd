/*
 * An editor panel for one tab, laid out with absolute bounds. A Select button picks an image, a
 * combo box chooses how many monitor items the tab gets (1 to 30), and a text field holds the tab
 * title. A successful pick loads the file through ImageLoaderByImageReader, scales it into the
 * fixed preview label, and records the file's absolute path and full pixel size. Other code reads
 * and writes these values through the plain getters and setters. The last folder used is static,
 * so every panel's chooser opens there.
 */
package agcc.monitor.beans;

import agcc.monitor.beans.img.ImageLoaderByImageReader;
import agcc.monitor.beans.img.SupportImageFileChooserFilter;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ImagePreviewPanel extends JPanel {
    JButton imageSelectButton = new JButton();
    JTextField tabTitleTextField = new JTextField();
    /**
     * Counts are stored as strings, so setItemNumber matches on num+"". A count outside 1..30
     * matches no entry, and the combo box keeps its current selection. getItemNumber can parse any
     * entry because every entry is digits.
     */
    String[] sel = new String[] {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};
    JComboBox jComboBox1 = new JComboBox(sel);
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel iconLabel = new JLabel();
    public static File lastSelectedFolder=null;

    private SupportImageFileChooserFilter imgFilter
          = new SupportImageFileChooserFilter();
    /**
     * bi and the scale factors below hold only the results of the most recent successful load.
     */
    private BufferedImage bi = null;
    private Dimension loadImgSize;
    private int imgWidth  ;
    private int imgHeight ;
    private float xBairitu;
    private float yBairitu;

    //target image file
     private Dimension detailImgeSize;
     private String detailImageFileName;

    /**
     * Static and shared: jbInit sizes iconLabel from it at construction, and each load scales to
     * it, so changing it later alters scaling but not the bounds of existing labels.
     */
    public static Dimension PreviewImageLabelSize = new Dimension(85,55);
    ImageLoaderByImageReader ireader= new ImageLoaderByImageReader();

 public ImagePreviewPanel() {
        try {
            jbInit();
            // Skipped if jbInit throws, in which case only the stack trace is printed.
            this.setSize(200,200);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    public String getDetailImageFileName(){
      return detailImageFileName;
    }
    public Dimension getDetailImageSize(){
     return detailImgeSize;
  }
   public void setDetailImageFileName(String filename){
     detailImageFileName=filename;
  }
   public void setDetailImageSize(Dimension size){
     detailImgeSize=size;
  }
  public void setTabTitleTextField(String title){
    tabTitleTextField.setText(title);
  }
   public void setPreviewImageIcon(Icon icon){
     iconLabel.setIcon(icon);
  }
   public void setItemNumber(int num){
        jComboBox1.setSelectedItem(num+"");
    }
    public int getItemNumber(){
        int val=Integer.parseInt(jComboBox1.getSelectedItem().toString());
        return val;
  }
   public Icon getPreviewImageIcon(){
     return iconLabel.getIcon();
  }
  /**
   * Returned trimmed, so surrounding spaces never reach the caller.
   */
  public String getTabTitleTextField(){
    return tabTitleTextField.getText().trim();
  }

    void jbInit() throws Exception {
        imageSelectButton.setBounds(new Rectangle(9,5,68,23));
        imageSelectButton.setMargin(new Insets(0,0,0,0));
        imageSelectButton.setText("Select");
        imageSelectButton.addActionListener(new ImagePreviewPanel_imageSelectButton_actionAdapter(this));
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setLayout(null);
        tabTitleTextField.setBounds(new Rectangle(61,88,83,21));
        jComboBox1.setBounds(new Rectangle(98,28,46,19));
        jLabel1.setText("Box");
        jLabel1.setBounds(new Rectangle(99,12,34,15));
        jLabel2.setText("Tab title");
        jLabel2.setBounds(new Rectangle(9,92,48,15));
        iconLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setText("");
        iconLabel.setBounds(new Rectangle(10, 29, PreviewImageLabelSize.width, PreviewImageLabelSize.height));
        this.add(imageSelectButton, null);
        this.add(jLabel2, null);
        this.add(jLabel1, null);
        this.add(jComboBox1, null);
        this.add(tabTitleTextField, null);
        this.add(iconLabel, null);

    }

    /**
     * Cancelling, a load exception and a null image all return before any field changes; the
     * exception case shows the whole stack trace in a dialog. Only a successful load updates the
     * detail size, icon, remembered folder and file path.
     */
    void imageSelectButton_actionPerformed(ActionEvent e) {
        JFileChooser fc=new JFileChooser();
        fc.setFileFilter(imgFilter);
        if(lastSelectedFolder!=null) fc.setCurrentDirectory(lastSelectedFolder);
        int result=fc.showOpenDialog(this);
        if(result!=JFileChooser.APPROVE_OPTION || fc.getSelectedFile()==null){
            return;
        }

        ireader.setFileName(fc.getSelectedFile().getAbsolutePath());

        try{
            bi =ireader.readImage();
        }catch(Exception ee){
             StackTraceElement[]  st=ee.getStackTrace();
              String msg="";
              for(int i=0;i<st.length;i++)msg+=st[i]+"\n";
	          JOptionPane.showMessageDialog(this,"Image load error. (ImagePreviewPanel)\n"+msg,"",JOptionPane.ERROR_MESSAGE);
             ee.printStackTrace();
             return;
         }
        if(bi==null){
             JOptionPane.showMessageDialog(this,"Image load null error. (ImagePreviewPanel)","",JOptionPane.ERROR_MESSAGE);
	         return;
	     }

        imgWidth  =bi.getWidth();
        imgHeight =bi.getHeight();
        detailImgeSize=new Dimension(imgWidth,imgHeight);
        // Width and height are scaled independently to fill the label exactly, so the aspect ratio
        // is not kept. A 170x110 image gives factors 0.5 and 0.5, but an 850x110 image gives 0.1
        // and 0.5.
        xBairitu= PreviewImageLabelSize.width*1.0f/imgWidth;
        yBairitu= PreviewImageLabelSize.height*1.0f/imgHeight;
        Icon icon=new ImageIcon(ireader.changeImageSize(bi,xBairitu,yBairitu));
        iconLabel.setIcon(icon);
        // The folder is remembered only after a successful load, so a failed pick leaves the next
        // chooser where it was.
        lastSelectedFolder=fc.getSelectedFile().getParentFile();
        detailImageFileName=fc.getSelectedFile().getAbsolutePath();

    }

}
