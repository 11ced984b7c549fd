/*
 * Loads a CSV whose header lists tag names after a leading time column and writes each tag's
 * values to the database through WriteDataToDB2. setting must run first to bind the location file
 * and sampling interval. write then reads the file in blocks of up to 10000 rows and turns each
 * row's time into a sample offset from the block's first row. It passes per-tag float arrays to
 * addData, adding the offsets only when the rows are not consecutive samples. Results and errors
 * are appended to the log file named in Property.
 */
package agcc.tools.csvtodb.tagincsv;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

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

	/*
	 * csvfile :	CSV File Name
	 * tags	:		Tag Name
	 */
	String csvfile;
	/**
	 * Tag names from the header, one per column after the time column; their indexes match the
	 * first dimension of data.
	 */
	String[] tags;
	/* Buffer Reader */
	BufferedReader br;
	
	/** 最大10000行を格納 */
	Vector vect = new Vector();
	String line;
	int row = 0;
	/**
	 * Values of the current block, indexed [tag][row]; empty or absent cells hold -9999.0f.
	 */
	float[][] data;
	StringTokenizer st;

	String row1datestring;
	Date startProc;
	Date endProc;
	WriteDataToDB2 wdb2 = new WriteDataToDB2();

	/**
	 * Per-row offsets of the current block from its first row, counted in units of
	 * Property.dbSamplingSec.
	 */
	int[] inc;
	
	/**
	 * Copied from Property.isLogMake when the object is created, so later changes to that flag do
	 * not affect this instance.
	 */
	public boolean isLog = Property.isLogMake;

	boolean retval;
	String startDateStr;
	String tmpDateStr;
	Date startDate;
	Date tmpDate;
	SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat yyyymmddhhmm = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat forfooder = new SimpleDateFormat("yyyyMMddHHmmss");
	


	/**
	 * Binds wdb2 to the location file and stores its first sampling time in
	 * Property.dbSamplingSec; write divides by that value, so this must run first.
	 */
	public void setting(String plsloc){
		wdb2.setDataBase(plsloc);
		Property.dbSamplingSec = wdb2.dbprop.getSamplingTime()[0];
		wdb2.setSilentMode(true);
		wdb2.setConfirmStartDateWhenFirstDataWriting(false);
	}

	boolean isContinuous = true;
	/**
	 * Returns true on success, and also when the file is absent or cannot be renamed. Returns
	 * false after logging a missing header, a bad time or a failed addData. Parse and I/O errors
	 * are thrown.
	 */
	public synchronized boolean write(String csvfile) throws Exception{
		startProc = new Date();

		// ========================================
		// ファイルが存在しなければ終了
		// ========================================
		File file = new File(csvfile);
		if (!file.exists()){
			System.out.println("ファイルが存在しません。");
			return true;
		}
		/*=======================================
		Rename CSV before reading
		========================================*/
		File renamefile;
		if (Property.isRenameCSVBeforeRead){	
			// If formatting fails the suffix stays "$"; the renamed file is the original path with
			// the suffix appended.
			String fooder = "$";
			try{ fooder = forfooder.format(startProc);
			}catch(Exception e){}
			renamefile = new File(csvfile + fooder);
			if (!file.renameTo(renamefile)){
				System.out.println("ファイルが書き込み禁止です。");
				return true;
			}
			
		}else renamefile = new File(csvfile);

		boolean isEOF = false;	//End Of File 
		int maxBufferRow = 10000;	//最大のバッファリング行数
		int i,loopCounter;
		int rowCounterB = 0;		//Buffered Line Counter
		int totalRow = 0;			//書き込んだ行の合計
		int j;
		int ntag;	//タグの数

		String csv1stlineDate = "";
	
		//=========================================================================
		// Read + Buffering + Data Write + Loop
		//=========================================================================
		br = new BufferedReader(new FileReader(renamefile));
		try{
		/**
		 * +CSVから値をバッファに取得。
		 * +データバッファに移行
		 * +DBに書き込む
		 * +初期化
		 */
		line = br.readLine();
		if (line == null){
			if (isLog) addLog(yyyymmddhhmmss.format(startProc) +
					"," + 104 + 
					"," + csvfile +
					"," + csv1stlineDate +
					",タグ情報がありません。");
			return false;
		}
		NormalCSVStringTokenizer nst = new NormalCSVStringTokenizer(line);
		// The first column is time, so a header of time,A,B gives three tokens and two tags. A
		// header with only the time column is logged as error 104, like an empty file.
		ntag = nst.countTokens() -1;   //時間列を引く
		if (ntag<=0){
			if (isLog) addLog(yyyymmddhhmmss.format(startProc) +
					"," + 104 + 
					"," + csvfile +
					"," + csv1stlineDate +
					",タグ情報がありません。");
			return false;
		}
		tags = new String[ntag];
		// Skips the time column's header.
		nst.nextToken();
		for (i = 0; i < ntag; i++){
			tags[i] = nst.nextToken();
		}
		//ファイルの終わりまでを1万行の倍数でループする。
		int loopNo = 0;	//何回ループしたか
		// Each pass buffers up to maxBufferRow lines and writes them as one block, so memory is
		// bounded by the block size.
		while(!isEOF){
			loopNo++;		
			rowCounterB = 0;
			vect.removeAllElements();	//ベクターを初期化
			/********************************************
			 * バッファリングをコントロールするループ　*
			 ********************************************/
			for(loopCounter = 0; loopCounter < maxBufferRow; 
				loopCounter++){
				if ((line = br.readLine()) == null){
					break;
				}
					//=====================================
					//有効データの場合
					//=====================================
					vect.addElement(line);	//ベクターに格納
					rowCounterB++;				//行数カウンターもインクリメント
			}
			//=========================================
			//ファイルの終りか、最大リミットに達した時
			//=========================================
			if (line == null){
				// A null line means end of file was reached; a full block leaves line non-null and
				// another pass follows. Closing here and again in finally has no further effect on
				// a BufferedReader.
				isEOF = true;
				br.close();
			}
			//================================================================
			// ここまで1万行の取得終り。後はDBに送るためのオーバーヘッド処理
			//================================================================
			/*------------------*/
			/*					*/
			/* Data BackEnd		*/
			/*					*/
			/*------------------*/
			//--------------------------------------------------------------------
			// Tag数だけループ
			// +表からデータを取得
			// +float[]に格納
			// +DBに出力 
			//--------------------------------------------------------------------
			row = vect.size();
			// When a pass reads no lines, for example when the data row count is an exact multiple
			// of 10000, row is 0 and each tag is still passed an empty array.
			inc = new int[row];

			totalRow += row;
			//Data Vector
			data = new float[tags.length][row];
			//--------------------------------------------------
			// 1-1.存在しない(ない場合、-9999.0Fで上書き)
			// 1-2.データ追加(指定行目、それ以外)
			// 
			//--------------------------------------------------
			for (j = 0; j < row; j ++){
				line = vect.elementAt(j).toString();
				st = new StringTokenizer(line,",");
				// A limit of -1 keeps trailing empty fields, so a row ending in a comma still
				// yields an empty cell for the last tag.
				String[] fields = line.split(",", -1);
				// StringTokenizer is used only to take the time from the first field.
				row1datestring = st.nextToken();	//行の時間

				// The first data row's time is kept and written into every log row of this call.
				if (loopNo == 1 && j == 0) csv1stlineDate = row1datestring;	

				//=========================
				//最初の行なら書き込み開始
				//=========================
				if (j == 0){
					// Each block uses its own first row as the start date, so offsets restart at 0
					// in every block.
					startDateStr = row1datestring;	//取得
					try{
						// Times must match yyyy/MM/dd HH:mm:ss; a parse failure logs error 105 and
						// stops this file.
						startDate = yyyymmddhhmmss.parse(startDateStr);
					}catch(Exception e){
						//-----------------
						// Error
						//-----------------
						if (isLog) addLog(yyyymmddhhmmss.format(startProc) +
								"," + 105 + 
								"," + csvfile +
								"," + csv1stlineDate +
								"," );
						e.printStackTrace();
						return false;
					}
					//------------------------------------
					//inc[row数 = 時間差分]
					inc[j] = 0;

				}else{
					//=============================
					//2行目:2行目以降 時間差分を求める。
					//=============================
					tmpDateStr = row1datestring;
					try{tmpDate = yyyymmddhhmmss.parse(tmpDateStr);
					}catch(Exception e){
						//-----------
						// Error
						//-----------
						if (isLog) addLog(yyyymmddhhmmss.format(startProc) +
								"," + 105 + 
								"," + csvfile +
								"," + csv1stlineDate +
								"," );
						e.printStackTrace();
						return false;
					}
					//----------------------------------------
					// inc[n] = differ encode.値が一定ではない
					//----------------------------------------
					inc[j] = (int)((tmpDate.getTime() - startDate.getTime()) / (Property.dbSamplingSec * 1000));
				}
				//----------------------------------
				//データ行の取得,無いときの処理
				//----------------------------------
				for (i = 0; i < tags.length; i++){
					// Tag i reads column i+1 because column 0 is time. A missing or empty cell
					// becomes -9999.0f, while non-numeric text makes Float.valueOf throw.
					if (i + 1 < fields.length && fields[i + 1].length() > 0){
						data[i][j] = 
						Float.valueOf(fields[i + 1]).floatValue();
					}else{
						//======================
						// データがない場合
						//======================
						data[i][j] = -9999.0f;
					}
				}
			}//End of row loop
			//------------------------------------------------------
			// 4.DBにデータを追加
			//	+強制連続モード・・・inc array dummy不要。1-n,1-n
			//	+散発モード・・・・・inc array dummy必ず必要。
			//------------------------------------------------------
			/** inc配列が0,1,2,3,4・・・の連続しているか */
			isContinuous = true;
			// A block is continuous only if its offsets are exactly 0,1,2,...; the example above,
			// with an offset of 5, goes to the sparse branch.
			for (j = 0; j < row; j++){
				if (inc[j] != j) isContinuous = false;
			}
			// Set once per block; the last-time flag is cleared here and set again only before the
			// last tag's addData.
			wdb2.setWriteStartDate(startDateStr);
			wdb2.setLastTimeInfoUpdate(false);
			
			//-----------------
			//連続型出力
			//-----------------
			if (isContinuous){
				for (i = 0; i < tags.length; i++){
					if (i == tags.length -1){
						System.out.println("LastTagUpdateMode---->true");
						wdb2.setLastTimeInfoUpdate(true);
					}
					// No offsets are passed here, since row j sits at offset j.
					retval = wdb2.addData(data[i],tags[i]);
					if (!retval){
						if (isLog) addLog(yyyymmddhhmmss.format(startProc) +
								"," + wdb2.errorCode + 
								"," + csvfile +
								"," + csv1stlineDate +
								"," );
						// A failed addData logs wdb2.errorCode and stops this file before the
						// delete or rename step below.
						return false;
					}
				}
			}else{
				//----------------------
				//散発モード
				//----------------------
				for (i = 0; i < tags.length; i++){
					if (i == tags.length -1){
						System.out.println("LastTagUpdateMode---->true");
						wdb2.setLastTimeInfoUpdate(true);
					}
					// Sparse mode passes inc so each value goes to its own offset.
					retval = wdb2.addData(data[i],tags[i],inc);
					if (!retval){
						if (isLog) addLog(yyyymmddhhmmss.format(startProc) +
								"," + wdb2.errorCode + 
								"," + csvfile +
								"," + csv1stlineDate +
								"," );
						return false;
					}
				}
			}
		}
		}finally{
			br.close();
		}
		endProc = new Date();
		long proc = endProc.getTime() - startProc.getTime();
		if (!Property.isCancelPushed){
			if(totalRow * Property.dbSamplingSec * 1000 < proc){
		
			}
		}

		// Success row: error number 0, total data rows and elapsed milliseconds.
		if (isLog) addLog(yyyymmddhhmmss.format(endProc) +
				",0" +
				"," + csvfile +
				"," + csv1stlineDate +
				"," + totalRow + 
				"," + proc);
		
		/*-----------------------
		Delete or Rename after read
		--------------------------*/
		if (!Property.isCancelPushed && Property.isDelete){
			// Deletion happens only on the success path. Otherwise the file is renamed back to its
			// original path, which without -r renames it to the same name. The early false returns
			// skip this step, so with -r a failed file keeps its stamped name.
			renamefile.delete();
		}else{
			renamefile.renameTo(file);
		}


		return true;
	}
	
	/**
	 * Appends one line to the log, writing the column header first when the file does not yet
	 * exist.
	 */
	private void addLog(String str) throws Exception{
		File file = new File(Property.logFileName);
		boolean isExist = file.exists();
		PrintWriter pr = new PrintWriter(new FileWriter(Property.logFileName,true));
		if (!isExist) pr.println("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]");
		pr.println(str);
		pr.close();
	}

	/**
	 * Runs setting and write against fixed local paths and prints the result.
	 */
	public static void main(String[] argv){
		String plsloc = "d:\\Pleasure4.0\\location\\adventure1.plsloc";
		String csv = "d:\\sample.csv";
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		
		try{
			boolean retval = rw.write(csv);
			System.out.println("retval=" + retval);
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,e,"Error",JOptionPane.ERROR_MESSAGE);
		}
	}
}
