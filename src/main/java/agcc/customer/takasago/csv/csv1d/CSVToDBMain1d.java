/*
 * Command-line entry point that parses flags into Property and local variables, then drives
 * ReadAndWrite: setting() is called once with the .plsloc path before write() runs for each CSV
 * file. Flags are consumed from a Vector copy of argv, and each pass removes the flags it has
 * handled. The process ends with exit code 0 when every write returned true, and with 1 on missing
 * arguments, a missing CSV file or a failed write. Message dialogs report the outcome unless
 * -nomsg was given.
 */
package agcc.customer.takasago.csv.csv1d;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * 
 * 1日に1つのCSVファイルを読み取りPleasureServerに書き込むためのクラス
 */
public class CSVToDBMain1d{
	public CSVToDBMain1d(){}
	
	public static void main(String[] argv)
	{
		try { 
		
			// Sets the native look and feel for the dialogs; a failure here is only printed and
			// processing continues.
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName(  ) );
		}
		catch( Exception e ){
			e.printStackTrace(  ) ;
		}
		
		boolean isTest = false;
		if(isTest){
			String ploc ="c:\\program files\\pleasure server 4.0\\location\\50rtest.plsloc";
			Property.tagFileName = "writeTaglist.csv";
		
			String csvData = "data.csv";
			ReadAndWrite test = new ReadAndWrite();
			test.setting(ploc);
			try{
				boolean retval = test.write(csvData);
				System.out.println("retval="+retval);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			System.exit(1);
		}

		
		String plsloc = "";
		/* CSV file name */
		String[] csvfile = null;
		
		/* Main argument mapping*/
		Vector vect = new Vector();
		for(int i=0;i<argv.length;i++)
			vect.addElement(argv[i]);


		// -nomsg is handled first so that the missing-file dialog under -f already honours it; the
		// loop stops after the first occurrence.
		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-nomsg")){
				Property.isNomsg = true;
				vect.removeElementAt(i);
				break;
			}
		}
		
		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-p")){
				// The value is the element after the flag; a flag given as the last argument makes
				// elementAt throw ArrayIndexOutOfBoundsException.
				plsloc = vect.elementAt(i+1).toString();
				vect.removeElement("-p");
				vect.removeElement(plsloc);
			}
		}

		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-f")){
				// Only one CSV file is kept; a later -f replaces the array, so csvfile has length
				// one once it is set.
				csvfile = new String[1];
				csvfile[0] = vect.elementAt(i+1).toString();
				vect.removeElement("-f");
				vect.removeElement(csvfile[0]);
				File cfile = new File(csvfile[0]);
				if(!cfile.exists()){
					if(!Property.isNomsg)
						JOptionPane.showMessageDialog(null, cfile.getAbsolutePath()+"が存在しません。", "Message", JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
			}
		}
		

		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-l")){
				Property.logFileName = vect.elementAt(i+1).toString();
				vect.removeElement("-l");
				vect.removeElement(Property.logFileName);
				Property.isLogMake = true;
			}
		}

		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-del")){
				Property.isDelete= true;
				vect.removeElement("-del");

			}
		}

		for(int i=0;i<vect.size();i++){
			String line = vect.elementAt(i).toString();
			if(line.equals("-t")){
				Property.tagFileName = vect.elementAt(i+1).toString();
				vect.removeElement("-t");
				vect.removeElement(Property.tagFileName);
			}
		}
		
		
		
		
		
		// -p, -f and -t are required; -l and -del only override the defaults in Property.
		if(plsloc.equals("") || csvfile == null || Property.tagFileName == null){
			JOptionPane.showMessageDialog(null,"[Usage]\n-p *.plsloc\n-t tagfilename\n-f csvfilename\n-l log filename\n-del delete csv after reading.\n-nomsg Not show message dialog.\n","Message",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		
		Date start = new Date();
		try{
			boolean Allretval = true;
			boolean retval = true;
			for(int i=0;i<csvfile.length;i++){
				retval = rw.write(csvfile[i]);
				if(!retval) Allretval= false;
			}

			Date end = new Date();
			// Elapsed milliseconds become seconds for the dialog, e.g. 2500 ms shows 2.5.
			float proc = (float)(end.getTime()-start.getTime())/1000;
			if(!Property.isNomsg){
				if(Allretval)
					JOptionPane.showMessageDialog(null,"正常に終了。\n処理時間"+proc+"秒","Message",JOptionPane.INFORMATION_MESSAGE);
				else{
					File file = new File(Property.logFileName);
					JOptionPane.showMessageDialog(null,"エラーが発生しました。\n詳細は"+file.getAbsolutePath()+"を参照して下さい。","Message",JOptionPane.INFORMATION_MESSAGE);
				}
			}
			System.out.println("retval="+retval);
			System.exit(Allretval ? 0 : 1);

		}
		catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e, "Error", JOptionPane.ERROR_MESSAGE);
		}
		
	}
}
