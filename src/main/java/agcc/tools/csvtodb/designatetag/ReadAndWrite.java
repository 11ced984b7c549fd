/*
 * Reads CSV rows whose first column is a timestamp and whose later columns are values, and writes
 * each value column to the tag at the same position through WriteDataToDB2. setting must be called
 * first, because it opens the database location, loads the tag names and reads the sampling time
 * that write depends on. write reads the file in chunks of up to 10000 lines and turns each chunk
 * into one float array per tag plus a sample offset per row. It then hands those arrays to the
 * database writer. Each outcome is appended to a CSV log whose second column is 0 on success or an
 * error number.
 */
package agcc.tools.csvtodb.designatetag;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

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

/**
 * <P>Title: CSVToDB2</P>
 * <P>Description: CSVDataをデータベースに書き込む。なお指定したタグ数とCSVファイルのデータ列数の
 * 検査は行わない。 </P>
 */

public class ReadAndWrite {
    String csvfile;//データを持っているCSVファイル
    String[] tags;//挿入先のタグ名
    BufferedReader br;
    Vector vect=new Vector();
    String line;//１行の文字列
    int row=0;
    /**
     * Indexed by tag first and row second, so data[i] holds the whole column of one tag for the
     * current chunk.
     */
    float[][] data;//データ[タグ][行]
    StringTokenizer st;
    String row1datestring;//データ１行目の日付文字列
    Date startProc,endProc;//最初と最後の処理時刻を保持
    WriteDataToDB2 wdb2=new WriteDataToDB2();
    /**
     * inc[j] is the number of sampling periods between row j and the first row of the same chunk.
     */
    int[] inc;//開始時刻からの行数差分
    boolean retval;
    String startDateStr;//開始時刻文字列
    String tmpDateStr;//行の時刻文字列
    Date startDate;//開始時刻
    Date tmpDate;//行の時刻
    //*********書式*********************************
    SimpleDateFormat yyyymmddhhmmss=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    SimpleDateFormat yyyymmddhhmm=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    SimpleDateFormat forfooder=new SimpleDateFormat("yyyyMMddHHmmss");
    //*********************************************************************
    //行がデータベースの時間単位で一連の数値か否か
    //trueなら一連の整数値
    boolean isContinuous=true;
    public ReadAndWrite() {
    }
    /**
     * 設定をする
     * @param plsloc String
     */
    public void setting(String plsloc){
        wdb2.setDataBase(plsloc);
        //***tagファイルを読み込む*****************************************************************
        AbstractTagNameLoader tagloader=new TagNameLoader1();
        try{
            tagloader.load(Property.tagFileName);
            tags=tagloader.getTags();
        }catch(Exception e){
            if(!Property.isNomsg)JOptionPane.showMessageDialog(null,e,"",JOptionPane.ERROR_MESSAGE);
            try{
                addLog(e.toString());
            }catch(Exception e1){}
        }
        // Only the first entry of the location's sampling times is used; write divides time
        // differences by it.
        Property.dbSamplingSec=wdb2.dbprop.getSamplingTime()[0];
        wdb2.setSilentMode(true);
        wdb2.setConfirmStartDateWhenFirstDataWriting(false);
    }
    /**
     * CSVファイルをデータベースに登録する
     * @param csvfile
     * @return
     * @throws Exception
     */
    public synchronized boolean write(String csvfile)throws Exception{
        this.startProc=new Date();
        File file=new File(csvfile);
        if(!file.exists()){
            System.out.println("ファイルが存在しません。");
            // A missing file returns true, so the caller does not count it as a failure.
            return true;
        }
        String fooder="$";
        File renamefile;
        if(Property.isRenameCSVBeforeRead){
            //***読み込み前にファイル名を変える**************************************************
            try{
                // With -r, the file is moved to its name plus a yyyyMMddHHmmss stamp of the start
                // time before reading. The suffix stays $ if formatting fails.
                fooder=forfooder.format(startProc);
            }catch(Exception e){}
            renamefile=new File(csvfile+fooder);
            if(!file.renameTo(renamefile)){
                System.out.println("ファイルが書き込み禁止です。");
                // If the rename fails, the file is skipped and still returns true.
                return true;
            }
        }else{
            renamefile=new File(csvfile);
        }
        boolean isEOF=false;//ファイルの終わりか否か
        // Reading at most this many lines per pass bounds the size of data and inc. Each pass is
        // written to the database before the next pass is read.
        int maxBufferRow=10000;//最大バッファ行数
        int rowCounterB=0;//バッファルーチンでの行数カウンター
        int totalRow=0;//総データ行数
        String csv1stlineDate="";
        br=new BufferedReader(new FileReader(renamefile));
        try{
        int loopNo=0;
        while(!isEOF){
            loopNo++;
            rowCounterB=0;
            vect.removeAllElements();
            for(;rowCounterB<maxBufferRow;rowCounterB++){
                line=br.readLine();
                if(line==null)break;
                vect.addElement(line);
            }
            // A null from readLine marks the end, so this is the last pass, even when it holds
            // fewer than maxBufferRow lines.
            if(line==null){
                isEOF=true;
                br.close();
            }
            //***行数を計算
            row=vect.size();
            inc=new int[row];
            totalRow+=row;
            data=new float[tags.length][row];
            //*** line to Tag************************************************
            for(int j=0;j<row;j++){
                line=vect.elementAt(j).toString();
                st=new StringTokenizer(line,",");
                // Splitting with limit -1 keeps empty trailing fields, so a row ending in commas
                // still has one field per column. The tokenizer is used only for the first token,
                // the timestamp.
                String[] fields = line.split(",", -1);
                row1datestring=st.nextToken();//日付取得
                // The first timestamp of the whole file is kept for every log line written about
                // this file.
                if(loopNo==1&&j==0)csv1stlineDate=row1datestring;
                // Each chunk uses its own first row as the start time, so offsets restart at zero
                // in every pass.
                if(j==0){
                    //***開始時刻を取得してデータベースに登録********************************************************************************************
                    startDateStr=row1datestring;
                    try{
                        startDate=yyyymmddhhmmss.parse(startDateStr);
                    }catch(Exception e){
                        addLog(yyyymmddhhmmss.format(startProc)+","+105+","
                               +csvfile+","+csv1stlineDate+",");
                        e.printStackTrace();
                        // An unreadable timestamp logs error number 105 and stops the file after
                        // earlier chunks have already been passed to the writer.
                        return false;
                    }
                    inc[j]=0;
                }else{
                    //***開始時刻との差分を取りそれを書き込む
                    tmpDateStr=row1datestring;
                    try{
                        tmpDate=yyyymmddhhmmss.parse(tmpDateStr);
                    }catch(Exception e){
                        addLog(yyyymmddhhmmss.format(startProc)+","+105+","
                               +csvfile+","+csv1stlineDate+",");
                        e.printStackTrace();
                        return false;
                    }
                    // With a 1 second sampling time, a row 5 seconds after the chunk's first row
                    // gives 5000 / (1000 * 1) = 5. With 10 seconds, a row 25 seconds later gives
                    // 2, because integer division truncates.
                    inc[j]=(int)((tmpDate.getTime()-startDate.getTime())/(1000*Property.dbSamplingSec));
                }
                //*********************************************************
                for(int i=0;i<tags.length;i++){
                    // Column i + 1 feeds tag i because column 0 is the timestamp. A missing or
                    // empty field becomes -9999, and columns beyond the tag count are ignored.
                    if(i + 1 < fields.length && fields[i + 1].length() > 0){
                        data[i][j]=Float.valueOf(fields[i + 1]).floatValue();
                    }else{
                        //***データがタグの数より少ない行では-9999を入力
                        data[i][j]=-9999;
                    }
                }
            }
            //*** each Tag Write To DB************************************************
            //***データが連番か否かを判定*********************************
            this.isContinuous=true;
            // The chunk is continuous only when every offset equals its row index: offsets 0,1,2
            // qualify, but 0,1,3 do not. Continuous chunks use the addData overload without
            // offsets.
            for(int j=0;j<row;j++){
                if(inc[j]!=j){
                    isContinuous=false;
                }
            }
            //***********************************************************************************
            wdb2.setWriteStartDate(startDateStr);
            // The last-time-info update is off for every tag except the last one of each chunk,
            // where it is switched on just before that tag's addData.
            wdb2.setLastTimeInfoUpdate(false);
            if(this.isContinuous){
                //***データが連続したときのみの書き込み*******************************************
                for(int i=0;i<tags.length;i++){
                    if(i == tags.length-1){
                        System.out.println("LastTagUpdateMode---->true");
                        wdb2.setLastTimeInfoUpdate(true);
                    }
                    retval=wdb2.addData(data[i],tags[i]);
                    if(!retval){
                        // A failed tag write logs the writer's errorCode and returns false without
                        // writing the remaining tags or chunks.
                        addLog(yyyymmddhhmmss.format(startProc)+","+wdb2.errorCode+","
                            +csvfile+","+csv1stlineDate+",");
                        return false;
                    }
                }
            }else{
                //***データが非連続のときも書き込み**********************************************
                for(int i=0;i<tags.length;i++){
                    if(i == tags.length-1){
                        System.out.println("LastTagUpdateMode---->true");
                        wdb2.setLastTimeInfoUpdate(true);
                    }
                    retval=wdb2.addData(data[i],tags[i],inc);
                    if(!retval){
                        addLog(yyyymmddhhmmss.format(startProc)+","+wdb2.errorCode+","
                            +csvfile+","+csv1stlineDate+",");
                        return false;
                    }
                }
            }
        }//***ENDWhile(!isEOF)****************************************
        }finally{br.close();}
        this.endProc=new Date();
        long proc=endProc.getTime()-this.startProc.getTime();
        //***経過チェック*******************************************************
        if(!Property.isCancelPushed&&totalRow*Property.dbSamplingSec*1000<proc){
        }
        // A success line fills all six header columns: end time, error number 0, path, first-row
        // time, total rows and elapsed milliseconds.
        addLog(this.yyyymmddhhmmss.format(endProc)+",0,"+csvfile+","+csv1stlineDate+","+totalRow+","+proc);
        //削除フラグが立っていれば削除
        if(!Property.isCancelPushed&&Property.isDelete){
            renamefile.delete();
        }else{
            renamefile.renameTo(file);
        }
        return true;
    }
    private void addLog(String str)throws Exception{
        // Logging is on by default. The header line is written only when the log file did not
        // exist before it was opened for appending.
        if(!Property.isLogMake)return;
        File file=new File(Property.logFileName);
        boolean isExist=file.exists();
        PrintWriter pr=new PrintWriter(new FileWriter(Property.logFileName,true));
        if(!isExist)pr.println("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]");
        pr.println(str);
        pr.close();
    }
    /**
     * Standalone run of setting and write on one fixed location and CSV path, printing the result.
     */
    public static void main(String[] argv){
        String plsloc="d:\\Pleasure4.0\\location\\adventure1.plsloc";
        String csv="d:\\sample.csv";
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
