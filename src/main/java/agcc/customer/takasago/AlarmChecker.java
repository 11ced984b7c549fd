/*
 * Checks current tag values against the alarm limits from AlarmSettingLoader, starts AlarmOn.exe
 * or AlarmOff.exe through Runtime.exec, and appends a timestamped message to Alarm.log.
 * setCurrentData reloads the settings on every call and judges each configured tag by level alone.
 * setCurrentDataOld instead detects crossings between the previous values and the current ones. It
 * does a full load on its first call and afterwards calls reload, which parses only when the file
 * has changed. Value arrays are indexed by a setting's tag number minus one. Both paths end in
 * updateLatestValue, which keeps the values for the next comparison.
 */
package agcc.customer.takasago;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**「アラーム設定を定期監視、制御する」クラス
 * @see AlarmSettingLoader
 */
public class AlarmChecker {
	private String alarmSettingFileName = null;
	
	/** アラーム設定ファイルローダー*/
	private AlarmSettingLoader alarmsetting;
	
	/** 最新のタグ番号を保存*/
	private int[] latestTagID = null;

	/** 最新のチャンネル名を保存*/
	private String[] latestTagName = null;

	/** 最新の値を保存*/
	private float[] latestValue = null;
	
	/** 件数個別のタグ状態 <BR>-1: 設定範囲から外れた状態から設定範囲内に戻ったタグあり
  	<BR>1: 設定範囲から外れたタグあり 
 	<BR>0: 変化なし*/
	private byte[] individualState = null;
	
	/** 警報ON時の実行ファイル*/
	private final String alarmOnExe = "AlarmOn.exe"; //設定外
	
	/** 警報OFF時の実行ファイル*/
	private final String alarmOffExe = "AlarmOff.exe"; //設定内に戻ったタグあり
	
	/** アラーム状態を保存：外部から変更しないように注意*/
	private boolean[] currentAlarmState;
	
	/** コンストラクタ
	 * @param alarmSettingFileName String monitor.datのフルパス
	 */
	public AlarmChecker(String alarmSettingFileName){
		this.alarmSettingFileName = alarmSettingFileName;
		// The loader is created without reading the file, so its arrays stay null until
		// setCurrentData or setCurrentDataOld calls load.
		alarmsetting = new AlarmSettingLoader(alarmSettingFileName);
	}

	/** 現在値のバックアップ,-9999.0の場合はmonitorファイルから該当最大値,最小値からに置き換える*/	
	private void updateLatestValue(int[] tagID,String[] tagName,float[] value){
		// These are array references, not copies, so a caller that later changes its arrays also
		// changes the stored state.
		latestTagID = tagID;
		latestTagName = tagName;
		// The array is allocated once, sized by the first call. setCurrentDataOld checks that
		// later calls keep the same length.
		if(latestValue == null){
			latestValue = new float[value.length];
		}
		for(int i=0;i<value.length;i++){
			
			if(value[i] != -9999.0f){
				latestValue[i] = value[i];
			}else{
				//モニターサーバより-9999.0が返却されてきた場合、モニター設定最大値、モニター設定最小値の平均値でセット
				latestValue[i] = -9999.0f;
				// A -9999.0 reading is replaced by the midpoint of the limits of the matching
				// setting. For example, setting tag 5 with max 100 and min 20 matches tagID 4 and
				// stores 60. With no match the value stays -9999.0; with several matches the last
				// one wins.
				for(int j=0;j<alarmsetting.alarmTagID.length;j++){
					if(tagID[i] == (alarmsetting.alarmTagID[j] - 1)){
						latestValue[i] = (alarmsetting.alarmMax[j] + alarmsetting.alarmMin[j])*0.5f;
					}
				}
			}
		}
	}	

