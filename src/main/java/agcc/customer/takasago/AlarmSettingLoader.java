/*
 * Reads a monitor settings file line by line. It skips the header sections and keeps each meter
 * line whose flag field is #TRUE# and whose tag number is non-zero. A second pass splits the kept
 * lines into four parallel public arrays: channel name, maximum, minimum and tag number. reload
 * compares the file's modification time with the one recorded after the last complete load and
 * parses again only when they differ. The arrays are null until load first succeeds.
 */
package agcc.customer.takasago;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

/**アラーム設定ローダー(monitor.dat)
 * <BR>チャンネル名,警報設定最大値,警報設定最小値,タグ番号 を抽出
 * 
 * @see AlarmChecker
 */
public class AlarmSettingLoader {
	
	/**
	 * モニター設定ファイルフルパス*/
	private String alarmSettingFileName = null;

	
	/**
	 * Holds the raw lines kept by the first pass; the second pass tokenizes them again.
	 */
	private Vector validateLine;
	
	/** 警報設定のタグ番号（monitorサーバによるタグ番号）*/
	public int[] alarmTagID;
	/** 警報設定下限*/
	public float[] alarmMin;
	/** 警報設定上限*/
	public float[] alarmMax;
	/** 警報設定チャンネル名*/
	public String[] alarmChannelName;

	private final int maxMonitorTabNumber = 15;//monitorアラーム設定最大15
	private final int maxMeterNumber = 15;//１モニタータブ当り15チャンネル
	
	/** ファイルの最終更新日時*/
	private long latestUpdate = -1;

	/** コンストラクタ
	 * @param alarmSettingFileName String
	 */
	public AlarmSettingLoader(String alarmSettingFileName){
		
		this.alarmSettingFileName = alarmSettingFileName;
	}
	
	/** ファイルの更新日時が変わっている場合のみ再ロードする
	 * @throws Exception 
	 */
	public void reload() throws Exception{
		File file = new File(alarmSettingFileName);
		// latestUpdate starts at -1, so the first reload always loads. A missing file reports 0
		// here, so load then runs and throws.
		if(file.lastModified() != latestUpdate){
		  //最終更新日が変更されている、もしくは最終ロード数が-1（未ロード）の場合
		  System.out.println("更新日時が変更されたので、ロードします。");
		  load();
		}else{
		  System.out.println("更新日時が変更されていないので、ロードしません。");
		}
	}

	/** monitor.dat設定ファイルより、アラーム設定対象タグを抽出
	 * @throws Exception
	 */
 public void load() throws Exception{
  BufferedReader br = new BufferedReader(new FileReader( alarmSettingFileName ) );

  String line;
  
  validateLine = new Vector();
  
  //１行目 読み飛ばし
  line = br.readLine();
  
  //２行目 monitor画面数 「\t15」
  line = br.readLine();
  // The second line holds the tab count, trimmed before parsing, so "\t15" gives 15. Non-numeric
  // text throws NumberFormatException to the caller.
  int validateTabNumber = Integer.parseInt(line.trim());
  
  //画面数分の行を読み飛ばす
  for(int i=0;i<validateTabNumber;i++){
	  line = br.readLine();
  }
 
  //画面単にメータ（チャンネル）個別表示
  for(int i=0;i<15;i++){
	  // This block is always 15 lines, whatever the tab count.
	  line = br.readLine();
  }
  
  //メータ個別のアラーム設定処理
  for(int j=0;j<validateTabNumber;j++){
	  // Each tab contributes exactly maxMeterNumber lines. With 3 tabs, 45 setting lines are read
	  // after 2 + 3 + 15 header lines.
	  for(int i=0;i<maxMeterNumber;i++){
		  line = br.readLine();
		  
		  // CSVStringTokenizerを使う
		  NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(line);
		  String tmpstr;
		  // The first seven fields are skipped, the eighth is the flag and the ninth is the tag
		  // number.
		  st.nextToken();
		  st.nextToken();
		  st.nextToken();
		  st.nextToken();
		  st.nextToken();
		  st.nextToken();
		  st.nextToken();

	

		  tmpstr = st.nextToken();
		  
		  if(tmpstr.trim().equals("#TRUE#")){			  
			  int tmpint = Integer.parseInt(st.nextToken());
			  if(tmpint != 0){
				  //0を含まないタグを抽出
				  validateLine.addElement(line);
			  }
	      }
	  }
  }
    
  br.close();
  
  //alarmTagID,alarmChannelName[],alarmMin[],alarmMax[] を生成
  int size = validateLine.size();
  
  // The arrays are replaced as a whole, so they reflect only the latest load; with no kept lines
  // they have length 0.
  alarmTagID = new int[size];
  alarmMin = new float[size];
  alarmMax = new float[size];
  alarmChannelName = new String[size];
  
  
  
  for(int i=0;i<size;i++){
	  line = validateLine.elementAt(i).toString();
	  NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(line);
	  
	  // Fields 1 to 4 are skipped, and fields 5 to 9 are name, max, min, flag and tag, matching
	  // the layout used in the first pass.
	  st.nextToken();
	  st.nextToken();
	  st.nextToken();
	  st.nextToken();//「4」
	  
	  //チャンネル名
	  alarmChannelName[i] = st.nextToken();
	  
	  //最大値
	  alarmMax[i] = Float.valueOf(st.nextToken()).floatValue();
	  
	  //最小値
	  alarmMin[i] = Float.valueOf(st.nextToken()).floatValue();
	  
	  //有効フラグ（#TRUE#）
	  st.nextToken();
	  
	  //タグ番号
	  alarmTagID[i] = Integer.parseInt(st.nextToken());
 }
  
  //ファイルの最終更新日時
  latestUpdate = new File( alarmSettingFileName ).lastModified();

 }

 	/** testing
 	 * @param argv String[]
 	 */
 public static void main(String argv[]){
		String mondat = "c:\\program files\\pleasure server 4.0\\dbbuilder\\monitor.dat";
		AlarmSettingLoader test = new AlarmSettingLoader(mondat);
	  try{
	   test.load();
	  }catch(Exception e){
	   e.printStackTrace();
	  }
	  
	 // Prints the entry count and then each entry as tag:name:min---max.
	 System.out.println("警報設定タグ数は, " + test.alarmTagID.length);
	 for(int i=0;i<test.alarmTagID.length;i++){
		 System.out.println(test.alarmTagID[i] + ":" + test.alarmChannelName[i] + ":" + test.alarmMin[i] + "---" + test.alarmMax[i]);
	 }
 }

}
