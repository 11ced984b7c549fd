/*
 * Base Swing panel for a monitor display item that can be dragged, resized and retagged while edit
 * mode is on. Its position is kept as a base point plus a separate offset, and the panel's bounds
 * are always written as base plus offset. Mouse press records the base point and the grab point,
 * and each drag moves the panel from them. Popup entries open the size and tag dialogs and write
 * their results back into the same fields. Subclasses supply the actual display through the
 * abstract data, comment, font and colour methods.
 */
package agcc.monitor.beans;

import agcc.monitor.beans.i18n.I18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Subclasses must build the visible components; this class owns only position, size, edit state
 * and the popup menu.
 */
public abstract class AbstractMonitorItem extends JPanel {

  /*edit Panel 編集モード*/
  protected boolean editMode = false;

  /*position 表示位置*/
  protected Point locationForBasicPosition = new Point(); //表示座標（実際の計算に使うところ）

  /*offsetCoord オフセット座標*/
  protected Point offsetCoord =
      new Point(0,0); //表示オフセット座標（実座標に追加されるところの）

  /*dimension 表示サイズ*/
  protected Dimension sizeDimension = new Dimension(50,40);

  /*OnDragEvents*/
  protected Point localCoordInsideLocalComponent = new Point(); //クリック位置補正座標(実座標オフセットは除外)
  /**
   * Scratch point for one drag step; it is copied into locationForBasicPosition at the end of each
   * drag.
   */
  protected Point newLocationForBasicPosition = new Point(); //実際の表示位置

  /*Item property*/
  protected String tagName = "";
  protected String comment = "";
  protected Color backGroundColor = new Color(62, 131, 255);
  protected Color dataStringColor = new Color(255, 255, 0);
  protected Color commentStringColor = new Color(255, 255, 255);
  /**
   * Kept in step with nf only through setUnderPointMaximumDisplay; assigning the field directly
   * leaves the format unchanged.
   */
  protected int underPointMaxDisplay = 2; //underPoint 最大表示は
  protected NumberFormat nf = NumberFormat.getInstance();
  protected Font dataFont = new Font("Times New Roman", 1, 20);
  protected Font commentFont = new Font("Dialog", 0, 11);

  protected boolean debug = false;
  /**
   * Shared by every item and handed to each tag dialog as is, so it may still be null when a
   * dialog opens.
   */
  public static String[] tagNames = null;

  /*Menu*/
  JPopupMenu popupMenu = new JPopupMenu();
  JMenuItem sizeSetPopMenuItem = new JMenuItem();
  JMenuItem closePopMenuItem = new JMenuItem();
  JMenuItem tagSetMenuItem = new JMenuItem();

  /**デフォルトサイズ*/
public static Dimension defaultItemSize =  new Dimension(80 , 35);

