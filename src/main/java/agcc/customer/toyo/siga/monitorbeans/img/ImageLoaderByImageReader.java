/*
 * Wraps one javax.imageio ImageReader, chosen from a file's suffix, and uses it to read the file's
 * first image, either whole or subsampled as a thumbnail, and to report its format, size and
 * aspect ratio. setFileName must be called first. Each reader-dependent method checks the shared
 * reader field and, when it is null, shows an error dialog and returns null or -1 instead of
 * reading. changeImageSize works on an already decoded image and needs no reader. close drops the
 * reader, so later calls fall back to the dialog path.
 */
package agcc.customer.toyo.siga.monitorbeans.img;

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

/**
 * ImageReaderを使った画像データの読み込みクラス
 * <pre>
 * [機能クラス名]ImageReaderを使った画像データの読み込みクラス
 * </pre>
 */
public class ImageLoaderByImageReader {
	/**
	 * Set by setFileName and cleared by close; null means no file is bound.
	 */
	ImageReader reader = null;

	 /**
	   *filename指定メソッド
	   */
	 public void setFileName(String filename)  {
		 // A file with no usable suffix gives an empty string here; when no reader matches, the
		 // field keeps whatever reader it already held.
		 Iterator readers = ImageIO.getImageReadersBySuffix(getSuffix(filename));

		    //Pick the first available ImageReader
		 if (readers.hasNext()) {

		      // Get an ImageReader
		      reader = (ImageReader)readers.next();
		     try {
				// The reader decodes from this stream in the later read and query calls.
				ImageInputStream stream =ImageIO.createImageInputStream(new File(filename));
				reader.setInput(stream);
		     } catch (IOException e) {
				e.printStackTrace();
			}
		  }
	 }
	 
	 /**
	   *BufferedImageオブジェクトで画像を読み込みを仲介
	   */
	 public BufferedImage readImage() throws Exception{
		 if(reader==null){
			JOptionPane.showMessageDialog(null,"reader=null","",JOptionPane.ERROR_MESSAGE);
			 return null;
		 }
		 // Index 0 is the first image in the file.
		 return reader.read(0);
	 }
	 /**
	   *大きさを変更したBufferedImageを生成
	   * @param image 変更前のBufferedImage
	   * @param bairitu 変更後の大きさの倍率(0よりも大きい値を指定してください。1:原寸大 1より大きいと拡大 0のときエラー。)
	   * @return 変更後のBufferedImage
	   *
	   */
	 public BufferedImage changeImageSize(BufferedImage image,float bairitu) throws Exception{
		return changeImageSize(image,bairitu,bairitu);
	 }
	 /**
	   *大きさを変更したBufferedImageを生成
	   *@param image 変更前のBufferedImage
	   *@param xBairitu 変更後のx軸方向の大きさの倍率(0よりも大きい値を指定してください。1:原寸大 1より大きいと拡大 0のときエラー。yBairitu同様)
	   *@return 変更後のBufferedImage
	   *
	   */
	 public BufferedImage changeImageSize(BufferedImage image,float xBairitu,float yBairitu) {
		 BufferedImage shrinkImage = null;
		 // The target size is truncated, so a 200x100 image at 0.5 gives 100x50. TYPE_CUSTOM
		 // cannot be passed to this constructor, so such images get an ARGB buffer instead.
		 shrinkImage = new BufferedImage((int) (image.getWidth()*xBairitu), (int) (image.getHeight()*yBairitu),image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType()); 
		 AffineTransformOp atOp = new AffineTransformOp(AffineTransform.getScaleInstance(xBairitu, yBairitu), null);
		 atOp.filter(image, shrinkImage);
		 return shrinkImage;
	 }
	 /**
	   *サムネール用のBufferedImageを返します。
	   * @param bairitu 倍率(0よりも大きい値を指定してください。1以上:原寸大 0以下のときエラー表示。)
	   */
	 public BufferedImage getThunbnale(float bairitu)throws Exception{
		 if(reader==null){
				JOptionPane.showMessageDialog(null,"reader=null","",JOptionPane.ERROR_MESSAGE);
				 return null;
			 }
		 if(bairitu<=0) JOptionPane.showMessageDialog(null,"倍率は、0より大きい値を入力してください。","",JOptionPane.ERROR_MESSAGE);
		 
		 ImageReadParam param = reader.getDefaultReadParam();
		 // The scale becomes an integer subsampling step. At 0.25 the step is 4, so every fourth
		 // pixel of each row and column is read; 0.3 gives 3. Any scale above 1 gives 0, which is
		 // raised to 1, meaning full size.
		 int bai = (int) (1/bairitu);
		 if(bai<1)bai = 1;
		 param.setSourceSubsampling(bai, bai, 0, 0);
		 return reader.read(0,param);
	 }
	 public String getFormat() throws Exception{
		 if(reader==null){
				JOptionPane.showMessageDialog(null,"reader=null","",JOptionPane.ERROR_MESSAGE);
				 return null;
			 }
		 return reader.getFormatName();
	 }
	 
	 public float getAspectRatio() throws Exception{
		 if(reader==null){
				JOptionPane.showMessageDialog(null,"reader=null","",JOptionPane.ERROR_MESSAGE);
				 return -1;
			 }
		 return reader.getAspectRatio(0);
	 }
	 
	 /**
	  * Width and height are queried separately, so with no reader the dialog appears twice and the
	  * result is -1 by -1.
	  */
	 public Dimension getSize() throws Exception{
		 Dimension dimension = new Dimension(getWidth(),getHeight());
		 return dimension;
	 }
	 
	 private int getWidth() throws Exception{
		 if(reader==null){
				JOptionPane.showMessageDialog(null,"reader=null","",JOptionPane.ERROR_MESSAGE);
				 return -1;
			 }
		 return reader.getWidth(0);
	 }
	 
	 private int getHeight() throws Exception{
		 if(reader==null){
				JOptionPane.showMessageDialog(null,"reader=null","",JOptionPane.ERROR_MESSAGE);
				 return -1;
			 }
		 return reader.getHeight(0);
	 }
	 
	 public  void close(){
		reader = null;  
	}
	 
	 private String getSuffix(String filename) {
		    String suffix = "";
		    int pos = filename.lastIndexOf('.');

		    // A dot at index 0 or at the end yields no suffix, so ".png" and "photo." both give an
		    // empty string, while "Photo.JPG" gives "jpg".
		    if ((pos > 0) && (pos < (filename.length() - 1))) {
		      suffix = filename.substring(pos + 1).toLowerCase();
		    }

		  return suffix; 
	}
	 
	/**
	 * Demo that binds a sample file, prints its format, decodes it and releases the reader.
	 */
	public static void main(String[] argv){
		 String img ="images//DSCF0002.jpg";
		  ImageLoaderByImageReader iread = new ImageLoaderByImageReader();
		  iread.setFileName(img);
		  try {
			System.out.println("Format="+iread.getFormat());
			iread.readImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		  iread.close();
	}
}
