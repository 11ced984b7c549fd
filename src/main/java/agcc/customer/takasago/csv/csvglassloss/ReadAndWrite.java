/*
 * Loads hourly CSV rows into a location database through WriteDataToDB2 and can copy every write
 * to a mirror database. setting must run before write: it opens the database, loads the tag names
 * and copies the database sampling time into Property. write reads each line as a timestamp
 * followed by one value per tag. Each value is repeated over one hour of samples and stored under
 * its tag, starting from the hour before the row time. Results and failures are appended to a CSV
 * log through addLog.
 */
package agcc.customer.takasago.csv.csvglassloss;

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

public class ReadAndWrite {
	String csvfile;
	String[] tags;
	BufferedReader br;
	Vector vect = new Vector();
	String line;
	int row = 0;
	float[][] data;
	StringTokenizer st;
	Date startProc;
	Date endProc;
	WriteDataToDB2 wdb2 = new WriteDataToDB2();
	boolean isMirror = false;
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
	
	/**
	 * The mirror is enabled only when the given location file exists; every later addData is then
	 * repeated on it.
	 */
	public void setting_MirrorDB(String plsloc2){
		java.io.File file = new java.io.File(plsloc2);
		if(file.exists()){
			isMirror = true;
			wdb2_mirror.setDataBase(plsloc2);			
			wdb2_mirror.setSilentMode(true);
			wdb2_mirror.setConfirmStartDateWhenFirstDataWriting(false);
		}
	}
	
	/**
	 * A tag file that fails to load is reported and logged, and tags keeps its previous value,
	 * which is null for a new instance.
	 */
	public void setting(String plsloc){
		wdb2.setDataBase(plsloc);
		AbstractTagNameLoader tagloader = new TagNameLoader1();
		
		try{
			tagloader.load(Property.tagFileName);
			this.tags = tagloader.getTags();
		}catch(Exception e){
			if(Property.isNomsg==false){
				JOptionPane.showMessageDialog(null, e,"",JOptionPane.ERROR_MESSAGE);
			}
			try{
				addLog(e.toString());
			}catch(Exception e1){
			}
		}
		
		// The first sampling time of the database sets how many samples make up one hour in write.
		Property.dbSamplingSec = wdb2.dbprop.getSamplingTime()[0];
		wdb2.setSilentMode(true);
		wdb2.setConfirmStartDateWhenFirstDataWriting(true);
	}

