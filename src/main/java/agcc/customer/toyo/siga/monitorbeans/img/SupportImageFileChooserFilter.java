/*
 * Limits a Swing file chooser to files whose lowercased absolute path ends with one of the format
 * names ImageIO can read. Directories are always accepted so the user can still browse into them.
 */
package agcc.customer.toyo.siga.monitorbeans.img;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileFilter;

/**
 * ImageFileChooserのフィルター（ImageIOのサポート対応）
 * <pre>
 * [機能クラス名]ImageFileChooserのフィルター（ImageIOのサポート対応）
 * [機能概要]JFileChooser#setFileFilterで使うクラス
 * </pre>
 */
public class SupportImageFileChooserFilter extends FileFilter {
  String[] supportSuffix = null;
	public SupportImageFileChooserFilter(){
		supportSuffix =  ImageIO.getReaderFormatNames();
		
	}
	@Override
	public boolean accept(File f) {
		 if(f.isFile()){
			String path = f.getAbsolutePath().toLowerCase();		  
			for(int i=0;i<supportSuffix.length;i++){
				String suffix = supportSuffix[i];
				if(path.endsWith(suffix)) return true;
			}
			 return false;
		 }else{
			 return true;  
		 }
	}

	@Override
	public String getDescription() {
		return "Supported image files";
	}

}
