/*
 * Batch entry point that sets the shared Property flags (no dialogs, a fixed tag file, logging to
 * a fixed name) and calls rw.setting with a fixed location file. It then passes the absolute path
 * of each plain file in a fixed folder to rw.write and prints each result. Any exception that ends
 * the scan is printed and appended to rw's log.
 */
package agcc.customer.sae.csv.csvglassloss;

import java.io.File;
import java.util.Date;

public class executeClass {

	ReadAndWrite rw=new ReadAndWrite();
	String foldername="c:\\inetpub\\ftproot\\";
	public executeClass(){
		
		Property.isNomsg=true;
		Property.tagFileName="g:\\50rcsv\\tag\\glasslosstag.csv";
		Property.isLogMake=true;
		Property.logFileName="CSVToDBTag_gls.log";
		rw.setting("c:\\program files\\pleasure server 4.0\\location\\50溶解.plsloc");
		
	}
	
	public void execute() throws Exception{
		File folder=new File(foldername);
		String[] filenames=folder.list();
		// File.list returns null when the folder is missing or cannot be read, so the run then
		// ends without output.
		if(filenames==null) return;
		for(int i=0;i<filenames.length;i++){
			File file=new File(folder,filenames[i]);
			// Subfolders are skipped, so only files directly inside the folder are processed.
			if(file.isDirectory()) continue;
			boolean retval=rw.write(file.getAbsolutePath());
			System.out.println("retval="+retval+"  "+file.getAbsolutePath());			
		}
		
	}

	
	public static void main(String[] argv){
		executeClass exe=new executeClass();
		try{
			exe.execute();
		}
		catch(Exception e){
			e.printStackTrace();
			try{
				// A failure while logging is swallowed so that main still returns normally.
				exe.rw.addLog(new Date()+","+e.toString());
			}
			catch(Exception e2){}
		}
		
	}
	
}
