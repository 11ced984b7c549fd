/*
 * Collects the absolute paths of all files under a folder and returns them as an array. It walks
 * subfolders depth-first, taking names in sorted order within each folder.
 */
package agcc.tools.csvdirect;

import java.io.File;
import java.util.Vector;

public class GetFileListUnderFolder {
	private  Vector listvect =new Vector();

	public String[] getFileList(String folder){
		File maindir=new File(folder);
		if(maindir.exists()&&maindir.isDirectory())
			{
		      String[] list = maindir.list();
		      java.util.Arrays.sort(list);
		      for(int i=0;i < list.length;i++){
		          File f = new File(folder, list[i]);
		          if (f.isDirectory()) {
		          	// The recursive call adds to the same instance vector, so the subfolder's
		          	// files end up in this call's result and its return value is not needed.
		          	getFileList(f.getAbsolutePath());
		       		} else {
		       			listvect.addElement(f.getAbsolutePath());
		    		}
		  		}
		  	String[] alllist=new String[listvect.size()];
		  	for(int i=0;i<listvect.size();i++){
		  		alllist[i]=(String)listvect.elementAt(i);
		  	}
		 	return alllist;
		}
		// Returned when the path is missing or is not a directory.
		return null;
	}
	public static void main(String[] argv){
		GetFileListUnderFolder test=new GetFileListUnderFolder();
		String[] list=test.getFileList("f:\\csv");
		for(int i=0;i<list.length;i++){
			System.out.println(list[i]);
		}
	}
}
