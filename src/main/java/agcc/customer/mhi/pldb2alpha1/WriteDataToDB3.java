/*
 * Writes one tag's float series into a layered file database described by a settings file loaded
 * through dBProp. The first write creates the time-info file and fixes the database start date.
 * Each addData call turns the write start date into a first-layer slot position and writes the raw
 * values there. It then folds those values into min, average and max summaries for each coarser
 * layer, carrying each layer's unfinished slot between calls in a per-tag storage file, and
 * finally advances the latest-time file. Callers must set the database and a write start date
 * before addData; failures either show a dialog or, in silent mode, set errorCode and errorString.
 */
package agcc.customer.mhi.pldb2alpha1;

import agc.tool.accessdatabase.dBProp;
import agc.tool.capture.PropertyList;

import java.awt.Toolkit;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Per-call working data (orgData, the storage arrays, file handles, timing stamps) lives in
 * instance fields and is overwritten by every addData call, so one instance handles one addData
 * call at a time.
 */
public class WriteDataToDB3 {
    /**
     * When true, failures set errorCode and errorString instead of beeping and showing a message
     * dialog; the first-write start-date dialog is governed separately by
     * isConfirmStartDateWhenFirstDataWriting.
     */
    public  boolean isSilentMode = false;
    /**
     * Holds 201 to 211 depending on which addData step failed, but only in silent mode; this class
     * never resets it or errorString, so both keep the last failure until the caller clears them.
     */
    public  int     errorCode  = 0;
    public  String  errorString  = "";

    /**
     * Database settings (directories, per-layer sampling times and sizes, endianness, start and
     * latest dates) read by every write step; setDataBase reloads them.
     */
    public dBProp dbprop = new dBProp();
    public String plslocFileName = null;
    public Date writeStartDate = null;
    
    /**
     * False while addData writes at the scattered offsets in inc, true for a contiguous run
     * starting at startAddress.
     */
    private boolean isContinuous = true;
    /**
     * Offsets from startAddress, one per data element, used only for the duration of the
     * three-argument addData call.
     */
    private int[] inc = null;
    
    public boolean isConfirmStartDateWhenFirstDataWriting = true;
    
    addDataToRingDataFile adddata = new addDataToRingDataFile();
    
    addDataToPLDB2UpperLayerRingDataFile adddataU = new addDataToPLDB2UpperLayerRingDataFile();

    TimeInfoFileWriter timeinfowriter = new TimeInfoFileWriter();
    EndianTranslator endiantranslator = new EndianTranslator();
    StorageWriter storagewriter = new StorageWriter();
    StorageReader storagereader;
    
    /**
     * Per-layer running slot state loaded from the tag's storage file: the slot address currently
     * being accumulated, its sum, its count of valid samples, and its max and min.
     */
    int[] storageAddress;
    float[] storageTotal ;
    int[] storageNumber;
    float[] storageMax;
    float[] storageMin;
    /**
     * Ratio of each layer's sampling time to the first layer's, with integer division, so it is 1
     * for layer 0.
     */
    int[] layerMagnification;
    int AveIntAdd;
    float[] orgData;
    float aveData;
    File file;
    File minfile;
    File maxfile;
    Date newlastdate = new Date();
    boolean retval = false;
    //----処理時間計測用
    private long measlay = 0;
    /**
     * Timing accumulators in milliseconds, summed over every addData call on this instance, never
     * reset, and only printed by drawMeasResult.
     */
    private long measUpperlay = 0;
    private long measInfo = 0;
    private long measStorW = 0;
    private long measStorR = 0;
    private long measOther = 0;
    
    private Date start;
    private Date end;
    
    private long measUpCalc = 0;
    private long measUpWr  = 0;
    private Date start1;
    private Date end1;

    private boolean debug = false;
    
    /**
     * Applies the Windows look and feel so later error and start-date dialogs use it; the database
     * must still be set with setDataBase before addData.
     */
    public WriteDataToDB3(){
        setLookAndFeel(3);

    }
    /**
     * The path is handed straight to setDataBase, whose success flag is discarded here; call
     * isBigEndian or setDataBase again to check the load.
     */
    public WriteDataToDB3(String plslocFileName){
        setLookAndFeel(3);
        setDataBase(plslocFileName);
    }

    /**
     * Only affects the upper-layer writer, which the upper-layer loop in addData calls; the first
     * layer has no min or max files.
     */
    public void setMinMaxDataWrite(boolean minMaxDataWrite){
        
        adddataU.setMinMaxDataWrite(minMaxDataWrite);    // _min, _maxデータの書き込みを切り替える
        
    }

