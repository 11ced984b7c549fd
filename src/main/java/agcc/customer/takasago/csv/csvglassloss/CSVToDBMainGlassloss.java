/*
 * Command-line entry point that loads CSV rows into the location database through ReadAndWrite.
 * main first sets the look and feel, then scans the arguments into Property fields and local
 * choices, one option per pass. It then checks that the required options are present, and prepares
 * one ReadAndWrite with the location file, which also loads the tag file. Finally it writes each
 * file in turn. It reports the outcome in a dialog unless -nomsg was given, and ends the process
 * with exit code 0 only when every file was written without error.
 */
package agcc.customer.takasago.csv.csvglassloss;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class CSVToDBMainGlassloss {
	
	public static void main(String[] argv){
		try{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The branch is fixed off; when switched on it loads every file of a hard-coded folder in
		// name order and exits with 1.
		boolean isTest = false;
		if(isTest){
			String ploc = "c:\\program files\\pleasure server 4.0\\location\\50溶解.plsloc";
			Property.tagFileName = "d:\\csvData\\tag\\glasslosstag.csv";
			String csvFolder = "c:\\Inetpub\\ftproot";
			
			ReadAndWrite test = new ReadAndWrite();
			test.setting(ploc);
			java.io.File fd = new java.io.File(csvFolder);
			String [] csvfiles = fd.list();
			java.util.Arrays.sort(csvfiles);
			
			for(int i=0;i<csvfiles.length;i++){
				System.out.println(csvfiles[i]);
				
				try{
					File file = new File(csvFolder,csvfiles[i]);
					boolean retval = test.write(file.getAbsolutePath()); 
					System.out.println("retval="+retval);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			System.exit(1);
		}
		
		String plsloc = "";
		String[] csvfile = null;
		Vector vect = new Vector();
		for(int i=0;i<argv.length;i++){
			vect.addElement(argv[i]);
		}
		
		// -nomsg is handled first so that the later option checks already know whether dialogs may
		// be shown.
		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-nomsg")){
				Property.isNomsg = true;
				vect.removeElementAt(i);
				break;
			}
		}

		// Each value option takes the argument right after its flag, so a flag given as the last
		// argument has no value to read; the flag and its value are then removed from the list.
		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-p")){
				plsloc = (String)vect.elementAt(i+1).toString();
				vect.removeElement("-p");
				vect.removeElement(plsloc);
			}
		}
		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			// A single file that does not exist ends the run with exit code 1 before any database
			// work.
			if(line.equals("-f")){
				csvfile = new String[1];
				csvfile[0] = (String)vect.elementAt(i+1).toString();
				vect.removeElement("-f");
				vect.removeElement(csvfile[0]);	
				
				File cfile = new File(csvfile[0]);
				if(!cfile.exists()){
					if(Property.isNomsg==false){
						JOptionPane.showMessageDialog(null, cfile.getAbsolutePath()+"が存在しません。","Message",JOptionPane.ERROR_MESSAGE);
					}
					System.exit(1);
				}
				
			}
		}
		// -d is scanned after -f, so when both are given the folder listing replaces the single
		// file; names are sorted and then made absolute so that files are processed in name order.
		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-d")){
				String foldername = (String)vect.elementAt(i+1).toString();
				java.io.File fd = new java.io.File(foldername);
				csvfile = fd.list();
				if(csvfile!=null) java.util.Arrays.sort(csvfile);
				vect.removeElement("-d");
				vect.removeElement(foldername);	
				
				// フォルダが存在しない場合 list() は null を返す
				for(int j=0;csvfile!=null&&j<csvfile.length;j++){
					File file = new File(foldername,csvfile[j]);
					csvfile[j] = file.getAbsolutePath();
				}
				
				// A missing folder is reported before the empty-listing check, and both cases end
				// the run with exit code 1.
				if(fd==null||(!fd.exists())){
					if(Property.isNomsg==false){
						JOptionPane.showMessageDialog(null, fd.getAbsolutePath()+"が存在しません。","Message",JOptionPane.ERROR_MESSAGE);
					}
					System.exit(1);
				}
				if(csvfile==null||csvfile.length == 0){
					if(Property.isNomsg==false){
						JOptionPane.showMessageDialog(null, foldername+"にCSVファイルが存在しません。","Message",JOptionPane.ERROR_MESSAGE);
					}
					System.exit(1);
				}
			}
		}		
		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-l")){
				Property.logFileName = (String)vect.elementAt(i+1).toString();
				vect.removeElement("-l");
				vect.removeElement(Property.logFileName);	
				Property.isLogMake = true;
			}
		}
		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-del")){
				Property.isDelete = true;
				vect.removeElement("-del");	
			}
		}
		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-t")){
				Property.tagFileName = (String)vect.elementAt(i+1).toString();
				vect.removeElement("-t");
				vect.removeElement(Property.tagFileName);	
			}
		}

		// The location, at least one CSV input and the tag file are required; the usage dialog is
		// shown here even with -nomsg.
		if(plsloc.equals("")||csvfile==null||Property.tagFileName==null){
			JOptionPane.showMessageDialog(null, "[Usage]\n"+
												"-p *.plsloc\n"+
												"-t tagfilename\n"+
												"-f csvfilename or -d foldername\n"+
												"-l log filename\n"+
												"-del delete csv after reading.\n"+
												"-nomsg Not show message dialog.\n","Message",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		

		
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		Date start = new Date();
		try{
			boolean Allretval = true;
			boolean retval = true;
			for(int i=0;i<csvfile.length;i++){
				// Subfolders from a -d listing are skipped rather than passed to write.
				if(new File(csvfile[i]).isDirectory()) continue;
				retval = rw.write(csvfile[i]);
				if(retval==false){
					Allretval = false;
				}
			}
			
			Date end = new Date();
			// Milliseconds are converted to seconds, for example 2500 ms gives 2.5.
			float proc = (float)(end.getTime()-start.getTime())/(float)1000;
			if(Property.isNomsg==false){
				if(Allretval==true){
					JOptionPane.showMessageDialog(null, "正常に終了。\n処理時間"+proc+"秒", "Message",JOptionPane.INFORMATION_MESSAGE);
				}else{
					// The log name is relative unless -l gave a full path, so the absolute form
					// shows where it was written in the working directory.
					File file = new File(Property.logFileName);
					JOptionPane.showMessageDialog(null, "エラーが発生しました。\n詳細は"+file.getAbsolutePath()+"を参照して下さい。", "Message",JOptionPane.INFORMATION_MESSAGE);
				}
			}
			System.out.println("retval="+retval);		
			// The exit code reflects all files, while the printed retval shows only the last file.
			System.exit(Allretval ? 0 : 1);
		}catch(Exception e){
			e.printStackTrace();
			// An exception escaping write is shown in a dialog even with -nomsg, and the process
			// is not ended with an explicit code.
			JOptionPane.showMessageDialog(null, e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
