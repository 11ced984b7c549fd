/*
 * Loads per-task transfer settings from a URL or, when the string is not a valid URL, from a local
 * file path. load(String) first replaces every per-task array with a new one sized by taskNumber.
 * It then opens the source and hands the stream to load(InputStream), which fills index i of each
 * array from the i-th "[Task]" block. Each block is seven comma-separated lines in a fixed order,
 * and the first field of each line is a label that is skipped. Read errors show an error dialog
 * and go to stderr instead of being thrown.
 */
package agcc.customer.sanyo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class InputFileLoader{

    /**
     * Number of task blocks to read. It sizes every array on each load and bounds the parse and
     * print loops, so call load again after changing it.
     */
    int taskNumber=2;

    public String [] TaskName;        //タスク名
    public String [] TagFileName;     //tagcsvfilenameのリスト (taskNumber分)
    public String [] DataCsvFolderName;  //dataフォルダー名のリスト (taskNumber分)
    public String [] DataCsvFileHeaderName; //各データフォルダーにつけるヘッダー名の リスト (taskNumber分)
    public String [] plslocFileName;
    public int    [] transferMode; //0::毎時 1::毎日 (taskNumber分)
    public int    [] transferHour; //時  毎日変換モード時のみ
    public int    [] transferMin; // 0〜59の間 (taskNumber分)
    public int    [] transferSec; // 0〜59の間 (taskNumber分)
    public int    [] DataCsvBuckupMode; //Data Csvファイルのバックアップモード (未指定時は0)
    public String [] DataCsvBuckupFolderName; //Data Csvファイルのバックアップ先フォルダ (未指定時は空文字)

//******************************************************
    public InputFileLoader(){

    }

    /**
     * Loads at once, so the array size here is always the default of 2. For another count, use the
     * no-argument constructor, then setTaskNumber, then load.
     */
    public InputFileLoader(String filename){
	load(filename);
    }

    /**
     * タスク数の設定
     */ 
    public void setTaskNumber(int num){
	taskNumber=num;
    }
    
/**
     * ファイルを読み込むメソッド
     *
     * URLとして開けない場合はファイルパスとして読み込む
     */ 
    public void load(String url) {
	//TaskNameのメモリ領域確保
	TaskName=new String[taskNumber];
	//TagFileNameのメモリ領域確保
	TagFileName=new String[taskNumber];
	//DataCsvFolderNameのメモリ領域確保
	DataCsvFolderName=new String[taskNumber];
	//DataCsvFileHeaderNameのメモリ領域確保
	DataCsvFileHeaderName=new String[taskNumber];
	//plslocFileNameのメモリ領域確保
	plslocFileName=new String[taskNumber];
	//transferModeのメモリ領域確保
	transferMode=new int[taskNumber];
	//transferHourのメモリ領域確保
	transferHour=new int[taskNumber];
	//transferMinのメモリ領域確保
	transferMin=new int[taskNumber];
	//transferSecのメモリ領域確保
	transferSec=new int[taskNumber];
	//DataCsvBuckupModeのメモリ領域確保
	DataCsvBuckupMode=new int[taskNumber];
	//DataCsvBuckupFolderNameのメモリ領域確保
	DataCsvBuckupFolderName=new String[taskNumber];


	// Values from any earlier load were just discarded, so tasks missing from the input end with
	// null strings and zero ints.
	try {
            // A string with no known protocol, such as a plain drive path, makes the URL
            // constructor throw MalformedURLException and takes the file branch. Strings starting
            // with file: or http: are opened as URLs.
            URL urlobj=new URL(url);
            URLConnection con = urlobj.openConnection();
            con.setDoInput(true);		
	    //ストリーム取得
            InputStream in = con.getInputStream ();
	    //内容をロード
	    load(in);
	    //ストリームを閉じる
            in.close();
	}catch (MalformedURLException e){
	    try{
		FileInputStream in = new FileInputStream (url);
		load(in);
		in.close();
	    } catch (FileNotFoundException err){
		// Errors are swallowed after reporting, so callers learn of a failed read only from null
		// entries in the arrays.
		JOptionPane.showMessageDialog(null,"File Read Error","Error",JOptionPane.ERROR_MESSAGE);
		System.err.println(err);
		return;
	    } catch (IOException err){
		JOptionPane.showMessageDialog(null,"File Read Error","Error",JOptionPane.ERROR_MESSAGE);
		System.err.println(err);
		return;
	    }
        } catch (IOException e) {
	    JOptionPane.showMessageDialog(null,"File Read Error","Error",JOptionPane.ERROR_MESSAGE);
	    System.err.println(e);
	    return;  //ファイルが存在しない場合はここですぐに戻る
	}
    }
    /**
     * ストリームから読み込むメソッド
     *
     *
     */ 
    private void load(InputStream in) {
	// Parses blocks in file order, with block i filling index i. Text after a block's seventh line
	// is skipped while searching for the next marker.
	try{
	    //入力ストリームの生成
	    InputStreamReader inputStr=new InputStreamReader(in);
	    LineNumberReader  lread = new LineNumberReader(inputStr);

	    String line;

	    for (int i=0; i<taskNumber; i++){

		//[Task] というマーカーを検索し、その直下のデータを読み込む
		line=lread.readLine();
		// The marker match ignores surrounding blanks but is case-sensitive.
		while(line!=null && !line.trim().equals("[Task]")){
			line=lread.readLine();
		}
		// If there are fewer blocks than taskNumber, the parse ends quietly and leaves the rest at
		// their defaults.
		if (line==null) break;

		//タスク名の抽出		
		line=lread.readLine();
		// Only the second comma field is kept, so "Name,Line1,x" gives "Line1". StringTokenizer
		// merges empty fields, so ",Line1" uses Line1 as the label and leaves the entry null.
		StringTokenizer st=new StringTokenizer(line,",");
		//カラム名を読み飛ばし
		if (st.hasMoreTokens()) st.nextToken();
		//カラム本体のデータを読み込み、TaskNameにセット
		if (st.hasMoreTokens()) TaskName[i]=st.nextToken(); 
		
		//ファイル名の抽出
		line=lread.readLine(); 
		st=new StringTokenizer(line,",");
		//カラム名を読み飛ばし
		if (st.hasMoreTokens()) st.nextToken();
		//カラム本体のデータを読み込み、TagFileNameにセット
		if (st.hasMoreTokens()) TagFileName[i]=st.nextToken(); 
		
		//データCSVフォルダーの抽出
		line=lread.readLine(); 
		st=new StringTokenizer(line,",");
		//カラム名を読み飛ばし
		if (st.hasMoreTokens()) st.nextToken();
		//カラム本体のデータを読み込み、DataCsvFolderNameにセット
		if (st.hasMoreTokens()) DataCsvFolderName[i]=st.nextToken(); 

		//データファイルヘッダの抽出
		line=lread.readLine(); 
		st=new StringTokenizer(line,",");
		//カラム名を読み飛ばし
		if (st.hasMoreTokens()) st.nextToken();
		//カラム本体のデータを読み込み、DataCsvFileHeaderNameにセット
		if (st.hasMoreTokens()) DataCsvFileHeaderName[i]=st.nextToken(); 

		//plslocファイル名の抽出
		line=lread.readLine(); 
		st=new StringTokenizer(line,",");
		//カラム名を読み飛ばし
		if (st.hasMoreTokens()) st.nextToken();
		//カラム本体のデータを読み込み、plslocFileNameにセット
		if (st.hasMoreTokens()) plslocFileName[i]=st.nextToken(); 

		//変換モードの取得
		line=lread.readLine(); 
		// The schedule line holds a label, then the mode, then the time. "Mode,0,15" gives minute
		// 15 of every hour, and "Mode,1,8:30:00" gives 8, 30 and 0.
		st=new StringTokenizer(line,",");
		//カラム名を読み飛ばし
		if (st.hasMoreTokens()) st.nextToken();
		if (st.hasMoreTokens()){
		    // A non-numeric value throws NumberFormatException, which is unchecked and passes out
		    // of load instead of reaching the dialog handler.
		    transferMode[i]=Integer.parseInt(st.nextToken());
		}
		// Modes other than 0 and 1 read no time, leaving hour, minute and second at 0.
		if (transferMode[i]==0){
		    //transferMin[i]
		    transferMin[i]=Integer.parseInt(st.nextToken());
		}else if (transferMode[i]==1){
		    String str=st.nextToken();
		    

		    // The time token is split on colons, and missing trailing parts stay 0, so "9" means
		    // 9:00:00 and "9:15" means 9:15:00.
		    st=new StringTokenizer(str,":");
		    //transferHour[i]
		    if (st.hasMoreTokens()){
		    	transferHour[i]=Integer.parseInt(st.nextToken());
		    }
		    //transferMin[i]
		    if (st.hasMoreTokens()){
			transferMin[i]=Integer.parseInt(st.nextToken());
		    }
		    //transferSec[i]
		    if (st.hasMoreTokens()){
			transferSec[i]=Integer.parseInt(st.nextToken());
		    }
		}
		
		//Data Csvファイルのバックアップ保存設定を取得する
		line=lread.readLine(); 
		// Both backup fields are optional. A bare label gives mode 0 and folder "", while
		// "Backup,1,bak" gives mode 1 and folder "bak".
		st=new StringTokenizer(line,",");
		//カラム名を読み飛ばし
		if (st.hasMoreTokens()) st.nextToken();
		if (st.hasMoreTokens()){
		    DataCsvBuckupMode[i]=Integer.parseInt(st.nextToken());
		} else DataCsvBuckupMode[i]=0;
		if (st.hasMoreTokens()){
		    DataCsvBuckupFolderName[i]=st.nextToken();
		} else DataCsvBuckupFolderName[i]="";
		
	    }
	    
	    inputStr.close();
	    lread.close();
	}catch (IOException e) {
	    JOptionPane.showMessageDialog(null,"File Read Error","Error",JOptionPane.ERROR_MESSAGE);
	    System.err.println(e);
	    return;
	}
    }

    /**
     * Indexes up to taskNumber, so it needs a load done with the same count. The time line is
     * printed only for modes 0 and 1.
     */
    public void printContents(){
	for (int i=0; i<taskNumber; i++){
	    System.out.println("***************** task"+i+"*********************");
	    System.out.println("TaskName["+i+"]="+TaskName[i]);
	    System.out.println("TagFileName["+i+"]="+TagFileName[i]);
	    System.out.println("DataCsvFileHeaderName["+i+"]="+DataCsvFileHeaderName[i]);
	    System.out.println("plslocFileName["+i+"]="+plslocFileName[i]);
	    System.out.println("変換モード="+transferMode[i]);
	    if (transferMode[i]==0) System.out.println("毎時"+transferMin[i]+"分");
	    if (transferMode[i]==1) System.out.println("毎日"+transferHour[i]+":"+transferMin[i]+":"+
							transferSec[i]);
	}
       
    }



    /**
     * Manual run that loads a fixed path with two tasks and prints nothing.
     */
    public static void main(String args[]){
	new InputFileLoader("g:\\pleasure3.0\\sanyou.inf");
    }
}
