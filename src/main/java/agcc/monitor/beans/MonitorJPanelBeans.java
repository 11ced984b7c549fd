/*
 * A Swing panel that shows an image in a centred JLabel and overlays AbstractMonitorItem
 * components on it with absolute positioning. Items live in monitorItemVector; the bulk getters
 * and setters loop over the first monitorItemNumber of them and use arrays whose index i matches
 * item i. Each item keeps a base location that is shifted by offsetPoint, the gap that centres the
 * image inside the label. setAllItems reapplies every item's bounds and must run after the offset,
 * the label or the item list changes. A resize of the panel recomputes the offset through
 * relocateBeanComponent, and printing paints the panel onto page 0 only.
 */
package agcc.monitor.beans;

import agcc.monitor.beans.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel of monitorframe.
 */
public class MonitorJPanelBeans extends JPanel
                                implements Serializable,Printable{
    /**
     * Reused as the panel's layout each time monitorJLabel is replaced.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Ordered AbstractMonitorItem components; position i here is position i in every per-item
     * array the public methods return or accept.
     */
    private Vector monitorItemVector=new Vector();
    private Vector locationVector = new Vector();
    /**
     * Mirrors monitorItemVector.size() as of the last resetMonitorItemNumber call and bounds the
     * per-item loops; it is 0 until that method first runs.
     */
    private int monitorItemNumber;
    /**
     * Centre component that carries the image and serves as the null-layout container for the
     * items; setImageInformation and setDetailImageAndMonitor replace it with a new JLabel.
     */
    private JLabel monitorJLabel = new JLabel();
    /**
     * Added to each item's base location so items line up with the centred image; reset to (0,0)
     * whenever no image is shown.
     */
    private Point offsetPoint = new Point(0, 0);
    private Icon previewIcon;
    private Icon detailIcon;
    private String detailImageFileName;
    private Dimension detailImageSize;
    private boolean debug = false;

    public MonitorJPanelBeans() {
        try {
          jbInit();
        }catch(Exception ex) {
          ex.printStackTrace();
        }
    }
		
		/**
		 * Returns the panel's own Point, so a caller that changes it changes the offset used by
		 * the next setAllItems.
		 */
		public Point getOffsetPoint(){
				return offsetPoint;
		}
    /**
     * Builds an array of length monitorItemNumber with item i's comment at index i; with no items
     * the array is empty.
     */
    public String[] getDisplayingComments() {
      String[] result = new String[monitorItemNumber];
      for( int i = 0; i < monitorItemNumber; i++ ) {
        AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt( i );
	result[i] = test.getComment();
      }
      return result;
    }
    public String[] getDisplayingDatas(){
        String[] result = new String[monitorItemNumber];
        for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt( i );
          result[i] = test.getData();
        }
        return result;

    }
    /**
     * Translating to the imageable origin makes paint draw inside the page margins; only page
     * index 0 exists and no scaling is applied, so the panel prints at screen size on one page.
     */
    public int print(Graphics g,PageFormat pf, int pn)
    {
      int imgX = (int)pf.getImageableX();
      int imgY = (int)pf.getImageableY();
      g.translate(imgX,imgY);
      if (pn == 0) {
        paint(g);
        return PAGE_EXISTS;   // start of page 0 exists
      }
      return NO_SUCH_PAGE;
    }
    public int getMonitorItemNumber(){
        return monitorItemNumber;
    }
    /**
     * Returns base locations as stored, without offsetPoint added, so they stay valid when the
     * image is re-centred.
     */
    public Point[] getItemLocation(){
        Point[] point=new Point[monitorItemNumber];
        for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt( i );
					point[i] = test.getLocationForBasicPosition();
        }
        return point;
    }
    public Dimension[] getItemSize(){
      Dimension[] dimension = new Dimension[monitorItemNumber];
      for( int i = 0; i < monitorItemNumber; i++ ) {
        AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
        dimension[i] = test.getSizeDimension();
      }
      return dimension;
      
    }

    public String[] getTagNames(){
        String[] tag=new String[monitorItemNumber];
        for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
          tag[i] = test.tagName;
        }
        return tag;
        
    }
    /**
     * datastring needs at least monitorItemNumber entries or an ArrayIndexOutOfBoundsException is
     * thrown; appending "" turns a null entry into the text "null".
     */
    public void setDatas(String[] datastring){
        for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
          
          test.setData(datastring[i]+"");
        }
        
    }
    public int[] getUnderPointMaximumDisplayOfMonitorItems(){
        int[] decimal=new int[monitorItemNumber];
        for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
          decimal[i] = test.getUnderPointMaximumDisplay();
        }
        return decimal;
  
      }
			
			/**
			 * Gives every item the same decimal-place limit.
			 */
			public void setUnderPointMaximumDisplayOfMonitorItems(int num){
				for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
          test.setUnderPointMaximumDisplay(num);
        }
			}
    public Color[] getBackGroundColorsOfMonitorItems(){
        Color[] color=new Color[monitorItemNumber];
        for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
          color[i] = test.getBackGroundColor();
        }
        return color;
  
      }
    /**
     * Applies one shared Color to all items; the comment, data and font setters below follow the
     * same pattern.
     */
    public void setBackGroundColorsOfMonitorItems(Color color){
        for (int i = 0; i < monitorItemNumber;i++){
          AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
          test.setBackGroundColor(color);
        }

    }
    public Color[] getCommentColorsOfMonitorItems(){
        Color[] color=new Color[monitorItemNumber];
        for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
          color[i] = test.getCommentColor();
        }
        return color;
  
      }
    public void setCommentColorsOfMonitorItems(Color color){
      for( int i = 0; i < monitorItemNumber; i++ ) {
        AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
        test.setCommentColor( color );
      }
      
    }
    public Color[] getDataColorsOfMonitorItems(){
        Color[] color=new Color[monitorItemNumber];
        for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
          color[i] = test.getDataColor();
        }
        return color;
  
      }
    public void setDataColorsOfMonitorItems(Color color){
      for( int i = 0; i < monitorItemNumber; i++ ) {
        AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
        test.setDataColor( color );
      }
      
    }
    public Font[] getCommentFontsOfMonitorItems(){
        Font[] color=new Font[monitorItemNumber];
        for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
          color[i] = test.getCommentFont();
        }
        return color;
  
      }
    public void setCommentFontsOfMonitorItems(Font color){
      for( int i = 0; i < monitorItemNumber; i++ ) {
        AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
        test.setCommentFont( color );
      }
      
    }
    public Font[] getDataFontsOfMonitorItems(){
        Font[] color=new Font[monitorItemNumber];
        for( int i = 0; i < monitorItemNumber; i++ ) {
          AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
          color[i] = test.getDataFont();
        }
        return color;
  
      }
    public void setDataFontsOfMonitorItems(Font color){
      for( int i = 0; i < monitorItemNumber; i++ ) {
        AbstractMonitorItem test = (AbstractMonitorItem)monitorItemVector.elementAt( i );
        test.setDataFont( color );
      }
      
    }
      
    /**
     * モニタリング項目の新規配置
     * @param location
     * @param size
     * @param tag
     */
    public void setMonitorItemLocationAndSize(Point[] location, Dimension[] size,
                                              String[] tag){
      // All three arrays must have equal length; for example 3 locations, 3 sizes and 2 tags show
      // an error dialog and change nothing.
      if( location.length != size.length || size.length != tag.length )
        JOptionPane.showMessageDialog( this, I18n.getString("ArgsizeMessage1"), "", JOptionPane.ERROR_MESSAGE );
      else {
        // Growing or shrinking the list first guarantees elementAt(i) exists for every i below
        // location.length.
        resetMonitorItemNumber(location.length);
        // resetMonitorItemNumber already laid items out before these values are written, so new
        // locations and sizes reach the screen only at the next setAllItems call (image change,
        // disp or resize).
        for (int i=0;i<location.length;i++){
          AbstractMonitorItem item=(AbstractMonitorItem)monitorItemVector.elementAt(i);
					item.locationForBasicPosition = location[i];
	  				item.sizeDimension = size[i];
          item.tagName = tag[i];
          monitorItemVector.set(i,item);
        }
      }
    }
		
		public Dimension[] getItemDimensions(){
			Dimension[] dim = new Dimension[monitorItemNumber];
			for (int i=0; i< monitorItemNumber; i++){
				AbstractMonitorItem item =(AbstractMonitorItem) monitorItemVector.elementAt(i);
				dim[i] = item.sizeDimension;
			}
			return dim;
		}
		/**
		 * Every item receives the same Dimension object, so mutating it later resizes all items at
		 * once.
		 */
		public void setItemDimensions(Dimension dim){
				for(int i=0; i<monitorItemNumber;i++){
					AbstractMonitorItem item =(AbstractMonitorItem) monitorItemVector.elementAt(i);
					item.sizeDimension = dim;
				}
		}
    /**
     * Brings the item count to length, adding new items at the end or removing items from the end,
     * then lays everything out again.
     */
    public void resetMonitorItemNumber(int length){
      // Recounts from the list rather than trusting the cached value.
      monitorItemNumber=monitorItemVector.size();
      if (length>monitorItemNumber){
        int diff=length-monitorItemNumber;
        AbstractMonitorItem[] monitorItem=new AbstractMonitorItem[diff];
        // New items form a row at y=10 with x = 10 + (width+10)*i, where i counts only the new
        // items; with width 80 they land at x=10, 100 and 190, even if older items already sit
        // there.
        for (int i=0;i<diff;i++){
          monitorItem[i] = new LabelAddedMonitorItem();
          monitorItem[i].setDefaultPositionForBasicCoordinate(10+(monitorItem[i].sizeDimension.width+10)*i,10,monitorItem[i].sizeDimension.width,
                                                              monitorItem[i].sizeDimension.height);
          monitorItemVector.addElement(monitorItem[i]);
        }
      }else if (monitorItemNumber>length){
        int diff=(monitorItemNumber-length);

        for (int i=0;i<diff;i++){
          // The last element is detached from the label before it is dropped from the list, so no
          // orphan component stays on screen.
          monitorJLabel.remove((AbstractMonitorItem)monitorItemVector.lastElement());
          monitorItemVector.removeElementAt((int)monitorItemVector.size()-1);
        }
      }
      monitorItemNumber=monitorItemVector.size();
      setAllItems();
    }
		
		public void setEditMode(boolean isEdit){
			// Loops over the full list size rather than monitorItemNumber.
			for(int i=0;i<monitorItemVector.size();i++){
	AbstractMonitorItem
		test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
				test.setEditMode(isEdit);
			}
	  }

    /**
     * Stores the preview icon, file name and size but shows an empty label, so no detail image
     * appears until setDetailImageAndMonitor runs; with debug on, icon must be non-null.
     */
    public void setImageInformation(Icon icon, String detailImageFileName, Dimension size){
      previewIcon = icon;
      this.detailImageFileName = detailImageFileName;
      detailImageSize = size;
      if (debug){System.out.println("iconsize="+icon.getIconWidth()+","+icon.getIconHeight());}
      // Removing the old label first keeps a single centre component; setAllItems then moves the
      // items into the new label.
      remove (monitorJLabel);
      monitorJLabel = new JLabel();
      setLayout(borderLayout1);
      add(monitorJLabel, BorderLayout.CENTER);
      offsetPoint.x = 0;
      offsetPoint.y = 0;
      setAllItems();
    }
    /**
     * Leaves offsetPoint as it is; the next disp or relocateBeanComponent resets it to (0,0)
     * because the icon is now null.
     */
    public void unloadDetailImage(){
	monitorJLabel.setIcon(null);
	detailIcon = null;
    }

    /**
     * Resolves the detail image file and rebuilds the label around it. A null name means no image
     * and an existing file is loaded. For a missing file the user is asked: NO clears the name,
     * any other answer opens a file chooser whose chosen absolute path replaces the name, and no
     * selection clears it.
     */
    public void setDetailImageAndMonitor(){
	remove( monitorJLabel );
	// Every branch below assigns a new label before setAllItems uses it.
	monitorJLabel = null;
	if( detailImageFileName == null ) {
		detailIcon = null;
	} else {
		File imgFile = new File( detailImageFileName );
		if( imgFile.exists() ) {
			detailIcon = new ImageIcon( detailImageFileName );
		} else {
			int retval = JOptionPane.showConfirmDialog( this, detailImageFileName + " is not found." + "\n" + "Do you designate this image file path?" , "", JOptionPane.YES_NO_OPTION );
			if( retval == JOptionPane.NO_OPTION ) {
				detailImageFileName = null;
				detailIcon = null;
			} else {
				JFileChooser fc = new JFileChooser();
				fc.showOpenDialog( this );
				if( fc.getSelectedFile() == null ) {
					detailImageFileName = null;
					detailIcon = null;
				} else {
					detailImageFileName = fc.getSelectedFile().getAbsolutePath();
					detailIcon = new ImageIcon( detailImageFileName );
				}
			}
		}
	}
	// An icon with non-positive width or height is treated like no image, as with an ImageIcon
	// whose load failed, which reports -1.
	if (detailIcon == null || detailIcon.getIconWidth() <= 0
		|| detailIcon.getIconHeight() <= 0) {
		monitorJLabel = new JLabel();
		setLayout( borderLayout1 );
		add( monitorJLabel, BorderLayout.CENTER );
		offsetPoint.x = 0;
		offsetPoint.y = 0;
		if( debug )
		System.out.println( "setImage@PanelBean icon=null or size=0" );
		setAllItems();
		return;
	}else {
          monitorJLabel = new JLabel(detailIcon);
          setLayout(borderLayout1);
          add(monitorJLabel,BorderLayout.CENTER);
          // The offset is computed only when the panel is visible; otherwise offsetPoint keeps its
          // previous value until a resize or disp recomputes it.
          if (isVisible()==true){  // setImage after setVisible
            Dimension labelSize=monitorJLabel.getSize();
            // A freshly added label has zero size before layout, so the panel's size stands in; a
            // 800x600 panel with a 600x400 icon gives offset (100,100), and a 500-wide area with a
            // 600-wide image gives x = -50.
            if (labelSize.getWidth()==0 || labelSize.getHeight()==0)
              labelSize = getSize();
            offsetPoint.x=(labelSize.width-detailIcon.getIconWidth())/2;
            offsetPoint.y=(labelSize.height-detailIcon.getIconHeight())/2;
            if (debug){ System.out.println("setImage@panelbean"+labelSize.width+","+labelSize.height);}
          }
          if (debug){System.out.println("setImage@panelbean"+offsetPoint.x+","+offsetPoint.y);}
          setAllItems();
          return;
        }
    }
  public Icon getPreviewIcon(){
    return previewIcon;
  }
  public Icon getDisplayingImage(){
    return monitorJLabel.getIcon();
  }
  public void setDetailImageFileName(String filename){
    detailImageFileName = filename;
  }
  public String getDetailImageFileName(){
    return detailImageFileName;
  }
  public void setDetailImageSize(Dimension size){
    detailImageSize = size;
  }
  public Dimension getDetailImageSize(){
    return detailImageSize;
  }
  private String[] taglist=null;
  /**
   * Unlike getTagNames, this reads the full list size and keeps the result in the taglist field.
   */
  public String[] getTaglistOfAllItems(){
    taglist=new String[monitorItemVector.size()];
    for (int i=0;i<taglist.length;i++){
			AbstractMonitorItem item=(AbstractMonitorItem)monitorItemVector.elementAt(i);
      taglist[i]=item.tagName;
    }
    return taglist;
  }
  /**
   * Items are placed relative to monitorJLabel, so it must exist before this runs.
   */
  private void setAllItems(){
    // A null layout lets the setBounds calls below stick instead of being overridden by a layout
    // manager.
    monitorJLabel.setLayout( null );
    for (int i = 0; i < monitorItemVector.size(); i++){
      AbstractMonitorItem bean = (AbstractMonitorItem)monitorItemVector.elementAt( i );
      if( debug )
        System.out.println( ( i + 1 ) + " " + offsetPoint.x + "," + offsetPoint.y + "  " + bean.getLocationForBasicPosition().x + "," + bean.getLocationForBasicPosition().y );
      bean.setOffSetCoord( offsetPoint.x, offsetPoint.y );
      // Screen position is base location plus offset; for base (20,30) and offset (100,100) the
      // item sits at (120,130).
      bean.setBounds( bean.getLocationForBasicPosition().x + offsetPoint.x, bean.getLocationForBasicPosition().y + offsetPoint.y, bean.getSizeDimension().width, bean.getSizeDimension().height );
      bean.setDefaultDisplayStatus();
      // Adding an item that already has a parent moves it here, so items follow whichever label is
      // current.
      monitorJLabel.add( bean );
    }
    monitorJLabel.repaint();
  }
  /**
   * id indexes the item list directly; an id outside 0..size-1 throws
   * ArrayIndexOutOfBoundsException.
   */
  public void setCommentText( int id, String commentText ) {
    AbstractMonitorItem bean = (AbstractMonitorItem) monitorItemVector.elementAt( id );
    bean.setComment( commentText );
  }
  
	private void jbInit() throws Exception {
      this.setLayout(borderLayout1);
      // The listener is attached only to the label created at field initialisation, not to labels
      // built later.
      monitorJLabel.addComponentListener(new MonitorJPanel_monitorJLabel_componentAdapter(this));
      monitorJLabel.setBackground(SystemColor.control);
      monitorJLabel.setBorder(null);
      this.addComponentListener(new MonitorJPanelBeans_this_componentAdapter(this));
      add(monitorJLabel, BorderLayout.CENTER);
  }
  /**
   * Same centring as relocateBeanComponent but without the panel-size fallback, so a label not yet
   * laid out (size 0) gives a negative offset of half the icon size.
   */
  public void disp() {

    Icon monitorBoardIcon = monitorJLabel.getIcon();
    if (monitorBoardIcon==null) {
      offsetPoint.x=0;
      offsetPoint.y=0;
      return;
    }
    Dimension labelSize = monitorJLabel.getSize();
    if (debug)   System.out.println("labelSize"+labelSize.width);
    offsetPoint.x=(labelSize.width-monitorBoardIcon.getIconWidth())/2;
    offsetPoint.y=(labelSize.height-monitorBoardIcon.getIconHeight())/2;
    if (debug) System.out.println("offset@monitorjpanelbeans="+offsetPoint.x+","+offsetPoint.y);
    setAllItems();
  }
  /**
   * Does nothing, so a change in the label's size alone does not move items; repositioning comes
   * from the panel's own resize handler.
   */
  public void monitorJLabel_componentResized(ComponentEvent e){
    ;
  }
  
  private void readObject(ObjectInputStream ois)
  throws IOException, ClassNotFoundException{
    // Default serialization covers the non-transient fields, including the item list and offset.
    ois.defaultReadObject();
  }
  private void writeObject(ObjectOutputStream oos)
  throws IOException{
    oos.defaultWriteObject();
  }
  /**
   * Each resize of the panel re-centres the image offset and re-lays out the items.
   */
  public void this_componentResized(ComponentEvent e) {
    relocateBeanComponent();
  }
  
  /**
   * Recomputes offsetPoint from the current icon and label size, falling back to the panel size
   * while the label is still 0 by 0, then reapplies all item bounds.
   */
  public void relocateBeanComponent(){
    Icon monitorBoardIcon = monitorJLabel.getIcon();
    if (monitorBoardIcon == null) {
      offsetPoint.x = 0;
      offsetPoint.y = 0;
      return;
    }
    Dimension labelSize = monitorJLabel.getSize();
    if (labelSize.getWidth()==0 || labelSize.getHeight()==0)
      labelSize = getSize();
    offsetPoint.x = (labelSize.width - monitorBoardIcon.getIconWidth()) / 2;
    offsetPoint.y = (labelSize.height - monitorBoardIcon.getIconHeight()) / 2;
    setAllItems();
  }
}
