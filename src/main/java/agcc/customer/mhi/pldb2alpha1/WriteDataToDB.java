/*
 * Writes an array of float samples for one tag into a layered database described by a dBProp, then
 * rolls the same samples up into averaged, minimum and maximum values for each layer above layer
 * 0. setDataBase and one of the setWriteStartDate overloads must be called before addData, because
 * the start date fixes the layer-0 slot where writing begins, counted from the database start
 * date. Each upper layer's open, partly filled bucket is carried between calls in a per-tag
 * storage file under the db directory. StorageReader reads it at the start and StorageWriter
 * rewrites it at the end. Finally the latest-time file is advanced when the written data reaches
 * past it.
 */
package agcc.customer.mhi.pldb2alpha1;

import agc.tool.accessdatabase.dBProp;

import java.awt.Toolkit;
import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * データをタグごとにデータベースへ書き込みます。
 * 各階層の平均値、最小値、最大値と最新時刻も更新します。
 */
public class WriteDataToDB{
	
	/** データベースファイル情報 */
	public dBProp dbprop = new dBProp();
	
	/** plslocファイル */
	public String plslocFileName = null;  
	
	/** データ保存開始時刻  */
	public Date writeStartDate = null;

	//連続データかどうかのフラグ(位置指定時はfalse)
	private boolean isContinuous = true;
	
	//追記用位置指定
	private int inc[] = null; 

    //データベースファイル追記用ライブラリ	
	agcc.dbController.addDataToRingDataFile adddata = new agcc.dbController.addDataToRingDataFile();

    /**
     * Writes a date string, a sampling value and the byte-order flag to the time-info file and the
     * latest-time file.
     */
    TimeInfoFileWriter timeinfowriter = new TimeInfoFileWriter();
    
    EndianTranslator endiantranslator = new EndianTranslator();
    
    /**
     * Creates the per-tag storage file when it is missing, and rewrites it with the carried bucket
     * state after each successful roll-up.
     */
    StorageWriter storagewriter = new StorageWriter();
	
    private boolean debug = false;


	/**
	 * Leaves dbprop unloaded, so setDataBase must be called before addData.
	 */
	public WriteDataToDB(){
		
	}	
	   
	
	public WriteDataToDB(String plslocFileName){
		
		// Same as calling setDataBase after the no-argument constructor.
		setDataBase(plslocFileName);
		
	}	

	
	/** 
	 * 出力データベースのファイル情報を設定します。
	 * @param plslocFileName plslocファイル名 String型
	 */ 	
	public boolean setDataBase(String plslocFileName){
		this.plslocFileName = plslocFileName;

		// Returns dbProp's own success flag; every directory, file name and sampling value that
		// addData uses comes from dbprop.
		return dbprop.setDataBase(plslocFileName);
	}	
	
	/** 
	* 書き込み開始日付を設定します。
	*/    
	public void setWriteStartDate(Date writeStartDate){
		this.writeStartDate = writeStartDate;
	}

	/** 
	* 書き込み開始日付を設定します。
	* @param YYYYMMDDHH24MMSS 年月日時分秒を表す文字列（"/"または" "または":"区切り) その他の形式はエラーとします。
	*/
	public boolean setWriteStartDate(String YYYYMMDDHH24MMSS){
	    int year = 1900;
		int month = 1;
		int day = 1;
		int hour = 0;
		int min = 0;
		int sec = 0;

		// Space, slash and colon all separate tokens, so year/month/day hour:min:sec parses as six
		// numbers; any tokens after the sixth are ignored.
		StringTokenizer st = new StringTokenizer(YYYYMMDDHH24MMSS," /:");
    	try{
          	// A missing field returns false and leaves writeStartDate as it was, whereas a
          	// non-numeric field clears it to null.
          	if(!st.hasMoreTokens())return false;
			year = Integer.parseInt(st.nextToken());
			if(!st.hasMoreTokens())return false;
			month = Integer.parseInt(st.nextToken());
			if(!st.hasMoreTokens())return false;
			day = Integer.parseInt(st.nextToken());
			if(!st.hasMoreTokens())return false;
			hour = Integer.parseInt(st.nextToken());
			if(!st.hasMoreTokens())return false;
			min = Integer.parseInt(st.nextToken());
			if(!st.hasMoreTokens())return false;
			sec = Integer.parseInt(st.nextToken());
			
			// Calendar months are zero-based, hence month-1; the default lenient calendar rolls
			// out-of-range values over instead of failing, so hour 17 with minute 75 becomes
			// 18:15.
			GregorianCalendar cal = new GregorianCalendar(year,month-1,day,hour,min,sec);
			this.writeStartDate = cal.getTime();										
			return true;
    	}catch(NumberFormatException ex){		
    		this.writeStartDate = null;			
    		System.out.println(ex.toString());
    		return false;	
    	}
    }

