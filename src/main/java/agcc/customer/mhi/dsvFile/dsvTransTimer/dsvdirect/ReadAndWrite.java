/*
 * Moves one DSV binary file into the database through WriteDataToDB2, one tag column at a time.
 * setting() must run first: it binds the database, copies the sampling time into Property and
 * sizes the DsvFileLoader. write() may rename the file, then checks its size against the buffer
 * count and the derived channel count against Property.tag. It then loads the file, skips records
 * whose timestamp is zero, and writes each tag's column from the first valid timestamp on. addLog
 * appends each outcome as a CSV line to a daily log, and rejected files are copied into an
 * errorfiles subfolder and removed.
 */
package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;
import agc.tool.accessdatabase.cp;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ReadAndWrite {
	String dsvfile;
	String[] dbtaglist;
	BufferedReader br;
	Vector vect=new Vector();
	String line;
	int row=0;
	float[] data;
	StringTokenizer st;
	String row1datestring;
	java.util.Date startProc,endProc;
	WriteDataToDB2 wdb2=new WriteDataToDB2();
	int[] inc;
	public boolean isLog=Property.isLogMake;
	boolean retval;
	String startDateStr;
	String tmpDateStr;
	java.util.Date startDate;
	java.util.Date tmpDate;
	SimpleDateFormat yyyymmddhhmmss=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat yyyymmddhhmm=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat forfooder=new SimpleDateFormat("yyyyMMddHHmmss");
	boolean isContinuous=true;
	DsvFileLoader dsvload=new DsvFileLoader();
	/**
	 * Property.dSVChunNumber and Property.dsvBufferNumber must be set before this call, because
	 * the loader and the data array are sized from them here.
	 */
	public void setting(String plsloc){
		wdb2.setDataBase(plsloc);
		dbtaglist=wdb2.dbprop.getTagName();
		Property.dbSamplingSec=wdb2.dbprop.getSamplingTime()[0];
		wdb2.setSilentMode(true);
		wdb2.setConfirmStartDateWhenFirstDataWriting(false);
		dsvload.setChNumAndBufferNum(Property.dSVChunNumber, Property.dsvBufferNumber);
		dsvload.isSilentmode=true;
		data=new float[Property.dsvBufferNumber];
	}


	/**
	 * Synchronized because every call shares the loader, the data array and wdb2. Returns true
	 * when the file is absent, the rename fails or no record has a timestamp. Returns false on a
	 * size mismatch, a tag-count mismatch or a database write error. Exceptions from loading or
	 * sleeping propagate to the caller.
	 */
	public synchronized boolean write(String dsvfile) throws Exception{
		
		startProc=new java.util.Date();
		File file=new File(dsvfile);
		if(!file.exists())return true;
		File renamefile;
		// The new name adds the start time as yyyyMMddHHmmss, or "$" if formatting throws. If the
		// rename fails, the file is left alone and the call reports true.
		if(Property.isRenameDSVBeforeRead){
			String fooder="$";
			try{
				fooder=forfooder.format(startProc);
			}catch(Exception ee){}
			renamefile=new File(dsvfile+fooder);
			if(!file.renameTo(renamefile))return true;
		}else{
			renamefile=new File(dsvfile);
		}

		long filesize=renamefile.length();

		// A file holds one more block than it has channels, and each block is dsvBufferNumber
		// floats of 4 bytes. For example, with a buffer of 60, a 240,240-byte file gives
		// 240240/240 = 1001 blocks, so 1000 channels.
		if((filesize % (Property.dsvBufferNumber*4))==0){
			Property.dSVChunNumber=(int)(filesize/(Property.dsvBufferNumber*4))-1;
			dsvload.setChNumAndBufferNum(Property.dSVChunNumber, Property.dsvBufferNumber);
		}else{
			// The copy and delete happen only if the errorfiles folder exists or can be made;
			// otherwise the file stays where it is.
			File folder=renamefile.getParentFile();
			folder=new File(folder,"errorfiles");
			if(folder.exists() || folder.mkdirs()){
				folder=new File(folder,renamefile.getName());
				new cp(renamefile.getAbsolutePath(),folder.getAbsolutePath());
				renamefile.delete();
			}
			if(isLog){
				addLog(yyyymmddhhmmss.format(startProc)+",500,"+dsvfile+",-,File size can't be devided by (60*4).");
			}
			System.out.println("filesize is not correct.");
			return false;
		}



		// Property.tag must list exactly one name per derived channel, because column tagIndex of
		// the loaded data is written under tag[tagIndex].
		if(Property.tag.length!=Property.dSVChunNumber){
			File folder=renamefile.getParentFile();
			folder=new File(folder,"errorfiles");
			if(folder.exists() || folder.mkdirs()){
				folder=new File(folder,renamefile.getName());
				new cp(renamefile.getAbsolutePath(),folder.getAbsolutePath());
				System.out.println("Delete result="+renamefile.delete());
			}

			if(isLog){
				addLog(yyyymmddhhmmss.format(startProc)+",500,"+dsvfile+",-,"+"Tag number is incorrect. dsv.tag="+Property.dSVChunNumber+" tagfile="+Property.tag.length);
			}
			return false;
		}

		dsvload.setDsvFileName(renamefile.getAbsolutePath());
		dsvload.load();

		// skip leading records that have no timestamp
		int j=0;
		// j ends at the first record with a nonzero timestamp. If every record is zero, the call
		// returns true without deleting the file or giving back its original name.
		while(dsvload.timeStampLong[j]==0){
			j++;
			if(j==dsvload.timeStampLong.length){
				if(isLog){
					addLog(yyyymmddhhmmss.format(startProc)+
						   ",500,"+
						   dsvfile+
						   ","+
						   "-"+
						   ",No valid data(All timeStamp=0)"
						   );
				}
				return true;
			}
		}

		// Adds the loader's jisatime and Property.timeZoneMin converted to milliseconds; the 1000L
		// keeps this in long arithmetic. For example, timeZoneMin=540 adds 32,400,000 ms.
		Date startDate=new Date(dsvload.timeStampLong[j]+dsvload.jisatime+(Property.timeZoneMin*60*1000L));
		System.out.println("TMZ="+Property.timeZoneMin+"[min] startDate="+startDate);
		wdb2.setWriteStartDate(startDate);
		wdb2.setLastTimeInfoUpdate(false);
		int tagIndex=0;
		while(tagIndex<Property.tag.length){
			// Since tag.length equals dSVChunNumber, only the final tag is written with
			// last-time-info update switched on.
			if(tagIndex==Property.dSVChunNumber-1){
				System.out.println("LastTagUpdateMode---->true");
				wdb2.setLastTimeInfoUpdate(true);
			}
			if(Property.frame!=null){
				Property.frame.infoLabelLeft.setText(Property.tag[tagIndex]);
			}

			// The skipped leading records are dropped. With a buffer of 60 and j=2, data holds 58
			// values taken from rows 2 to 59 of this tag's column.
			if(data.length!=Property.dsvBufferNumber-j){
				data=new float[Property.dsvBufferNumber-j];
			}
			for(int i=0;i<data.length;i++){
				data[i]=dsvload.data[i+j][tagIndex];
			}

			retval=wdb2.addData(data,Property.tag[tagIndex]);
			// Cancel is checked after each addData. Once it is set, that tag's result is ignored,
			// the loop stops, and timing and the success log still follow.
			if(!Property.isCancelPushed){
				if(retval==false){
					if(Property.frame!=null){
						Property.frame.infoLabelLeft.setText("Error:"+Property.tag[tagIndex]);
					}
					if(isLog){
						addLog(yyyymmddhhmmss.format(startProc)+
							   ","+wdb2.errorCode+
							   ","+dsvfile+
							   ","+yyyymmddhhmmss.format(startDate)+
							   ","
							   );
					}
					return false;
				}
			}else{
				if(Property.frame!=null){
					Property.frame.infoLabelLeft.setText("Process is canceled.");
				}
				break;
			}
			tagIndex++;
		}
		endProc=new java.util.Date();
		long proc=endProc.getTime()-startProc.getTime();

		if(!Property.isCancelPushed){
			// A run counts as too slow when it takes longer than one buffer's span of samples. For
			// example, 60 × 10 s × 1000 = 600,000 ms; a slower run turns the label red.
			if(Property.dsvBufferNumber*Property.dbSamplingSec*1000<proc){
				if(Property.frame!=null){
					Property.frame.infoLabelLeft.setForeground(new Color(255,0,0));
				}
				if(isContinuous){
					if(Property.frame!=null){
						Property.frame.infoLabelLeft.setText("ProcessTime:"+proc+"[msec]"+" DSVBuf:"+Property.dsvBufferNumber+"(Continuous)");
					}
				}else{
					if(Property.frame!=null){
						Property.frame.infoLabelLeft.setText("ProcessTime:"+proc+"[msec]"+" DSVBuf:"+Property.dsvBufferNumber+"(Uncontinuous)");
					}
				}
			}else{
				if(Property.frame!=null){
					Property.frame.infoLabelLeft.setForeground(Color.black);
				}
				if(Property.frame!=null){
					Property.frame.infoLabelLeft.setText("ProcessTime:"+proc+"[msec]"+" DSVBuf:"+Property.dsvBufferNumber);
				}
			}
		}

		// Success line fields: end time, code 0, file name, time of first valid data, buffer
		// count, elapsed milliseconds.
		if(isLog){
			addLog(yyyymmddhhmmss.format(endProc)+
				   ",0,"+
				   dsvfile+
				   ","+yyyymmddhhmmss.format(startDate)+
				   ","+
				   Property.dsvBufferNumber+
				   ","+
				   proc
					);
		}

		// The file is deleted only when the run finished without cancel and isDelete is set.
		// Otherwise it gets its original name back, which does nothing if it was never renamed.
		if(!Property.isCancelPushed&&Property.isDelete){
			Thread.sleep(200);
			tmpbool=renamefile.delete();
			System.out.println(renamefile.getAbsolutePath()+"****************** delete="+tmpbool);
		}else{
			renamefile.renameTo(file);
		}
		return true;
	}
	SimpleDateFormat ssss=new SimpleDateFormat("yyyyMMdd");
	private boolean tmpbool;
	/**
	 * Appends to PL_yyyyMMdd.log in Property.logFolderName, falling back to the current directory
	 * if the folder cannot be made. A new file gets the CSV header first. Failures, including a
	 * null folder name, are not rethrown; they show in the shared ErrorWindow for
	 * errorWindowOpenTime ms.
	 */
	public void addLog(String logMessage)throws Exception{
		try{
			File file=new File(Property.logFolderName);
			if(!file.exists()){
				tmpbool=file.mkdirs();
				if(!tmpbool){
					System.out.println("Log folder can't make");
					file=new File(".");
				}
			}
			file=new File(file,"PL_"+ssss.format(new Date())+".log");
			boolean isExist=file.exists();
			PrintWriter pr=new PrintWriter(new FileWriter(file,true));
			if(!isExist){
				pr.println("Date&Time,ErrorNumber,DSVFileName,DSVFirstDate&Time,Buffer,ProcessTime[msec]");
			}
			pr.println(logMessage);
			pr.close();

		}catch(Exception e){
			if(Property.errorwin==null){
				Property.errorwin=new ErrorWindow();
			}
			Property.errorwin.setMessage(e.toString());
			Property.errorwin.whileOpen(Property.errorWindowOpenTime);
			e.printStackTrace();
		}
	}
	/**
	 * Runs one transfer with hard-coded location and file paths and shows any exception in a
	 * dialog.
	 */
	public static void main(String[] argv){
		String plsloc="d:\\Pleasure4.0\\location\\adventure1.plsloc";
		String csv="d:\\sample.csv";
		Property.frame=null;
		ReadAndWrite rw=new ReadAndWrite();
		rw.setting(plsloc);
		try{
			boolean retval=rw.write(csv);
			System.out.println("retval="+retval);
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,e,"Error",JOptionPane.ERROR_MESSAGE);
		}
	}
}
