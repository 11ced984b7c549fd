/*
 * A Swing file-chooser filter that shows directories and files whose name ends with a given
 * suffix. Its description is "*.suffix", plus an optional comment.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SettingFileFilter extends FileFilter{
	private String description="";
	private String suffix="";
	public SettingFileFilter(String suffix){
		this.suffix=suffix;
		description="*."+suffix;
	}
	public SettingFileFilter(String suffix,String comment){
		this.suffix=suffix;
		description="*."+suffix+" "+comment;
	}
	public String getDescription(){
		if(description!=null)return description;
		return null;
	}
	public String getSuffix(){
		return suffix;
	}
	/**
	 * Only the file name is lower-cased, so the suffix must be passed in lower case. "csv" accepts
	 * "DATA.CSV" and also "mycsv", since no dot is required.
	 */
	public boolean accept(File f){
		if(f!=null){
			if(f.isDirectory()){
				return true;
			}
			String fileName=f.getName().toLowerCase();
			if(fileName.endsWith(suffix)){
				return true;
			}
		}
		return false;
	}
}
