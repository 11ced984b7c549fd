/*
 * Applies the ImageIO suffix test as a java.io.FileFilter for file listings, such as
 * File.listFiles. Directories pass as well, and the format names are taken from ImageIO once, at
 * construction, and exposed through getSupportSuffix.
 */
package agcc.customer.toyo.siga.monitorbeans.img;

import java.io.File;
import java.io.FileFilter;

import javax.imageio.ImageIO;

/**
 * サポートしている画像を対象にしたFileリストの作成
 * <pre>
 * [機能クラス名]サポートしている画像を対象にしたFileリストの作成
 * [機能概要]サポートしている画像を対象にしたFileリストの作成
 * </pre>
 */
public class SupportImageFileListFilter implements FileFilter {
	private String[] supportSuffix = null;
	public SupportImageFileListFilter() {
		supportSuffix =  ImageIO.getReaderFormatNames();	
	}
	public String[] getSupportSuffix(){
		return supportSuffix;
	}
	@Override
	public boolean accept(File pathname) {
		if(pathname.isFile()){
			String path = pathname.getAbsolutePath().toLowerCase();		  
			for(int i=0;i<supportSuffix.length;i++){
				String suffix = supportSuffix[i];
				if(path.endsWith(suffix)) return true;
			}
			 return false;
		 }else{
			 return true;  
		 }
	}

}
