/*
 * Holds the layout settings for a set of monitor images (tabs) and the items placed on each one.
 * Per-image values live in parallel arrays indexed by image. Per-item values live in eight
 * Vectors, where element i is an array holding one entry per item of image i. addElement,
 * removeElementAt and set keep the arrays and Vectors in step, and setHolderValue rebuilds
 * everything from a Vector of MonitorJPanelBeans. The constructor seeds one demo image and prints
 * it to the console, and the object is written with default Java serialization.
 */
package agcc.monitor.beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class MonitorDisplayInformationHolder implements Serializable{
  /**
   * Number of images. It must equal the length of every per-image array and the size of every
   * Vector, because dispConsole, addElement and removeElementAt loop up to it.
   */
  public int imageNumber;
  public String[] tabTitle;
  public Icon[] previewImageIcon;
  public String[] detailImageFileName;
  public Dimension[] detailImageSize;
  public int[] monitorItemNumber;
  /**
   * Element i is a Point[] of item locations for image i. The other per-item Vectors follow the
   * same indexing, and dispConsole expects one image's item arrays to be at least as long as its
   * size array.
   */
  public Vector monitorItemPointVect=new Vector();
  public Vector monitorItemSizeVect=new Vector();
  public Vector monitorItemTagVect=new Vector();
  /**
   * The width and height are copied as ints when the holder is created, so later changes to
   * AbstractMonitorItem.defaultItemSize are not seen by addElement or set.
   */
  private int defaultItemWidth=AbstractMonitorItem.defaultItemSize.width;
  private int defaultItemHeight = AbstractMonitorItem.defaultItemSize.height;
  public boolean allCommentIsChannelMode=true;
  public MonitorDisplayInformationHolder() {
    // Because demo runs here, a new holder already has one image, "No.1", with one item, and its
    // contents are printed to stdout.
    demo();
  }
  public void dispConsole(){
    System.out.println("***************This information is written by dispConsole method*********************************");
    System.out.println("imageNumber="+imageNumber);
    for(int i=0;i<imageNumber;i++){
      System.out.println("+++++++++++++++++++++");
      System.out.println("tabTitle["+i+"]="+tabTitle[i]);
      System.out.println("detailImageFileName["+i+"]="+detailImageFileName[i]);
      System.out.println("detailImageSize["+i+"]="+detailImageSize[i]);
      if (previewImageIcon[i]==null)
        System.out.println("previewImageIcon["+i+"]="+"null");
      else
        System.out.println("previewImageIcon["+i+"]="+previewImageIcon[i].getIconWidth()+","+previewImageIcon[i].getIconHeight());
      System.out.println("monitorItemNumber["+i+"]="+monitorItemNumber[i]);
      // The casts assume each Vector element is the matching array type. The inner loop is bounded
      // by dim.length, so the point and color arrays must have at least that many entries.
      Point[] point=(Point[])(Point[])monitorItemPointVect.elementAt(i);
      Dimension[] dim=(Dimension[])(Dimension[])monitorItemSizeVect.elementAt(i);
      Color[] back=(Color[])(Color[]) backGroundColorVect.elementAt(i);
      for (int j=0;j<dim.length;j++){
        System.out.println("point"+(j+1)+"="+point[j].x+","+point[j].y+"  dim="+
                           dim[j].width+","+dim[j].height+"backColor="+back[j]);
      }
    }
  }
  public void demo(){
    // demo replaces the arrays but appends to the Vectors without clearing them. The two only line
    // up when the Vectors start empty, as they do when demo is called from the constructor.
    imageNumber=1;
    tabTitle=new String[imageNumber];
    monitorItemNumber=new int[imageNumber];
    previewImageIcon=new ImageIcon[imageNumber];
    detailImageFileName=new String[imageNumber];
    detailImageSize=new Dimension[imageNumber];

    for(int i=0;i<imageNumber;i++){
        tabTitle[i]="No."+(i+1);
        previewImageIcon[i]=null;
        detailImageFileName[i]=null;
        detailImageSize[i]=null;
        monitorItemNumber[i]=1;
        Point[] point=new Point[monitorItemNumber[i]];
        Dimension[] dim=new Dimension[monitorItemNumber[i]];
        String[] tag=new String[monitorItemNumber[i]];
        Color[] backGroundColor=new Color[monitorItemNumber[i]];
        Color[] dataStringColor=new Color[monitorItemNumber[i]];
        Color[] commentStringColor=new Color[monitorItemNumber[i]];
        Font[] commentFonts=new Font[monitorItemNumber[i]];
        Font[] dataFonts=new Font[monitorItemNumber[i]];
        
        int underPointMaxDisplay=2;
        NumberFormat numberFormat = NumberFormat.getInstance();
        Font dataFont = new Font("Times New Roman", Font.BOLD, 20);
         Font commentFont = new Font("Dialog", Font.PLAIN, 11);

        for(int j=0;j<monitorItemNumber[i];j++){
          // Gives a diagonal offset of 10 pixels per item, so item 0 sits at (10,10) and item 1 at
          // (20,20).
          point[j]=new Point(j*10+10,j*10+10);
          // Stores the shared AbstractMonitorItem.defaultItemSize object itself, not a new
          // Dimension.
          dim[j]=AbstractMonitorItem.defaultItemSize;
          tag[j]="";
          backGroundColor[j]=new Color(62,131,255);
          dataStringColor[j]=new Color(255,255,0);
          commentStringColor[j]=new Color(255,255,255);
          commentFonts[j]=commentFont;
          dataFonts[j]=dataFont;
        }
        monitorItemPointVect.addElement(point);
        monitorItemSizeVect.addElement(dim);
        monitorItemTagVect.addElement(tag);
        backGroundColorVect.addElement(backGroundColor);
        commentFontVect.addElement(commentFonts);
        measuringFontVect.addElement(dataFonts);
        commentStringColorVect.addElement(commentStringColor);
        measuringStringColorVect.addElement(dataStringColor);
    }
    dispConsole();
  }
  /**
   * Although these are declared after the constructor, Java runs every field initializer before
   * the constructor body, so demo finds these Vectors non-null.
   */
  public Vector backGroundColorVect=new Vector();
  public Vector commentFontVect=new Vector();
  public Vector measuringFontVect=new Vector();
  public Vector commentStringColorVect=new Vector();
  public Vector measuringStringColorVect=new Vector();
  public void setHolderValue(String[] tabTitles,Vector vect){
    // On a count mismatch the holder is left unchanged after the message is shown.
    if (tabTitles.length!=vect.size()){
      JOptionPane.showMessageDialog(null,"tabTitles.length!=Vector<MonitorJPanelBeans>");
      return;
    }
    imageNumber=vect.size();
    previewImageIcon=new ImageIcon[imageNumber];
    monitorItemNumber=new int[imageNumber];
    detailImageFileName=new String[imageNumber];
    detailImageSize=new Dimension[imageNumber];
    // All eight Vectors are cleared and then refilled in bean order, so index i in each Vector
    // matches tabTitle[i].
    monitorItemPointVect.removeAllElements();
    monitorItemSizeVect.removeAllElements();
    monitorItemTagVect.removeAllElements();
    backGroundColorVect.removeAllElements();
    commentFontVect.removeAllElements();
    measuringFontVect.removeAllElements();
    commentStringColorVect.removeAllElements();
    measuringStringColorVect.removeAllElements();
    // Keeps the caller's array reference, so later changes the caller makes to it show up here.
    tabTitle=tabTitles;
    for (int i=0;i<vect.size();i++){
      // Each element must be a MonitorJPanelBeans. A failing cast at this point throws after the
      // arrays were replaced and the Vectors cleared, which leaves the holder partly filled.
      MonitorJPanelBeans bean=(MonitorJPanelBeans)(MonitorJPanelBeans)vect.elementAt(i);
      previewImageIcon[i]=bean.getPreviewIcon();
      monitorItemNumber[i]=bean.getMonitorItemNumber();
      detailImageFileName[i]=bean.getDetailImageFileName();
      detailImageSize[i]=bean.getDetailImageSize();
      monitorItemPointVect.addElement(bean.getItemLocation());
      monitorItemSizeVect.addElement(bean.getItemSize());
      monitorItemTagVect.addElement(bean.getTagNames());
      backGroundColorVect.addElement(bean.getBackGroundColorsOfMonitorItems());
      commentFontVect.addElement(bean.getCommentFontsOfMonitorItems());
      measuringFontVect.addElement(bean.getDataFontsOfMonitorItems());
      commentStringColorVect.addElement(bean.getCommentColorsOfMonitorItems());
      measuringStringColorVect.addElement(bean.getDataColorsOfMonitorItems());
    }

  }
  /**
   * address must be between 0 and imageNumber-1. For example, with imageNumber 3 and address 1,
   * the new arrays hold old entries 0 and 2. An out-of-range address throws
   * ArrayIndexOutOfBoundsException in the first loop, before any field is reassigned. With
   * imageNumber 0, the first array allocation throws instead.
   */
  public void removeElementAt(int address){
    String[] n_tabTitle=new String[imageNumber-1];
    int count=0;
    for(int i=0;i<imageNumber;i++){
      if (i!=address) n_tabTitle[count++]=tabTitle[i];
    }
    this.tabTitle=n_tabTitle;
    //monitorItemNumber
    int[] n_monitorItemNumber=new int[imageNumber-1];
    count=0;
    for(int i=0;i<imageNumber;i++)
      if (i!=address)n_monitorItemNumber[count++]=monitorItemNumber[i];
   monitorItemNumber=n_monitorItemNumber;
    //previewImageIcon
    Icon[] n_imageIcon=new Icon[imageNumber-1];
    count=0;
      for(int i=0;i<imageNumber;i++)
        if (i!=address)n_imageIcon[count++]=previewImageIcon[i];
    previewImageIcon=n_imageIcon;
    //detailImageFileName
    String[] n_detailImageFileName=new String[imageNumber-1];
    count=0;
    for(int i=0;i<imageNumber;i++)
      if (i!=address)n_detailImageFileName[count++]=detailImageFileName[i];
    this.detailImageFileName=n_detailImageFileName;
    //detailImageSize
    Dimension[] n_detailImageSize=new Dimension[imageNumber-1];
    count=0;
    for(int i=0;i<imageNumber;i++)
      if (i!=address) n_detailImageSize[count++]=detailImageSize[i];
    this.detailImageSize=n_detailImageSize;
    monitorItemPointVect.removeElementAt(address);
    monitorItemSizeVect.removeElementAt(address);
    monitorItemTagVect.removeElementAt(address);
    backGroundColorVect.removeElementAt(address);
    commentFontVect.removeElementAt(address);
    measuringFontVect.removeElementAt(address);
    commentStringColorVect.removeElementAt(address);
    measuringStringColorVect.removeElementAt(address);
    // The count is decremented only at the end, because the copy loops above need the old count.
    imageNumber--;
  }
  public void addElement(String tabTitle, Icon previewIcon,
                                          String detailImageFileName,Dimension detailImageSizeDim,
                                          int itemNum){
    // Each per-image array is grown by one. Old entries are copied and the new value goes at index
    // imageNumber, the old count.
    String[] n_tabTitle=new String[imageNumber+1];
    for(int i=0;i<imageNumber;i++){
      n_tabTitle[i]=this.tabTitle[i];
    }
    n_tabTitle[imageNumber]=tabTitle;
    this.tabTitle=n_tabTitle;
    //monitorItemNumber
    int[] n_monitorItemNumber=new int[imageNumber+1];
    for (int i=0;i<imageNumber;i++){
      n_monitorItemNumber[i]=monitorItemNumber[i];
    }
    n_monitorItemNumber[imageNumber]=itemNum;
    monitorItemNumber=n_monitorItemNumber;
    //imageIcon
    Icon[] n_previewImageIcon=new Icon[imageNumber+1];
    for (int i=0;i<imageNumber;i++){
      n_previewImageIcon[i]=previewImageIcon[i];
    }
    n_previewImageIcon[imageNumber]=previewIcon;
    previewImageIcon=n_previewImageIcon;
    //detailImageFileName
    String[] n_detailImageFileName=new String[imageNumber+1];
    for(int i=0;i<imageNumber;i++){
      n_detailImageFileName[i]=this.detailImageFileName[i];

    }
    n_detailImageFileName[imageNumber]=detailImageFileName;
    this.detailImageFileName=n_detailImageFileName;
    //detailImageSize
    Dimension[] n_detailImageSize=new Dimension[imageNumber+1];
    for(int i=0;i<imageNumber;i++){
      n_detailImageSize[i]=detailImageSize[i];
    }
    n_detailImageSize[imageNumber]=detailImageSizeDim;
    detailImageSize=n_detailImageSize;

    //monitorItemPointVect
    Point[] npoint=new Point[itemNum];
    for(int i=0;i<itemNum;i++){
      // Items are laid out six per row, starting one row down. For example, i=7 is column 1, row
      // 2, which gives x=10+(w+10) and y=10+2*(h+10), where w and h are the default item size.
      npoint[i]=new Point(10+(defaultItemWidth+10)*(i%6),
                    10+(defaultItemHeight+10)*(i/6+1));
    }
    monitorItemPointVect.addElement(npoint);

    //monitorItemSizeVect
    Dimension[] ndim=new Dimension[itemNum];
    for(int i=0;i<itemNum;i++){
      System.out.println("holder.!!!!!!!!!!!!!!!!!!!111ndim"+i+"  "+defaultItemWidth+","+defaultItemHeight);
      // Unlike demo, each item gets its own Dimension object.
      ndim[i]=new Dimension(defaultItemWidth,
                    defaultItemHeight);
    }
    monitorItemSizeVect.addElement(ndim);

    //monitorItemTagVect
   String[] ntag=new String[itemNum];
    for(int i=0;i<itemNum;i++){
      ntag[i]="";
    }
    monitorItemTagVect.addElement(ntag);

    //color and font vectors
    Color[] nback=new Color[itemNum];
    Color[] ndataColor=new Color[itemNum];
    Color[] ncommentColor=new Color[itemNum];
    Font[] ncommentFonts=new Font[itemNum];
    Font[] ndataFonts=new Font[itemNum];
    // One Font instance of each kind is shared by every item of the new image.
    Font ndataFont = new Font("Times New Roman", Font.BOLD, 20);
    Font ncommentFont = new Font("Dialog", Font.PLAIN, 11);
    for(int i=0;i<itemNum;i++){
      nback[i]=new Color(62,131,255);
      ndataColor[i]=new Color(255,255,0);
      ncommentColor[i]=new Color(255,255,255);
      ncommentFonts[i]=ncommentFont;
      ndataFonts[i]=ndataFont;
    }
    backGroundColorVect.addElement(nback);
    commentFontVect.addElement(ncommentFonts);
    measuringFontVect.addElement(ndataFonts);
    commentStringColorVect.addElement(ncommentColor);
    measuringStringColorVect.addElement(ndataColor);


    // The count is incremented last, because the entries above were placed at the old imageNumber
    // index.
    imageNumber++;
  }
  public void set(int address, String tabTitle, Icon previeImageIcon,
                  String detailImageFileName, Dimension detailImageSizeDim,
                  int itemNum){
      // address must index an existing image and itemNum must not be negative. diff is the change
      // in item count, which decides between growing and truncating below.
      int oldItemNum=monitorItemNumber[address];
      int diff=itemNum-oldItemNum;

      // The scalar values for this image are overwritten in place in the existing arrays.
      this.tabTitle[address]=tabTitle;
      previewImageIcon[address]=previeImageIcon;
      this.detailImageFileName[address]=detailImageFileName;
      detailImageSize[address]=detailImageSizeDim;
      monitorItemNumber[address]=itemNum;

      //monitorItemPointVect
      Point[] npoint=new Point[itemNum];
      Point[] opoint=(Point[])(Point[])monitorItemPointVect.elementAt(address);
      // When growing, old points are kept and new ones use the grid formula starting from cell 0.
      // For example, going from 3 to 5 items places items 3 and 4 in grid cells 0 and 1.
      if (diff>0){
        for(int i=0;i<oldItemNum;i++){
          npoint[i]=opoint[i];
        }
        for(int i=0;i<diff;i++){
          npoint[i+oldItemNum]=new Point(10+(defaultItemWidth+10)*(i%6),
                    10+(defaultItemHeight+10)*(i/6+1));
        }
      monitorItemPointVect.set(address,npoint);
      }
      else if(diff<0){
         for(int i=0;i<itemNum;i++){
           npoint[i]=opoint[i];
         }
         monitorItemPointVect.set(address,npoint);
      }

      //monitorItemSizeVect
      Dimension[] ndim=new Dimension[itemNum];
      Dimension[] odim=(Dimension[])(Dimension[])monitorItemSizeVect.elementAt(address);
      if (diff>0){
        for(int i=0;i<oldItemNum;i++){
          ndim[i]=odim[i];
        }
        for(int i=0;i<diff;i++){
          ndim[i+oldItemNum]=new Dimension(defaultItemWidth,
                    defaultItemHeight);
        }
      monitorItemSizeVect.set(address,ndim);
      }
      else if(diff<0){
         for(int i=0;i<itemNum;i++){
           ndim[i]=odim[i];
         }
         monitorItemSizeVect.set(address,ndim);
      }

      //monitorItemTagVect
     String[] ntag=new String[itemNum];
     String[] otag=(String[])(String[])monitorItemTagVect.elementAt(address);
     if (diff>0){
        for(int i=0;i<oldItemNum;i++){
          ntag[i]=otag[i];
        }
        for(int i=0;i<diff;i++){
          ntag[i+oldItemNum]="";
        }
      }
      else if(diff<=0){
         for(int i=0;i<itemNum;i++){
           ntag[i]=otag[i];
         }
      }
     // Only the point, size and tag arrays are resized here. The color and font arrays at this
     // index keep their previous length.
     monitorItemTagVect.set(address,ntag);
  }
  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    // Uses the default serialized form of all non-static, non-transient fields, including the
    // Vectors and icons.
    ois.defaultReadObject();
  }
  private void writeObject(ObjectOutputStream oos) throws IOException {
    oos.defaultWriteObject();
   }

}
