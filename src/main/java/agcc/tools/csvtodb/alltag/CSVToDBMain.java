/*
 * Turns the command-line options into a plsloc path, a list of CSV files and the shared Property
 * flags, then passes each file to ReadAndWrite and exits with status 0 only if every write
 * returned true. Options are read in fixed passes over a Vector of the arguments: -nomsg first, so
 * the later error dialogs can be suppressed, then -p, -f, -d, -l, -del and -r. Each pass removes
 * its flag and its value. Because -d is handled after -f, a folder given with -d replaces a file
 * given with -f.
 */
package agcc.tools.csvtodb.alltag;

import agcc.tools.csvdirect.GetFileListUnderFolder;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class CSVToDBMain {

//-p C:\tmp\sample.plsloc -f d:\sample.seika.txt -l d:\sample.log -del -r -nomsg
	public static void main(String[] argv){
		// A failure to set the system look and feel is only printed, and startup continues.
		try{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}catch(Exception e){
			e.printStackTrace();
		}
		String plsloc = "";
	
		String[] csvfile=null;
		boolean isNomsg = false;
		Vector vect = new Vector();
		String line;
		for(int i=0;i<argv.length;i++){
			vect.addElement(argv[i]);
		}
		for(int i=0;i<vect.size();i++){
			line = vect.elementAt(i).toString();
			if(line.equals("-nomsg")){
				isNomsg =true;
				// Only the first -nomsg is removed, and the loop stops there.
				vect.removeElementAt(i);
				break;
			}
		}
		for(int i=0;i<vect.size();i++){
			line = vect.elementAt(i).toString();
			if(line.equals("-p")){
				// The option value is the next argument, so a trailing -p with nothing after it
				// throws ArrayIndexOutOfBoundsException.
				plsloc = vect.elementAt(i+1).toString();
				// removeElement drops the first entry equal to the string, not the entry at
				// position i.
				vect.removeElement("-p");
				vect.removeElement(plsloc);
			}
		}
		for(int i=0;i<vect.size();i++){
			line = vect.elementAt(i).toString();
			if(line.equals("-f")){
				// -f always yields a one-element list, and a later -f replaces it.
				csvfile = new String[1];
				csvfile[0]= vect.elementAt(i+1).toString();
				vect.removeElement("-f");
				vect.removeElement(csvfile[0]);
				File cfile = new File(csvfile[0]);
				if(!cfile.exists()){
					if(!isNomsg){
						JOptionPane.showMessageDialog(null,  cfile.getAbsolutePath()+"が存在しません。", "Message",JOptionPane.OK_OPTION);
					}
					System.exit(1);
				}
			}
		}
		for(int i=0;i<vect.size();i++){
			line = vect.elementAt(i).toString();
			if(line.equals("-d")){
				
				String folder = vect.elementAt(i+1).toString();
				vect.removeElement("-d");
				vect.removeElement(folder);
			
				GetFileListUnderFolder ll = new GetFileListUnderFolder();
				csvfile =ll.getFileList(folder);
				// A null list from getFileList is reported as a missing folder, and the program
				// exits with status 1.
				if(csvfile==null){
					if(!isNomsg){
						JOptionPane.showMessageDialog(null,  folder+"が存在しません。", "Message",JOptionPane.OK_OPTION);
					}
					System.exit(1);
				}
			}
		}
	
		for(int i=0;i<vect.size();i++){
			line = vect.elementAt(i).toString();
			if(line.equals("-l")){
				// -l sets the log file name and also turns logging on.
				Property.logFileName = vect.elementAt(i+1).toString();
				vect.removeElement("-l");
				vect.removeElement(Property.logFileName);
				Property.isLogMake=true;
			}
		}
		for(int i=0;i<vect.size();i++){
			line = vect.elementAt(i).toString();
			if(line.equals("-del")){
				Property.isDelete=true;
				vect.removeElement("-del");
			}
		}
		for(int i=0;i<vect.size();i++){
			line = vect.elementAt(i).toString();
			if(line.equals("-r")){
				Property.isRenameCSVBeforeRead=true;
				vect.removeElement("-r");
			}
		}
		// The usage dialog is shown even under -nomsg whenever -p or the file list is missing.
		if(plsloc.equals("") || csvfile==null){
			JOptionPane.showMessageDialog(null,  "[Usage]\n"
					+ "-p *.plsloc\n"
					+ "-f csv"
					+ "filename\n"
					+ " or -d csvfolder"
					+ "-l log filename\n"
					+ "-del"
					+ " delete"
					+ " csv after "
					+ "reading.\n"
					+ "-r rename csvfile before reading\n"
					+ "-nomsg Not show message dialog.\n", "Message",JOptionPane.OK_OPTION);
			System.exit(1);
		}
		ReadAndWrite rw = new ReadAndWrite();
		// setting must run before write, because write needs the tag names and sampling time that
		// it loads.
		rw.setting(plsloc);
		Date start = new Date();
		try{
			boolean Allretval =true;
			boolean retval = true;
			for(int i=0;i<csvfile.length;i++){
				retval = rw.write(csvfile[i]);
				// A failed file does not stop the loop, so every file is attempted and the overall
				// result is the AND of all results.
				if(!retval)Allretval=false;
			}
			Date end = new Date();
		
			// Milliseconds are converted to seconds as a float, so 2500 ms shows as 2.5.
			float proc = (float)(end.getTime()-start.getTime())/1000; 
			
			if(!isNomsg){
				if(Allretval){
					JOptionPane.showMessageDialog(null,  "正常に終了。\n処理時間"+proc+"秒", "Message",JOptionPane.INFORMATION_MESSAGE);

				}else{
					File file = new File(Property.logFileName);
					JOptionPane.showMessageDialog(null,  "エラーが発生しました。\n詳細は"
					+file.getAbsolutePath()+"を参照して下さい。", "Message",JOptionPane.INFORMATION_MESSAGE);
				
				}
			}
		
			System.out.println("retval="+retval);
			System.exit(Allretval ? 0 : 1);
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,  e, "Error",JOptionPane.OK_OPTION);
		}
	}

}
