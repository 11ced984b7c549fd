/*
 * Wraps an ImageIO ImageReader chosen from a file's suffix. setFileName must run first, because it
 * binds the reader to the file. readImage, getThunbnale, getFormat, getAspectRatio and getSize
 * then query image index 0 through that reader; while no reader is set, each shows an error dialog
 * and returns null or -1. changeImageSize works on any BufferedImage and does not use the reader.
 * close drops the reader, so those calls fall back to the error branch until setFileName runs
 * again.
 */
package agcc.monitor.beans.img;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JOptionPane;

//
// 大画像読み込み用ImageReaderラッパークラス
// ImageReader を使用してよみこむ
// 
//
// 使い方 
// 
// ImageLoaderByImageReader iread = new ImageLoaderByImageReader();
// iread.setFileName(filename);
// image = iread.readImage();
//
// 使用後はリーダーを破棄する.
// iread.close();
//

public class ImageLoaderByImageReader{
  ImageReader reader = null;

  /**
   * ファイル名のセットと読み込み準備
   * @param filename 指定する画像のファイル名
   */
  public void setFileName(String filename){
    // Takes the first reader registered for the lowercase suffix; when none exists, the field
    // keeps whatever it held before.
    Iterator readers = ImageIO.getImageReadersBySuffix(getSuffix(filename));
    if (readers.hasNext()) {
        reader  = (ImageReader) readers.next();
        try {
          ImageInputStream stream = ImageIO.createImageInputStream(new File(filename));
          reader.setInput(stream);
        }catch ( IOException ex) {
          ex.printStackTrace();
        }
    }
  }

  /**
   * 画像読み込み
   * @return BufferedImage
   * @throws Exception
   */
  public BufferedImage readImage() throws Exception{
    if(reader  == null){
      JOptionPane.showMessageDialog(null ,"reader=null","",JOptionPane.ERROR_MESSAGE);
      return null;
    }

    return (BufferedImage) reader.read(0);
  }

  /**
   * Scales both axes by the same factor.
   */
  public BufferedImage changeImageSize(BufferedImage image ,float bairitu) throws Exception{
    return changeImageSize(image,bairitu,bairitu);
  }

  /**
   * 画像読みこみサイズの変更
   * @param image  BufferedImage
   * @param xBairitu 縮小率
   * @return BufferedImage
   */
  public BufferedImage changeImageSize(BufferedImage image ,float xBairitu ,float yBairitu) {
    BufferedImage shrinkImage = null;
    // Sizes truncate toward zero, so 101 pixels at 1.5 give 151. TYPE_CUSTOM cannot be used to
    // create a BufferedImage, so such images are drawn into an ARGB target instead.
    shrinkImage = new BufferedImage(
            (int) ( image.getWidth() * xBairitu ), (int) ( image.getHeight() * yBairitu ),
            image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType() );

    // Null rendering hints leave the interpolation at nearest neighbor.
    AffineTransformOp atOp = new AffineTransformOp(
            AffineTransform.getScaleInstance(xBairitu , yBairitu ) ,null );

    atOp.filter(image ,shrinkImage );

    return shrinkImage;
  }

  /**
   * サムネイル取得(1/bairituの分だけ画像を削って読みこむ)<br>
   *
   */
  public BufferedImage getThunbnale(float bairitu)throws Exception{
    if(reader==null){
      JOptionPane.showMessageDialog(null ,"reader=null","",JOptionPane.ERROR_MESSAGE);
      return null;
    }

    if(bairitu <= 0.0f){
      JOptionPane.showMessageDialog(null ,"\u500d\u7387\u306f\u30010\u3088\u308a\u5927\u304d\u3044\u5024\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002","",JOptionPane.ERROR_MESSAGE);
    }

    ImageReadParam param = reader.getDefaultReadParam();

    // Turns the factor into a whole step between sampled pixels. A factor of 0.25 gives 4, so a
    // 1000 by 800 image reads as 250 by 200; 0.3 gives 3, since the cast truncates.
    int bai = (int) ( 1.0f / bairitu );

    // Factors above 1 give a step of 0, which source subsampling rejects, so the step is raised to
    // 1 and the full image is read.
    if(bai<1){
      bai = 1;
    }

    param.setSourceSubsampling( bai , bai , 0 , 0 );

    return (BufferedImage) reader.read(0,param);
  }


  /**
   * 画像フォーマットの取得.<br>
   * 画像が読みこまれている場合のみ有効
   * @return フォーマット(例)jpg
   */
  public String getFormat() throws Exception{

    if(reader == null){
      JOptionPane.showMessageDialog(null ,"reader=null","",JOptionPane.ERROR_MESSAGE);
      return null;
    }

    return reader.getFormatName();
  }

  /**
   * 画像のアスペクト比を返す(0 indexed)<br>
   * 画像が読みこまれている場合のみ有効
   */
  public float getAspectRatio()throws Exception{
    if(reader == null){
      JOptionPane.showMessageDialog(null ,"reader=null","",JOptionPane.ERROR_MESSAGE);
      return -1;
    }

    return reader.getAspectRatio(0);
  }


  /**
   * 画像サイズの取得<br>
   * 画像が読みこまれている場合のみ有効
   */
  public Dimension getSize()throws Exception{
    // Without a reader, both helpers show their dialog, giving two dialogs and a size of -1 by -1.
    Dimension dimension = new Dimension(getWidth() , getHeight());
    return dimension;
  }

  /**
    * 画像の幅の取得(0 indexed)
    */
  private int getWidth() throws Exception{
    if(reader == null){
      JOptionPane.showMessageDialog(null ,"reader=null","",JOptionPane.ERROR_MESSAGE);
      return -1;
    }

    return reader.getWidth(0);
  }


  /**
   * 画像の高さを取得(0 indexed)
   */
  private int getHeight() throws Exception{
    if(reader == null){
      JOptionPane.showMessageDialog(null ,"reader=null","",JOptionPane.ERROR_MESSAGE);
      return -1;
    }

    return reader.getHeight(0);
  }

  //////////////////////////////////
  /**
   * 読み込み用リーダーの破棄
   */
  public void close(){
     // 変数破棄
    reader = null;
  }


  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Prvate Method
  /**
   * ファイル名から拡張子を取得
   */
  private String getSuffix(String filename) {
    // A dot counts only if it comes after the first character and before the last.
    // "images//DSCF0002.jpg" gives "jpg", while ".jpg" and "photo." give an empty string.
    int i = filename.lastIndexOf('.');
    if (i > 0 &&  i < filename.length() - 1)
      return filename.substring(i + 1).toLowerCase();
    return "";
  }

  //-------------------------------------------------
  // main
  //-------------------------------------------------
  public static void main(String[] argv) {

    String img = "images//DSCF0002.jpg";
    ImageLoaderByImageReader iread =  new ImageLoaderByImageReader();
    iread.setFileName(img);
    try{
      System.out.println("Format="+iread.getFormat());
      iread.readImage();
    }catch (Exception e) {
      e.printStackTrace();
    }

    iread.close();
  }
}
