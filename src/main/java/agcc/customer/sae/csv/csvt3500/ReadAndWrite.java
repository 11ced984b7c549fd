/*
 * Writes one snapshot per CSV file into a database through WriteDataToDB2, and can also write it
 * to a mirror database. setting must run first: it binds the primary database, loads the tag list
 * named by Property.tagFileName, sizes the value buffers and prepares the monitor data maker.
 * write takes the start time from the file name and reads one value per tag. It writes each tag as
 * a single sample at that time, hands the same values to the monitor maker, logs the result, and
 * then deletes the CSV or restores its name. addLog appends CSV rows to a log that is rotated past
 * 10 MB.
 */
package agcc.customer.sae.csv.csvt3500;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import agcc.customer.sae.MonitorDataMaker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ReadAndWrite {

	String csvfile;
	String[] tags;
	BufferedReader br;
	Vector vect=new Vector();
	String line;
	int row=0;
	/**
	 * One row of one sample per tag (data[i][0]), so each addData call writes a single value.
	 */
	float[][] data= null;
	StringTokenizer st;
		
	
	String row1datestring;
	Date startProc;
	Date endProc;
	long proc;
	WriteDataToDB2 wdb2=new WriteDataToDB2();
	/**
	 * The mirror writer is used only after setting_MirrorDB has found its location file and set
	 * isMirror.
	 */
	WriteDataToDB2 wdb2_mirror=new WriteDataToDB2();
	boolean isMirror=false;
	int[] inc;
	boolean retval;
	
	String startDateStr;
	String tmpDateStr;
	
	Date startDate;
	Date tmpDate;
	/**
	 * yyyymmddhhmmss formats log and start times. forfooder parses file names and also builds the
	 * suffixes for renamed CSVs and rotated logs.
	 */
	SimpleDateFormat yyyymmddhhmmss=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat forfooder=new SimpleDateFormat("yyyyMMddHHmmss"); 
	
	
	boolean isContinuous=true;
	MonitorDataMaker monimaker=new MonitorDataMaker(false);
	Date csvLatestDate=new Date();

	StringTokenizer stp=null;
	float[] latestData=null;

	
	public ReadAndWrite(){
		
	}
	
	public void setting_MirrorDB(String plsloc2){
		File file=new File(plsloc2);
		// If the mirror location file is missing, isMirror stays false and write skips the mirror.
		if(file.exists()){
			isMirror=true;
			wdb2_mirror.setDataBase(plsloc2);
			wdb2_mirror.setSilentMode(true);
			wdb2_mirror.setConfirmStartDateWhenFirstDataWriting(false);
		}
		else{
			if(Property.isNomsg==false) JOptionPane.showMessageDialog(null,"Mirror DB "+plsloc2+" not exists.","",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void setting(String plsloc){
		wdb2.setDataBase(plsloc);
		
		
		AbstractTagNameLoader tagloader=new TagNameLoader1(); 
		try{
			tagloader.load(Property.tagFileName);
			tags=tagloader.getTags();
			// If loading the tags fails, tags stays null and the error is only printed, shown and
			// logged here.
			data=new float[tags.length][1];
			latestData=new float[tags.length];
		}
		catch(Exception e){
			e.printStackTrace();
			if(Property.isNomsg==false) JOptionPane.showMessageDialog(null,e,"",JOptionPane.ERROR_MESSAGE);
			try{
				addLog(e.toString());
			}
			catch(Exception e2){}
		}

		// Only the first entry of the database's sampling times is used.
		Property.dbSamplingSec=wdb2.dbprop.getSamplingTime()[0];
		wdb2.setSilentMode(true);
		wdb2.setConfirmStartDateWhenFirstDataWriting(false);		//ファイル名の時刻スタートで判断するからfalse

		if(Property.isMonitorMakerAtDBFolder){
			try{
				monimaker.init(plsloc);
			}
			catch(Exception ee){
				ee.printStackTrace();
				if(Property.isNomsg==false) JOptionPane.showMessageDialog(null,ee,"",JOptionPane.ERROR_MESSAGE);
				try{
					addLog(ee.toString());
				}
				catch(Exception e2){}
			}
		}
	}
	
	boolean isEOF=false;
	int maxBufferRow=1;
	int rowCounterB=0;
	int totalRow=0;
	File file=null;
	String fooder;

	/**
	 * Returns false for a file name that is not a time, a file shorter than the tag list, a read
	 * error, or a failed primary write. A missing file, a failed rename and a full success all
	 * return true.
	 */
	public synchronized boolean write(String csvfile) throws Exception{
		
		startProc=new Date();
		file=new File(csvfile);
		if(file.exists()==false){
			System.out.println(file.getAbsolutePath()+" not exists.");
			return true;
		}
		row1datestring=file.getName();
		
		stp=new StringTokenizer(row1datestring,".");
		// Only the part before the first dot is kept. For example, a 14-digit name with .csv keeps
		// the 14 digits, which forfooder reads as yyyyMMddHHmmss.
		row1datestring=stp.nextToken();
		
		System.out.println("filename="+row1datestring);
		
		//拡張子を取ったファイル名から日付を取得する。取得できなければエラー。
		String csv1stlineDate=null;
		try{
			csvLatestDate=forfooder.parse(row1datestring);
			startDate=new Date(csvLatestDate.getTime());
			csv1stlineDate=yyyymmddhhmmss.format(startDate);
		}
		catch(Exception e){
			// Error number 105 in the log marks a file name that does not parse as a time.
			// csv1stlineDate is still null in that row.
			addLog(yyyymmddhhmmss.format(startProc)+","+105+","+csvfile+","+csv1stlineDate+",");
			e.printStackTrace();
			return false;
		}

		startDateStr=csv1stlineDate;		//ファイル名の時刻をスタートとする。
		System.out.println("*************startDateStr="+startDateStr);
		Thread.sleep(1000);
		

		//まずはrenameして一覧から外す。
		File renamefile;
		if(Property.isRenameCSVBeforeRead){
			// The suffix is startProc as yyyyMMddHHmmss, so x.csv becomes x.csv followed by 14
			// digits. "$" is kept only if formatting throws.
			fooder="$";
			try{
				fooder=forfooder.format(startProc);
			}
			catch(Exception e){}
			renamefile=new File(csvfile+fooder);
			// A failed rename returns true without logging and leaves the file under its own name.
			if(file.renameTo(renamefile)==false){
				System.out.println(file.getAbsolutePath()+"Access refused.");
				return true;
			}
		}
		else{
			renamefile=new File(csvfile);
		}
		
		
		
		isEOF=false;
		maxBufferRow=1;
		rowCounterB=0;
		totalRow=0;
			
		br = null;
		try{
			br=new BufferedReader(new FileReader(renamefile));
			//数値タイトル分
			line=br.readLine();
			// The buffer is rebuilt if the tag count no longer matches its size.
			if(data==null||data.length!=tags.length){
				data=new float[tags.length][1];
			}
			// The file's line i+2 belongs to tags[i], so values are matched by position, not by
			// tag name.
			for(int i=0;i<tags.length;i++){
				line=br.readLine();
				if(line==null){
					br.close();
					// A file with fewer lines than tags fails as a whole, and nothing is written.
					return false;
				}
				st=new StringTokenizer(line,",");
				// StringTokenizer drops empty fields, so an empty column shifts the fifth token. A
				// short line keeps whatever data[i][0] held from the previous file, or 0 on the
				// first run.
				if(st.countTokens()<5){
					System.out.println("Tokenが足りない。");
				}
				else{
					st.nextToken();//日付
					st.nextToken();//時刻
					st.nextToken();
					st.nextToken();
					try{
						// The fifth token is the value. A value that cannot be parsed is stored as
						// -9999.
						data[i][0]=Float.valueOf(st.nextToken());
					}
					catch(Exception e){
						data[i][0]=-9999F;
					}
				}
			}
		}
		catch(Exception ee){
			ee.printStackTrace();
			addLog(ee.toString());
			return false;
		}
		finally{
			if(br!=null){
				br.close();	
				br=null;
			}
		}
		
		// Every tag is written starting at the file-name time.
		wdb2.setWriteStartDate(startDateStr);
		wdb2.setLastTimeInfoUpdate(false);
		if(isMirror){
			wdb2_mirror.setWriteStartDate(startDateStr);
			wdb2_mirror.setLastTimeInfoUpdate(false);
		}
		for(int i=0;i<tags.length;i++){
			// setLastTimeInfoUpdate gets false for every tag but the last.
			if(i==tags.length-1){
				System.out.println("LastTagUpdateMode---->true");
				wdb2.setLastTimeInfoUpdate(true);
				if(isMirror){
					wdb2_mirror.setLastTimeInfoUpdate(true);
				}
			}
			retval=wdb2.addData(data[i],tags[i]);
			// A primary failure logs its errorCode and returns at once. Later tags are skipped,
			// and the CSV keeps its renamed name.
			if(retval==false){
				addLog(yyyymmddhhmmss.format(startProc)+","+wdb2.errorCode+","+csvfile+","+csv1stlineDate+",");
				return false;
			}
			if(isMirror){
				retval=wdb2_mirror.addData(data[i],tags[i]);
				// A mirror failure is only logged, and the loop goes on.
				if(retval==false){
					addLog(yyyymmddhhmmss.format(startProc)+","+wdb2_mirror.errorCode+","+csvfile+","+csv1stlineDate+",");
				}
			}
		}
		try{
			if(Property.isMonitorMakerAtDBFolder){
				if(latestData==null||latestData.length==tags.length){
					latestData=new float[tags.length];
				}
				for(int j=0;j<tags.length;j++){
					latestData[j]=data[j][0];
				}
				// The monitor data uses the file-name time. An exception here is printed and does
				// not change the result.
				monimaker.writeData(csvLatestDate, tags,latestData);
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
		}

		endProc=new Date();
		proc=endProc.getTime()-startProc.getTime();
		if(Property.isCancelPushed==false){
			if(totalRow*Property.dbSamplingSec*1000<proc){
				
			}
			
		}
		// Success row: error number 0, row count 1 and elapsed milliseconds, in the column order
		// of the header that addLog writes.
		addLog(yyyymmddhhmmss.format(endProc)+",0,"+csvfile+","+csv1stlineDate+","+"1"+","+proc);
		
		//キャンセルされず削除指定なら、csvを削除
		if(Property.isCancelPushed==false&&Property.isDelete){
			renamefile.delete();
		}
		else{	//それ以外はファイル名を戻す。
			renamefile.renameTo(file);
		}
		
		return true;
	}	
	
	File logfile=null;
	boolean isExist=false;
	PrintWriter logpr=null;
	File renamelogfile;
	/**
	 * Opens the log in append mode for each message and writes the header only if the file did not
	 * exist before this call. Write errors are swallowed, and nothing is written when logging is
	 * off.
	 */
	public void addLog(String message) throws Exception{
		if(Property.isLogMake==false) return;
		if(logfile==null){
			logfile=new File(Property.logFileName);
		}
		isExist=logfile.exists();
		try{
			logpr=new PrintWriter(new FileWriter(Property.logFileName,true));
			if(isExist==false){
				logpr.println("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]");
			}
			logpr.println(message);
		}
		catch(Exception e){}
		finally{
			if(logpr!=null){
				logpr.close();
				logpr=null;
			}
		}
		//ログファイルが10MBを超えたらリネームする。
		if(logfile.length()>1024*1024*10){
			// The rotated file gets the current time in yyyyMMddHHmmss and sits next to the log.
			// logfile keeps the original path, so the next call starts a new file with a header.
			renamelogfile=new File(logfile.getParent(),"T3500Log_"+forfooder.format(new Date())+".csv");
			logfile.renameTo(renamelogfile);
			System.out.println(logfile.getAbsolutePath());
		}
	}
	
	/**
	 * Manual run against a fixed location file and a fixed CSV path.
	 */
	public static void main(String[] argv){
		String plsloc="d:\\Pleasure4.0\\location\\adventure1.plsloc";
		String csv="d:\\sample.csv";
		ReadAndWrite rw=new ReadAndWrite();
		rw.setting(plsloc);
		
		try{
			boolean retval=rw.write(csv);
			System.out.println("retval="+retval);
		}
		catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,e,"Error",JOptionPane.ERROR_MESSAGE);
		}
		
	}
}
