/*
 * Loads tag names and a sampling interval from a plsloc file through WriteDataToDB2, then reads
 * CSV files in blocks of up to 10000 lines and writes one float column per tag. setting must run
 * before write. In each line, the first field is a yyyy/MM/dd HH:mm:ss timestamp and the following
 * fields are tag values in tag order. For each block, the offset of every row from the block's
 * first timestamp, in sampling steps, decides whether the block is written as continuous or with
 * explicit offsets. Results and errors are appended to a CSV log, and the file is then renamed
 * back or deleted.
 */
package agcc.tools.csvtodb.alltag;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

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
	Vector vect = new Vector();
	String line;
	int row =0;
	float[][] data;
	StringTokenizer st;
	String row1datestring;
	Date startProc,endProc;
	WriteDataToDB2 wdb2 = new WriteDataToDB2();
	int[] inc;
	/**
	 * Copied when the object is built, so -l must be parsed before a ReadAndWrite is created.
	 */
	public boolean isLog = Property.isLogMake;
	boolean retval;
	String startDateStr,tmpDateStr;
	Date startDate,tmpDate;
	SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat yyyymmddhhmm = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat forfooder = new SimpleDateFormat("yyyyMMddHHmmss");
	boolean isContinuous = true;
	//从plsloc文件取值 并进行设置
	public void setting(String plsloc){
		wdb2.setDataBase(plsloc);
		tags = wdb2.dbprop.getTagName();
		// Only the first sampling time is used, for all tags.
		Property.dbSamplingSec = wdb2.dbprop.getSamplingTime()[0];
		wdb2.setSilentMode(true);										//静音模式
		wdb2.setConfirmStartDateWhenFirstDataWriting(false);			//首次写入数据时不确认开始时间
	}
	//写入
	public synchronized boolean write(String csvfile)throws Exception{
		//开始时间确定
		startProc = new Date();
		File file = new File(csvfile);
		//文件不存在时 返回true
		if(!file.exists()){
			System.out.println("ファイルが存在しません。");
			// A missing file counts as success for the caller.
			return true;
		}
		//重命名失败时 返回true
		File renamefile ;
		if(Property.isRenameCSVBeforeRead){
			String fooder = "$";
			try{
				// The suffix is the start time as yyyyMMddHHmmss digits appended to the full name;
				// "$" is used if formatting fails.
				fooder = forfooder.format(startProc);
			}catch(Exception e){
				
			}
			renamefile = new File(csvfile+fooder);
			// If the rename fails, nothing is read and the result is still true.
			if(!file.renameTo(renamefile)){
				System.out.println("ファイルが書き込み禁止です。");
				return true;
			}
		}else{
			renamefile = new File(csvfile);
		}
	
		/*****************一括読み込みオン*****************/
		boolean isEOF=false;
		int maxBufferRow=10000;
		int rowCounterB=0;
		int totalRow=0;
		String csv1stlineDate="";
		br = new BufferedReader(new FileReader(renamefile));
		try{
		int loopNo = 0;
		while(!isEOF){
			loopNo++;
			rowCounterB=0;
			vect.removeAllElements();
			// The counter is checked before readLine, so no line is read and then dropped when a
			// block is full.
			while(rowCounterB<maxBufferRow && (line= br.readLine()) !=null ){
				vect.addElement(line);
				rowCounterB++;
			}
			// A null line marks end of file; if the file ends exactly on a block boundary, one
			// more pass runs with zero rows.
			if(line==null)	{
				isEOF=true;
				br.close();
			}
			row = vect.size();
			
			inc = new int[row];
			totalRow +=row;
			data = new float[tags.length][row];
			for(int j=0;j<row;j++){
				line =vect.elementAt(j).toString();
				st = new StringTokenizer(line,",");
				// The -1 limit keeps trailing empty fields, so field positions stay aligned with
				// tags.
				String[] fields = line.split(",", -1);
				// An empty line makes nextToken throw NoSuchElementException, which leaves write.
				row1datestring  =st.nextToken();
				// Only the file's first timestamp is kept, and it appears in every log entry for
				// this file.
				if(loopNo==1 && j==0){
					csv1stlineDate =row1datestring;
				}
				if(j==0){
					startDateStr = row1datestring;
					try{
						startDate = yyyymmddhhmmss.parse(startDateStr);
					}catch(Exception e){
						// Error code 105 marks an unparseable timestamp; the method returns
						// without renaming the file back or deleting it.
						if(isLog)addLog(yyyymmddhhmmss.format(startProc)+","+105+","+csvfile+","+csv1stlineDate+",");
						e.printStackTrace();
						return false;
					}
					inc[j] =0;
				}else{
 
					tmpDateStr = row1datestring;
					try{
						tmpDate = yyyymmddhhmmss.parse(tmpDateStr);
					} catch(Exception e){
						if(isLog)addLog(yyyymmddhhmmss.format(startProc)+","+105+","+csvfile+","+csv1stlineDate+",");
						e.printStackTrace();
						return false;
					}
					// Elapsed ms divided by the step, truncated: with a 1 s step, a row 5000 ms
					// after the block start gets 5.
					inc[j] = (int)((tmpDate.getTime() -startDate.getTime())/(Property.dbSamplingSec*1000));
				}
				for(int i=0;i<tags.length;i++){
					// Field 0 is the timestamp, so tag i reads field i+1; an absent or empty field
					// becomes -9999, and non-numeric text throws NumberFormatException.
					if(i + 1 < fields.length && fields[i + 1].length() > 0){
						data[i][j] = Float.valueOf(fields[i + 1]).floatValue();
					}else{
						data[i][j] = -9999;
					}
				}
			}
			//存入值是否连续
            isContinuous =true;
            for(int j=0;j<row;j++){
               // Continuous only when each row lies exactly j steps after the first; offsets 0,1,3
               // fail at j=2.
               if(inc[j]!=j)isContinuous =false;
            }
			wdb2.setWriteStartDate(startDateStr);
            // Last-time info updating is switched on only for the final tag of each block.
            wdb2.setLastTimeInfoUpdate(false);
			if(isContinuous){
				//连续写入
				for(int i=0;i<tags.length;i++){
                    if(i==tags.length-1){
	                    System.out.println("LastTagUpdateMode---->true");
	                    wdb2.setLastTimeInfoUpdate(true);
                    }
					retval = wdb2.addData(data[i],tags[i]);
					if(!retval){
						// Logs WriteDataToDB2's error code and stops at the first tag that fails.
						if(isLog)	addLog(yyyymmddhhmmss.format(startProc)+","+wdb2.errorCode+","+csvfile+","+csv1stlineDate+",");
						return false;
					}
				}
			}else{
				//不连续写入
				for(int i=0;i<tags.length;i++){
                    if(i==tags.length-1){
	                    System.out.println("LastTagUpdateMode---->true");
	                    wdb2.setLastTimeInfoUpdate(true);
                    }
					retval = wdb2.addData(data[i],tags[i],inc);
					if(!retval){
						if(isLog)addLog(yyyymmddhhmmss.format(startProc)+","+wdb2.errorCode+","+csvfile+","+csv1stlineDate+",");
						return false;
					}
				}
			}
		}
		
		}finally{br.close();}
	endProc = new Date();
	long proc = endProc.getTime()-startProc.getTime();
	//取消按钮未按下 且 处理时间超过数据时长时（暂未使用）
	if(!Property.isCancelPushed){
		if(totalRow*Property.dbSamplingSec*1000 < proc){
		}
	}
	
	//记录log
	if(isLog){
		// A success entry uses code 0 and adds the row count and the elapsed ms.
		addLog(yyyymmddhhmmss.format(endProc)+","+0+","+csvfile+","+csv1stlineDate+","+totalRow+","+proc);
	}
	//未取消且指定删除时删除文件，否则改回原文件名
	if(Property.isCancelPushed || !Property.isDelete){
		renamefile.renameTo(file);	
	}else
	{
		renamefile.delete();
	}
	return true;
	}
	
	private void addLog(String str)throws Exception{
		File file = new File(Property.logFileName);
		boolean isExist=file.exists();
		// Opens in append mode; the header is written only if the log did not exist beforehand.
		PrintWriter pr = new PrintWriter(new FileWriter(Property.logFileName,true));
		if(!isExist){
			pr.println("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]");
		}
		pr.println(str);
		pr.close();
	}
	//main方法
	public static void main(String[] argv){
		// Standalone run with fixed paths for a single file.
		String plsloc = "d:\\Pleasure4.0\\location\\adventure1.plsloc";
		String csv = "d:\\sample.csv";
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		try{
			boolean retval = rw.write(csv);
			System.out.println("retval="+retval);
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,  e, "Error",JOptionPane.OK_OPTION);
		}
	}
	

}