    /**
     * Debug output of the timing accumulators; the labels are in the files' own language and the
     * values are cumulative milliseconds.
     */
    private void drawMeasResult(){
      System.out.println("*************各処理別の処理時間計測結果*************");
      System.out.println("1階層目の書き込みに要した時間="+measlay);
      System.out.println("2階層目以上の書き込みに要した時間="+measUpperlay);
      System.out.println("Infoに要した時間="+measInfo);
      System.out.println("Storageの書き込みに要した時間="+measStorW);
      System.out.println("Storageの読み込みに要した時間="+measStorR);
      System.out.println("主にtimeeの読み込みに要した時間="+measOther);
      System.out.println("------上位階層処理の内訳-------");
      System.out.println("   HD書込時間="+measUpWr);
      System.out.println("   計算処理時間="+measUpCalc);
      
    }

    
/**
 * 最初のデータ書き込み時に、書き込み開始日時の確認ダイアログを表示／未表示に切り替えるメソッド<br>
 * デフォルトで表示
 */
    public void setConfirmStartDateWhenFirstDataWriting(boolean isConfirmStartDateWhenFirstDataWriting){
        this.isConfirmStartDateWhenFirstDataWriting = isConfirmStartDateWhenFirstDataWriting;
    }
    /**
     * Switch between dialog-based and code-based error reporting for later addData calls.
     */
    public void setSilentMode(boolean isSilentMode){
        this.isSilentMode = isSilentMode;
    }

    
/**
 *  Database のデータベースファイル名を設定する<br>
 * @param plslocFileName プラス設定データベースファイル名を
 * c:\Pleasure4.0\location\pldb2-test.plsloc のようにフルパスで設定する<br>
 */
    public boolean setDataBase(String plslocFileName){
        // The path is stored before loading, so plslocFileName changes even when
        // dbprop.setDataBase reports failure.
        this.plslocFileName = plslocFileName;
        return dbprop.setDataBase(plslocFileName);
    }

/**
 * Database書き込み開始日付を、java.util.Dateクラスで設定する
 */
    public boolean setWriteStartDate(Date writeStartDate){
        // A null date is refused and leaves the previous start date in place; a non-null date is
        // kept by reference, so later changes the caller makes to that Date object move the next
        // write.
        if(writeStartDate==null){
            return false;
        }
        this.writeStartDate = writeStartDate;
        return true;
    }
    
    /*
     * Date書き込み書式の設定
     */
    public void setDateFormat(String yymmddhhTypeString){
        // Writes a static field of PropertyList, so the new pattern applies to every later
        // setWriteStartDate(String) call in the process, not only to this instance.
        PropertyList.defaultDateFormat = yymmddhhTypeString;
    }
    /**
     * Fixed pattern used for every date written into the info files; it has no millisecond field,
     * so sub-second parts are dropped there.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

/**
 * Database書き込み開始日付を、String型文字列で設定する<br>
 * 例：2005/4/1 0:0:0<br>
 * PropertyList.defaultDateFormat の書式で生成される<code>SimpleDateFormat</code>オブジェクトで<br>
 * 文字列を解析し、Dateオブジェクトを生成するが、<br>
 * 文字列が書式に該当しなかった場合は、書き込み開始日付をnullにしてfalseを返す。
 */
    
    SimpleDateFormat sdf;
    public boolean setWriteStartDate(String YYYYMMDDHH24MMSS){
        // Rebuilt on every call so a pattern changed through setDateFormat takes effect
        // immediately.
        sdf = new SimpleDateFormat(PropertyList.defaultDateFormat);
        try{
            // On a parse failure the start date becomes null, so a following addData fails with
            // code 201 instead of writing at an old date.
            writeStartDate = sdf.parse(YYYYMMDDHH24MMSS);
        }catch(ParseException ex){
            writeStartDate = null;
            System.out.println(ex.toString()+"in WriteDataToDB3");
            return false;
        }
        return true;
    }
/**
 * Database書き込み開始日付を、String型文字列とmsecで設定する<br>
 * 例：2005/4/1 0:0:0<br>
 * @param YYYYMMDDHH24MMSS の日付文字列をミリ秒表示部までもっている場合だけに、<br>
 * <code> setWriteStartDate(String YYYYMMDDHH24MMSS)</code>の第一引数の書式のミリ秒箇所のミリ秒<br>
 * を、日付表示文字列から分離して、第２引数の整数値で指定する。
 */
    public boolean setWriteStartDate(String YYYYMMDDHH24MMSS, int msec){
        if(setWriteStartDate(YYYYMMDDHH24MMSS)){
            // Adds the separate millisecond count to the parsed date, for example 250 turns a
            // parsed 0:0:0 into 0.250 s past that second; on a parse failure nothing is added and
            // the date stays null.
            writeStartDate.setTime(writeStartDate.getTime()+msec);
            return true;
        }
        return false;
    }
    
/**
 *  データベースファイルがビッグエンディアンかどうかの判定メソッド<br>
 */
    public boolean isBigEndian(){
        return dbprop.isBigEndian;
    }
    
