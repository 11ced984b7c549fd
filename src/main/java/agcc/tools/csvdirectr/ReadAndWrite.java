/*
 * Loads a CSV of timestamped rows into a database through WriteDataToDB2R, with one tag per column
 * after the date. setting must run first, because it loads the tag names and sets
 * Property.dbSamplingSec, and write uses both. write reads the file in blocks of up to 10000
 * lines, turns each block into per-tag float arrays plus sample offsets, and writes the tags one
 * by one unless cancelled. It then reports timing on the frame labels when a frame is set and
 * appends a log line. Finally it renames the CSV back or deletes it.
 */
package agcc.tools.csvdirectr;

import agcc.customer.mhi.pldb2.WriteDataToDB2R;

import java.awt.Color;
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
	int row = 0;
	/**
	 * data[i][j] is the value of tag i on row j of the current block; it is rebuilt for each
	 * block.
	 */
	float[][] data;
	StringTokenizer st;
	String row1datestring;
	Date startProc;
	Date endProc;
	WriteDataToDB2R wdb2r = new WriteDataToDB2R();
	/**
	 * inc[j] is row j's distance from the block's first row, counted in sampling steps.
	 */
	int[] inc;
   /**
    * Copied from Property.isLogMake when the object is built, so later changes to Property do not
    * reach this instance; TimerSchedule assigns it directly instead.
    */
   public  boolean isLog = Property.isLogMake;
   boolean retval;


   String startDateStr;
   String tmpDateStr;
	Date startDate;
	Date tmpDate;

   SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat(
		   "yyyy/MM/dd HH:mm:ss");
   SimpleDateFormat yyyymmddhhmm = new SimpleDateFormat(
		   "yyyy/MM/dd HH:mm:ss");
   SimpleDateFormat forfooder = new SimpleDateFormat(
		   "yyyyMMddHHmmss");
   

   /**
    * Holds only the last block's result, and that value picks the wording of the label after the
    * loop.
    */
   boolean isContinuous = true;
   
   public ReadAndWrite() {
   }
   
   /**
    * Only the first sampling time is used. Silent mode is switched on, and start-date confirmation
    * is switched off for first writes.
    */
   public void setting(String plsloc){
	   wdb2r.setDataBase(plsloc);
	   tags = wdb2r.dbprop.getTagName();
	   Property.dbSamplingSec = wdb2r.dbprop.getSamplingTime()[0];
	   wdb2r.setSilentMode(true);
	   wdb2r.setConfirmStartDateWhenFirstDataWriting(false);
   }
	
	/**
	 * Returns true when the file is absent, cannot be renamed, or has been processed (cancel
	 * included). It returns false after a date parse error or a failed tag write, and a
	 * non-numeric value throws out of Float.valueOf. It is synchronized because the block buffers
	 * are instance fields.
	 */
	public synchronized boolean write(String csvfile) throws Exception {
		 startProc = new Date();
		 
		 //ファイルが存在するか確認
 		 File file = new File(csvfile);
 		if(!file.exists()){
 			System.out.println("\u30d5\u30a1\u30a4\u30eb\u304c\u5b58\u5728\u3057\u307e\u305b\u3093\u3002");
 	    	return true;
 		}
 		
 		 File renamefile;
 		 
 		 
 		//csvファイルを読み込む前にリネームしますか
 		 if(Property.isRenameCSVBeforeRead){
 			String fooder = "$";
 			try{
 	 		     // The 14-digit start timestamp is appended to the name; "$" is kept only if
 	 		     // formatting throws.
 	 		     fooder = forfooder.format(startProc); 
 			}catch(Exception e){
 				//DONOTHING
 			}
 			 
 			renamefile = new File(csvfile + fooder);
 			
 			
 			boolean isRenamed  = file.renameTo(renamefile);
 			if(!isRenamed){
 				System.out.println("\u30d5\u30a1\u30a4\u30eb\u304c\u66f8\u304d\u8fbc\u307f\u7981\u6b62\u3067\u3059\u3002");
 				return true;
 			}

 		 }else{
 			 // Without the rename, renamefile points at the original path, so the closing delete
 			 // or rename acts on the original file directly.
 			 renamefile = new File(csvfile);
 		 }

 		 boolean isEOF = false;
 		 int maxBufferRow = 10000;
 		 int rowCounterB = 0;
 		 int totalRow = 0;
       String csv1stlineDate = "";

        br = new BufferedReader(new FileReader(renamefile));
        try{
     	int loopNo = 0;
     	while(!isEOF){
     		loopNo++;
     		rowCounterB = 0;
     		vect.removeAllElements();
     		// The count test runs first, so a full block stops without reading a further line and
     		// leaves line non-null; only a null readLine sets isEOF.
     		while(rowCounterB < maxBufferRow && (line = br.readLine()) != null){
     			vect.addElement(line);
     			rowCounterB++;
     		}
     		if(line == null){isEOF = true;br.close();}
     		row = vect.size();
     		inc = new int[row];
     		totalRow = totalRow + row;
     		data = new float[tags.length][row];
     		for(int j = 0 ; j < row ;j++){
     			line = vect.elementAt(j).toString();
     			st = new StringTokenizer(line,",");
     			// The -1 limit keeps trailing empty fields, so "t,1.5," yields three fields and
     			// tag 1 becomes -9999. The tokenizer supplies only the date, and a blank line
     			// makes nextToken throw NoSuchElementException.
     			String[] fields = line.split(",", -1);
     			row1datestring = st.nextToken();
     			
     			if(loopNo == 1 && j == 0){
     				csv1stlineDate = row1datestring;
     			}

     			//先頭の日時のクラスを取っておく、２回目については増分を作る。
     			if(j == 0){
     				// Reset for every block, so offsets and setWriteStartDate count from this
     				// block's first row, not the file's.
     				startDateStr = row1datestring;
     				
     				try{
     					startDate = yyyymmddhhmmss.parse(startDateStr);
     				}catch(Exception e){
     					// Code 105 marks an unparsable date; this log line leaves the row-count
     					// and time columns empty.
     					if(isLog){
         		       addLog(yyyymmddhhmmss.format(startProc)
         		             + "," + 105 +"," + csvfile+","+csv1stlineDate +"," );			
          				}	
     					e.printStackTrace();
     					return false;
     				}
					inc[j] = 0;
     			}else{
     				tmpDateStr = row1datestring;

     				try{
     					tmpDate = yyyymmddhhmmss.parse(tmpDateStr);
     				}catch(Exception e){
     					if(isLog){
         		       addLog(yyyymmddhhmmss.format(startProc)
         		             + "," + 105 +"," + csvfile+","+csv1stlineDate +"," );			
          				}	
     					e.printStackTrace();
     					return false;
     				}

     				// With 10-second sampling, a row 25 s after the block start gives 25000/10000
     				// = 2; integer division drops the remainder.
     				inc[j] = (int)(( tmpDate.getTime() - startDate.getTime() ) 
     						/ ( Property.dbSamplingSec * 1000 ) );
     			}
     			
     			for(int i = 0 ; i < tags.length ; i++){
     				// Column i+1 feeds tag i because column 0 holds the date. Missing or empty
     				// fields become -9999, and extra columns are ignored.
     				if(i + 1 < fields.length && fields[i + 1].length() > 0){
     					data[i][j] = Float.valueOf(fields[i + 1]).floatValue();
     				}else{
     					data[i][j] = -9999;
     				}
     			}
     		}
     		// The block is continuous only when every inc[j] equals j. With 1-second sampling,
     		// rows at 0, 1 and 2 s give {0,1,2}; a gap giving {0,2,3} selects the addData call
     		// that takes offsets.
     		isContinuous = true;
     		for(int j = 0 ; j < row ;j++){
    			if(inc[j] != j ){isContinuous = false;}
     		}
    
     		 wdb2r.setWriteStartDate(startDateStr);
     		 // Last-time info updating is off for every tag except the last, and it is switched on
     		 // just before that tag's addData.
     		 wdb2r.setLastTimeInfoUpdate(false);
     			
     			 if(isContinuous){
     	   		 for(int i = 0; i < tags.length ; i++){  
     	   			if(i == tags.length-1){
     	   			 System.out.println("LastTagUpdateMode---->true");
     	   			 wdb2r.setLastTimeInfoUpdate(true);
     	   			}
     	   			
     	   			if(Property.frame != null){							
     	   				Property.frame.infoLabelLeft.setText(tags[i]);
     	   			}
     	   		retval =  wdb2r.addData(data[i],tags[i]);  		
     	   		// Cancel is checked before retval, so the cancelled tag's result is not examined;
     	   		// the check after the tag loop then stops any further blocks from being read.
     	   		if(Property.isCancelPushed){
         			if(Property.frame != null){	
     						Property.frame.infoLabelLeft.setText("\u30ad\u30e3\u30f3\u30bb\u30eb\u3055\u308c\u307e\u3057\u305f\u3002");
         			}
     					break;
     				}
     	   		
     	   		
     	   				
     			if(!retval){				
     				if(Property.frame != null){	
     					Property.frame.infoLabelLeft.setText("Error:"+tags[i]);
     				}
     				if(isLog){
     				 // The log records the writer's own error code along with the start time, the
     				 // file and the first-row date.
     				 addLog(yyyymmddhhmmss.format(startProc)
    		             + "," + wdb2r.errorCode+","+csvfile+","+csv1stlineDate +",");
     				}
     			
     				 return false;}
     	   		
     	   		 }
     		 }else{
     			 for(int i = 0; i < tags.length ; i++){  
     	     			if(i == tags.length-1){
     	     			 System.out.println("LastTagUpdateMode---->true");
     	     			 wdb2r.setLastTimeInfoUpdate(true);
     	     			}
     	     			
     	     			if(Property.frame != null){							
     	     				Property.frame.infoLabelLeft.setText(tags[i]);
     	     			}
     	     			retval = wdb2r.addData(data[i], tags[i],inc);  		
     				if(Property.isCancelPushed){
     					if(Property.frame != null){	
     						Property.frame.infoLabelLeft.setText("\u30ad\u30e3\u30f3\u30bb\u30eb\u3055\u308c\u307e\u3057\u305f\u3002");
     					}
     					break;
     				}
     				
     				if(!retval){
     					if(Property.frame != null){				
     					Property.frame.infoLabelLeft.setText("Error:"+tags[i]);
     					}
     					if(isLog){
     					 addLog(yyyymmddhhmmss.format(startProc)
      		             + "," + wdb2r.errorCode+","+csvfile+","+csv1stlineDate +",");	
     					}
     					return false;
     				}
     	     			
     	     		}	 
     		 }   		
     		 if(Property.isCancelPushed){break;}
     	}
        }finally{br.close();}

     	endProc = new Date();
   
   	long proc = endProc.getTime() - startProc.getTime();
   	if(!Property.isCancelPushed){
   		 // The label turns red when writing took longer than the time span the rows cover: 100
   		 // rows at 1 s cover 100000 ms, so 120000 ms elapsed turns it red.
   		 if( totalRow * Property.dbSamplingSec * 1000 < proc){
   			 if(Property.frame != null){	
   		     Property.frame.infoLabelLeft.setForeground(new Color(255,0,0) );
   			 }
   		     if(isContinuous){
   		    	if(Property.frame != null){	 
   		      Property.frame.infoLabelLeft.setText("\u66f8\u8fbc\u6642\u9593:" + proc +
   		       "[msec] \u884c\u6570:"		 + totalRow + "(\u9023\u7d9a)") ;  
   		    	}
   		 }else{
   			if(Property.frame != null){	 
   		     Property.frame.infoLabelLeft.setText("\u66f8\u8fbc\u6642\u9593:" + proc +
   		       "[msec] \u884c\u6570:"	 + totalRow+ "(\u975e\u9023\u7d9a)") ; 
   			}
   		 }  
   		 }else{
   			if(Property.frame != null){	 
   		   Property.frame.infoLabelLeft.setForeground(Color.black);
   			}
   		 if(Property.frame != null){	 
   		   Property.frame.infoLabelLeft.setText("\u7d4c\u904e\u6642\u9593:" + proc + 
   		  	   "[msec] CSV\u884c\u6570:" + totalRow);  
   		 }
   	 }  
   	}
   	
   	
   	if(isLog){
   		 // Code 0 marks success; only this line fills the row-count and elapsed-ms columns.
   		 addLog(yyyymmddhhmmss.format(endProc)
   		             + ","+0+"," + csvfile+","+csv1stlineDate +"," + totalRow + "," + proc );
   	}
       
   	
   	// On cancel the file gets its original name back even when isDelete is set, so a later run
   	// reads it again.
   	if(Property.isCancelPushed){
   		renamefile.renameTo(file);
   	}else{
   		if(Property.isDelete){
            renamefile.delete();        	
   		}else{
   			renamefile.renameTo(file);
   		}
   	}
 		return true;
         
	}
	    
	
	//ログファイルが無ければ作り,ヘッダー行を書き込む。
	private void addLog(String logLine) throws Exception{
		 File file = new File(Property.logFileName);
		 boolean isExist = file.exists();	
		 // Existence is checked before opening, because the appending FileWriter creates the file
		 // and the header would otherwise never be written.
		 PrintWriter pr = new  PrintWriter(new FileWriter(Property.logFileName,true));			
		 if(!isExist){
			 pr.println("\u51e6\u7406\u958b\u59cb\u65e5\u6642,\u30a8\u30e9\u30fc\u756a\u53f7,CSV\u30d5\u30a1\u30a4\u30eb\u540d,1\u884c\u76ee\u65e5\u6642,\u884c\u6570,\u66f8\u8fbc\u51e6\u7406\u6642\u9593[msec]");
		 }
		 pr.println(logLine);
      pr.close(); 		 
   }
	       
	
	public static void main(String[] argv) {
		String plsloc = "d:\\Pleasure4.0\\location\\adventure1.plsloc";
		String csv = "d:\\sample.csv";
		// With no frame, every label update is skipped; an exception is shown in a dialog.
		Property.frame = null;
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		try {
			boolean retval = rw.write(csv);
			System.out.println("retval=" + retval);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e, "Error",JOptionPane.ERROR_MESSAGE);
		}
	}

}
