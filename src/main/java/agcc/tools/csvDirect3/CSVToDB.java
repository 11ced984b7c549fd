/*
 * Imports CSV files of timestamped rows into a time-series database driven by WriteDataToDB2R, and
 * can also write the same values to a second, mirror database. A caller first loads the target
 * database(s) with setOutputPlslocFile, then calls write for one file or writeFolder for a
 * directory. write reads the file in batches of non-blank lines and hands each batch to one of
 * three writers, chosen by the database's msec flag and Property.isKeihinMigakiIta. Each writer
 * fills the shared data and inc arrays, sets the write start date and calls addData once per tag.
 * Progress and errors are reported through processMessage, latestDateString, errorNumber and an
 * optional CSV log; after each file, dbCheck may extend a database that is nearly full.
 */
package agcc.tools.csvDirect3;

import agcc.customer.mhi.pldb2.TimeInfoFileWriter;
import agcc.customer.mhi.pldb2.WriteDataToDB2R;

import agcc.tools.csvDirect3.server.MDTPMultiServerXXX;
import agcc.tools.dbExtend.DBExtender;
import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class CSVToDB {

	
	File inputCSVFile;
	/**
	 * Primary database definition file; its name goes into every log line, so write fails on a
	 * null here if no setOutputPlslocFile call came first.
	 */
	File plsloc;	
	File plsloc_m;
	/**
	 * Set true only by the two-argument setOutputPlslocFile; every writer then repeats each call
	 * on wdb2_m.
	 */
	boolean isMirror=false;
	
	File csvFile=null;		
	
	public void CSVToDB(){
		
	}

	public void setMDTPServer(MDTPMultiServerXXX mdtp_server) {
		this.mdtp_server = mdtp_server;		
	}
	/**
	 * Replaces the primary row-time pattern; the date-only fallback sd2 is still tried when this
	 * pattern fails.
	 */
	public void setCSVDateFormat(String format){
		sdcsv = new SimpleDateFormat(format);
	}
	/**
	 * Appends one line to logFile, and only when isLogSave is true; when the file does not exist
	 * yet, the column header line is written first. Write errors are swallowed, so logging never
	 * stops an import.
	 */
	public void addLog(String message){
		if(isLogSave){
			PrintWriter pr=null;
			boolean first=false;
			try{
				if(!logFile.exists())	first=true;
				pr = new PrintWriter(new FileOutputStream(logFile,true));
				if(first)	pr.println("処理開始日時,エラー番号,CSVファイル名,出力DB,CSV日時,処理時間[msec]");
				pr.println(message);  System.out.println("log->"+message);
			}catch(Exception e){
				try{pr.close();}catch(Exception e2){}
			}finally{
				try{pr.close();}catch(Exception e2){}
			}
		}
		
		
	}
	/**
	 * Builds a fresh writer in silent mode and loads the database from the given file, then caches
	 * its sampling time and tag names; write and the batch writers depend on wdb2, sampTimeSec and
	 * tags set here. A missing file or a failed load throws, and isMirror is not changed.
	 */
	public void setOutputPlslocFile(File plsloc) throws Exception{
		this.plsloc = plsloc;
		if(!plsloc.exists()) throw new Exception("File not found. "+plsloc.getAbsolutePath());
		wdb2 = null;
		wdb2 = new WriteDataToDB2R();
		wdb2.isSilentMode = true;
		wdb2.isConfirmStartDateWhenFirstDataWriting=false;
		boolean loaded = wdb2.setDataBase(this.plsloc.getAbsolutePath());
		if(!loaded) throw new Exception("Plsloc load error. "+plsloc.getAbsolutePath());
		sampTimeSec = wdb2.dbprop.samplingTime;
		tags = wdb2.dbprop.getTagName();
	}
	/**
	 * Loads the primary database as the one-argument form does, then a mirror database the same
	 * way, and turns mirror mode on. Tags are matched by position, so tag i of the primary is
	 * written to tag i of the mirror.
	 */
	public void setOutputPlslocFile(File plsloc,File plsloc_m) throws Exception{
		this.plsloc = plsloc;
		if(!plsloc.exists()) throw new Exception("File not found. "+plsloc.getAbsolutePath());
		wdb2 = null;
		wdb2 = new WriteDataToDB2R();
		wdb2.isSilentMode = true;
		wdb2.isConfirmStartDateWhenFirstDataWriting=false;
		boolean loaded = wdb2.setDataBase(this.plsloc.getAbsolutePath());
		if(!loaded) throw new Exception("Plsloc load error. "+plsloc.getAbsolutePath());
		sampTimeSec = wdb2.dbprop.samplingTime;
		tags  = wdb2.dbprop.getTagName();
		
		isMirror = true;
		this.plsloc_m = plsloc_m;
		if(!plsloc_m.exists()) throw new Exception("File not found. "+plsloc_m.getAbsolutePath());
		wdb2_m = null;
		wdb2_m = new WriteDataToDB2R();
		wdb2_m.isSilentMode = true;
		loaded = wdb2_m.setDataBase(this.plsloc_m.getAbsolutePath());
		if(!loaded) throw new Exception("Plsloc(mirror) load error. "+plsloc_m.getAbsolutePath());		
		sampTimeSec_m = wdb2_m.dbprop.samplingTime;
		tags_m       = wdb2_m.dbprop.getTagName();
		
		// The writers index tags_m with the primary tag index and pass the same inc spacing to
		// both databases, so both the tag counts and the sampling times must match.
		if(tags.length != tags_m.length)  throw new Exception("Tag number not equal. "+plsloc.getName()+"/"+plsloc_m.getName());
		if(sampTimeSec != sampTimeSec_m)  throw new Exception("Sampoing time is not equal. "+plsloc.getName()+"/"+plsloc_m.getName());		
	}
	/**
	 * Imports every .csv file of a directory in name order and returns false only when the path is
	 * not a directory. Each file is renamed by adding "_r" before it is written, so the name no
	 * longer ends in .csv and a later pass will not pick it up again; a file whose rename fails is
	 * skipped.
	 */
	public synchronized boolean writeFolder(File csvfolder) throws Exception{
	
		if(!csvfolder.exists() || !csvfolder.isDirectory()) return false;
		File[] flist = csvfolder.listFiles();
		java.util.Arrays.sort(flist);
		for(int i=0; i<flist.length; i++){
			
			if(flist[i].getName().trim().toLowerCase().endsWith(".csv") &&
			   !flist[i].getName().endsWith("_r")
			   ){
				File ren = new File(flist[i].getAbsolutePath()+"_r");
				boolean isrename = flist[i].renameTo(ren);
				if(isrename){
					System.out.println((i+1)+"/"+flist.length+"    "+flist[i]);				
					// An exception from write leaves the folder loop at once: the "_r" file is not
					// deleted and the remaining files stay unprocessed.
					this.write(ren);				
					boolean deleted = ren.delete();
					if(!deleted) System.out.println("delete error."+ren.getName());
				}
			}
		}
		return true;
	}


	/**
	 * Writer for the primary database; a null here means setOutputPlslocFile has not been called.
	 */
	WriteDataToDB2R wdb2=null;
	WriteDataToDB2R wdb2_m=null;
	/**
	 * sd gives whole-second timestamps for logs and start dates; sd2 parses date-only row times,
	 * which fall at midnight.
	 */
	SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat sd2= new SimpleDateFormat("yyyy/MM/dd");
	SimpleDateFormat sdcsv= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	int sampTimeSec;
	int sampTimeSec_m;
	Date startProc;
	Date endProc;
	String[] tags;
	String[] tags_m;
	

	/**
	 * Both must be set before logging is turned on, since addLog uses logFile without a null
	 * check.
	 */
	public boolean isLogSave = false;
	public File logFile;
	
	public boolean canceled=false;
	
	/**
	 * Number of kept lines that triggers a flush to the database; each flush is written as its own
	 * batch with its own startDate.
	 */
	int maxBufferRow=1000;
	int loadRowCounter=0;
	/**
	 * A line equal to this text (after trim) marks a block header in the CSV.
	 */
	private String firstRowStringHeader = "[計算結果]";	
	/**
	 * Values per tag and row, as data[tag][row]; reallocated for each batch.
	 */
	float[][] data;
	/**
	 * Offset of each row from the batch's first row, counted in sampling intervals; a batch is
	 * continuous when inc[i] == i for every row.
	 */
	int[] inc;
	Date startDate;
	Date rowDate;
	/**
	 * Reads the file line by line as UTF-8, after any byte order mark, and flushes a batch when
	 * 1000 lines are buffered or at end of file. A missing file counts as done and returns true;
	 * parse and database errors are rethrown after their error code is logged.
	 */
	public synchronized boolean write(File csvfile) throws Exception{
		errorNumber = 0;		
		canceled=false;
		this.csvFile = csvfile;
		startProc   = new Date();
		
		if(!csvfile.exists()){
			System.out.println(csvfile.getAbsolutePath()+" not exist.");
			return true;
		}
		BufferedReader br=null;
		Vector<String> content = new Vector<String>();
		try{
			
			br = openTextFileR(csvfile.getAbsolutePath(),"UTF-8");
			boolean isEOF = false;			
			loadRowCounter=0;
			
			content.removeAllElements();
			while(!isEOF){
				processMessage = "CSV load.";
				String line = br.readLine();
				if(line==null){
					isEOF = true;
				}else{
					// For a header line, that line and the next 12 are dropped and the following
					// line is taken as the first data row; end of file at that point throws.
					if(line.trim().equals(firstRowStringHeader)){
						processMessage = "CSV load. (skip header)";
						System.out.println("Header is found.");
						for(int i=0; i<12; i++){line = br.readLine();}
						line = br.readLine();						
						if(line==null) throw new Exception("Format exception. line = null, after header.");
						System.out.println("First row :"+line);					
					}
					// Blank lines are counted but not kept, so they take no place in the batch and
					// add no sampling interval.
					if(line.trim().length() > 0) content.addElement(line);					
					loadRowCounter++;
				}
				
				// The second condition flushes the leftover rows at end of file; an empty file
				// writes nothing.
				if(content.size() >= maxBufferRow ||
				   (line == null && content.size() > 0)
				  ){
					// Millisecond databases go to one of the two msec writers; all others go to
					// the whole-second writer.
					if(wdb2.dbprop.isMsec){
						if(Property.isKeihinMigakiIta){System.out.println("!!!!!!!!Data is written in KeihinMigaki mode.");writeContinuousDataToMsecDBKeihin(content);} else writeDataToMsecDB(content);
					}else{
						writeDataToDB(content);
					}
					
					content.removeAllElements();
				}
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}finally{
			try{br.close();}catch(Exception e){}
            br=null;
		}
		
		endProc = new Date();		
		long procTime_msec = endProc.getTime()-startProc.getTime();
		// Only an error-free import is logged with its duration; startDate is that of the last
		// batch written.
		if(isProcessTimeLogSave && errorNumber==0){
			if(isMirror){
				addLog(sd.format(startProc)+","+errorNumber+","+csvFile.getAbsolutePath()+","+plsloc.getName()+"/"+plsloc_m.getName()+","+sd.format(startDate)+","+procTime_msec);
			}else{
				addLog(sd.format(startProc)+","+errorNumber+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+","+procTime_msec);
			}
		}
		
		System.out.println("Process time[msec]="+procTime_msec);
		canceled=false;

		
		
		//DBの容量を確認します。
		if(isDBAutoExtend){
			// Any failure while checking or extending is logged with code 301 and does not fail
			// the import.
			try{
				dbCheck(wdb2);
				if(isMirror) dbCheck(wdb2_m);
			}catch(Exception ee){
				ee.printStackTrace();
				errorNumber = 301;
				addLog(sd.format(startProc)+","+errorNumber+","+csvFile.getAbsolutePath()+","+plsloc.getName()+(isMirror ? "/"+plsloc_m.getName() : "")+","+sd.format(startDate)+","+"");
			}
		}		
		return true;
	}
	
	/**
	 * Millisecond part of the first row's time, passed to setWriteStartDate in the msec writers.
	 */
	int startMsec=0;
	boolean isContinuous=true;
	
	/**
	 * Public status for callers polling progress: the current step, the time of the last row
	 * written, and the last error code (0 when none).
	 */
	public String processMessage="";
	public String latestDateString="";
	public int errorNumber = 0;
	
	/**
	 * Copy of the last row of the latest batch, handed to the MDTP server and Property.
	 */
	float[] mdtp_datas=null;//MTDP Server用
	
	
	MDTPMultiServerXXX mdtp_server=null;
	
	/**
	 * Writes one batch to a whole-second database; the first CSV column is the row time and later
	 * columns are tag values in tag order. A row time that fits neither sdcsv nor sd2 logs code
	 * 105 and throws, leaving the batch unwritten.
	 */
	private void writeDataToDB(Vector<String> content) throws Exception{
		if(wdb2.dbprop.isMsec || wdb2.dbprop.isCustmizeTimeType){
			throw new Exception("Logic error. Sec DB writing method is called in spite of isMsec=true or isCustomizeTimeType=true.");
		}
		data = new float[tags.length][content.size()];
		inc  = new int[content.size()];
		for(int i=0; i<content.size(); i++){
			String line = content.elementAt(i);
			NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(line);
			// The tokenizer is assumed to yield a first token for each kept line, since blank
			// lines were filtered out by write.
			String rowDateString = st.nextToken().trim();
			
			try{
				rowDate = sdcsv.parse(rowDateString);
			}catch(ParseException ne){
				try{
					rowDate = sd2.parse(rowDateString);
				}catch(Exception ne2){
					errorNumber = 105;
					addLog(sd.format(startProc)+",105,"+csvFile.getAbsolutePath()+","+plsloc.getName()+","+rowDateString+",");
					throw ne2;
				}
			}
						
			
			if(i==0){
				startDate = new Date(rowDate.getTime());
				inc[i]=0;
			}else{
				// Example: sampTimeSec 10, first row at 10:00:00 and this row at 10:00:30 give
				// (30000 ms)/(10000 ms) = 3; a row off the grid is rounded down by integer
				// division.
				inc[i] = (int)((rowDate.getTime()-startDate.getTime())/(1000*sampTimeSec));
			}
			
			for(int j=0; j<tags.length; j++){
				try{
					if(st.hasMoreTokens()){
						// Missing or non-numeric values become -9999, which is not multiplied by
						// Property.scale.
						data[j][i] = Float.valueOf(st.nextToken()).floatValue()*Property.scale;
						
					}else{
						data[j][i]=-9999f;
					}
				}catch(Exception e){
					data[j][i]=-9999f;
				}
			}
			
			// Values of the last row are pushed to the MDTP server, when one is set, and to
			// Property as the newest sample.
			if(i==content.size()-1){
				latestDateString = sd.format(rowDate);				
				
				mdtp_datas = new float[tags.length];
				for(int jj=0; jj<tags.length; jj++){
					mdtp_datas[jj] = data[jj][i];
				}
				if(mdtp_server!=null){
					mdtp_server.setLatestDatas(rowDate, mdtp_datas); //mdtp用
				}
				Property.setData(rowDate,mdtp_datas); //Property拡張用
				
			}
		
		}
		
		// Example: rows at 10:00:00, :10 and :30 with 10 s sampling give inc 0,1,3; row 2 differs,
		// so the batch is written with explicit offsets.
		isContinuous=true;
		for(int i=0; i<content.size(); i++)
		{
			if(inc[i]!=i) isContinuous=false;
		}

		// setLastTimeInfoUpdate is off for every tag but the last, so the final addData of the
		// batch is the only call made with it on.
		wdb2.isConfirmStartDateWhenFirstDataWriting=false;
		wdb2.setWriteStartDate(sd.format(startDate));
		wdb2.setLastTimeInfoUpdate(false);
		
		if(isMirror){
			wdb2_m.isConfirmStartDateWhenFirstDataWriting=false;
			wdb2_m.setWriteStartDate(sd.format(startDate));
			wdb2_m.setLastTimeInfoUpdate(false);
		}
		
		
		// With writing turned off, start dates are still set and the MDTP and Property updates
		// above have already happened; only the addData calls are skipped.
		if(Property.isDBWriteOff){
			System.out.println("****isDBWriteOff****");
			
			boolean retval = true;
			return;
		}
		
		// Continuous rows go to addData without offsets; otherwise inc gives each row's slot.
		if(isContinuous){
			for(int i=0; i<tags.length; i++){
				processMessage = latestDateString+"/"+tags[i]+" writing.";
				if(i==tags.length-1){
					wdb2.setLastTimeInfoUpdate(true);
				}
				
				boolean retval = wdb2.addData(data[i],tags[i]);
				
				if(!retval){
					errorNumber = wdb2.errorCode;
					addLog(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
					throw new Exception(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
				}
				if(isMirror){
					// tags_m has the same length as tags, as setOutputPlslocFile checks.
					if(i==tags_m.length-1){
						wdb2_m.setLastTimeInfoUpdate(true);
					}
					retval = wdb2_m.addData(data[i],tags_m[i]);
					if(!retval){
						errorNumber = wdb2_m.errorCode;
						addLog(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
						throw new Exception(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
					}
				}
			}
		}else{
			for(int i=0; i<tags.length; i++){
				processMessage = latestDateString+"/"+tags[i]+" writing.";
				if(i==tags.length-1){
					wdb2.setLastTimeInfoUpdate(true);
				}
				
				boolean retval = wdb2.addData(data[i],tags[i],inc);
				if(!retval){
					errorNumber = wdb2.errorCode;
					addLog(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
					throw new Exception(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
				}
				if(isMirror){
					if(i==tags.length-1){
						wdb2_m.setLastTimeInfoUpdate(true);
					}
					retval = wdb2_m.addData(data[i],tags_m[i],inc);
					if(!retval){
						errorNumber = wdb2_m.errorCode;
						addLog(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
						throw new Exception(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
					}
				}
			}
		}
	}
	/**
	 * Writes one batch to a millisecond database; the second CSV column holds an integer
	 * millisecond count that is added to the whole-second row time. Row-time or millisecond errors
	 * log code 105 and throw.
	 */
	private void writeDataToMsecDB(Vector<String> content) throws Exception{
		if(!wdb2.dbprop.isMsec){
			throw new Exception("Logic error. Msec DB writing method is called in spite of isMsec=false.");
		}
		
		data = new float[tags.length][content.size()];
		inc  = new int[content.size()];
		for(int i=0; i<content.size(); i++){
			
			String line = content.elementAt(i);
			NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(line);
			String rowDateString = st.nextToken().trim();
			try{
				rowDate = sdcsv.parse(rowDateString);
			}catch(ParseException ne){
				try{
					rowDate = sd2.parse(rowDateString);
				}catch(Exception ne2){
					errorNumber = 105;
					addLog(sd.format(startProc)+",105,"+csvFile.getAbsolutePath()+","+plsloc.getName()+","+rowDateString+",");
					throw ne2;
				}
			}
			
			// Rows without a second column make nextToken fail here, so the batch is not written.
			String msecDataString = st.nextToken().trim();
			int msecData=0;
			
			try{
				msecData = Integer.parseInt(msecDataString);
			}catch(Exception ne){
				errorNumber = 105;
				addLog(sd.format(startProc)+",105,"+csvFile.getAbsolutePath()+","+plsloc.getName()+","+rowDateString+","+msecDataString);
				throw ne;
			}
			// The parsed time is cut to whole seconds and the millisecond count appended; "SSS"
			// reads a plain integer, so a value of 5 gives 5 ms, not 500.
			String realDateString = sd.format(rowDate)+"."+msecData;
			rowDate = sdMsec.parse(realDateString);
			
			if(i==0){
				startDate = new Date(rowDate.getTime());
				startMsec = msecData;
				inc[i]=0;
			}else{
				// The millisecond difference is divided by the sampling time with no factor of
				// 1000. Example: sampling 100 and rows at .100 and .300 give (200)/(100) = 2.
				inc[i] = (int) ((rowDate.getTime()-startDate.getTime())/(sampTimeSec));
			}
			
			for(int j=0; j<tags.length; j++){
				try{
					if(st.hasMoreTokens()){
						data[j][i] = Float.valueOf(st.nextToken()).floatValue()*Property.scale;
					}else{
						data[j][i]=-9999f;
					}
				}catch(Exception e){
					data[j][i]=-9999f;
				}
			}
			
			
			if(i==content.size()-1){
				latestDateString = sdMsec.format(rowDate);				
			}
			
		}
		isContinuous=true;
		for(int i=0; i<content.size(); i++)
		{
			if(inc[i]!=i) isContinuous=false;
		}
		wdb2.isConfirmStartDateWhenFirstDataWriting=false;
		// For a database with no data yet, the start date becomes the batch start cut to whole
		// seconds and the time info file is written with it; a failed write throws before any data
		// goes in.
		if(wdb2.dbprop.startDateOfDataBase==null){
			wdb2.dbprop.startDateOfDataBase = sd.parse(sd.format(startDate));
			File timeInfFile = new File(wdb2.dbprop.timeInfoFileName);
			TimeInfoFileWriter tf_writer = new TimeInfoFileWriter(timeInfFile.getAbsolutePath());
			boolean retval = tf_writer.writeDate(sd.format(startDate), wdb2.dbprop.samplingTime, 20000, false);
			if(!retval) throw new Exception("CSVToDB class time.inf file writing error");
		}

		// The start date carries the first row's millisecond part separately.
		wdb2.setWriteStartDate(sd.format(startDate),startMsec);
		wdb2.setLastTimeInfoUpdate(false);
		
		if(isMirror){
			wdb2_m.isConfirmStartDateWhenFirstDataWriting=false;
			if(wdb2_m.dbprop.startDateOfDataBase==null){
				wdb2_m.dbprop.startDateOfDataBase = sd.parse(sd.format(startDate));
				File timeInfFile = new File(wdb2_m.dbprop.timeInfoFileName);
				TimeInfoFileWriter tf_writer = new TimeInfoFileWriter(timeInfFile.getAbsolutePath());
				boolean retval = tf_writer.writeDate(sd.format(startDate), wdb2_m.dbprop.samplingTime, 20000, false);
				if(!retval) throw new Exception("CSVToDB class time.inf file writing error");
			}
			wdb2_m.setWriteStartDate(sd.format(startDate),startMsec);
			wdb2_m.setLastTimeInfoUpdate(false);
		}
		
		
		if(isContinuous){
			for(int i=0; i<tags.length; i++){
				processMessage = latestDateString+"/"+tags[i]+" writing.";
				if(i==tags.length-1){
					wdb2.setLastTimeInfoUpdate(true);
				}
				boolean retval = wdb2.addData(data[i],tags[i]);
				if(!retval){
					errorNumber = wdb2.errorCode;
					addLog(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
					throw new Exception(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
				}
				
				if(isMirror){
					if(i==tags_m.length-1){
						wdb2_m.setLastTimeInfoUpdate(true);
					}
					retval = wdb2_m.addData(data[i],tags_m[i]);
					if(!retval){
						errorNumber = wdb2_m.errorCode;
						addLog(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
						throw new Exception(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
					}
				}
			}
		}else{
			for(int i=0; i<tags.length; i++){
				processMessage = latestDateString+"/"+tags[i]+" writing.";
				if(i==tags.length-1){
					wdb2.setLastTimeInfoUpdate(true);
				}
				boolean retval = wdb2.addData(data[i],tags[i],inc);
				if(!retval){
					errorNumber = wdb2.errorCode;
					addLog(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
					throw new Exception(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
				}
				if(isMirror){
					if(i==tags.length-1){
						wdb2_m.setLastTimeInfoUpdate(true);
					}
					retval = wdb2_m.addData(data[i],tags_m[i],inc);
					if(!retval){
						errorNumber = wdb2_m.errorCode;
						addLog(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
						throw new Exception(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
					}
				}
			}
		}
		
	}
	
	/**
	 * Millisecond writer for Property.isKeihinMigakiIta mode: the millisecond column is parsed but
	 * rows are placed one sampling interval apart, starting at the first row's time with 100 ms.
	 * Row times use sd, not sdcsv, before the date-only fallback.
	 */
	private void writeContinuousDataToMsecDBKeihin(Vector<String> content) throws Exception{
		if(!wdb2.dbprop.isMsec){
			throw new Exception("Logic error. Msec DB writing method is called in spite of isMsec=false.");
		}
		
		data = new float[tags.length][content.size()];
		inc  = new int[content.size()];
		
		for(int i=0; i<content.size(); i++){
			
			String line = content.elementAt(i);
			NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(line);
			String rowDateString = st.nextToken().trim();
			try{
				rowDate = sd.parse(rowDateString);
			}catch(ParseException ne){
				try{
					rowDate = sd2.parse(rowDateString);
				}catch(Exception ne2){
					errorNumber = 105;					
					addLog(sd.format(startProc)+",105,"+csvFile.getAbsolutePath()+","+plsloc.getName()+","+rowDateString+",");
					throw ne2;
				}
			}
			
			String msecDataString = st.nextToken().trim();
			int msecData=0;
			
			try{
				msecData = Integer.parseInt(msecDataString);
			}catch(Exception ne){
				errorNumber = 105;				
				addLog(sd.format(startProc)+",105,"+csvFile.getAbsolutePath()+","+plsloc.getName()+","+rowDateString+","+msecDataString);
				throw ne;
			}
			//先頭行のミリ秒は100に固定する。
			if(i==0){
				// Later rows keep their parsed millisecond value, but it only affects rowDate, not
				// where the row is stored.
				msecData=100;
			}
			String realDateString = sd.format(rowDate)+"."+msecData;
			rowDate = sdMsec.parse(realDateString);
			
			// Since inc[i] is set to i for every row, the check below always finds the batch
			// continuous, so only the first addData branch runs here.
			if(i==0){
				System.out.println("First row time stamp is "+sdMsec.format(rowDate));
				startDate = new Date(rowDate.getTime());
				startMsec = msecData;
				inc[i]=0;
			}else{
				//行は連続しているものとして扱う。
				inc[i] = i;
			}
			
			for(int j=0; j<tags.length; j++){
				try{
					if(st.hasMoreTokens()){
						data[j][i] = Float.valueOf(st.nextToken()).floatValue()*Property.scale;
					}else{
						data[j][i]=-9999f;						
					}
				}catch(Exception e){
					data[j][i]=-9999f;
				}
			}
			
			if(i==content.size()-1){
				// The last row's time is derived, not read: start plus samplingTime ms per row.
				// Example: start .100, sampling 100, 5 rows give .100 + 400 = .500.
				long last = (startDate.getTime()+(wdb2.dbprop.samplingTime*(content.size()-1)));
				new Date(last);
				latestDateString = sdMsec.format(last);
			}
			
		}
		isContinuous=true;
		for(int i=0; i<content.size(); i++)
		{
			if(inc[i]!=i) isContinuous=false;
		}
		wdb2.isConfirmStartDateWhenFirstDataWriting=false;
		if(wdb2.dbprop.startDateOfDataBase==null){
			wdb2.dbprop.startDateOfDataBase = sd.parse(sd.format(startDate));
			File timeInfFile = new File(wdb2.dbprop.timeInfoFileName);
			TimeInfoFileWriter tf_writer = new TimeInfoFileWriter(timeInfFile.getAbsolutePath());
			boolean retval = tf_writer.writeDate(sd.format(startDate), wdb2.dbprop.samplingTime, 20000, false);
			if(!retval) throw new Exception("CSVToDB class time.inf file writing error");
		}

		wdb2.setWriteStartDate(sd.format(startDate),startMsec);
		wdb2.setLastTimeInfoUpdate(false);

		if(isMirror){
			wdb2_m.isConfirmStartDateWhenFirstDataWriting=false;
			if(wdb2_m.dbprop.startDateOfDataBase==null){
				wdb2_m.dbprop.startDateOfDataBase = sd.parse(sd.format(startDate));
				File timeInfFile = new File(wdb2_m.dbprop.timeInfoFileName);
				TimeInfoFileWriter tf_writer = new TimeInfoFileWriter(timeInfFile.getAbsolutePath());
				boolean retval = tf_writer.writeDate(sd.format(startDate), wdb2_m.dbprop.samplingTime, 20000, false);
				if(!retval) throw new Exception("CSVToDB class time.inf file writing error");
			}
			wdb2_m.setWriteStartDate(sd.format(startDate),startMsec);
			wdb2_m.setLastTimeInfoUpdate(false);
		}


		if(isContinuous){
			for(int i=0; i<tags.length; i++){
				processMessage = latestDateString+"/"+tags[i]+" writing.";
				if(i==tags.length-1){
					wdb2.setLastTimeInfoUpdate(true);
				}
				boolean retval = wdb2.addData(data[i],tags[i]);
				
				if(!retval){
					errorNumber = wdb2.errorCode;
					addLog(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
					throw new Exception(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
				}
				if(isMirror){
					if(i==tags_m.length-1){
						wdb2_m.setLastTimeInfoUpdate(true);
					}
					retval = wdb2_m.addData(data[i],tags_m[i]);
					if(!retval){
						errorNumber = wdb2_m.errorCode;
						addLog(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
						throw new Exception(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
					}
				}
			}
			
		}else{

			for(int i=0; i<tags.length; i++){				
				processMessage = latestDateString+"/"+tags[i]+" writing.";
				if(i==tags.length-1){
					wdb2.setLastTimeInfoUpdate(true);
				}
				boolean retval = wdb2.addData(data[i],tags[i],inc);
				if(!retval){
					errorNumber = wdb2.errorCode;
					addLog(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
					throw new Exception(sd.format(startProc)+","+wdb2.errorCode+","+csvFile.getAbsolutePath()+","+plsloc.getName()+","+sd.format(startDate)+",");
				}
				if(isMirror){
					if(i==tags.length-1){
						wdb2_m.setLastTimeInfoUpdate(true);
					}
					retval = wdb2_m.addData(data[i],tags_m[i],inc);
					if(!retval){
						errorNumber = wdb2_m.errorCode;
						addLog(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
						throw new Exception(sd.format(startProc)+","+wdb2_m.errorCode+","+csvFile.getAbsolutePath()+","+plsloc_m.getName()+","+sd.format(startDate)+",");
					}
				}
			}
		}

	}
	/**
	 * Extends a whole-second database when few empty sample slots remain after its latest written
	 * time; a millisecond database throws. When the time info cannot be loaded or there is no
	 * start date, nothing is checked.
	 */
	private void dbCheck(WriteDataToDB2R ww) throws Exception{
		System.out.println("#############Residual DB writing check.#################");
		if(ww.dbprop.isMsec){throw new Exception("DB Ntime auto extention does not support msecDB.");}
		if(!ww.dbprop.loadTimeInfo()) return;

		Date dbStartDate = ww.dbprop.startDateOfDataBase;
		if(dbStartDate == null) return;
		Date latestDate = ww.dbprop.latestDateOfDataBase;
		
		System.out.println("startDateOfDB ="+sd.format(dbStartDate));
		System.out.println("latestDateOfDB="+sd.format(latestDate));
		
		int layerNum= ww.dbprop.samplingTimeOfLayer.length;

		System.out.println("layerNumber="+layerNum );
		for(int i=0; i<layerNum; i++){
			System.out.println("\t"+ww.dbprop.dataDirectoryOfLayer[i] +"\t"+ww.dbprop.dataDrawSizeOfLayer[i]+"\t"+ww.dbprop.samplingTimeOfLayer[i]);
		}
		int nsize = ww.dbprop.dataDrawSizeOfLayer[0];
		System.out.println("nsize="+nsize);
		int sampTimeSec = ww.dbprop.samplingTimeOfLayer[0];
		System.out.println("sampTime="+sampTimeSec);
		// Last slot time of the first layer, the layer whose size and sampling time are used.
		Date dbEndDate = new Date(); dbEndDate.setTime(dbStartDate.getTime()+1000L*(nsize-1)*sampTimeSec);
		System.out.println("dbEndDate="+sd.format(dbEndDate));
		// Example: nsize 10000 and 10 s sampling put the end at start + 99990 s; a latest time at
		// start + 99000 s leaves 990000/10000 = 99 slots.
		int residualSampNum = (int)((dbEndDate.getTime()-latestDate.getTime())/(sampTimeSec*1000));
		System.out.println("Residual samp num="+residualSampNum);
		System.out.println("################################################");		
		// With the default limit of 100, the example above (99) would be extended; 101 or more
		// slots left means no change.
		if(residualSampNum > residualSampNum_limit) return;
		
		
		System.out.println("DBExtending.... "+ww.dbprop.dataBaseName);
		System.out.println("ResidualN_Limit="+residualSampNum_limit);
		System.out.println("Add_Size="+add_Size);
		processMessage = "DBExtend "+ww.dbprop.dataBaseName;
		DBExtender dbextender = new DBExtender();
		 // Adds add_Size empty samples to the database files described by dbprop.
		 dbextender.addEmptyDataToDB(ww.dbprop,add_Size);
		
		// The writer reloads the database so its properties match the extended files before the
		// next import.
		ww.setDataBase(ww.dbprop.dataBaseFileName);
		
		// Extensions are logged with code 300 in the same file as import results.
		addLog(
				 sd.format(new Date())
				+","+300
				+",DBExtend,"+ww.dbprop.dataBaseName
				+","+"DBExtend"
				+",addSize="+add_Size
				+",residualSampN="+residualSampNum
				
		);
		
	}
	/**
	 * Settings read by write and dbCheck: log each import's duration, turn on automatic extension,
	 * the slot count at or below which extension happens, and how many samples it adds.
	 */
	public boolean isProcessTimeLogSave = false;
	public boolean isDBAutoExtend=false;
	public int residualSampNum_limit=100;
	public int add_Size=10000;
	
	
	
	
	
	/**
	 * Opens a text file for reading with the given charset, removing any UTF-8 byte order mark
	 * first.
	 */
	static public BufferedReader openTextFileR(String fileName,String charSet) throws Exception{
		BufferedReader br=null;
		try{
			br = new BufferedReader(new InputStreamReader(CSVToDB.skipUTF8BOM(new FileInputStream(new File(fileName)),charSet),charSet));
		}catch(Exception e){
			throw e;
		}
		return br;
	}
	/**
	 * Returns a stream positioned after a UTF-8 byte order mark when one is present, else at its
	 * start; other charsets get the stream back unchanged.
	 */
	static public InputStream skipUTF8BOM(InputStream fi,String charSet) throws Exception{

		if(!charSet.toUpperCase().equals("UTF-8")) return fi;
		// mark and reset need a stream that supports them, so a buffered wrapper is used otherwise
		// and returned in place of the original.
		if(!fi.markSupported()){
			fi = new BufferedInputStream(fi);
		}
		fi.mark(3);
		// With fewer than three bytes reported available, no check is made and the stream is left
		// at its start.
		if(fi.available() >= 3){
			byte[] b = new byte[]{0,0,0};
			fi.read(b, 0, 3);
			// Anything other than the three byte order mark bytes rewinds to the mark, so no data
			// byte is lost.
			if(!(b[0] == (byte) 0xef && b[1] == (byte) 0xbb && b[2] == (byte) 0xbf)){
				fi.reset();
			}
		}
		return fi;
	}
	
	
	
	/**
	 * Parses and formats row times with milliseconds in the msec writers and formats
	 * latestDateString there.
	 */
	SimpleDateFormat sdMsec = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

	
	
	
}