    /**
     * Converts a date into a first-layer slot index counted from the database start, for
     * second-based databases; time is the sampling interval in seconds, and a millisecond database
     * returns -1 here.
     */
    private int getDataPosition(Date today,int time){
        if(dbprop.isMsec){
            return -1;
        }
        
        // The loop leaves baseScale at the largest power of ten dividing the first-layer sampling
        // time, which must be positive: for 60 it stops at 10 after one pass; for 15 it first
        // takes 10, leaves remainder 5, then takes 1.
        int count = dbprop.samplingTimeOfLayer[0];

        int baseScale;
        do{
        double log10t = Math.log(count)/Math.log(10)+1d;
        baseScale = (int)(Math.pow(10,Math.floor(log10t))/10d);
        count = count - count/baseScale*baseScale;
        }while(count>0);
        baseScale = baseScale * 1000;//算出単位をmsecにする
        // Both instants are truncated down to that power of ten in milliseconds, so small offsets
        // below it do not shift the slot: with 60 s sampling, a date 605 s after an aligned start
        // truncates to 600 s and gives slot 10.
        long t1 = dbprop.startDateOfDataBase.getTime()/baseScale*baseScale;
        long t2 = today.getTime()/baseScale*baseScale;
        double interval = (t2-t1)/1000d;

        
        
        // Rounds to the nearest slot; a date before the database start gives a negative index,
        // which addData rejects with code 205.
        return (int)Math.round(interval/time);
    }  
    