	/** 現在のデータをセット,アラーム状態も判定
	 * @param tagID int[] タグ番号（monitorサーバにおけるタグ番号-1）
	 * @param tagName String[] チャンネル名（monitorサーバにおけるタグ番号に対応）
 * @param value float[] 現在値（monitorサーバにおけるタグ番号に対応）
 */
 public void setCurrentData(int[] tagID,String[] tagName,float[] value){
 	/*monitor.datを毎回読込*/
 	try{
 		latestTagID = tagID;
 		latestTagName = tagName;
 		
 		alarmsetting.load();
		 		
 		//アラーム状態数を記載保存メモリを初期化
 		currentAlarmState = new boolean[alarmsetting.alarmTagID.length];
 		
 		//件数個別の状態メモリをアラーム設定件数分生成
 		individualState = new byte[alarmsetting.alarmTagID.length];
 		
 		for(int ii = 0;ii<alarmsetting.alarmTagID.length;ii++){
 			// Setting tag 1 reads value[0]. The value array therefore needs at least as many
 			// entries as the largest configured tag number; otherwise the index exception is
 			// caught below.
 			int targetID = alarmsetting.alarmTagID[ii] - 1;//タグ番号確認

			// With max 80 and min 20: 85 gives 1, 20 gives 1, 50 gives 0, and -9999.0 gives 0,
			// because that reading is not treated as below the minimum.
			if((value[targetID] >= alarmsetting.alarmMax[ii])){
 				individualState[ii] = 1;
				
 			}else if((value[targetID] <= alarmsetting.alarmMin[ii])){
				individualState[ii] = 1;
				if(value[targetID] == -9999.0f){
					individualState[ii] = 0;	
				}
			}else{
 				individualState[ii] = 0;
 			}
 		}

 		 int total = 0;

 		  for(int ii=0;ii<individualState.length;ii++){
 			  if(individualState[ii] > 0){ //=-1も無視
 				  currentAlarmState[ii] = true;
 				  total++;
 			  }
 		  }

 		// Every out-of-range tag has just had its flag set true, and the OFF branch of
 		// alarmExecution launches AlarmOff.exe only when no flag is true.
 		if(total > 0){
			  //ONイベント
			  alarmExecution(true);
 		 }else{
			  //OFFイベント
			  alarmExecution(false);
		 }
		      
 	}catch(Exception e){
 		// Any exception, such as a missing file, a bad number or a bad index, is shown in a modal
 		// dialog. Execution then continues to updateLatestValue.
 		JOptionPane.showMessageDialog(null,"アラーム設定ファイルの読込に失敗しました。\n" + e.toString(),"",JOptionPane.ERROR_MESSAGE);
 		e.printStackTrace();
 	}
 	
 	//前回の現在値をコピー
 	updateLatestValue(tagID,tagName,value);
 }
 
