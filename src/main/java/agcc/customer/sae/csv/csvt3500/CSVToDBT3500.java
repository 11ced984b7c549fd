/*
 * Command-line entry point that turns switches into static Property settings and a list of CSV
 * paths, then writes every CSV through one ReadAndWrite bound to the -p location file. The
 * arguments are copied into a Vector, and each switch is found in its own pass and removed
 * together with its value. -nomsg is handled first, so later error dialogs already respect it.
 * Without -p, -t and a file or folder source, a usage dialog is shown and the process exits with
 * code 1.
 */
package agcc.customer.sae.csv.csvt3500;

import agcc.tools.csvdirect.GetFileListUnderFolder;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class CSVToDBT3500 {

	public static void main(String[] argv){
		try {
			// Uses the platform look and feel for all dialogs. A failure here only prints the
			// trace.
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String plsloc="";
		String[] csvfile=null;
		Vector vect=new Vector();
		for(int i=0;i<argv.length;i++) vect.addElement(argv[i]);
		for(int i=0;i<vect.size();i++){
			String line=vect.elementAt(i).toString();
			if(line.equals("-nomsg")){
				Property.isNomsg=true;
				vect.removeElementAt(i);
				// The break means only the first -nomsg is removed.
				break;
			}
		}
		for(int i=0;i<vect.size();i++){
			String line=vect.elementAt(i).toString();
			if(line.equals("-p")==true){
				// -p must be followed by a value. As the last argument, elementAt throws.
				// removeElement deletes the first equal element, so a value equal to an earlier
				// argument removes that argument instead.
				plsloc=vect.elementAt(i+1).toString();
				vect.removeElement("-p");
				vect.removeElement(plsloc);
			}
		}
		for(int i=0;i<vect.size();i++){
			String line=vect.elementAt(i).toString();
			// -f gives exactly one CSV. A file that does not exist ends the process with code 1,
			// showing a dialog unless -nomsg was given.
			if(line.equals("-f")==true){
				csvfile=new String[1];
				csvfile[0]=vect.elementAt(i+1).toString();
				vect.removeElement("-f");
				vect.removeElement(csvfile[0]);
				File cfile=new File(csvfile[0]);
				if(cfile.exists()==false){
					if(Property.isNomsg==false) JOptionPane.showMessageDialog(null,cfile.getAbsolutePath()+"が存在しません。","Message",JOptionPane.ERROR_MESSAGE);					
					System.exit(1);
				}
			}
		}
		for(int i=0;i<vect.size();i++){
			String line=vect.elementAt(i).toString();
			// -d is parsed after -f, so when both are given the folder listing replaces the -f
			// file.
			if(line.equals("-d")==true){
				String folder=vect.elementAt(i+1).toString();
				vect.removeElement("-d");
				vect.removeElement(folder);
				GetFileListUnderFolder ll=new GetFileListUnderFolder();
				csvfile=ll.getFileList(folder);
				// A null or empty listing also exits with code 1.
				if(csvfile==null||csvfile.length==0){
					if(Property.isNomsg==false) JOptionPane.showMessageDialog(null,folder+"が存在しません。","Message",JOptionPane.ERROR_MESSAGE);					
					System.exit(1);
				}
					
			}
		}
		for(int i=0;i<vect.size();i++){
			String line=vect.elementAt(i).toString();
			// -l sets the log path and also turns logging on.
			if(line.equals("-l")==true){
				Property.logFileName=vect.elementAt(i+1).toString();
				vect.removeElement("-l");
				vect.removeElement(Property.logFileName);
				Property.isLogMake=true;
			}
		}
		for(int i=0;i<vect.size();i++){
			String line=vect.elementAt(i).toString();
			// -del and -r take no value and only set their Property flag to true.
			if(line.equals("-del")==true){
				Property.isDelete=true;
				vect.removeElement("-del");
			}
		}
		for(int i=0;i<vect.size();i++){
			String line=vect.elementAt(i).toString();
			if(line.equals("-r")==true){
				Property.isRenameCSVBeforeRead=true;
				vect.removeElement("-r");
			}
		}
		for(int i=0;i<vect.size();i++){
			String line=vect.elementAt(i).toString();
			if(line.equals("-t")==true){
				Property.tagFileName=vect.elementAt(i+1).toString();
				vect.removeElement("-t");
				vect.removeElement(Property.tagFileName);
			}
		}
		
		
		// plsloc stays empty when -p is absent. A missing -f/-d leaves csvfile null, and a missing
		// -t leaves tagFileName null.
		if(plsloc.equals("")||csvfile==null||Property.tagFileName==null){
			JOptionPane.showMessageDialog(null,"[Usage]\n"
					+"-p *.plsloc\n"
					+"-t tagfilename\n"
					+"-f csvfilename\n"
					+"-l log filename\n"
					+"-del delete csv after reading.\n"
					+"-nomsg Not show message dialog.\n"
					,"Message",JOptionPane.ERROR_MESSAGE);					
			System.exit(1);			
		}
	
		ReadAndWrite rw=new ReadAndWrite();
		rw.setting(plsloc);
		
		Date start=new Date();

		try{
			// Allretval stays true only if every file succeeds. A failed file does not stop the
			// remaining ones.
			boolean Allretval=true;
			boolean retval=true;
			for(int i=0;i<csvfile.length;i++){
				retval=rw.write(csvfile[i]);
				if(retval==false) Allretval=false;
			}
			
			Date end=new Date();
			// Elapsed milliseconds are divided by 1000 as a float. For example, 2500 ms is shown
			// as 2.5 seconds.
			float proc=((end.getTime()-start.getTime())/(float)1000);
			if(Property.isNomsg==false){
				if(Allretval){				
					JOptionPane.showMessageDialog(null,"正常に終了。\n処理時間"+proc+"秒","Message",JOptionPane.INFORMATION_MESSAGE);
				}
				else{
					// The dialog shows the log path resolved against the working directory.
					File file=new File(Property.logFileName);					
					JOptionPane.showMessageDialog(null,"エラーが発生しました。\n詳細は"+file.getAbsolutePath()+"を参照して下さい。","Message",JOptionPane.INFORMATION_MESSAGE);
				}
			}
			// Only the last file's result is printed here.
			System.out.println("retval="+retval);
			System.exit(Allretval ? 0 : 1);
		}
		catch(Exception e){
			// An exception from write stops the loop. It is shown in a dialog even with -nomsg,
			// and no exit code is set explicitly.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,e,"Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
}
