/*
 * Loads the tag list and the database sampling time in setting(), then write() turns each CSV line
 * into one day of constant values per tag in the database. Each line holds a date followed by one
 * value per tag in tag-list order, and the date moved to 15:00 of the previous day is the write
 * start for every tag. A mirror database is written alongside only after setting_MirrorDB found
 * its file. setting() must run before write(), which sizes its buffer from Property.dbSamplingSec
 * and walks tags.
 */
package agcc.customer.takasago.csv.csv1d;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * 　●CSVファイルの中身をDBに書き込むクラス
 * <p>機能。</p>
 * <ul>
 * <li>CSVファイルの読み取り。</li>
 * <li>リストのCSVファイルからのデータの貼り付け</li>
 * <li>ログファイルの生成</li>
 * </ul>
 * 
 *
 */
public class ReadAndWrite {
	String csvfile;
	String[] tags;
	BufferedReader br;
	Vector vect= new Vector();
	String line;

	int row = 0;
	float[][] data;
	StringTokenizer st;

	Date startProc;
	Date endProc;
	WriteDataToDB2 wdb2 = new WriteDataToDB2();
	WriteDataToDB2 wdb2_mirror = new WriteDataToDB2();
	boolean retval;
	
	String startDateStr;
	String tmpDateStr;
	Date startDate;
	Date tmpDate;
	SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat yyyymmddhhmm = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat forfooder = new SimpleDateFormat("yyyyMMddHHmmss");
	
	
	boolean isContinuous = true;
	boolean isMirror = false;
	
	
	public ReadAndWrite(){}
	/**
	 * ミラーDBを設定する（ファイルが存在する場合のみ）
	 */
	public void setting_MirrorDB(String plsloc2){
		File file = new File(plsloc2);
		if(!file.exists())return;
		isMirror = true;
		this.wdb2_mirror.setDataBase(plsloc2);
		this.wdb2_mirror.setSilentMode(true);
		
		// Unlike the main database, the mirror does not confirm the start date before its first
		// write.
		this.wdb2_mirror.setConfirmStartDateWhenFirstDataWriting(false);
	}
	
	public void setting(String plsloc){
		//DBを設定
		wdb2.setDataBase(plsloc);
		AbstractTagNameLoader tagloader = new TagNameLoader1();
		
		try {
			tagloader.load(Property.tagFileName);
			tags = tagloader.getTags();
		} catch (Exception e) {
			// A load failure is only shown and logged, so tags keeps its earlier value; a failure
			// while writing that log is ignored.
			if(!Property.isNomsg)
				JOptionPane.showMessageDialog(null,e,"",JOptionPane.ERROR_MESSAGE);
			try {
				addLog(e.toString());
			} catch (Exception e1) {
			}
		}
		
		// The first sampling time of the database becomes the global sampling period that write()
		// uses to size one day of rows.
		Property.dbSamplingSec= wdb2.dbprop.getSamplingTime()[0];
		wdb2.setSilentMode(true);
		wdb2.setConfirmStartDateWhenFirstDataWriting(true);
	}
	/**
	 * CSVに書かれた日付から書き込み開始日時を求める
	 * @param csvdate 生のCSVに書かれた時刻
	 * @return 前日の15時に直したもの。
	 * @throws ParseException
	 */
	private Date judgeTyokuStartDate(Date csvdate)throws ParseException{
		Date fromdate=null;
		 SimpleDateFormat df1 = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
		  
		 TimeZone tz = TimeZone.getDefault();
		 Calendar cal = new GregorianCalendar(tz);
		  cal.setTime(csvdate);
		  
		  int year = cal.get(Calendar.YEAR);
		  int month = cal.get(Calendar.MONTH)+1;
		  int day= cal.get(Calendar.DAY_OF_MONTH);
		  int hour = cal.get(Calendar.HOUR_OF_DAY);
		  
		  // Builds the date text of the day before at 15:00; lenient parsing rolls day 0 back, so
		  // the first of a month gives the last day of the previous month.
		  fromdate=df1.parse(year+"/"+month+"/"+(day-1)+" "+"15:00:00");	
		 
		 return fromdate;
	}/*private Date judgeTyokuStartDate*/
	