	/**
	 * CSVの日時から，その1時間前の正時を求めます。
	 * @throws java.text.ParseException 
	 */
	private Date judgeTyokuStartDate(Date csvdate) throws java.text.ParseException{
		
		Date fromdate = null;
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		TimeZone tz=TimeZone.getDefault();
		
		Calendar cal = new GregorianCalendar(tz);
		cal.setTime(csvdate);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, so one is added before building the date text.
		month++;
		int day = cal.get(Calendar.DATE);
		
		int hour24 = cal.get(Calendar.HOUR_OF_DAY);
		// For example, 14:25:10 gives 13:00:00 on the same day. Hour 0 gives 23:00 of the previous
		// day; on day 1 the text has day 0, which lenient parsing moves to the last day of the
		// previous month.
		if(hour24>=1){
			fromdate = df1.parse(year+"/"+month+"/"+day+" "+(hour24-1)+":00:00");		
		}else if(hour24==0){
			fromdate = df1.parse(year+"/"+month+"/"+(day-1)+" "+"23:00:00");
		}
		return fromdate;
	}
	
	
	/**
	 * The state of each row is kept in instance fields, so calls on one instance must not overlap.
	 * A missing file counts as success.
	 */
	public synchronized boolean write(String csvfile) throws Exception{
		boolean returvalue = true;
		startProc = new Date();
		File file = new File(csvfile);
		
		if(file.exists()==false){
			System.out.println("ファイルが存在しません。");
			return true;
		}
		
		
		Thread.sleep(1000);
		
		br = new BufferedReader(new FileReader(file));
		int rowCounter = 0;
		
		// One hour of samples: 3600 values at 1 second, or 360 at 10 seconds.
		int rowBuf = 3600/Property.dbSamplingSec;
		float[] writeData = new float[rowBuf];
		String line;
		while((line=br.readLine())!=null){
			rowCounter++;
			
			//時間の処理
			NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer(line);
			startDateStr = ncst.nextToken();
			
			try{
				startDate = yyyymmddhhmmss.parse(startDateStr);
				
				startDate = judgeTyokuStartDate(startDate);
				wdb2.setLastTimeInfoUpdate(false);
				if(this.isMirror==true){
					wdb2_mirror.setLastTimeInfoUpdate(false);
				}
				//データの処理
				for(int i=0;i<tags.length;i++){
					
					float data;
					if(ncst.hasMoreTokens()){
						String stagdata = ncst.nextToken();
						try{
							data = Float.valueOf(stagdata).floatValue();
						}catch(Exception e){
							// Values that cannot be parsed, and columns missing from a short row,
							// are written as -9999.
							data = (float)-9999.0;
						}
					}else {
						data = (float)-9999.0;	
					}
					
					// The single value of the row fills the whole hour buffer, which is reused for
					// each tag.
					for(int j=0;j<writeData.length;j++){
						writeData[j] = data;
					}
					//データ書き込み
					
					wdb2.setWriteStartDate(startDate);
					wdb2.setLastTimeInfoUpdate(false);
					if(this.isMirror==true){
						wdb2_mirror.setWriteStartDate(startDate);
						wdb2_mirror.setLastTimeInfoUpdate(false);	
					}	
					
					// Last-time info is updated only when the final tag of a row is written.
					if(i==tags.length-1){
						System.out.println("LastTagUpdateMode---->true");
						wdb2.setLastTimeInfoUpdate(true);
						if(this.isMirror==true){
							wdb2_mirror.setLastTimeInfoUpdate(true);
						}
					}
					
					// A failed tag write is logged with the writer's error code, and the row
					// continues with the next tag.
					retval = wdb2.addData(writeData, tags[i]);
					if(retval==false){
						addLog(yyyymmddhhmmss.format(startProc)+"," + wdb2.errorCode+","+csvfile+","+startDate+",");
						returvalue = false;
					}					
					if(this.isMirror==true){
						retval = wdb2_mirror.addData(writeData, tags[i]);
						if(retval==false){
							addLog(yyyymmddhhmmss.format(startProc)+"," + wdb2_mirror.errorCode+","+csvfile+","+startDate+",");
							returvalue = false;
						}						
					}
				}
			}catch(Exception e){
				addLog(yyyymmddhhmmss.format(startProc)+","+105+","+csvfile+","+startDateStr+",");
				returvalue = false;
				e.printStackTrace();
			}
		}
		br.close();
			
		endProc = new Date();
		long proc = endProc.getTime() - startProc.getTime();
		
		// This summary line uses the date text of the last row read and the count of all lines,
		// including failed ones.
		addLog(yyyymmddhhmmss.format(endProc)+",0,"+csvfile+","+startDateStr+","+rowCounter+","+proc);	
		
		// The CSV is deleted only when every row and tag was written.
		if(Property.isDelete && returvalue){
			file.delete();
		}
		return returvalue;
	}
	
	/**
	 * Each call opens the log in append mode and closes it. The header is written only when the
	 * file did not exist before the call.
	 */
	public void addLog(String logLine) throws Exception{
		if(Property.isLogMake==false){
			return;
		}
		
		File file = new File(Property.logFileName);
		boolean isExist = file.exists();
		
		
		PrintWriter pr = new PrintWriter(new FileWriter(Property.logFileName,true));
		if(isExist==false){
			pr.println("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]");
		}
		pr.println(logLine);
		pr.close();
	}
	
	
	/**
	 * Standalone run with fixed location and CSV paths.
	 */
	public static void main(String[] argv){
		String plsloc = "d:\\Pleasure4.0\\location\\adventure1.plsloc";
		String csv = "d:\\sample.csv";
		
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		try{
			boolean retval = rw.write(csv);
			System.out.println("retval="+retval);
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

}
