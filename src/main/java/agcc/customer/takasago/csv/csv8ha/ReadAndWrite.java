/*
 * Reads a shift CSV in which each row starts with a date followed by one value per tag, and writes
 * each value into the database repeated over the whole eight-hour shift containing that date.
 * setting must run first: it opens the database, loads the tag names and sets
 * Property.dbSamplingSec, which write uses to size the shift buffer. setting_MirrorDB can add a
 * second database that receives the same writes. write logs each file's outcome through addLog and
 * deletes the file only when deletion is enabled and every write succeeded.
 */
package agcc.customer.takasago.csv.csv8ha;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;
import agcc.customer.takasago.csv.csv1d.AbstractTagNameLoader;
import agcc.customer.takasago.csv.csv1d.TagNameLoader1;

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
import java.util.TimeZone;

import javax.swing.JOptionPane;

/**
 * 　●8時間(直)ごとのCSVファイル(r8ah.csv)の中身をDBに書き込むクラス
 * <p>1行が1直分。各タグの値でその直の8時間を埋める。</p>
 */
public class ReadAndWrite {
	String[] tags;
	BufferedReader br;

	Date startProc;
	Date endProc;
	WriteDataToDB2 wdb2 = new WriteDataToDB2();
	WriteDataToDB2 wdb2_mirror = new WriteDataToDB2();
	boolean retval;
	