  /**
   * Listeners are registered before the menu is built; a failure in jbInit is printed, not thrown,
   * so construction still completes.
   */
  public AbstractMonitorItem() {
    makeMouseEventListener();
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  ////////////////////////////////////////////////
  //////////setters/////////////////////
  /////////////////////////////////////////////////

  /*→子供のクラスで、コンポーネントを実装*/
  protected abstract void setDataFont(Font font);
  protected abstract void setCommentFont(Font font);
  protected abstract void setDataColor(Color dataColor);
  protected abstract void setCommentColor(Color commentColor);
  protected abstract void setBackGroundColor(Color backGroundColor);

  ///////////////////////////////////////////////
  ////////////getters/////////////////////////////
  //////////////////////////////////////////////////

  public Font getDataFont() {
    return dataFont;
  }

  public Font getCommentFont() {
    return commentFont;
  }

  public Color getDataColor() {
    return dataStringColor;
  }

  public Color getCommentColor() {
    return commentStringColor;
  }

  public Color getBackGroundColor() {
    return backGroundColor;
  }

  //////////////////////////////////////////////////
  ///////////////繰り返すところ（子供で実装）//////////
  //////////////////////////////////////////////////
  protected abstract void setData(String data);
  /**
   * The tag dialog calls this with the chosen tag name as the comment text.
   */
  protected abstract void setComment(String comment);
  protected abstract String getData();//unbder point 表示の対応
  protected abstract String getComment();
  protected abstract void setDefaultDisplayStatus();
  /*↓は実装必須ではない*/
  public int getUnderPointMaximumDisplay() {
    return underPointMaxDisplay;
  }
  /**
   * For example, num 2 makes nf format 3.14159 with at most two fraction digits.
   */
  public void setUnderPointMaximumDisplay(int num) {
    underPointMaxDisplay = num;
    nf.setMaximumFractionDigits(underPointMaxDisplay);
  }

  ////////////////////////////////////////////////////
  ////////////////↑が子供で実装する部分////////////////
  ////////////////////////////////////////////////



  /**
   * イベントの編集モードのセット
   * @param isEdit boolean
   */
  public void setEditMode(boolean isEdit) {
    editMode = isEdit;
    if (debug) {
      System.out.println("editMode=" + isEdit);
    }
  }

/*for display location */
  public Point getLocationForBasicPosition() {
    return locationForBasicPosition;
  }

  public Dimension getSizeDimension() {
    return sizeDimension;
  }

  /**
   * 仮想スクリーン位置補正
   * @param offset Point
   */
  public void setOffSetCoord(Point offset) {
    // Keeps the given Point object itself, so the int overload later writes into that same object.
    offsetCoord = offset;
    this.setBounds(locationForBasicPosition.x + offset.x ,
                    locationForBasicPosition.y + offset.y,
                    this.getWidth(),this.getHeight() ) ;
  }

  /**
   * Bounds are refreshed only when a base position exists; the width and height stay as they are.
   */
  public void setOffSetCoord(int offsetX , int offsetY) {
    offsetCoord.x = offsetX;
    offsetCoord.y = offsetY;
    if (locationForBasicPosition != null) {
      this.setBounds(locationForBasicPosition.x + offsetX ,
                    locationForBasicPosition.y + offsetY,
                    this.getWidth(),this.getHeight() ) ;
    }
  }

  /**
   * Writes into the existing point and dimension objects without calling setBounds, so the caller
   * must apply the bounds.
   */
  protected void setDefaultPositionForBasicCoordinate(int locationForBasicPositionX ,
    int locationForBasicPositionY,
    int width,
    int height) {
        /*defaultposition 初期位置*/
    locationForBasicPosition.x = locationForBasicPositionX;
    locationForBasicPosition.y = locationForBasicPositionY;

    /*Defaultdimension 初期サイズ*/
    sizeDimension.width = width;
     sizeDimension.height = height;
  }





  protected void popupEvent(MouseEvent e) {
    Point p = this.getLocation() ;
    int pressedX = p.x ;
    int pressedY = p.y ;
    int localX = e.getX();
    int localY = e.getY();
    // Handlers call this on both press and release because platforms differ on which of the two is
    // the popup trigger; the menu opens at the click point.
    if (e.isPopupTrigger()) {
      popupMenu.show(this, localX, localY);
    }
  }

  /**
   * マウスイベントリスナーの登録
   */
  protected void makeMouseEventListener() {
    this.addMouseMotionListener(
        new AbstractMonitorItem_this_mouseMotionAdapter(this));
    this.addMouseListener(new AbstractMonitorItem_this_mouseAdapter(this));
  }

  /**
   * マウス押下ハンドラ
   * @param e MouseEvent
   */
  protected void this_mousePressed(MouseEvent e) {
    if (debug) {
      System.out.println("pressed@AbstractMonitorItem");
    }
    if (!editMode) {
      return;
    }
    // Base position is the on-screen location with the offset removed, so later drags work in base
    // coordinates.
    locationForBasicPosition.x = this.getLocation().x -offsetCoord.x;
    locationForBasicPosition.y = this.getLocation().y -offsetCoord.y;
    // The grab point also has the offset subtracted; it is subtracted again on drag, so the offset
    // cancels out of the move.
    localCoordInsideLocalComponent.x = e.getX() - offsetCoord.x;
    localCoordInsideLocalComponent.y = e.getY() - offsetCoord.y;
    if (e.isPopupTrigger()) {
      popupEvent(e);
    }
  }

  /**
   * マウスドラッグハンドラ
   * @param e MouseEvent
   */
  protected void this_mouseDragged(MouseEvent e) {
    if (debug) {
      System.out.println("dragged@AbstractMonitorItem");
    }
    if (!editMode) {
      return;
    }

    // Because e.getX() is relative to the panel, this reduces to base plus mouse movement since
    // the press. Example: base x 100, offset 10, press at x 20 so grab x 10; dragging to x 25
    // gives 100+25-10-10 = 105, a move of 5.
    newLocationForBasicPosition.x = locationForBasicPosition.x + e.getX() - offsetCoord.x -
        localCoordInsideLocalComponent.x;
    newLocationForBasicPosition.y = locationForBasicPosition.y + e.getY() -offsetCoord.y -
        localCoordInsideLocalComponent.y;

    //bound check
    if (newLocationForBasicPosition.x < 0) {
      // Base coordinates are clamped at zero, so the panel cannot go above or left of the offset
      // origin.
      newLocationForBasicPosition.x = 0;
    }
    if (newLocationForBasicPosition.y < 0) {
      newLocationForBasicPosition.y = 0;
    }

    // The offset is added back only when setting bounds; the stored base stays offset-free.
    this.setBounds(newLocationForBasicPosition.x + offsetCoord.x ,
                   newLocationForBasicPosition.y +offsetCoord.y ,
                   this.getWidth(),this.getHeight());
    // Storing the new base makes the next drag event measure from the moved panel.
    locationForBasicPosition.x = newLocationForBasicPosition.x ;
    locationForBasicPosition.y = newLocationForBasicPosition.y ;
  }

  /**
   * マウスリリイスハンドラ
   * @param e MouseEvent
   */
  protected void this_mouseReleased(MouseEvent e) {
    if (debug) {
      System.out.println("Released@abstractMonitorItem");
    }
    if (!editMode) {
      return;
    }
    // Popup handling runs only in edit mode, like the press handler.
    if (e.isPopupTrigger()) {
      popupEvent(e);
    }
  }

  private void jbInit() throws Exception {
    sizeSetPopMenuItem.setText(I18n.getString("SizePositionSetting")); //サイズ位置を設定する(R)
    sizeSetPopMenuItem.addActionListener(new
                                         AbstractMonitorItem_sizeSetPopMenuItem_actionAdapter(this))
        ;
    closePopMenuItem.setText(I18n.getString("Close"));
    tagSetMenuItem.setText(I18n.getString("TagSetting"));
    tagSetMenuItem.addActionListener(new
                                     AbstractMonitorItem_tagSetMenuItem_actionAdapter(this));
    // Menu order is tag setting, size and position, a separator, then close.
    popupMenu.add(tagSetMenuItem);
    popupMenu.add(sizeSetPopMenuItem);
    popupMenu.addSeparator();
    popupMenu.add(closePopMenuItem);
  }

  public void sizeSetPopMenuItem_actionPerformed(ActionEvent e) {
    MonitorItemSizeSetDialog dialog = new MonitorItemSizeSetDialog(null, "", true);
    //setDimension
    dialog.setSize(sizeDimension);
    dialog.setLocation(locationForBasicPosition);
    // This second call replaces the location set just before, placing the dialog at the panel's
    // on-screen position.
    dialog.setLocation(offsetCoord.x + locationForBasicPosition.x, offsetCoord.y +
                       locationForBasicPosition.y);
    dialog.setVisible(true);
    // Results are read after setVisible returns; both must be non-null or the item keeps its old
    // size and position.
    if ( (dialog.getDimension() != null) && (dialog.getLocation() != null)) {
      sizeDimension = dialog.getDimension();
      locationForBasicPosition = dialog.getLocation();
      // The returned location is stored as the new base and the offset is added again here.
      setBounds(locationForBasicPosition.x + offsetCoord.x,
                locationForBasicPosition.y +offsetCoord.y ,
                sizeDimension.width , sizeDimension.height);
    }
  }

  /**
   * タグセットメニューハンドラ
   * @param e ActionEvent
   */
  public void tagSetMenuItem_actionPerformed(ActionEvent e) {
    MonitorItemTagSetDialog dialog = new MonitorItemTagSetDialog(null, "", true);
    //タグの設定
    dialog.setTagNames(tagNames);

    dialog.setTag(tagName);
    // The dialog is placed at offset plus the item's width and height, not at the item's location.
    dialog.setLocation(offsetCoord.x + sizeDimension.width,
                       offsetCoord.y + sizeDimension.height);
    dialog.setVisible(true);
    // A null tag leaves tagName and the displayed comment unchanged.
    if (dialog.getTag() != null) {
      tagName = dialog.getTag();
      setComment(tagName);
      System.out.println("AbstractMonitorItem-->" + tagName);
    }
    else {
      System.out.println("null case.AbstractMonitorItem-->" + tagName);
    }
  }

}