	/** 
	* 書き込み開始日付を設定します。
	* @param YYYYMMDDHH24MMSS 年月日時分秒を表す文字列（"/"または" "または":"区切り)  その他の形式はエラーとします。
	* @param msec ミリ秒時間
	*/
	public boolean setWriteStartDate(String YYYYMMDDHH24MMSS,int msec){

		if(setWriteStartDate(YYYYMMDDHH24MMSS)){
			// Shifts the parsed second-resolution time by msec milliseconds; 500 gives half a
			// second later and a negative value moves it earlier.
			this.writeStartDate.setTime(this.writeStartDate.getTime() + msec);
			return true;
		}else{
			return false;
		}
	}


	/** 
	* ビッグエンディアンの場合、trueを返します。
	*/
	public boolean isBigEndian(){
		return dbprop.isBigEndian;
	}		
		
	/**
	*　指定されたdateからのデータ位置を求めます。
	*　ミリ秒時間のデータベースの場合は-1を返します。
	*/
	private int getDataPosition(Date today,int samplingTime){

		// The -1 is reported by addData as past data, so millisecond databases are refused there.
		if(dbprop.isMsec){
			//ミリ秒時間の場合は、サポート外とします。
			return -1;
		}

		int wk = dbprop.samplingTimeOfLayer[0];
		double log10t;
		int ByCeLayer;
		
		// Each pass finds the place value of wk's leading digit (the largest power of ten not
		// above it) and strips that digit, so the loop ends with ByCeLayer at the place value of
		// the lowest nonzero digit. For 30 this gives 10 with remainder 0, so it stops at 10; for
		// 15 it gives 10 with remainder 5, then 1, so it stops at 1.
		do{
				
			log10t = Math.log(wk)/Math.log(10)+1;   
				
			ByCeLayer  = (int)(Math.pow(10,Math.floor(log10t))/10);   
			wk = wk - ((int)(wk/ByCeLayer))*ByCeLayer;
				
		}while(wk>0);
	        
		// Converts seconds to milliseconds, so 30 s sampling gives a 10000 ms grain.
		ByCeLayer = ByCeLayer * 1000;
        
        // Both the database start and the target date are truncated down to multiples of this
        // grain before subtracting, which drops any sub-grain offsets.
        long datepos = (long)dbprop.startDateOfDataBase.getTime()/(long)(ByCeLayer);
        datepos = (long)datepos*(long)(ByCeLayer);
		
		long todaypos = (long)today.getTime()/(long)(ByCeLayer);
	  	todaypos = todaypos*(long)(ByCeLayer);

	 	double d = (double)(todaypos - datepos)/(double)1000;
	 	// Divides the difference in seconds by the sampling time and rounds the result: dates 60 s
	 	// apart with 30 s sampling give slot 2. A target before the database start gives a
	 	// negative slot.
	 	return (int)(Math.round(d/samplingTime));
	}

	
	
