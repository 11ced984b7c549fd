/*
 * Lays out monitor items over an optional background image. The panel holds one JLabel in the
 * center of a BorderLayout; the label shows the detail image as its icon, and each item in
 * monitorItemVector is added to the label at its basic location plus offsetPoint. The image
 * loaders and the resize handler recompute offsetPoint so the items stay aligned with the centered
 * image, then call setAllItems to reposition them. Most accessors walk the vector in order, up to
 * monitorItemNumber, which only resetMonitorItemNumber refreshes. The panel can also be printed as
 * a single page.
 */
package agcc.customer.toyo.siga.monitorbeans;

import agcc.customer.toyo.siga.monitorbeans.i18n.I18n;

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

public class MonitorJPanelBeans extends JPanel implements Serializable,Printable {
	
	BorderLayout borderLayout1 = new BorderLayout();
	
	/**
	 * Items in display order; index i here matches index i in every array the getters return and
	 * the array-taking setters read.
	 */
	private Vector monitorItemVector=new Vector();
	private Vector locationVector=new Vector();
  /**
   * Cached item count, refreshed only in resetMonitorItemNumber, so loops bounded by it assume the
   * vector has not changed since then.
   */
  private int monitorItemNumber;
	/**
	 * Parent of all items and holder of the detail image icon; setImageInformation and
	 * setDetailImageAndMonitor replace it with a new instance.
	 */
	private JLabel monitorJLabel = new JLabel();
	/**
	 * Shift added to each item's basic location: (label size minus icon size) / 2, or 0,0 when no
	 * icon is shown.
	 */
	private Point offsetPoint = new Point(0,0);
	
	private Icon previewIcon;
	
	/**
	 * Loaded from detailImageFileName by setDetailImageAndMonitor; null when there is no usable
	 * image.
	 */
	private Icon detailIcon;
	private String detailImageFileName;
	private Dimension detailImageSize;
	
	private boolean debug=false;

