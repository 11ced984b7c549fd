package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.io.File;
import java.util.Vector;

/********************************************************************
 * Name   :GetFileListUnderFolder
 * Detail : Get file list in designated folder with including sub folder. 
 * <p>
 *******************************************************************/
//-------------------------------------------------------------------
public class GetFileListUnderFolder{

	/**
	 * Shared by every recursive call and never cleared, so a later call on the same instance also
	 * returns earlier results.
	 */
	private Vector listvect = new Vector() ;

	/**
	 * Return all file list of designated folder with including sub folder.
	 * Recursive function.
	 * 
	 * @param folder . Folder name.
	 * @return String[] Full path of file. 
	 */
	public String[] getFileList(String folder){
		File maindir = new File(folder) ;
		
		// Returns null for a missing path or a plain file; callers must test for it.
		if(maindir.exists() && maindir.isDirectory()){
			String[] list = maindir.list() ;
			File f ;
			for(int i=0 ;i<list.length ;i++){
				f = new File(folder,list[i]) ;
				if(f.isDirectory()){
					// The return value is ignored; files in the subfolder are collected through
					// listvect.
					this.getFileList(f.getAbsolutePath()) ;
				}else{
					this.listvect.addElement(f.getAbsolutePath()) ;
				}
			}//for
		}else
			//not an existing folder
			return null ;
		
		//Vector To String[] convert
		String[] alllist ;
		alllist = new String[this.listvect.size()] ;
		for(int i=0 ;i<this.listvect.size() ;i++){
			alllist[i] = (String)this.listvect.elementAt(i) ;
		}
		
		return alllist ;
	}//getFileList
	
	
	public static void main(String[] argv) {
		GetFileListUnderFolder test = new GetFileListUnderFolder() ;
		String[] list ;
		list  = test.getFileList("f:\\csv") ;
		for(int i=0 ;i<list.length ;i++){
			System.out.println(list[i]) ;
		}
	}
	
	
}