	/** 
	* 内部データをデータベースに追加します。
	* 追加するデータは、第二引数のtagnameと等しいタグ名のデータベースのこととします。
	* @param data データ配列（float型の配列です。) 
	* @param tagname データタグ名
	* @param inc データの位置を示す配列(int型の配列です。)
	*/
	public boolean addData(float[] data,String tagname,int[] inc){
		// inc[j] is the slot offset of data[j] from the start slot and is used for both raw
		// writing and layer bucketing; the flag is reset afterwards so the next two-argument call
		// writes contiguously.
		this.isContinuous = false;
		this.inc = inc;
		
		
		boolean result = addData(data,tagname);
		this.isContinuous = true;
		return result;
		
	}

	/** 
	* 内部データをデータベースに追加します。
	* 追加するデータは、第二引数のtagnameと等しいタグ名のデータベースのこととします。
	* @param data データ配列（float型の配列です。) 
	* @param tagname データタグ名
	*/
	public boolean addData(float[] data,String tagname){
		

		//元データのコピー
		orgData = new float[data.length];
		// orgData keeps a copy of the samples for the layer roll-up and the latest-time
		// calculation.
		for(int i = 0;i<data.length;i++)orgData[i] = data[i];
		
		
		//setupの時間
		beginTime = new Date();
		
		
		/*============================================*/
		//データ保存開始時刻がnullのとき、メッセージを出して終了
		if(this.writeStartDate == null){
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(null,"Write start date is not designated. Please set in setWriteStartDate method.","Error",JOptionPane.ERROR_MESSAGE);
				return false;
		}
		/*============================================*/
		
		
		/*============================================*/
		//日付のチェック
			
			//時間情報ファイルがなければ作る。
			file = new java.io.File(this.dbprop.timeInfoFileName);
			// A missing time-info file marks a new database: it is created from writeStartDate,
			// and the database start is then set to that same instant so this first write lands at
			// slot 0.
			if(!file.exists()){

				this.timeinfowriter.setFileName(this.dbprop.timeInfoFileName);
				this.retval = this.timeinfowriter.writeDate(dateToString(writeStartDate),
															this.dbprop.samplingTimeOfLayer[0],
															20000,
															this.isBigEndian());

				if(retval == false){
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(null,this.dbprop.timeInfoFileName + 
													   " Making error in agc.dbController.WriteDataToDB.addData method",
													   "Error",JOptionPane.ERROR_MESSAGE);
					return false;
				}

				//サンプリングの開始時間は、startDateOfDataBaseと等しい。
				this.dbprop.startDateOfDataBase = this.writeStartDate; 

			}
			
			/*============================================*/
			//もし、ファイルが見つからなければ作る。

			file = new java.io.File(this.dbprop.dataBaseDirectory,"db");
			file = new java.io.File(file.getAbsolutePath(),tagname);
			// Creates the per-tag storage file, initialized for the layer count, when it does not
			// exist yet, so the StorageReader pass below has something to read.
			if(!file.exists()){
				this.storagewriter.setup(file.getAbsolutePath(),this.dbprop.isBigEndian);
				if(!this.storagewriter.initialize(this.dbprop.getSamplingTime().length)){
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(null,file.getAbsolutePath() +
														 " Making error in agc.dbController.WriteDataToDB.addData method",
														 "Error",JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			/*============================================*/

			
			
		/*============================================*/
		
		
		/*============================================*/
		//位置の算出
			//算出失敗をエラーとする。
		/*============================================*/
		endTime = new Date();
		System.out.println("プレチェック " + (endTime.getTime()-beginTime.getTime()) + "ミリ秒");

		
		beginTime = new Date();
		
		int startdataposition=0;
		// The layer-0 tag file must already exist; if it is absent, the else branch below ends the
		// call without writing samples.
		file = new java.io.File(this.dbprop.dataBaseDirectory,this.dbprop.dataDirectoryOfLayer[0]);
		file = new java.io.File(file.getAbsolutePath(),tagname);
		if(file.exists()){

			//書き込み開始位置を求める。
			startdataposition = this.getDataPosition(this.writeStartDate,this.dbprop.samplingTimeOfLayer[0]);
			// A negative slot means writeStartDate precedes the database start, or the database
			// uses millisecond timing.
			if(startdataposition < 0){
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(null,"過去のデータです。","Error",JOptionPane.ERROR_MESSAGE);
				return false;
			}
			/*============================================*/

            int ret = 0;
			//エンディアンを設定する。
			this.adddata.setBigEndian(this.dbprop.isBigEndian);
			//引数のデータを書き込む。(大量のデータ書き込み)
			if(isContinuous){
				// Contiguous mode passes only the start slot and position mode also passes inc;
				// the layer roll-up below computes positions the same way for each mode.
				ret = this.adddata.writeData(file.getAbsolutePath(),startdataposition,data);
			}else{
				ret = this.adddata.writeData(file.getAbsolutePath(),startdataposition,data,this.inc);
			}
			
			// A negative return from the raw write stops the call before the storage file or any
			// upper layer is touched.
			if(ret < 0){
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(null,"Data add error in agc.dbController.WriteDataToDB.addData method",
												   "Error",JOptionPane.ERROR_MESSAGE);
				return false;
			}

			endTime = new Date();
			System.out.println("生データ書き込み " + (endTime.getTime()-beginTime.getTime()) + "ミリ秒");
			beginTime = new Date();
            
			//階層数
			int layerLength = this.dbprop.getSamplingTime().length;

			file = new java.io.File(this.dbprop.dataBaseDirectory,"db");
			file = new java.io.File(file.getAbsolutePath(),tagname);


			//読み込むストレージファイル名をセットする。
			this.storagereader = new StorageReader(file.getAbsolutePath(),this.dbprop.isBigEndian);

			storageAddress = new int[layerLength];
			storageTotal = new float[layerLength];
			storageNumber = new int[layerLength];      		   

			storageMax = new float[layerLength];
			storageMin = new float[layerLength];

			layerMagnification = new int[layerLength];
		   
			for(int i = 0;i < layerLength; i++){
				//最下層は等倍
				if(i == 0){
					layerMagnification[i] = 1;
				}else{       		
					// Number of layer-0 slots per slot of this layer, by integer division: layers
					// of 10 s and 60 s give 6.
					layerMagnification[i] = (int)(this.dbprop.samplingTimeOfLayer[i] / this.dbprop.samplingTimeOfLayer[0]); 
				}
		            
				//データを読む
				if(this.storagereader.read(i)){
			        	   
					// The stored address is the slot of the bucket still open for this layer, with
					// its running total, count, max and min carried over from the previous call.
					storageAddress[i] = this.storagereader.address;
					storageTotal[i]   = this.storagereader.total;
					storageNumber[i]  = this.storagereader.number;                        
                         
					storageMax[i] = this.storagereader.max;
					storageMin[i] = this.storagereader.min;                         
				}else{
				      	Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(null,file.getAbsolutePath() + 
                   										   " Storage file read error in agc.dbController.WriteDataToDB.addData method",
														 "Error",JOptionPane.ERROR_MESSAGE);
  						return false;				         
				}
		           
			}	       	

            endTime = new Date();
  			System.out.println("平均データプレチェック " + (endTime.getTime()-beginTime.getTime()) + "ミリ秒");

			//２層目以上の階層の記録									   
			for(int lay = 1; lay < layerLength; lay++){
					
				//データ保存位置指定
				beginTime = new Date();
										   
				// Each upper layer has an average file in its directory plus min and max
				// subdirectories holding files for the same tag.
				file = new java.io.File(this.dbprop.dataBaseDirectory,this.dbprop.dataDirectoryOfLayer[lay]);
				file = new java.io.File(file.getAbsolutePath(),tagname);

				minfile = new java.io.File(this.dbprop.dataBaseDirectory,this.dbprop.dataDirectoryOfLayer[lay]);
				minfile = new java.io.File(minfile.getAbsolutePath(),"min");
				minfile = new java.io.File(minfile.getAbsolutePath(),tagname);
           
				maxfile = new java.io.File(this.dbprop.dataBaseDirectory,this.dbprop.dataDirectoryOfLayer[lay]);
				maxfile = new java.io.File(maxfile.getAbsolutePath(),"max");
				maxfile = new java.io.File(maxfile.getAbsolutePath(),tagname);
			
				// Samples at or below -9999 count as dummies and never enter a bucket.
				for(int j = 0;j < orgData.length; j++){
                  
					//ダミーデータを除く
					if(orgData[j] <= -9999)continue;
                  
					//平均化位置
					if(isContinuous){
						// Floor of the layer-0 position divided by the magnification gives the
						// bucket index in this layer: start slot 100, j 5 and magnification 6 give
						// (105 - 3) / 6 = 17.
						AveIntAdd = (int)(startdataposition + j - (startdataposition + j) % layerMagnification[lay])/layerMagnification[lay];
					}else{
						AveIntAdd = (int)(startdataposition + inc[j] - (startdataposition + inc[j]) % layerMagnification[lay])/layerMagnification[lay];
					}                 

					//範囲外チェック
					//データ保存サイズを越えたら、メッセージを出して終了
					if(AveIntAdd > this.dbprop.dataDrawSizeOfLayer[lay]){
						
						// Returning here skips the storage rewrite, so the carried buckets stay as
						// they were read, while layer 0 already holds the new samples.
						Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(null,"DBWriter reached at DB end. in agc.dbController.WriteDataToDB.addData method",
									"Error",JOptionPane.ERROR_MESSAGE);
						return false;
					}                 
                     
					//同一ファイルポインタなら加算のみ
					if(storageAddress[lay] != AveIntAdd){
						//平均値生成
						if(storageNumber[lay] > 0){
							// Entering a new bucket flushes the old one: its average, min and max
							// go to the old address, and an old bucket with zero count gets -9999
							// as its average.
							aveData = (float)(storageTotal[lay] / (float)storageNumber[lay]);
						}else{
							aveData = -9999;
						}                               
                             
						int ret1 = 0;
						//書き込み                                         
						ret1 = this.adddata.writeData(file.getAbsolutePath(),storageAddress[lay],aveData);
						// Math.min keeps the lowest of the three return codes, so any single
						// failure makes ret1 negative.
						ret1 = Math.min(ret1, this.adddata.writeData(this.minfile.getAbsolutePath(),storageAddress[lay],storageMin[lay]));
						ret1 = Math.min(ret1, this.adddata.writeData(this.maxfile.getAbsolutePath(),storageAddress[lay],storageMax[lay]));

						if(ret1 < 0){
							Toolkit.getDefaultToolkit().beep();
							JOptionPane.showMessageDialog(null,"Layer Data Writing error. in agc.dbController.WriteDataToDB.addData method",
														   "Error",JOptionPane.ERROR_MESSAGE);
							return false;
						}
					
						//アドレス更新
						storageAddress[lay] = AveIntAdd;
						// Max and min are seeded with the new sample; the count test below also
						// reseeds them when a carried bucket had a zero count.
						storageTotal[lay]   = 0;
						storageNumber[lay]  = 0;
                             
						storageMax[lay] = orgData[j];
						storageMin[lay] = orgData[j];

					}
					//同一ポインタに集計したか、新規ポインタの集計
					storageTotal[lay]  = storageTotal[lay] + orgData[j];
					storageNumber[lay] = storageNumber[lay] + 1;
                  
					//最大値、最小値チェック
					if(storageNumber[lay] == 1 || storageMax[lay] < orgData[j]){
						storageMax[lay] = orgData[j];
					}          
					if(storageNumber[lay] == 1 || storageMin[lay] > orgData[j]){
						storageMin[lay] = orgData[j];
					}
				}
				
				endTime = new Date();
				System.out.println(lay + "階層平均データ " + (endTime.getTime()-beginTime.getTime()) + "ミリ秒");
                
			}
			
			//新しいストレージファイルを作成(戻り値チェック無し)       			   			      	      
			
			beginTime = new Date();
			
			file = new java.io.File(this.dbprop.dataBaseDirectory,"db");
			file = new java.io.File(file.getAbsolutePath(),tagname);
			this.storagewriter.setup(file.getAbsolutePath(),this.dbprop.isBigEndian);
			// Saves the open bucket of each layer, with layer 0's entry unchanged from what was
			// read, so the next call can continue those buckets.
			this.storagewriter.make(storageAddress,storageTotal,storageNumber,storageMax,storageMin);
			
			//最新時刻の更新
			file = new java.io.File(this.dbprop.lastTimeInfoFileName);

			// The last sample's time is the database start plus its slot times samplingTime,
			// scaled by 1000 unless isMsec: start slot 100, 50 contiguous samples and 10 s
			// sampling give start + 149 × 10000 ms. Position mode uses the last inc entry instead
			// of length - 1.
			if(file.exists()){
                
				this.dbprop.timeInfoLoader();
                
				//書き込んだデータの最新時刻を求める
				this.newlastdate.setTime(this.dbprop.startDateOfDataBase.getTime() + 
					(startdataposition + orgData.length - 1) * this.dbprop.samplingTime * (this.dbprop.isMsec ? 1L : 1000L));
				
				//位置指定時のチェック
				if(this.isContinuous == false){
					this.newlastdate.setTime(this.dbprop.startDateOfDataBase.getTime() + 
							(startdataposition + inc[orgData.length-1])* this.dbprop.samplingTime * (this.dbprop.isMsec ? 1L : 1000L));
				}
	   		
				// Only a later time rewrites the file; an earlier or equal time leaves it
				// unchanged.
				if(this.dbprop.latestDateOfDataBase.getTime() < this.newlastdate.getTime()){
   					
							//時間ファイルの書き換え
					this.timeinfowriter.setFileName(this.dbprop.lastTimeInfoFileName);

						// Millisecond databases store samplingTime × 1000 in the file, while
						// second-based databases store it as is.
						if(this.dbprop.isMsec){
						this.retval = this.timeinfowriter.writeDate(this.dateToString(this.newlastdate),
													(this.dbprop.samplingTime * 1000),
													20000,
													this.isBigEndian());						
						}else{
						this.retval = this.timeinfowriter.writeDate(this.dateToString(this.newlastdate),
											(this.dbprop.samplingTime),
											20000,
											this.isBigEndian());						
						}

					if(this.retval == false){
						Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(null,"Last time date writing error. in agc.dbController.WriteDataToDB.addData method",
													   "Error",JOptionPane.ERROR_MESSAGE);
						return false;
					}
		   		 
				}
			}else{
   					
							//時間ファイルの書き換え
					this.timeinfowriter.setFileName(this.dbprop.lastTimeInfoFileName);
						
						// A missing latest-time file is always written, with the time taken from
						// the start slot plus the data length.
						if(this.dbprop.isMsec){
							//最新時点までのずれ時間を作る。
							this.newlastdate.setTime(this.dbprop.startDateOfDataBase.getTime() + 
								(startdataposition + this.orgData.length -1) * this.dbprop.samplingTime);

						this.retval = this.timeinfowriter.writeDate(this.dateToString(this.newlastdate),
													(this.dbprop.samplingTime * 1000),
													20000,
													this.isBigEndian());						
						}else{
							//最新時点までのずれ時間を作る。
							this.newlastdate.setTime(this.dbprop.startDateOfDataBase.getTime() + 
								1000L * (startdataposition + orgData.length - 1) * this.dbprop.samplingTime);
		
							this.retval = this.timeinfowriter.writeDate(this.dateToString(this.newlastdate),
											(this.dbprop.samplingTime),
											20000,
											this.isBigEndian());						
						}

					if(this.retval == false){
						Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(null,"Last time date writing error. in agc.dbController.WriteDataToDB.addData method",
													   "Error",JOptionPane.ERROR_MESSAGE);
						return false;
					}
		   		 
			}

			//追記タイプのフラグを立てなおす。
			this.isContinuous = true;

			endTime = new Date();
			System.out.println("事後処理 " + (endTime.getTime()-beginTime.getTime()) + "ミリ秒");


		}else{

			// Reached when the layer-0 tag file is missing; no samples have been written, although
			// the time-info and storage files may just have been created.
			System.out.println(file.getAbsolutePath() + " not found.");			
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(null,"過去のデータです。",file.getAbsolutePath() + " not found.",JOptionPane.ERROR_MESSAGE);
											
			return false;

		}
			
	   
		return true;		

	}
	
	/**
	 * Reused across calls; only its time value is set before each write of the latest-time file.
	 */
	Date newlastdate = new Date();
	boolean retval = false;

	//元データのバッファ
	float orgData[];

	//計算用
	float aveData;
	
	//File
	File file;
	File minfile;
	File maxfile;
	
	/**
	 * Timing marks for the durations that addData prints to the console.
	 */
	Date beginTime;
	Date endTime;
	
	StorageReader storagereader;

	//開始位置,合計値配列,回数配列
	//最大値、最小値配列も同様とする。
	int storageAddress[];
	/**
	 * Per-layer running state of the open bucket, indexed by layer and filled from StorageReader.
	 */
	float storageTotal[];
	int storageNumber[];

	float storageMax[];
	float storageMin[];

	//階層の倍率
	int layerMagnification[];

	//平均値保存先データベース位置
	int AveIntAdd;
	
	/**
	 * Uses the deprecated Date getters, so the fields come from the JVM's default time zone.
	 * Minutes and seconds are zero-padded but month, day and hour are not, and two spaces separate
	 * date and time: 7 h 5 min 30 s renders as 7:05:30.
	 */
	private String dateToString(Date date){
		int year = date.getYear() + 1900;
		int month = date.getMonth() + 1;
		int day = date.getDate();
		int hours = date.getHours();
		String str = year + "/" + month + "/" + day + "  " + hours + ":";
		int mins = date.getMinutes();
		if(mins < 10){
			str += "0"+mins + ":";
		} else {
			str += mins + ":";
		}
		int secs = date.getSeconds();
		if(secs < 10){
			str += "0" + secs;
		} else {
			str += secs;
		}
		return str;
	}
							
		/**
		 * Demonstration run that parses a start time, fills 10000 samples and writes them to tag
		 * Da1.
		 */
		public static void main(String argv[]){

    		//実行方法

			//２００２年１２月１５日１７時から
			String startDate="2002/12/15 17:00:00";
			
        	//plslocファイル名
    		String plslocfilename = "c:\\Program files\\Pleasure Server 3.0\\location\\sample.plsloc";

			WriteDataToDB writer = new WriteDataToDB();
			writer.setDataBase(plslocfilename);
			
			if(!writer.setWriteStartDate(startDate)){
				System.out.println("Format error :" + startDate);
				return;
			}

			float data[] = new float[10000];
			// Offsets start at 0 and grow by 1, or by 2 at every index divisible by 3, giving 0,
			// 1, 2, 4, 5, 6, 8.
			int[] inc = new int[data.length];
			
			for(int i = 0;i<data.length;i++){
				         	  
				// Sine with amplitude 4 and a period of 20 samples, since each step is a tenth of
				// pi.
				data[i] = 4.0F*(float)Math.sin(0.3141592653589793*i);
				if(i==0){
					inc[i] =0;
				}else if(i%3==0){
					inc[i] = inc[i-1] + 2;
				}else{
					inc[i] = inc[i-1] + 1;
				}
				          		  
			}
			
			// Calls the contiguous overload.
			if(!writer.addData(data,"Da1")){
				System.out.println("Write Error");
			}					
			
			System.exit(1);
			
	 	}

}