 /** 現在のデータをセット,アラーム状態も判定
 * @param tagID int[] タグ番号（monitorサーバにおけるタグ番号）
 * @param tagName String[] チャンネル名（monitorサーバにおけるタグ番号に対応）
 * @param value float[] 現在値（monitorサーバにおけるタグ番号に対応）
 */
 public void setCurrentDataOld(int[] tagID,String[] tagName,float[] value){
  //最新の全件数値データを保存していない場合
  if(latestValue == null){
	 try{
		 latestTagID = tagID;
		 latestTagName = tagName;
		 
		 //アラーム設定を読み込み
		 alarmsetting.load();
		 
		 //アラーム状態数を記載保存メモリを初期化
	 	 currentAlarmState = new boolean[alarmsetting.alarmTagID.length];
		 
		 //件数個別の状態メモリをアラーム設定件数分生成
		 individualState = new byte[alarmsetting.alarmTagID.length];
		 
		 for(int ii = 0;ii<alarmsetting.alarmTagID.length;ii++){
			 //アラーム設定項目のチャンネル("%01,3%"等)
			 int targetID = alarmsetting.alarmTagID[ii] - 1;
			 // On this first call -9999.0 is not excluded, and entries inside the range keep the 0
			 // from the new byte array.
			 if((value[targetID] >= alarmsetting.alarmMax[ii])){
			  individualState[ii] = 1;
			 }else if((value[targetID] <= alarmsetting.alarmMin[ii])){
			  individualState[ii] = 1;
			 }
		 }
		  
		  int total = 0;
		  
		  for(int ii=0;ii<individualState.length;ii++){
			  if(individualState[ii] > 0){ //=-1も無視
				  currentAlarmState[ii] = true;
				  total++;
			  }
		  }
		  
		  if(total > 0){
			  //ONイベント
			  alarmExecution(true);
		  }else{
			  //OFFイベント
			  alarmExecution(false);
		  }
		   
	  }catch(Exception e){
       JOptionPane.showMessageDialog(null,"初回のアラーム設定ファイルの読込に失敗しました。\n" + e.toString(),"",JOptionPane.ERROR_MESSAGE);
       e.printStackTrace();
      }
      updateLatestValue(tagID,tagName,value);
   }else{
	   //2回目以降
	   if((latestTagID.length == tagID.length) && 
			   (latestTagName.length == tagName.length) && 
			   (latestValue.length == value.length)){
		   
		   /*monitor.datを毎回読込*/
		try{
			// reload parses only when the file's modification time has changed. If it fails, the
			// exception is printed and the previously loaded limits stay in use.
			alarmsetting.reload();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		   for(int i=0;i<alarmsetting.alarmTagID.length;i++){
			   //アラーム設定項目のチャンネル(例:%01,3%)
			   int targetID = alarmsetting.alarmTagID[i] - 1;
			   // With max 80: previous 75 and now 82 gives 1 (crossed out); previous 82 and now 82
			   // gives 0 (no crossing); previous 82 and now 70 gives -1 (back inside). The
			   // previous value may be a midpoint that updateLatestValue put in place of -9999.0.
			   if((latestValue[targetID] < alarmsetting.alarmMax[i]) && (value[targetID] >= alarmsetting.alarmMax[i])){
				    individualState[i] = 1;//設定値からの外れイベント
			   }else if((latestValue[targetID] > alarmsetting.alarmMin[i]) && (value[targetID] <= alarmsetting.alarmMin[i])){
				    individualState[i] = 1;//設定値からの外れイベント
			   }else if((latestValue[targetID] >= alarmsetting.alarmMax[i]) && (value[targetID] < alarmsetting.alarmMax[i])){
				    individualState[i] = -1;//設定値内への回復イベント
			   }else if((latestValue[targetID] <= alarmsetting.alarmMin[i]) && (value[targetID] > alarmsetting.alarmMin[i])){
				    individualState[i] = -1;//設定値内への回復イベント
			   }else{
				   individualState[i] = 0;//イベントなし
			   }				
		   }
		   
		   int total = 0;
		   
		   //個別状態に一つでもアラーム状態(1)がある場合
		   for(int i=0;i<individualState.length;i++){
			   if(individualState[i] == 1){
				   total++;
			   }
		   }
		   //一つでもアラーム状態(1)がある場合
		   if(total > 0){
			   alarmExecution(true);
		   }else{
			   
			   total = 0;
			   for(int i=0;i<individualState.length;i++){
				   if(individualState[i] == -1){
				      total--;
				   }
			   }
			   if(total < 0){
				   alarmExecution(false);
			   }
		   }
		   
		   updateLatestValue(tagID,tagName,value);
		   
	   }else{
		   JOptionPane.showMessageDialog(null,"前回のデータ数と一致しません。アプリを再起動してください。\n","",JOptionPane.ERROR_MESSAGE);
	   }
   }
 }
  
 /** アラームON/OFFの実行ファイルを起動,実行ファイルが存在しなければ失敗
  * @param on ONの場合→true
 */
 private void alarmExecution(boolean on){
  //実行ファイル
  String cmd;
  
  // Each message line begins with the entry's index in the settings list, followed by the channel
  // name looked up by the setting's tag number minus one.
  StringBuffer sb = new StringBuffer();

  for(int i=0;i<individualState.length;i++){
	  if(individualState[i] == 1){
		  sb.append(i + ":" + latestTagName[alarmsetting.alarmTagID[i] - 1] + "が設定値から外れました。\n");
		  // A 1 sets the flag, a -1 clears it and a 0 leaves it unchanged. Under setCurrentDataOld
		  // the flags persist after the first call and track which tags are still out of range.
		  currentAlarmState[i] = true;
	  }else if(individualState[i] == -1){
		  sb.append(i + ":" + latestTagName[alarmsetting.alarmTagID[i] - 1] + "が設定値内に回復しました。\n");
		  currentAlarmState[i] = false;
	  }
  }
  
  System.out.println("AlarmChecker.class");
  System.out.println(sb.toString());
  
  if(on){
   cmd = alarmOnExe;
   try{
	   Runtime rt = Runtime.getRuntime();
	   // exec returns without waiting for the program to finish. A launch failure is added to the
	   // log text rather than rethrown.
	   rt.exec(cmd);
	   sb.append(cmd + "を実行\n");
   }catch(Exception e){
	   e.printStackTrace();
	   sb.append(cmd + "実行エラー" + e.toString() + "\n");
   }
   addLog(sb);
  }else{//OFF時
   cmd = alarmOffExe;

   // OFF is suppressed while any flag is true. For example, if two tags are out and one recovers,
   // the flags are {false, true}, so AlarmOff.exe is not run and the log says why.
   for(int n=0;n<currentAlarmState.length;n++){
	   if(currentAlarmState[n] == true){
		   System.out.println("1つ以上アラーム状態があるので、off信号出力を中止。");
		   sb.append("1つ以上アラームON状態のタグがあるので、off実行を中止。\n");
		   addLog(sb);
		   return;
	   }
   }
   
   try{
	   Runtime rt = Runtime.getRuntime();
	   rt.exec(cmd);
	   sb.append(cmd + "を実行\n");
   }catch(Exception e){
	   e.printStackTrace();
	   sb.append(cmd + "実行エラー" + e.toString() + "\n");
   }
   addLog(sb);
  }
 }
 
  /**
   * A relative path, so the file is opened against the process's working directory.
   */
  String alarmLog = "Alarm.log";
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  
  /** ONやOFFのログを出力
   * @param sb StringBuffer
   */
  private void addLog(StringBuffer sb){
	  PrintWriter pr = null;

	  try {
		  // Append mode; each entry is a timestamp line followed by the message, and the writer is
		  // closed in finally.
		  pr = new PrintWriter(new BufferedWriter(new FileWriter(alarmLog, true)));
		  Date date = new Date();
		  pr.println(sdf.format(date));
		  pr.println(sb);//出力
	  }catch(Exception e){
		  e.printStackTrace();
	  }finally {
		  if (pr != null) {
			  pr.close();
		  }	        		
	  }
  }

  /** testing
   * @param argv String[]
   */
	public static void main(String argv[]){
		String alarmFile = "c:\\program files\\pleasure server 4.0\\dbbuilder\\monitor.dat";
		// Only constructs a checker, which creates the loader without reading the file.
		new AlarmChecker(alarmFile);
	}
}
