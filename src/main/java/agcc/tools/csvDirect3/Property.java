/*
 * Static settings shared across the tool, plus a synchronized slot that holds the latest capture
 * time and data array. setData stores both under the class lock. The getters read them in separate
 * calls, so a caller reading the date and then the data may see values from two different setData
 * calls.
 */
package agcc.tools.csvDirect3;

import java.util.Date;

/**
 * プロパティ情報を保持
 * スレッド監視プロパティは複数のスレッドからアクセスされる共有用のプロパティ
 */
public class Property{
    public static boolean isKeihinMigakiIta=false;

    //プロパティファイルの拡張情報の保存用変数
    public static String csvDateFormat="yyyy/MM/dd HH:mm:ss";
    public static float scale=1;//データの数値を任意倍する場合。
    
    //タグ毎に個別の倍率を適用する。
    public static boolean individual_tag_scale=false; //タグ毎の倍率変更を実施する。
    public static String[] scaling_tag=null; //倍率を適用するタグの名称
    public static float[] scales=null;       //各タグ毎の倍率
    
    public static boolean isMemoryLogSave=false;//保存が有効かどうか。
    /**
     * A relative name, which FileOutputStream resolves against the working directory when
     * CSVDirectJFrame appends to it.
     */
    public static String memoryLogFileName="UsedMemoryCSVDirectLog.csv";  //CSVDirectの使用メモリを保存する。
    public static boolean isConfirmStartDateWhenFirstDataWriting=false;
    public static boolean isMDTPTxtServer=false;
    public static int port_mdtpTxtServer=55058;
    public static boolean isDBWriteOff=false;
    public static boolean isAllCSVInFolderMode=false;
    
	//検知時間情報
    private static Date current;

    //取得データ情報
    private static float[] data=null;
    
    //取得データを格納する領域のセット
    public synchronized static void setData(Date date,float[] dat){
    	// The array is kept by reference, so later changes the caller makes to dat are visible
    	// through getData.
    	current=date;
    	data=dat;
    }
    
    public synchronized static Date getCurrentDate(){
    	return current;
    }
    
    public synchronized static float[] getData(){
    	return data;
    }    
}