	public synchronized boolean write(String csvfile) throws Exception{
		boolean returvalue = true;
	
		startProc = new Date();
	File file = new File(csvfile);
	if(!file.exists()){
		System.out.println("ファイルが存在しません。");
		return true;
	}

	
	Thread.sleep(1000);
		
	br = new BufferedReader(new FileReader(file));
	String line;
	int rowCounter = 0;
	// One day of samples: a 1-second period gives 86400 values, a 60-second period gives 1440.
	int rowBuf = 60*60*24/Property.dbSamplingSec;
	float[] writeData = new float[rowBuf];
	
	while( (line = br.readLine()) != null){
		rowCounter ++;
		NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer(line);
		
		startDateStr = (String)ncst.nextToken();

	
		try{
			startDate = yyyymmddhhmmss.parse(startDateStr);	
		}
		catch(Exception e){
			// An unreadable date in the first column logs code 105 and ends the whole file with
			// false, without the summary line or deletion.
			addLog(yyyymmddhhmmss.format(startProc)+","+105+","+csvfile+","+startDateStr+",");
			e.printStackTrace();
			return false;
		}
		
		//書き込み開始日時を前日の15時にする
		startDate = judgeTyokuStartDate(startDate);
		wdb2.setLastTimeInfoUpdate(false);


		if(this.isMirror)wdb2_mirror.setLastTimeInfoUpdate(false);
		
		//タグごとに1日分のデータ配列を同じ値で埋めて書き込む
		for(int i=0;i<tags.length;i++){
			float data;
			// A missing or non-numeric value for this tag is written as -9999.
			if(ncst.hasMoreTokens()){
				try{
					data = Float.valueOf(ncst.nextToken());
				}//try
				catch(Exception e){
					data = -9999;
				}//catch
			}//if
			else data = -9999;

			
			// The same value fills the whole day, so each tag gets a flat line starting at
			// startDate.
			for(int j=0;j<writeData.length;j++)
				writeData[j] = data;
			
			wdb2.setWriteStartDate(startDate);
			wdb2.setLastTimeInfoUpdate(false);
			if(this.isMirror){
				wdb2_mirror.setWriteStartDate(startDate);
				wdb2_mirror.setLastTimeInfoUpdate(false);
			}
			
			
			
			
			
			// Last-time information is updated only while writing the final tag of a line, on both
			// databases.
			if(i==tags.length -1){
				System.out.println("LastTagUpdateMode---->true");
				wdb2.setLastTimeInfoUpdate(true);
				if(this.isMirror)wdb2_mirror.setLastTimeInfoUpdate(true);
				
			}//if
			
				retval = wdb2.addData(writeData,tags[i]);
				// A failed write logs the database error code and marks the file as failed, but
				// the remaining tags are still written.
				if(!retval){
					addLog(yyyymmddhhmmss.format(startProc)+","+wdb2.errorCode+","+csvfile+","+startDate+",");
					returvalue = false;
				}
				
				if(this.isMirror){
					retval = wdb2_mirror.addData(writeData,tags[i]);
					if(!retval){
						addLog(yyyymmddhhmmss.format(startProc)+","+wdb2_mirror.errorCode+","+csvfile+","+startDate+",");
						returvalue = false;
					}
					
				}
			
		}/*	for(int i=0;i<tags.length;i++)*/	
	}/*while( (line = br.readLine()) != null)*/
	br.close();		
	

	
	endProc = new Date();
	long proc = endProc.getTime() - startProc.getTime();

	// Summary line with code 0, the date text of the last line read and the line count, written
	// even when some tag writes failed.
	addLog(yyyymmddhhmmss.format(endProc)+",0,"+csvfile+","+startDateStr+","+rowCounter+","+proc);

	// The CSV is removed only when deletion is enabled and every tag write succeeded.
	if(Property.isDelete && returvalue)
		file.delete();
	return returvalue;
				
	}//public boolean write
	
	
	/**
	 * 　●ログを書く
	 * <p>処理結果の内容を、ログファイルに書き出す。</p>
	 * @param entry 　・・・ログに書く1行
	 * @throws Exception
	 */	
	private void addLog(String entry)throws Exception {
		
		if(!Property.isLogMake) return;
		File file = new File(Property.logFileName);
		boolean isExist = file.exists();
		PrintWriter pr = new PrintWriter(new FileWriter(Property.logFileName,true));
		
		// The header row is written only when the log file did not exist before this call;
		// otherwise the entry is appended.
		if(!isExist){
			pr.println("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]");
		}
		pr.println(entry);
		pr.close();
	}/*private void addLog*/
	
	
	public static void main(String[] argv){
		
		String plsloc = "d:\\Pleasure4.0\\location\\adventure1.plsloc";
		String csv = "d:\\sample.csv";

		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		
		try{
			boolean retval = rw.write(csv);
			System.out.println("retval="+retval);
		}
		catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}/*public static void main*/
	
		
	
	
}