	public MonitorJPanelBeans() {
	
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	public Point getOffsetPoint(){
		return this.offsetPoint;
	}
	public String[] getDisplayingComments(){
		AbstractMonitorItem test;
		String[]com=new String[this.monitorItemNumber];
		for(int i=0;i<this.monitorItemNumber;i++){
			test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			com[i]=test.getComment();
		}
		return com;
	}
	public String[] getDisplayingDatas(){
		AbstractMonitorItem test;
		String[]dat=new String[this.monitorItemNumber];
		for(int i=0;i<this.monitorItemNumber;i++){
			test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			dat[i]=test.getData();
		}
		return dat;
	}
	/**
	 * Moves the origin to the page's imageable corner and paints the whole panel there; only page
	 * index 0 exists, so the panel is never split across pages.
	 */
	public int print(Graphics g,PageFormat pageFormat,int pageIndex){
		int x=(int)pageFormat.getImageableX();
    int y=(int)pageFormat.getImageableY();
    g.translate(x,y);
		
		if(pageIndex==0){
      paint(g);
      return Printable.PAGE_EXISTS;
    }
    return Printable.NO_SUCH_PAGE;
	}
	public int getMonitorItemNumber(){
		return monitorItemNumber;
	}
	public Point[] getItemLocation(){
		AbstractMonitorItem test;
		Point[]loc=new Point[this.monitorItemNumber];
		for(int i=0;i<this.monitorItemNumber;i++){
			test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			// These are basic positions, without offsetPoint added.
			loc[i]=test.getLocationForBasicPosition();
		}
		return loc;
	}
	
	
	public Dimension[] getItemSize(){
		AbstractMonitorItem test;
		Dimension[]dim=new Dimension[this.monitorItemNumber];
		for(int i=0;i<this.monitorItemNumber;i++){
			test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			dim[i]=test.getSizeDimension();
		}
		return dim;
	}
	public String[] getTagNames(){
		AbstractMonitorItem test;
		String[]tag=new String[this.monitorItemNumber];
		for(int i=0;i<this.monitorItemNumber;i++){
			test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			tag[i]=test.tagName;
		}
		return tag;
	}
	/**
	 * dataString needs at least monitorItemNumber entries, matched by index; appending "" turns a
	 * null entry into the text "null".
	 */
	public void setDatas(String[]dataString){
		AbstractMonitorItem test;
		for(int i=0;i<this.monitorItemNumber;i++){
			test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			test.setData(dataString[i]+"");
		}
	}
	
	public int[] getUnderPointMaximumDisplayOfMonitorItems(){
		int[] decimals=new int[monitorItemNumber];
 		for(int i=0;i<monitorItemNumber;i++){
 			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
 			decimals[i]=test.getUnderPointMaximumDisplay();
 		}
 		return decimals;
 	}
 	/**
 	 * This setter and the style setters below apply one shared value to every item, while each
 	 * matching getter returns one value per item in vector order.
 	 */
 	public void setUnderPointMaximumDisplayOfMonitorItems(int num){
		for(int i=0;i<monitorItemNumber;i++){
 			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
 			test.setUnderPointMaximumDisplay(num);
 		}
 	}
	public Color[] getBackGroundColorsOfMonitorItems(){
		Color[]color=new Color[monitorItemNumber];
		for(int i=0;monitorItemNumber>i;i++){
			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			color[i]=test.getBackGroundColor();
		}
		return color;
	}
	public void setBackGroundColorsOfMonitorItems(Color color){
		for(int i=0;i<monitorItemNumber;i++){
			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			test.setBackGroundColor(color);
		}
	}
	public Color[] getCommentColorsOfMonitorItems(){
		Color[]color=new Color[monitorItemNumber];
		for(int i=0;monitorItemNumber>i;i++){
			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			color[i]=test.getCommentColor();
		}
		return color;
	}
	public void setCommentColorsOfMonitorItems(Color color){
		for(int i=0;i<monitorItemNumber;i++){
			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			test.setCommentColor(color);
		}
	}
	public Color[] getDataColorsOfMonitorItems(){
		Color[]color=new Color[monitorItemNumber];
		for(int i=0;monitorItemNumber>i;i++){
			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			color[i]=test.getDataColor();
		}
		return color;
	}
	public void setDataColorsOfMonitorItems(Color color){
		for(int i=0;i<monitorItemNumber;i++){
			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			test.setDataColor(color);
		}
	}
	public Font[] getCommentFontsOfMonitorItems(){
		Font[]fonts=new Font[monitorItemNumber];
		for(int i=0;monitorItemNumber>i;i++){
			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			fonts[i]=test.getCommentFont();
		}
		return fonts;
	}
	public void setCommentFontsOfMonitorItems(Font font){
		for(int i=0;i<monitorItemNumber;i++){
			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			test.setCommentFont(font);
		}
	}
	public Font[] getDataFontsOfMonitorItems(){
		Font[]fonts=new Font[monitorItemNumber];
		for(int i=0;monitorItemNumber>i;i++){
			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			fonts[i]=test.getDataFont();
		}
		return fonts;
	}
	public void setDataFontsOfMonitorItems(Font font){
		for(int i=0;i<monitorItemNumber;i++){
			AbstractMonitorItem test=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			test.setDataFont(font);
		}
	}
	/**
	 * Arrays of unequal length get an error dialog and change nothing. Otherwise the list is first
	 * resized to location.length, then each item's basic location, size and tag are overwritten.
	 * resetMonitorItemNumber has already run setAllItems, so the new bounds appear only at the
	 * next setAllItems call.
	 */
	public void setMonitorItemLocationAndSize(Point[]location,Dimension[]size,String[]tag){
		if(location.length!=size.length||size.length!=tag.length){
			JOptionPane.showMessageDialog(this,I18n.getString("ArgsizeMessage1"),"",JOptionPane.ERROR_MESSAGE);
			return;
		}
		this.resetMonitorItemNumber(location.length);
		for(int i=0;i<location.length;i++){
			AbstractMonitorItem item=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			item.locationForBasicPosition=location[i];
			item.sizeDimension=size[i];
			item.tagName=tag[i];
			monitorItemVector.set(i,item);
		}
	}
	
	
	public Dimension[] getItemDimensions(){
		Dimension[]dim=new Dimension[monitorItemNumber];
		for(int i=0;i<monitorItemNumber;i++){
			AbstractMonitorItem item=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			dim[i]=item.sizeDimension;
		}
		return dim;
	}
	/**
	 * Every item is given the same Dimension instance.
	 */
	public void setItemDimensions(Dimension dim){
		for(int i=0;i<monitorItemNumber;i++){
			AbstractMonitorItem item=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			item.sizeDimension=dim;
		}
	}
	/**
	 * Grows or shrinks the list to num items, then lays out all items again. New
	 * LabelAddedMonitorItems form a row at y 10 with x = 10 + (width + 10) * i, where i counts
	 * only the new batch. With width 100, three new items sit at x 10, 120 and 230, whatever items
	 * already exist. Shrinking drops items from the end.
	 */
	public void resetMonitorItemNumber(int num){
		// Syncs the cached count with the vector before comparing.
		this.monitorItemNumber = monitorItemVector.size();
		if(num>monitorItemNumber){
			int diff=num-monitorItemNumber;
			AbstractMonitorItem[]monitorItem = new AbstractMonitorItem[diff];
			for(int i=0;i<diff;i++){
				monitorItem[i] = new LabelAddedMonitorItem();
				monitorItem[i].setDefaultPositionForBasicCoordinate(10+(monitorItem[i].sizeDimension.width+10)*i,10,monitorItem[i].sizeDimension.width,monitorItem[i].sizeDimension.height);
				monitorItemVector.addElement(monitorItem[i]);
			}
		}
		else if(monitorItemNumber>num){
			int diff=monitorItemNumber-num;
			for(int i=0;i<diff;i++){
			  // Takes the last item off the vector and detaches it from the label so it is no
			  // longer drawn.
			  monitorJLabel.remove((AbstractMonitorItem)monitorItemVector.remove(monitorItemVector.size()-1));
			}
		}
		this.monitorItemNumber=monitorItemVector.size();
		this.setAllItems();
	}
	public void setEditMode(boolean isEdit){
		for(int i = 0;i<monitorItemVector.size();i++){
			((AbstractMonitorItem)monitorItemVector.elementAt(i)).setEditMode(isEdit);
		}
	}
	/**
	 * Stores the image data but loads nothing. It swaps in a fresh label with no icon, resets
	 * offsetPoint to 0,0 and re-adds every item to the new label.
	 */
	public void setImageInformation(Icon previewIcon,String detailImgFileName,Dimension detailImgSize){
	  this.previewIcon = previewIcon;
	  this.detailImageFileName = detailImgFileName;
	  this.detailImageSize = detailImgSize;


	  if(debug){
	 		System.out.println("iconsize="+previewIcon.getIconWidth()+","+previewIcon.getIconHeight());
	 	}

	  // Removing the old label first leaves the new one as the only center child.
	  this.remove(this.monitorJLabel);
	 	this.monitorJLabel = new JLabel();
	  this.setLayout(borderLayout1);
	  this.add(this.monitorJLabel,BorderLayout.CENTER);

	  offsetPoint.x=0;
	  offsetPoint.y=0;
	  this.setAllItems();
	}
	/**
	 * offsetPoint and the item bounds are left as they were.
	 */
	public void unloadDetailImage(){
		monitorJLabel.setIcon(null);
		detailIcon=null;
	}
	/**
	 * Rebuilds the center label from detailImageFileName. If the file is missing, the user is
	 * asked: No, or closing the chooser without a file, clears the name; otherwise the chosen path
	 * replaces it. A null icon, or one with non-positive size (ImageIcon reports a failed load
	 * that way), gives an empty label with offset 0,0.
	 */
	public void setDetailImageAndMonitor(){
		this.remove(monitorJLabel);
		// Stays null until one of the branches below creates the replacement label.
		monitorJLabel=null;
		if(this.detailImageFileName==null){
			detailIcon=null;
		}
		else{
			File file=new File(this.detailImageFileName);
			if(!file.exists()){
				int retval=JOptionPane.showConfirmDialog(this,
				this.detailImageFileName+" is not found.\n"+"Do you designate this image file path?","",JOptionPane.YES_NO_OPTION);
				if(retval==JOptionPane.NO_OPTION){
					this.detailImageFileName=null;
					detailIcon=null;
				}
				else{
					JFileChooser fc=new JFileChooser();
					fc.showOpenDialog(this);
					if(fc.getSelectedFile()==null){
						this.detailImageFileName=null;
					  detailIcon=null;
					}
					else{
						this.detailImageFileName=fc.getSelectedFile().getAbsolutePath();
						detailIcon=new ImageIcon(this.detailImageFileName);
					}
				}
			}
			else{
				detailIcon=new ImageIcon(this.detailImageFileName);
			}
		}
		if(detailIcon==null||detailIcon.getIconWidth()<=0||detailIcon.getIconHeight()<=0){
			monitorJLabel = new JLabel();
	 	  this.setLayout(borderLayout1);
	 	  this.add(this.monitorJLabel,BorderLayout.CENTER);
	 	  offsetPoint.x=0;
	 	  offsetPoint.y=0;
	 	  if(debug){
	 			System.out.println("setImage@PanelBean icon=null or size=0");
	 	 	}
 	  	this.setAllItems();
		}
		else{
			monitorJLabel = new JLabel(detailIcon);
			this.setLayout(borderLayout1);
	 	 	this.add(monitorJLabel,BorderLayout.CENTER);
	 	 	// While the panel is hidden, offsetPoint keeps its old value until a panel resize
	 	 	// calls relocateBeanComponent.
	 	 	if(this.isVisible()){
	 	 		// A freshly created label usually has zero size until the next layout, so the
	 	 		// panel size stands in for it.
	 	 		Dimension labelSize = monitorJLabel.getSize();
	 	 		if(labelSize.getWidth()==0||labelSize.getHeight()==0){
	 	 			labelSize = this.getSize();
	 	 		}
	  		// Example: an 800x600 area with a 600x400 icon gives offset 100,100; an icon larger
	  		// than the area gives negative offsets.
	  		offsetPoint.x=(labelSize.width-detailIcon.getIconWidth())/2;
	  		offsetPoint.y=(labelSize.height-detailIcon.getIconHeight())/2;
	 	 		if(debug){
	 	 			System.out.println("setImage@panelbean"+labelSize.width+","+labelSize.height);
	 	 		}
	 	 	}
	 	 	if(debug){
	 			System.out.println("setImage@panelbean"+offsetPoint.x+","+offsetPoint.y);
	 	 	}
	 	 	this.setAllItems();
		}
	}
	public Icon getPreviewIcon(){
		return this.previewIcon;
	}
	public Icon getDisplayingImage(){
		// Null when no image is shown.
		return monitorJLabel.getIcon();
	}
	public void setDetailImageFileName(String filename){
		this.detailImageFileName = filename;
	}
	public String getDetailImageFileName(){
		return this.detailImageFileName;
	}
	public void setDetailImageSize(Dimension size){
		this.detailImageSize = size;
	}
	public Dimension getDetailImageSize(){
		return this.detailImageSize;
	}
	private String[] taglist=null;
	/**
	 * Sized from the vector rather than monitorItemNumber; the returned array is also kept in
	 * taglist.
	 */
	public String[]getTaglistOfAllItems(){
		this.taglist = new String[this.monitorItemVector.size()];
		for(int i=0;i<this.taglist.length;i++){
			AbstractMonitorItem item=(AbstractMonitorItem)monitorItemVector.elementAt(i);
			this.taglist[i] = item.tagName;
 		}
 		return this.taglist;
	}
	

	/**
	 * Sets each item's bounds to its basic location plus offsetPoint and its own size, passes the
	 * offset to the item, resets its display status and adds it to the label, whose null layout
	 * keeps these absolute bounds. Adding a component that is already on the label moves it rather
	 * than duplicating it, so this can run after every offset change.
	 */
	private void setAllItems() {
	  monitorJLabel.setLayout(null);
	  for(int i=0;i<monitorItemVector.size();i++){
	  	AbstractMonitorItem bean=(AbstractMonitorItem)monitorItemVector.elementAt(i);
	  	if(debug){
	  		System.out.println((i+1)+" "+offsetPoint.x+","+offsetPoint.y+"  "+bean.getLocationForBasicPosition().x+","+bean.getLocationForBasicPosition().y);
	  	}
	  	bean.setOffSetCoord(offsetPoint.x,offsetPoint.y);
	  	bean.setBounds(bean.getLocationForBasicPosition().x+offsetPoint.x,bean.getLocationForBasicPosition().y+offsetPoint.y,bean.getSizeDimension().width,bean.getSizeDimension().height);
	  	bean.setDefaultDisplayStatus();
	  	monitorJLabel.add(bean);
	  }
		monitorJLabel.repaint();
	}
	/**
	 * id is a vector index; a value outside 0 to size-1 makes elementAt throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setCommentText(int id,String comment){
		AbstractMonitorItem bean=(AbstractMonitorItem)monitorItemVector.elementAt(id);
		bean.setComment(comment);
	}
	/**
	 * Only the panel listener leads to relocation; the label listener calls an empty handler.
	 */
	private void jbInit() throws Exception 
	{
		this.setLayout(borderLayout1);
	
	
		monitorJLabel.addComponentListener(new MonitorJPanel_monitorJLabel_componentAdapter(this));
		monitorJLabel.setBackground(SystemColor.control);
		monitorJLabel.setBorder(null);
		this.addComponentListener(new MonitorJPanelBeans_this_componentAdapter(this));
		this.add(monitorJLabel, BorderLayout.CENTER);
	}
	 /**
	  * Centers on the current icon using the label's own size, with no fallback to the panel size,
	  * so a label not yet laid out gives offsets from a zero size. With no icon it only resets
	  * offsetPoint and leaves the items where they are.
	  */
	 public void disp(){
		 Icon icon = this.monitorJLabel.getIcon();
		 if(icon==null){
		 	offsetPoint.x=0;
			offsetPoint.y=0;
		 	return;
		 }
		 Dimension labelSize = monitorJLabel.getSize();
		 
		 if(debug){
		 	System.out.println("labelSize"+labelSize.width);
		 }
		 offsetPoint.x=(labelSize.width-icon.getIconWidth())/2;
	   offsetPoint.y=(labelSize.height-icon.getIconHeight())/2;
	  if(debug){
	  	System.out.println("offset@monitorjpanelbeans="+offsetPoint.x+","+offsetPoint.y);
	  }
    setAllItems();
	 }
	 public void monitorJLabel_componentResized(ComponentEvent e) {
	 }
	
	/**
	 * Default serialization of the non-transient fields, including monitorItemVector and
	 * offsetPoint.
	 */
	private void readObject(ObjectInputStream ois) throws IOException,ClassNotFoundException{
		ois.defaultReadObject();
	}
	private void writeObject(ObjectOutputStream oos)throws IOException{
		oos.defaultWriteObject();
	}
	 /**
	  * Reached through MonitorJPanelBeans_this_componentAdapter on each panel resize.
	  */
	 public void this_componentResized(ComponentEvent e) {
	   this.relocateBeanComponent();
	 }
	 /**
	  * Same centering as setDetailImageAndMonitor, but it runs whether or not the panel is
	  * visible. With no icon it resets the offset without moving any item.
	  */
	 public void relocateBeanComponent(){
	 	Icon icon = this.monitorJLabel.getIcon();
		Dimension labelSize;
	   if(icon==null){
	    	offsetPoint.x=0;
	      offsetPoint.y=0;
	   	  return;
	   }
	   labelSize = monitorJLabel.getSize();
	   if(labelSize.getWidth()==0||labelSize.getHeight()==0){
	    	labelSize = this.getSize();
	   }
	   offsetPoint.x=(labelSize.width-icon.getIconWidth())/2;
	   offsetPoint.y=(labelSize.height-icon.getIconHeight())/2;
	   this.setAllItems();
	 }
}
