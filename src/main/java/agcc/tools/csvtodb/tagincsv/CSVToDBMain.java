/*
 * Command-line entry point that parses options, then feeds one CSV file or every file listed under
 * a folder to ReadAndWrite and reports the outcome by dialog and exit code. Arguments are copied
 * into a Vector and removed as each option is recognised. -nomsg is handled first so that later
 * error dialogs can be suppressed. Settings for logging, deletion and renaming go into Property's
 * static fields before ReadAndWrite is created, because that object reads them.
 */
package agcc.tools.csvtodb.tagincsv;

import agcc.tools.csvdirect.GetFileListUnderFolder;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class CSVToDBMain {

	public static void main(String[] argv){
		//=====================
		// Set Look & Feel
		//=====================
		try{UIManager.setLookAndFeel
				(UIManager.getSystemLookAndFeelClassName());
		}catch(Exception e){e.printStackTrace();}

	
		String plsloc = "";
		String[] csvfile = null;
		boolean isNomsg = false;
		// Arguments are copied into a Vector so each recognised option and its value can be
		// removed once it is consumed.
		Vector vect = new Vector();
		for (int i = 0; i < argv.length;i++){
			vect.addElement(argv[i]);
		}
		//=========================================================
		// No Message Dialog no message mode
		//=========================================================
		String line;
		for (int i = 0 ; i < vect.size();i++){
			line = vect.elementAt(i).toString();
			// Only the first -nomsg is removed. It is parsed before every other option so the -f
			// and -d checks below already know whether to show dialogs.
			if (line.equals("-nomsg")){
				isNomsg = true;
				vect.removeElementAt(i);
				break;
			}
		}

		//=========================================================
		// Location File
		//=========================================================
		for (int i = 0; i <vect.size();i++){
			line = vect.elementAt(i).toString();
			// The argument after -p is the location file path later passed to
			// ReadAndWrite.setting. The option and its value are then removed from the list.
			if(line.equals("-p")){
				plsloc = vect.elementAt(i + 1).toString();
				vect.removeElement("-p");
				vect.removeElement(plsloc);
			}
		}

		//=========================================================
		// Specified File
		//=========================================================
		for (int i = 0; i < vect.size();i++){
			line = vect.elementAt(i).toString();
			// -f yields a one-element file array. A file that does not exist ends the program with
			// exit code 1.
			if(line.equals("-f")){
				csvfile = new String[1];
				csvfile[0] = vect.elementAt(i + 1).toString();
				vect.removeElement("-f");
				vect.removeElement(csvfile[0]);
				
				//===================================
				//ファイルが存在するかチェック
				//===================================
				File cfile = new File(csvfile[0]);
				if (!cfile.exists()){
					if (!isNomsg) JOptionPane.showMessageDialog(null,
								cfile.getAbsolutePath() + "が存在しません。","Message",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
			}
		}
		//=========================================================
		// Folder Name
		//=========================================================
		for (int i = 0; i < vect.size();i++){
			line = vect.elementAt(i).toString();
			// -d is scanned after -f, so when both are given the folder listing replaces the
			// single file.
			if(line.equals("-d")){
				
				String folder = vect.elementAt(i + 1).toString();
				vect.removeElement("-d");
				vect.removeElement(folder);
					
				GetFileListUnderFolder ll = new GetFileListUnderFolder();
				csvfile = ll.getFileList(folder);
				//===================================
				//ファイルが存在するかチェック
				//===================================
				if (csvfile == null || csvfile.length == 0){
					if (!isNomsg) JOptionPane.showMessageDialog(null,
								folder + "が存在しません。","Message",JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
			}
		}

		//=========================================================
		// Log File Name
		//=========================================================
		for (int i = 0; i < vect.size();i++){
			line = vect.elementAt(i).toString();
			if(line.equals("-l")){
				// -l sets the log file name. Logging is on either way, because isLogMake already
				// defaults to true.
				Property.logFileName = vect.elementAt(i + 1).toString();
				vect.removeElement("-l");
				vect.removeElement(Property.logFileName);
				Property.isLogMake = true;
			}
		}

		//=========================================================
		// Delete File
		//=========================================================
		for (int i = 0; i < vect.size();i++){
			line = vect.elementAt(i).toString();
			// -del makes write delete each CSV at the end of a successful read instead of keeping
			// it.
			if(line.equals("-del")){
				Property.isDelete = true;
				vect.removeElement("-del");
			}
		}

		//=========================================================
		// Rename CSV before read
		//=========================================================
		for (int i = 0; i < vect.size();i++){
			line = vect.elementAt(i).toString();
			// -r makes write rename each CSV with a timestamp suffix before reading it, then
			// rename it back if it is not deleted.
			if(line.equals("-r")){
				Property.isRenameCSVBeforeRead = true;
				vect.removeElement("-r");
			}
		}

		
		//=======================
		// Error
		//=======================
		if (plsloc.equals("") || csvfile == null){
			JOptionPane.showMessageDialog(null,
				"[Usage]\n" + 
				"-p *.plsloc\n" +
				"-f csvfilename\n" +
				" or " +
				"-d csvfolder" +
				"-l log filename\n" +
				"-del delete csv after reading.\n" +
				"-r rename csvfile before reading\n" +
				"-nomsg Not show message dialog.\n",
				"Message",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		
		//=========================================================
		// Main Process
		//=========================================================
		ReadAndWrite rw = new ReadAndWrite();
		// setting must come before write: it binds the database from the location file and sets
		// the sampling interval used to compute row offsets.
		rw.setting(plsloc);
		Date start = new Date();
		
		try{
			boolean Allretval = true;
			boolean retval = true;
			// Every file is processed even after a failure; Allretval records whether any write
			// returned false.
			for (int i = 0; i < csvfile.length; i++){
				retval = rw.write(csvfile[i]);
				if (!retval) Allretval = false;
			}
			Date end = new Date();
			// Elapsed milliseconds are turned into seconds; for example, 2500 ms gives 2.5.
			float proc =( end.getTime() -start.getTime()) /1000.0F;

			if (!isNomsg){
				if (Allretval) JOptionPane.showMessageDialog(null,
						"正常に終了。\n処理時間" + proc + "秒",
						"Message",JOptionPane.INFORMATION_MESSAGE);
				else{
					// On failure the dialog points to the log file's absolute path, where write
					// appends its error rows.
					File file = new File(Property.logFileName);
					JOptionPane.showMessageDialog(null,
						"エラーが発生しました。\n詳細は" + file.getAbsolutePath() + "を参照して下さい。",
						"Message",JOptionPane.INFORMATION_MESSAGE);
				}

			}

			// retval holds only the result of the last file.
			System.out.println("retval=" + retval);
			
			// Exit code 0 means every file was written; 1 means at least one write returned false.
			System.exit(Allretval ? 0 : 1);
		}catch(Exception e){
			// An exception from write, such as a non-numeric value or an I/O error, skips the
			// remaining files and is shown in a dialog even in -nomsg mode.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,e,"Error",JOptionPane.ERROR_MESSAGE);
		}
	}

}