	String startDateStr;
	Date startDate;
	SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * Only setting_MirrorDB sets this, and only when the mirror location file exists; otherwise
	 * write skips the mirror.
	 */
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
		this.wdb2_mirror.setConfirmStartDateWhenFirstDataWriting(false);
	}
	
	public void setting(String plsloc){
		//DBを設定
		wdb2.setDataBase(plsloc);
		AbstractTagNameLoader tagloader = new TagNameLoader1();
		
		try {
			tagloader.load(tagFileName());
			tags = tagloader.getTags();
		} catch (Exception e) {
			// Loading failures are shown unless messages are suppressed, then logged; a failure of
			// addLog itself is ignored.
			if(!isNomsg())
				JOptionPane.showMessageDialog(null,e,"",JOptionPane.ERROR_MESSAGE);
			try {
				addLog(e.toString());
			} catch (Exception e1) {
			}
		}
		
		// Sampling seconds of the first layer; with 10 s, write sizes each shift buffer as 28800 /
		// 10 = 2880 values.
		Property.dbSamplingSec= wdb2.dbprop.getSamplingTime()[0];
		wdb2.setSilentMode(true);
		wdb2.setConfirmStartDateWhenFirstDataWriting(true);
	}

	/** タグファイル名 */
	protected String tagFileName(){ return Property.tagFileName; }
	/** メッセージを出さないか */
	protected boolean isNomsg(){ return Property.isNomsg; }
	/** ログファイル名 */
	protected String logFileName(){ return Property.logFileName; }

	/**
	 * CSVに書かれた日付から書き込み開始日時を求める(oldProgram DataConverter.judgeTyoku2)
	 * @param csvdate 生のCSVに書かれた時刻
	 * @return その時刻を含む直(7-15,15-23,23-7)の開始時刻
	 * @throws ParseException
	 */
	protected Date judgeTyokuStartDate(Date csvdate)throws ParseException{
		Calendar cal = new GregorianCalendar(TimeZone.getDefault());
		cal.setTime(csvdate);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Example: 16:10 is at or after 15 and before 23, so the shift starts at 15:00 the same
		// day; 03:30 falls through to 23:00 of the previous day.
		if(hour >= 23) return tyokuStart(cal, 0, 23);
		if(hour >= 15) return tyokuStart(cal, 0, 15);
		if(hour >= 7) return tyokuStart(cal, 0, 7);
		return tyokuStart(cal, -1, 23);
	}

	/** csvdateの日からdayOffset日後のhour時 */
	protected Date tyokuStart(Calendar cal, int dayOffset, int hour)throws ParseException{
		SimpleDateFormat df1 = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
		// Adding dayOffset can give day 0; SimpleDateFormat is lenient by default, so day 0 parses
		// as the last day of the previous month.
		return df1.parse(cal.get(Calendar.YEAR)+"/"+(cal.get(Calendar.MONTH)+1)+"/"
				+(cal.get(Calendar.DAY_OF_MONTH)+dayOffset)+" "+hour+":00:00");
	}
	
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
		// One buffer of this size is reused for every tag of every row.
		int rowBuf = 8*60*60/Property.dbSamplingSec;
		float[] writeData = new float[rowBuf];
		
		while( (line = br.readLine()) != null){
			rowCounter ++;
			NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer(line);
			
			startDateStr = ncst.nextToken();
			
			try{
				// A row whose date does not parse ends the whole file with error code 105; rows
				// before it have already been written.
				startDate = yyyymmddhhmmss.parse(startDateStr);	
			}
			catch(Exception e){
				br.close();
				addLog(yyyymmddhhmmss.format(startProc)+","+105+","+csvfile+","+startDateStr+",");
				e.printStackTrace();
				return false;
			}
			
			//書き込み開始日時を直の開始時刻にする
			startDate = judgeTyokuStartDate(startDate);
			
			//タグごとに1直分のデータ配列を同じ値で埋めて書き込む
			for(int i=0;i<tags.length;i++){
				float data;
				// Missing or non-numeric values become -9999 across the whole shift.
				if(ncst.hasMoreTokens()){
					try{
						data = Float.valueOf(ncst.nextToken());
					}
					catch(Exception e){
						data = -9999;
					}
				}
				else data = -9999;
				
				for(int j=0;j<writeData.length;j++)
					writeData[j] = data;
				
				// Passes true to setLastTimeInfoUpdate only for the last tag of each row.
				boolean isLastTag = (i==tags.length -1);
				wdb2.setWriteStartDate(startDate);
				wdb2.setLastTimeInfoUpdate(isLastTag);
				retval = wdb2.addData(writeData,tags[i]);
				// A failed write is logged with the writer's errorCode and processing goes on; the
				// false result keeps the file from being deleted.
				if(!retval){
					addLog(yyyymmddhhmmss.format(startProc)+","+wdb2.errorCode+","+csvfile+","+startDate+",");
					returvalue = false;
				}
				
				if(this.isMirror){
					wdb2_mirror.setWriteStartDate(startDate);
					wdb2_mirror.setLastTimeInfoUpdate(isLastTag);
					retval = wdb2_mirror.addData(writeData,tags[i]);
					if(!retval){
						addLog(yyyymmddhhmmss.format(startProc)+","+wdb2_mirror.errorCode+","+csvfile+","+startDate+",");
						returvalue = false;
					}
				}
			}
		}
		br.close();
		
		endProc = new Date();
		long proc = endProc.getTime() - startProc.getTime();
		
		// Success line: end time, code 0, file name, date text of the last row read, row count and
		// elapsed milliseconds.
		addLog(yyyymmddhhmmss.format(endProc)+",0,"+csvfile+","+startDateStr+","+rowCounter+","+proc);
		
		if(Property.isDelete && returvalue)
			file.delete();
		return returvalue;
	}
	
	
	/**
	 * 　●ログを書く
	 * <p>処理結果の内容を、ログファイルに書き出す。</p>
	 * @param entry 　・・・ログに書く1行
	 * @throws Exception
	 */	
	void addLog(String entry)throws Exception {
		
		// Writes nothing unless logging is enabled; each call appends, and the header row is added
		// only when the log file did not exist yet.
		if(!Property.isLogMake) return;
		File file = new File(logFileName());
		boolean isExist = file.exists();
		PrintWriter pr = new PrintWriter(new FileWriter(logFileName(),true));
		
		if(!isExist){
			pr.println("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]");
		}
		pr.println(entry);
		pr.close();
	}
}
