/*
 * Reads an alarm settings file made of fixed-size blocks of lines. For each meter row marked
 * enabled, it keeps the channel name, two float limits and an integer tag index in four parallel
 * public arrays, where index i of every array comes from the i-th kept row. load skips the header
 * lines, collects the enabled rows of every valid tab, then tokenizes those rows a second time to
 * fill the arrays. reload calls load only when the file's modification time differs from the one
 * recorded after the last completed load. Callers read the arrays directly, and every load
 * replaces them with new arrays.
 */
package agcc.customer.sae;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class AlarmSettingLoader {
    
    /** 警報設定ファイルの在処*/
    private String alarmSettingFileName = null;
    
    /** 有効となっている行を格納しておくベクタ*/
    private Vector validateLine;
    
    /** アラームにかかるタグのIndex趣旨*/
    public int[] alarmTagID;
    
    /** アラームかかるタグの、最小値（警報非表示下限）*/
    public float[] alarmMin;
    
    /** アラームかかるタグの、最大値（警報非表示上限）*/
    public float[] alarmMax;
    
    /** アラームかかるタグのchannelName*/
    public String[] alarmChannelName;
    
    /** タブの最大数(DBBuilder側の調整が必要)*/
    private final int maxMonitorTabNumber = 15;
    
    /** 1タブの最大メータ数(DBBuilder側の調整が必要)*/
    private final int maxMeterNumber = 15;
    
    /** 最終更新日時 */
    private long latestUpdate = -1;
    
    
    /**
     * Only stores the path; nothing is read until load or reload is called, so the public arrays
     * stay null until then.
     */
    public AlarmSettingLoader(String alarmSettingFileName) {
        this.alarmSettingFileName = alarmSettingFileName;
    }
    
    /** 更新日時が変更されていたら、ファイルからロードを行う。*/
    public void reload() throws Exception{
        // A missing file reports 0 here, which differs from the initial -1, so load is attempted
        // and its FileReader throws FileNotFoundException.
        File file = new File(alarmSettingFileName);
        // latestUpdate starts at -1, which a normal file timestamp does not equal, so the first
        // reload loads.
        if(file.lastModified() != latestUpdate){
            System.out.println("更新日時が変更されたので、ロードします。");
            load();
        }else{
            System.out.println("更新日時が変更されていないので、ロードしません。");
        }
    }
    
    /**
     * If any read or parse step throws, the arrays and latestUpdate keep their previous values,
     * because both are assigned only after every line has been read.
     */
    public void load() throws Exception{
        
            BufferedReader  br = new BufferedReader(new FileReader(alarmSettingFileName));
            
            validateLine = new Vector();
            
            // 1行目。データ領域のサイズ
            String line = br.readLine();
            
            // 2行目。有効タブの数
            line = br.readLine();
            
            // This count sets both how many tab-index lines are skipped and how many meter blocks
            // follow; for example, 2 means 2 skipped lines, the 15 flag lines, then 2 × 15 = 30
            // meter rows.
            int validateTabNumber = Integer.parseInt(line.trim());
            
            // 有効タブの情報。有効タブが何番目にあるかを表しているらしい。。
            for(int i = 0 ; i < validateTabNumber; i ++){
                // Read only to move the reader forward; the content is discarded.
                line = br.readLine();
            }
            
            // 各有効タブのメータの有効フラグ
            for(int i = 0 ; i < maxMonitorTabNumber; i ++){
                // Always skips maxMonitorTabNumber lines, one per possible tab, however many tabs
                // are valid.
                line = br.readLine();
            }
            

            
            // Each valid tab contributes exactly maxMeterNumber rows, so the reader must land on
            // the first meter row after the fixed flag block.
            for(int j = 0 ; j < validateTabNumber; j ++){
                for(int i = 0 ; i < maxMeterNumber; i ++){
                    line = br.readLine();
                    NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(line);
                    //第Ｎインデックス
                    st.nextToken();
                    //メータＮ
                    st.nextToken();
                    //MONモード
                    st.nextToken();
                    //MON値表示
                    st.nextToken();
                    //スケール表示
                    st.nextToken();
                    //ﾛｸﾞｽｹｰﾙ
                    st.nextToken();
                    //警報表示
                    st.nextToken();
                    //有効ﾌﾗｸﾞ#FALSE#あるいは#TRUE#
                    String tmpstr = st.nextToken();
                    // A row is kept only when field 8 is #TRUE# and field 9 parses to a non-zero
                    // integer: a row ending "#TRUE#,0" is dropped, and a #FALSE# row is dropped
                    // without its field 9 being parsed.
                    if(tmpstr.trim().equals("#TRUE#")){
                        //#TRUE#なら、次の値が0以外の行を有効とする
                        int tmpint = Integer.parseInt(st.nextToken());
                        if(tmpint != 0){
                            // The raw line is stored rather than parsed values, so the second pass
                            // below tokenizes it again.
                            validateLine.addElement(line);
                        }
                    }
                    
                }
            }
        
        br.close();
        
        // 有効フラグが#TRUE# なアラームに関して内容を格納していく。
        int size = validateLine.size();
        
        // Arrays are sized by the kept rows; with no enabled rows they are zero-length, not null.
        alarmTagID = new int[size];
        alarmMin = new float[size];
        alarmMax = new float[size];
        alarmChannelName = new String[size];
        
        // Fields used here: 5 gives the channel name, 6 the max, 7 the min and 9 the tag index.
        // Field 9 is the one the first pass required to be non-zero, so every alarmTagID entry is
        // non-zero.
        for(int i = 0 ; i < size ; i++){
            line = validateLine.elementAt(i).toString();
            NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(line);
            // 第Nインデックス
            st.nextToken();
            // メータN
            st.nextToken();
            // MONモード
            st.nextToken();
            // MON値表示
            st.nextToken();
            // スケール
            alarmChannelName[i] = st.nextToken();
            // LLコメント
            alarmMax[i] = Float.valueOf(st.nextToken()).floatValue();
            // UUコメント
            alarmMin[i] = Float.valueOf(st.nextToken()).floatValue();
            // 通電率・・・？なんだこれ
            st.nextToken();
            // panel, No.
            alarmTagID[i] = Integer.parseInt(st.nextToken());
        }
        
        // ロードした時点時間のファイルの更新日時を記憶する
        latestUpdate = new File(alarmSettingFileName).lastModified();
    }
    
    /**
     * Loads a fixed path and prints the count, then one line per kept row as
     * tagID:channel:min---max.
     */
    public static void main(String[] argv){
        String mondat = "c:\\program files\\pleasure server 4.0\\dbbuilder\\monitor.dat";
        AlarmSettingLoader test = new AlarmSettingLoader(mondat);
        try{
            test.load();
        }catch(Exception e){
            e.printStackTrace();   
        }
        
        System.out.println("警報設定タグ数は, " + test.alarmTagID.length); 
        
        for(int i = 0 ; i < test.alarmTagID.length; i++ ){
            System.out.println(test.alarmTagID[i] + ":" + test.alarmChannelName[i] + ":" 
                    + test.alarmMin[i] + "---" + test.alarmMax[i]);
        }
    }
    
    
}