    /**
     * Millisecond variant used when dbprop.isMsec is set: baseScale stays in milliseconds and time
     * is the interval in milliseconds, so with 200 ms sampling baseScale is 100 and a date 1050 ms
     * after an aligned start truncates to 1000 and gives slot 5.
     */
    private int getDataPosition(Date today,long time){
        int count = dbprop.samplingTimeOfLayer[0];
        int baseScale;
        do{
            double log10t = Math.log(count)/Math.log(10)+1d;
            baseScale = (int)(Math.pow(10,Math.floor(log10t))/10d);
            count = count - count/baseScale*baseScale;
        }while(count>0);

        long t1 = dbprop.startDateOfDataBase.getTime()/baseScale*baseScale;
        long t2 = today.getTime()/baseScale*baseScale;
        // The difference stays in milliseconds, unlike the second-based overload, which divides by
        // 1000.
        double interval = (t2-t1);
        return (int)Math.round(interval/time);
    }   
    

/**
 * タグ単位で incに格納されている int 値の時刻にデータを書き込む。<br>
 * addData(float[] data, String tagname)の陰バージョンになっていて、<br>
 * 実際は addData(float[] data, String tagname)が実行される。<br>
 * この場合は、inc の大きさと data の大きさは同じでないと、<br>
 * 例外が発生する場合がある。<br>
 * data.length==inc.length()<br>
 * LatestTimeInfo は書き込み開始位置 + incの最後の値 の日時が<br>
 * 登録済みの日付より新しい場合にだけ更新されるため、常にLatestTimeInfoが更新されるとは限らない。<br>
 */     
    public boolean addData(float[] data, String tagname, int[] inc){
        // inc[j] is the slot offset of data[j] from the write start position, so inc must have at
        // least data.length entries, and its last entry is taken as the newest slot when the
        // latest time is updated.
        isContinuous = false;
        this.inc = inc;
        boolean result = addData(data,tagname);
        // Cleared after the call so a later two-argument addData is treated as contiguous again.
        this.inc = null;
        return result;
    }
    /**
     * When false, addData skips the latest-time file entirely, which lets a caller write many tags
     * and update it once.
     */
    private boolean isLastTimeInfoUpdate = true;
    public void setLastTimeInfoUpdate(boolean isLastTimeInfoUpdate){
        this.isLastTimeInfoUpdate = isLastTimeInfoUpdate;
    }
/**
 * タグ単位のデータを書き込む。<br>
 * 書き込みに失敗すると、<code>false</code> 、成功すれば<code>true</code>を返す。<br>
 * 書き込み領域の開始日時 <font color=blue><b>通常　2005/07/07 0:0:0</b></font><br>
 * <font color=blue><big><b>Java.lang.DateObject型で設定してください。</b></big></font>
 * <pre>
 *      java.util.Date writeStartDate = new java.util.Date();
 * もしくは
 *      java.text.SimpleDateFormat fmt = new
 *          SimpleDateFormat("yy/M/d H:m:s");//←時分秒はDataBaseの細かさ
 *                                             で調整（省略可）
 *      writeStartDate = fmt.parse(src);
 * で設定できます。
 * </pre>
 * <font color=red>実行中にDatabase Propertyを変更した場合は、<br>
 * プロパティを再読み込みする必要があります。この場合は、このクラスのオブジェクトを<br>
 * 再生成するか、<code>setDataBase()</code>メソッドを実行してください。</font>
 */    
    BufferingMinMaxAverageInc buffer = new BufferingMinMaxAverageInc();
    /**
     * Steps run in a fixed order: time-info file, storage file, first-layer write, load storage
     * state, fold into each upper layer, save storage state, update latest time. Any failure
     * returns false at that step without running the later ones.
     */
    public boolean addData(float[] data, String tagname){
        // Recomputed here so the mode depends only on whether the three-argument entry point has
        // supplied inc.
        isContinuous = (this.inc == null);
        // Works on a private copy so the upper-layer folding reads the values as they were passed
        // in.
        orgData = new float[data.length];
        for(int i = 0; i<data.length ; i++){
            orgData[i] = data[i];
        }
        // Nothing is written without a start date, since every slot position is measured from it.
        if(writeStartDate==null){
            if(isSilentMode){
                errorCode = 201;
                 errorString = "書き込み開始日時にnullが代入されました。";
            }else{
                Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(null,
                                              "Write start date is not designated. Please set in setWriteStartDate method.",
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
        start = new Date();
        //*************************書き込み日時のfileへの書き込み *************************//
        //書き込み日時のファイル
        file = new File(dbprop.timeInfoFileName);
        // A missing time-info file means nothing has ever been written, so this write's start
        // date, possibly replaced through the dialog, becomes the start of the whole database.
        if(!file.exists()){//DBに1つも書き込んでいないとき（＝timeinfoファイルが無いとき）
            timeinfowriter.setFileName(dbprop.timeInfoFileName);
            //今回の書き込み開始日付が、データベース全体の開始日になる。
            //timeinfoファイルが無いので書き込む。
            //　　　書き込み開始日時確認画面出すかどうかの処理////////////////////
            
            Date startDateOfDB = writeStartDate;
            // Cancelling aborts with code 202 in silent mode; choosing the designated-date option
            // replaces the write start date as the database start, while the default option keeps
            // it.
            if(isConfirmStartDateWhenFirstDataWriting){//初回のデータ書き込みなので確認ダイアログを表示
                StartDateSelectionDialog sdsd = new StartDateSelectionDialog(null,true);
                sdsd.designateDate = writeStartDate;
                sdsd.DefaultDateInfoLabel.setText("DB書き込み先頭日時="
                                                  + dateToString(writeStartDate));
                sdsd.DesignateDateTextField.setText(dateToString(writeStartDate));
                sdsd.setVisible(true);
                if(sdsd.isCancelButtonPushed){
                    if(isSilentMode){
                        errorCode = 202;
                        errorString = "";
                    }
                    return false;
                }
                if(sdsd.DefaultModeJRadioButton.isSelected()){
                    startDateOfDB = writeStartDate;
                }else{
                    startDateOfDB = sdsd.designateDate;
                }
            }else{
                startDateOfDB = writeStartDate;
            }
            //　　　書き込み開始日時確認画面出す部分終了////////////////////
            
            retval = timeinfowriter.writeDate(dateToString(startDateOfDB),
                                                     dbprop.samplingTimeOfLayer[0],
                                                     20000,isBigEndian());
            // The time-info file records the database start together with the first-layer sampling
            // time; if it cannot be written, nothing else is attempted.
            if(!retval){//書き込み処理でエラーが発生したら
                if(isSilentMode){
                    errorCode = 203;
                    errorString = "時刻データの書き込みに失敗しました。";
                }else{
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(null,
                                  dbprop.timeInfoFileName + " Making error in agc.dbController.WriteDataToDB2.addData method",
                                  "Error",
                                  JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }
            // Updated in memory so the slot position computed below counts from the start just
            // recorded.
            dbprop.startDateOfDataBase = startDateOfDB;
        }
        end = new Date();
        measOther = measOther +  end.getTime() - start.getTime();
    
        start = new Date();
        //*************************Storage fileの作成 *************************//
        file = new File(dbprop.dataBaseDirectory,"db");
        file = new File(file.getAbsolutePath(),tagname);
        // A tag without a storage file gets one initialized with one record per layer; this
        // happens before the first-layer data file is checked.
        if(!file.exists()){
            storagewriter.setup(file.getAbsolutePath(),dbprop.isBigEndian);
            if(!storagewriter.initialize(dbprop.getSamplingTime().length)){
                if(isSilentMode){
                    errorCode = 204;
                    errorString = "Storageデータの書き込みに失敗しました。";
                }else{
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(null,
                      file.getAbsolutePath() + " Making error in agc.dbController.WriteDataToDB2.addData method",
                      "Error",
                      JOptionPane.ERROR_MESSAGE);
                }

                return false;
            }
        }
        end = new Date();
        measStorW = measStorW + end.getTime() - start.getTime();
        
        start = new Date();
        //*****************1層目データファイルのデータ部の作成*****************//
        int startAddress = 0;
        // The first-layer data file must already exist for the tag; if it does not, the final else
        // branch reports code 207 with its path.
        file = new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[0]);
        file = new File(file.getAbsolutePath(),tagname);
        if(file.exists()){//存在したら
            if(dbprop.isMsec){
                // Millisecond databases use the long overload because the int overload returns -1
                // for them, which would be misreported as past data.
                startAddress = getDataPosition(writeStartDate,dbprop.samplingTimeOfLayer[0]*1L);
                if(startAddress<0){
                    if(isSilentMode){
                        errorCode = 205;
                        errorString = "過去のデータを書き込もうとしました。";
                    }else{
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(null,
                           "過去のデータです。startAddress="+startAddress,
                             "Error",
                             JOptionPane.ERROR_MESSAGE);
                    }
                    return false;
                }                
            }else{
                startAddress = getDataPosition(writeStartDate,dbprop.samplingTimeOfLayer[0]);
                if(startAddress<0){
                    if(isSilentMode){
                        errorCode = 205;
                        errorString = "過去のデータを書き込もうとしました。";
                    }else{
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(null,
                           "過去のデータです。startAddress="+startAddress,
                             "Error",
                             JOptionPane.ERROR_MESSAGE);
                    }
                    return false;
                }                
            }

            int ret = 0;
            adddata.setBigEndian(dbprop.isBigEndian);
            adddataU.setBigEndian(dbprop.isBigEndian);
            // Contiguous data goes through the first-layer size, while scattered data is placed by
            // inc; a negative return from either path means the write failed.
            if(isContinuous){
                ret = adddata.writeData(file.getAbsolutePath(),
                                        dbprop.dataDrawSizeOfLayer[0],
                                        startAddress, data);
            }else{
                ret = adddata.writeData(file.getAbsolutePath(),
                                        startAddress, data, inc);
            }
            if(ret < 0){
                if(isSilentMode){
                    errorCode = 206;
                    errorString = "データ書みエラー";
                }else{
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(null,
                     "Data add error in agc.dbController.WriteDataToDB2.addData method",
                     "Error",
                     JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }
            end = new Date();
            measlay = measlay + end.getTime() - start.getTime();
            //*****************2層目以上のファイルのデータ部の作成*****************//
            int layerSize = dbprop.getSamplingTime().length;
            
            //*****************各層のStorage情報（位置、合計、個数、MAX、MIN）をバッファにロード*****************//
            file = new File(dbprop.dataBaseDirectory,"db");
            file = new File(file.getAbsolutePath(),tagname);
            
            // Storage records are read for every layer, including layer 0, although only layers 1
            // and up are folded below.
            storagereader = new StorageReader(file.getAbsolutePath(),dbprop.isBigEndian);
    
            storageAddress = new int[layerSize];
            storageTotal = new float[layerSize];
            storageNumber = new int[layerSize];
            storageMax = new float[layerSize];
            storageMin = new float[layerSize];
    
            layerMagnification = new int[layerSize];
            start = new Date();
            for(int i = 0 ; i<layerSize;i++){
                if(i==0){
                    layerMagnification[i] = 1;
                }else{
                    // For example, with first-layer sampling 1 s and layer sampling 60 s, the
                    // magnification is 60, so 60 first-layer slots make one slot there.
                    layerMagnification[i] = dbprop.samplingTimeOfLayer[i]/dbprop.samplingTimeOfLayer[0];
                }
                if(!storagereader.read(i)){
                    if(isSilentMode){
                        errorCode = 208;
                        errorString = "";
                    }else{
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(null,
                              file.getAbsolutePath() + " Storage file read error in agc.dbController.WriteDataToDB2.addData method",
                              "Error",
                              JOptionPane.ERROR_MESSAGE);
                    }
                    return false;
                }
                storageAddress[i] = storagereader.address;
                storageTotal[i] = storagereader.total;
                storageNumber[i] = storagereader.number;
                storageMax[i] = storagereader.max;
                storageMin[i] = storagereader.min;
            }
            end = new Date();
            measStorR = measStorR + end.getTime() - start.getTime();
            
            start = new Date();
            
            //*****************上位层に対してのデータ追加*********************//

            for(int lay = 1; lay < layerSize; lay++ ){
                // バッファをここでクリア
                buffer.clear();
                // Each upper layer is handled independently with the buffer cleared first, so the
                // flushed slots of one layer never carry into the next.
                file = new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[lay]);
                file = new File(file.getAbsolutePath(),tagname);
                minfile = new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[lay]);
                minfile = new File(minfile.getAbsolutePath(),"min");
                minfile = new File(minfile.getAbsolutePath(),tagname);
                maxfile = new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[lay]);
                maxfile = new File(maxfile.getAbsolutePath(),"max");
                maxfile = new File(maxfile.getAbsolutePath(),tagname);
                //*****************上位の各ファイルのデータ作成処理*****************//
                start1 = new Date();
                // Walks the samples in order and keeps one open slot per layer in the storage
                // arrays; a slot is flushed only when a sample lands in a later slot.
                for(int j=0;j<orgData.length;j++){
                if(isContinuous){
                    // Floor division of the sample's first-layer slot by the magnification: with
                    // magnification 60, startAddress 100 and j 30 it gives (130 - 10) / 60 = 2.
                    AveIntAdd = (startAddress+j-((startAddress+j)%layerMagnification[lay]))/layerMagnification[lay];
                }else{
                    // Same mapping, but the sample's first-layer slot is startAddress plus inc[j].
                    AveIntAdd = (startAddress+inc[j]-((startAddress+inc[j])%layerMagnification[lay]))/layerMagnification[lay];
                }
                // A position past the layer's configured size stops the whole call with code 209,
                // before anything is buffered for this sample.
                if(AveIntAdd> dbprop.dataDrawSizeOfLayer[lay]){
                    if(isSilentMode){
                        errorCode = 209;
                        errorString = "";
                    }else{
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(null,
                                   "DBWriter reached at DB end. in agc.dbController.WriteDataToDB2.addData method",
                                   "Error",
                                   JOptionPane.ERROR_MESSAGE);
                    }
                    return false;
                }
                
                // Moving past the open slot finishes it: its average, min and max go into the
                // buffer at the old address. For example, a sum of 30 over 3 samples gives average
                // 10.
                if(storageAddress[lay]<AveIntAdd){//前回までと格納位置が違う
                    //バッファに退避する
                    if(storageNumber[lay]>0){
                        // A slot with no valid samples is stored as -9999 for average, min and
                        // max, the same marker the code uses for missing input values.
                        aveData = storageTotal[lay]/storageNumber[lay];//平均計算
                    }else{
                        aveData = -9999f;
                        storageMin[lay] = -9999f;
                        storageMax[lay] = -9999f;
                    }
                    
                    //バッファへ格納
                    buffer.addData(storageAddress[lay],storageMin[lay],aveData,storageMax[lay]);
                    
                    // The new slot starts empty; min and max are seeded from the current value,
                    // and the first valid sample overrides that seed anyway through the count
                    // check below.
                    storageAddress[lay] = AveIntAdd;
                    storageTotal[lay] = 0f;
                    storageNumber[lay] = 0;
                    //前回との比較用のMAX、MINを初期化
                    if(orgData[j]!=-9999f){
                        storageMax[lay] = orgData[j];
                        storageMin[lay] = orgData[j];
                    }
                }else if(storageAddress[lay]>AveIntAdd){//設定ミス、日付がもどっている
                    // Landing before the open slot discards it without flushing and restarts
                    // accumulation at the earlier position.
                    storageAddress[lay] = AveIntAdd;
                    storageTotal[lay] = 0f;
                    storageNumber[lay] = 0;
                    //前回との比較用のMAX、MINを初期化
                    if(orgData[j]!=-9999f){
                        storageMax[lay] = orgData[j];
                        storageMin[lay] = orgData[j];
                    }
                }
                
                //平均、MAX、MINの加算
                if(orgData[j]!=-9999f){
                    // Samples equal to -9999 are skipped, so they count toward neither the average
                    // nor the min and max.
                    storageTotal[lay] = storageTotal[lay] + orgData[j];
                    storageNumber[lay] = storageNumber[lay] + 1;
                    // The count-equals-one test makes the first valid sample of a slot set max and
                    // min regardless of leftover values.
                    if(storageNumber[lay]==1 || storageMax[lay]<orgData[j]){
                        storageMax[lay] = orgData[j];
                    }
                    if(storageNumber[lay]==1 || storageMin[lay]>orgData[j]){
                        storageMin[lay] = orgData[j];
                    }
                }
                }
                
                end1 = new Date();
                measUpCalc = measUpCalc + end1.getTime() - start1.getTime();
                start1 = new Date();
                // Only slots finished during this call are written; the slot still open at the end
                // stays in the storage arrays and continues on the next call.
                if(buffer.vectorToArray()){
                    int ret1 = 0;
                    if(isContinuous){
                        // Contiguous writes pass the layer size, while scattered writes pass the
                        // buffer's own offsets.
                        ret1 = adddataU.writeData(file.getAbsolutePath(),
                                                  dbprop.dataDrawSizeOfLayer[lay],
                                                  buffer.startAddress,
                                                  buffer.average,
                                                  buffer.min,
                                                  buffer.max);
                    }else{
                        ret1 = adddataU.writeData(file.getAbsolutePath(),
                                buffer.startAddress,
                                buffer.average,
                                buffer.min,
                                buffer.max,
                                buffer.inc);
                    }
                    
                    // A failed upper-layer write returns before the storage file is saved, so the
                    // stored running state stays as it was before the call.
                    if(ret1 < 0){//書き込みエラーが発生したら
                        if (isSilentMode) {
                            errorCode = 210;
                            errorString ="";
                        } else {
                            Toolkit.getDefaultToolkit().beep();
                            JOptionPane.showMessageDialog(null,
                                                          "Layer Data Writing error. in agc.dbController.WriteDataToDB2.addData method",
                                                          "Error",
                                                          JOptionPane.ERROR_MESSAGE);
                        }
                        return false;
                    }
                }
                end1 = new Date();
                measUpWr = measUpWr + end1.getTime() - start1.getTime();
            }
            end = new Date();
            measUpperlay = measUpperlay + end.getTime() - start.getTime();           
            
            
            //*****************Storage fileの書き込み *****************//
            start = new Date();
            // The updated slot state of every layer is saved only after all layers were written;
            // make's result is not checked here.
            file = new File(dbprop.dataBaseDirectory,"db");
            file = new File(file.getAbsolutePath(),tagname);
            storagewriter.setup(file.getAbsolutePath(),dbprop.isBigEndian);
            storagewriter.make(storageAddress,
                                            storageTotal,
                                            storageNumber,
                                            storageMax,
                                            storageMin);
            end = new Date();
            measStorW = measStorW + end.getTime() - start.getTime();
            
            //*****************最新書き込み日時のfileへの書き込み *****************//
            start = new Date();
            // The latest-time file holds the time of the newest sample written; with the update
            // turned off this whole block is skipped.
            if(isLastTimeInfoUpdate){
            file = new File(dbprop.lastTimeInfoFileName);
            // If the file exists, it is first reloaded so the comparison below uses the current
            // latest date.
            if(file.exists()){
                //すでに存在するとき（＝lasttimeinfoファイルが存在）
                //今回の書き込み日付が、先に設定されている最新日時より新しければ書き込む。
                dbprop.timeInfoLoader();//最新のtimeinfoを読み込む
                // まず新しく加算される予定の一番最新の日時を仮に生成する。
                if(isContinuous){
                    // Newest sample time equals the database start plus (startAddress + count - 1)
                    // sampling intervals. For example, with startAddress 0, 600 samples and 1 s
                    // sampling in a second-based database, that is 599000 ms after the start.
                    newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+
                                    (1L*startAddress+1L*orgData.length-1L)*
                                    dbprop.samplingTime*(dbprop.isMsec ? 1L : 1000L));//書き込み最終日時をミリ秒で算出
                }else{
                    // Scattered writes take the last inc entry as the newest offset instead of the
                    // data length.
                    newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+
                        (1L*startAddress+1L*inc[orgData.length-1])*
                        dbprop.samplingTime*(dbprop.isMsec ? 1L : 1000L));//書き込み最終日時をミリ秒で算出
                }
                // The file is only rewritten when the new time is later, so writing older data
                // never moves the latest time backwards.
                if(dbprop.latestDateOfDataBase.getTime() < newlastdate.getTime() ){
                    //設定された管理日時より今回登録したデータ最新日付のほうが新しいので書き込み処理実行
                    timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);
                    // Millisecond databases pass the sampling time multiplied by 1000 to the
                    // writer, second-based ones pass it unchanged.
                    if(dbprop.isMsec){
                        retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                                          dbprop.samplingTime*1000,
                                                          20000,isBigEndian());
                    }else{
                        retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                                          dbprop.samplingTime,
                                                          20000,isBigEndian());
                    }
                    
                    if(!retval){//書き込み処理でエラーが発生したら
                        if(isSilentMode){
                            errorCode = 211;
                            errorString ="";
                        }else{
                            Toolkit.getDefaultToolkit().beep();
                            JOptionPane.showMessageDialog(null,
                             "Last time date writing error. in agc.dbController.WriteDataToDB2.addData method",
                             "Error",
                             JOptionPane.ERROR_MESSAGE);
                        }
                        return false;
                    }//end of if(!retval)
                    System.out.println("WriteDataToDB2:LastTimeInfo writing-->"+
                                       dateToString(newlastdate));
                    //書き込みこみ終了////////////////////
                }
            }else{
                //ファイルが存在しない
                timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);
                // A missing latest-time file is always created; this branch uses the count-based
                // formula even when inc was given.
                if(dbprop.isMsec){
                    newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+
                                        (startAddress+orgData.length-1)*
                                        dbprop.samplingTime);//書き込み最終日時をミリ秒で算出
                    retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                                      dbprop.samplingTime*1000,
                                                      20000,isBigEndian());
                }else{
                    // Second-based times are multiplied by 1000 in long arithmetic to get
                    // milliseconds.
                    newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+
                                        (long)1000*(startAddress+orgData.length-1)*
                                        dbprop.samplingTime);//書き込み最終日時をミリ秒で算出
                    retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                                      dbprop.samplingTime,
                                                      20000,isBigEndian());
                }
                
                if(!retval){//書き込み処理でエラーが発生したら
                    if(isSilentMode){
                        errorCode = 211;
                        errorString ="";
                    }else{
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(null,
                                                      "Last time date writing error. in agc.dbController.WriteDataToDB2.addData method",
                                                      "Error",
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                    return false;
                }//end of if(!retval)
                
                //書き込みこみ終了////////////////////
            }//end of last modify date file exists
            } //end of if(isLastTimeInfoUpdate){
            end = new Date();
            measOther = measOther +  end.getTime() - start.getTime();
            
        }else{//end of Tag file exist.
            // The tag has no first-layer data file; in silent mode its path is left in
            // errorString.
            if(isSilentMode){
                errorCode = 207;
                errorString = file.getAbsolutePath();
            }else{
                System.out.println(file.getAbsolutePath()+" not found.");
                Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(null,
                                              "データベースにタグが存在しません。\n" + file.getAbsolutePath(),
                               file.getAbsolutePath()+" not found.",
                                              JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
        // Restored only on success; the next call recomputes it from inc anyway.
        isContinuous = true;
        
        return true;
     
    }
    
    //Dateを YYYY/MM/DD HH:MM:SS に変換する
    private String dateToString(Date date){
        // Used for every date written to the info files and shown in the start-date dialog.
        return sdf1.format(date);
    }
    
    
    /**
     * uiType is ignored and the Windows look and feel is always requested; any failure is printed
     * and the default look and feel stays.
     */
    void setLookAndFeel(int uiType){
        System.getProperties();
        
        try{
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }catch(UnsupportedLookAndFeelException ex){
            System.out.println(ex);
        }catch(ClassNotFoundException ex){
            System.out.println(ex);
        }catch(InstantiationException ex){
            System.out.println(ex);
        }catch(IllegalAccessException ex){
            System.out.println(ex);
        }
        
    }
    
    //main method is used only for debug.
    public static void main(String[] argv){
        // Debug run: loads a database, writes the same series under 5000 tag names with
        // latest-time updates off, then prints total and per-step timings.
        Date start = new Date();
        WriteDataToDB3 writer = new WriteDataToDB3("C:\\Pleasure4.0\\location\\pldb2-5000.plsloc");
        writer.setMinMaxDataWrite(true);
        Date loadDBDate = new Date();
        System.out.println("DBロード時間="+(loadDBDate.getTime()-start.getTime())+"[msec]");
        System.out.println("isBigEndian=" + writer.isBigEndian() );
        writer.setWriteStartDate("2005/7/7 0:00:00");
        // Sine values between 6 and 14 that repeat every 20 samples, since the step is pi/10.
        float[] data = new float[600];
        for(int i =0 ; i<data.length;i++){
            data[i] = 10f+(float)4*(float)Math.sin(0.3141592653589793 * i);
        }
        Date dataWriteStartDate = new Date();
        int chNum = 5000;
        // Turned off for every tag, including the last one, where it is set to false again.
        writer.setLastTimeInfoUpdate(false);
        for(int j=0; j<chNum;j++){
            if(j==chNum-1){
                writer.setLastTimeInfoUpdate(false);
            }
            // Tags are written from Tag5000 down to Tag1; a failure is only printed, and the loop
            // continues.
            if(!writer.addData(data,"Tag"+(chNum-j))){
                System.out.println("Write Error");
            }
        }
        Date dataWriteEndDate = new Date();
        System.out.println((dataWriteEndDate.getTime()-dataWriteStartDate.getTime())+"[msec]");
        writer.drawMeasResult();
        // Ends the process with status 1 after printing.
        System.exit(1);
        
        
    }
}
