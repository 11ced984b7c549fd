/*
 * Appends float samples for one tag to a layered, file-based database described by a dBProp loaded
 * from a location file, and keeps its coarser layers and bookkeeping files in step. addData turns
 * the write start date into a layer-0 address and writes the raw samples there. It then folds the
 * samples into each upper layer's buckets, using per-layer running totals, counts, min and max
 * read from the tag's storage file, and writes completed buckets as average, min and max files.
 * Afterwards it saves the running state back and moves the last-time info date forward. A
 * time-info file and the tag's storage file are created on first use. A database and a write start
 * date must be set before addData; each failure sets errorCode and errorString in silent mode, or
 * beeps and shows a dialog otherwise, and returns false.
 */
package agcc.customer.mhi.pldb2;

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
 * Settings and per-call working state are kept in fields, so each addData call reuses and
 * overwrites them.
 */
public class WriteDataToDB2R{
    public boolean isSilentMode = false;
    /**
     * Holds the code of the last failure in silent mode: 201 no start date, 202 start-date dialog
     * cancelled, 203 time-info file write, 204 storage file creation, 205 start before the
     * database start, 206 layer-0 write, 207 tag missing, 208 storage read, 209 past the layer
     * size, 210 upper-layer write, 211 last-time write; nothing resets it to 0 on success.
     */
    public int errorCode=0;
    public String errorString = "";
    public dBProp dbprop = new dBProp();
    public String plslocFileName=null;
    /**
     * Must be non-null before addData; its distance from the database start date decides the
     * layer-0 address.
     */
    public Date writeStartDate =null;
    /**
     * False only while addData(data, tagname, inc) runs, which makes the writes use inc offsets
     * instead of consecutive addresses.
     */
    private boolean isContinuous = true;
    /**
     * Offsets from the start address, one per sample, read only when isContinuous is false; must
     * have at least as many entries as the data.
     */
    private int[] inc=null;
    public boolean isConfirmStartDateWhenFirstDataWriting=true;
    addDataToRingDataFileR adddata = new addDataToRingDataFileR();
    TimeInfoFileWriter timeinfowriter = new TimeInfoFileWriter();
    EndianTranslator endiantranslator = new EndianTranslator();
    StorageWriter storagewriter = new StorageWriter();
    /**
     * Controls whether upper layers also get min and max files beside the average file.
     */
    private boolean isMinMaxDataOfUpperLayerWriter = true;

    private boolean debug = false;

    /**
     * Only sets the Swing look and feel; setDataBase must still be called before addData.
     */
    public WriteDataToDB2R(){
        setLookAndFeel(3);
    }

    public WriteDataToDB2R(String plslocFileName){
        setLookAndFeel(3);
        // Loads the database properties; the boolean result of setDataBase is dropped here.
        setDataBase(plslocFileName);
    }

    /**
     *
     *     上位レイヤーの最大最小値の書き込みを行うときtrueを設定
     */
    public void setMinMaxDataOfUpperLayerWriter(boolean isMinMaxDataOfUpperLayerWriter){
        this . isMinMaxDataOfUpperLayerWriter=isMinMaxDataOfUpperLayerWriter;
    }

    /**
      *
      *     書き込み開始日時の確認を表示するかの設定
      */
    public void setConfirmStartDateWhenFirstDataWriting(boolean isConfirmStartDateWhenFirstDataWriting){
        this.isConfirmStartDateWhenFirstDataWriting=isConfirmStartDateWhenFirstDataWriting;
    }

    /**
      *
      *     isSilentModeフラッグをtrueとすれば、エラーダイアログを出さずに
      *     エラーコードとエラーストリングを返す。デフォルトはfalse。
      */
    public void setSilentMode(boolean isSilentMode){
        this.isSilentMode=isSilentMode;
    }

    /**
      *     dataBaseを設定。
      */
    public boolean setDataBase(String plslocFileName){
        this.plslocFileName=plslocFileName;
        // The result of dbprop.setDataBase is passed back, and plslocFileName is kept even when it
        // fails.
        return dbprop.setDataBase(plslocFileName);
    }

    /**
      *
      *     書き込み開始日時を設定。nullの場合は何もせずfalseを返す。
      */
    public boolean setWriteStartDate(Date writeStartDate){
        if(writeStartDate==null){
            return false;
        }
        this.writeStartDate=writeStartDate;
        return true;
    }

    /**
      *
      *     PleasureのPropertyListでDateFormatを設定
      */
    public void setDateFormat(String yymmddhhTypeString){
        // PropertyList.defaultDateFormat is static, so this changes the pattern for every user of
        // PropertyList in the JVM, not just this writer.
        PropertyList.defaultDateFormat = yymmddhhTypeString;
    }

    SimpleDateFormat sdf;
    /**
      *
      *     書き込み開始日時をPropertyList.defaultDateFormatの書式の文字列で設定。
      */
    public boolean setWriteStartDate(String YYYYMMDDHH24MMSS){
        // A new formatter is built on each call so that the current static pattern is used.
        sdf = new SimpleDateFormat(PropertyList.defaultDateFormat);
        try{
            writeStartDate = sdf.parse(YYYYMMDDHH24MMSS);
            return true;
        }catch(ParseException ex){
            // Clearing the date makes a later addData fail with code 201 instead of writing at a
            // stale date.
            writeStartDate=null;
            System.out.println(ex.toString()+"in WriteDataToDB2");
            return false;
        }
    }

    /**
     *
     *     書き込み開始日時をミリ秒単位で設定。
     */

    public boolean setWriteStartDate(String YYYYMMDDHH24MMSS,int msec){
        if(setWriteStartDate(YYYYMMDDHH24MMSS)){
            // Adds msec after parsing, so a parsed time of 01:30:00 with msec 500 becomes
            // 01:30:00.500; a parse failure leaves writeStartDate null and skips this.
            writeStartDate.setTime(writeStartDate.getTime()+msec);
            return true;
        }
        return false;
    }

    /**
      *
      *     BigEndian=True,LittleEIndian=falseを取得
      */
    public boolean isBigEndian(){
        return dbprop.isBigEndian;
    }



    /**
      *  入力の日付からデータベースの格納データアドレスを求める。
      *
      */
    private int getDataPosition(Date today,int time){
        long t1,t2;
        double interval;
        int baseScale, count;
        // The second-based arithmetic below does not fit millisecond databases, so -1 is returned
        // and the long overload is used for them instead.
        if(dbprop.isMsec) return -1;//msecのときは対応しない。
        //単位を見つける
        count=dbprop.samplingTimeOfLayer[0];
        // Finds the power of ten of the lowest nonzero decimal digit of the layer-0 sampling time:
        // for 60 the first pass gives 10 with remainder 0, so 10; for 15 it gives 10 with
        // remainder 5, then 1. The sampling time must be positive.
        do{
            double log10t = Math.log(count)/Math.log(10.0)+1;
            baseScale=(int)(Math.pow(10, Math.floor(log10t))/10.0);
            count=count-((int)(count/baseScale)*baseScale);
        }while (count>0);
        // The grid is turned from seconds into milliseconds, since Date times are in milliseconds.
        baseScale=baseScale*1000;
        t1 = (dbprop.startDateOfDataBase.getTime()/baseScale)*baseScale;
        // Truncating both times to the grid drops sub-grid parts: with 60 s sampling and a 10 s
        // grid, a start at 00:00:00 and a date at 00:05:03 give 300 s, and 300/60 rounds to
        // address 5.
        t2 = (today.getTime()/baseScale)*baseScale;
        interval=(t2-t1)/1000.;
        // Math.round sends a date that is more than half a period past a sample to the next
        // address.
        return (int)Math.round(interval/time);
    }

    /**
     * Millisecond form: the sampling time and grid stay in milliseconds, with no seconds
     * conversion and no isMsec check. For example, 500 ms sampling gives a 100 ms grid, so a date
     * 2050 ms after the start truncates to 2000 and maps to address 4.
     */
    private int getDataPosition(Date today,long time){
        long t1,t2;
        double interval;
        int baseScale, count;
        //単位を見つける
        count=dbprop.samplingTimeOfLayer[0];
        do{
            double log10t = Math.log(count)/Math.log(10.0)+1;
            baseScale=(int)(Math.pow(10, Math.floor(log10t))/10.0);
            count=count-((int)(count/baseScale)*baseScale);
        }while (count>0);
        t1 = (dbprop.startDateOfDataBase.getTime()/baseScale)*baseScale;
        t2 = (today.getTime()/baseScale)*baseScale;
        interval=(t2-t1);
        return (int)Math.round(interval/time);
    }

    /**
      *
      *     isSilentModeはtrueのときのみエラーにエラーダイアログを出さず、エラーコードをセットする。
      *     setWriteStartDateで設定された日時からデータの追加を行う。
      *     inc は分散型データベースにデータを書き込むときに必要な、データベーススタート地点からの
      *     インクリメントテーブル。
      */
    public boolean addData(float[] data,String tagname,int[] inc){
        // The flag and inc are fields read deep inside addData(data, tagname), so they are set
        // before the call and isContinuous is put back afterwards, also after a failure.
        isContinuous=false;
        this.inc=inc;
        boolean result = addData(data,tagname);
        isContinuous=true;
        return result;
    }
    /**
     * When false, addData leaves the last-time info file untouched.
     */
    private boolean isLastTimeInfoUpdate=true;
    public void setLastTimeInfoUpdate(boolean isLastTimeInfoUpdate){
        this.isLastTimeInfoUpdate=isLastTimeInfoUpdate;
    }
    /**
     * Collects the completed upper-layer buckets of one layer at a time; it is cleared before each
     * layer.
     */
    BufferingMinMaxAverageInc buffer = new BufferingMinMaxAverageInc();
    StorageReader storagereader;
    /**
     * Per-layer running state read from and written back to the tag's storage file: the
     * upper-layer address of the bucket in progress, its sum and count of valid samples, and its
     * max and min.
     */
    int[] storageAddress;
    float[] storageTotal;
    int[] storageNumber;
    float[] storageMax;
    float[] storageMin;
    /**
     * Ratio of each layer's sampling time to layer 0's, by integer division, so a layer's period
     * is taken as a whole multiple of layer 0's.
     */
    int[] layerMagnification;
    /**
     * Upper-layer address that a sample falls in, recomputed for each sample and layer.
     */
    int AveIntAdd;
    float[] orgData;
    float aveData;
    File file,minfile,maxfile;
    /**
     * Writes data for tagname from writeStartDate and returns true only if every step succeeded;
     * steps done before a failure are not undone, so files can be left partly updated.
     */
    public boolean addData(float[] data,String tagname){
        //引数を退避させる。
        orgData = new float[data.length];
        // The upper-layer aggregation and the last-date arithmetic read this copy.
        for(int i=0;i<data.length;i++){
            orgData[i]=data[i];
        }

        // Checked first so that no file is created without a start date.
        if(writeStartDate==null){
            if(isSilentMode){
                errorCode=201;
                errorString="書き込み開始日時にnullが代入されました。";
            }
            else {
                Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(
                    null, "Write start date is not designated. Please set in setWriteStartDate method.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            }
            return false;//書き込み開始エラー
        }

        file = new File(dbprop.timeInfoFileName);
        // A missing time-info file means a new database; its start date is written once here and
        // anchors all later address calculations.
        if(!file.exists()){
            //TIMファイル作成
            timeinfowriter.setFileName(dbprop.timeInfoFileName);
            Date startDateOfDB=writeStartDate;//初期値startDateOfDB
            if(isConfirmStartDateWhenFirstDataWriting){
                StartDateSelectionDialog sdsd = new StartDateSelectionDialog(null, true);
                sdsd.designateDate=writeStartDate;
                sdsd.DefaultDateInfoLabel.setText("DB書き込み先頭日時="+dateToString(writeStartDate));
                sdsd.DesignateDateTextField.setText(dateToString(writeStartDate));
                sdsd.setVisible(true);
                // Cancelling aborts before any file is written; code 202 is set only in silent
                // mode, and no dialog is shown otherwise.
                if(sdsd.isCancelButtonPushed){
                    if(isSilentMode){
                        errorCode=202;
                        errorString="";
                    }
                    return false;
                }
                // The default choice keeps writeStartDate; the other takes the date entered in the
                // dialog, which becomes the database start, so the first write may land at a
                // nonzero address.
                if(sdsd.DefaultModeJRadioButton.isSelected()) startDateOfDB=writeStartDate;
                else startDateOfDB=sdsd.designateDate;
            }
            else {
                startDateOfDB=writeStartDate;
            }
            // Stores the start date in the text form made by dateToString, together with the
            // layer-0 sampling time.
            retval = timeinfowriter.writeDate(dateToString(startDateOfDB),
                                             dbprop.samplingTimeOfLayer[0],
                                             20000,
                                             isBigEndian()
            );

            if(!retval){
                if(isSilentMode){
                    errorCode=203;
                    errorString="時刻データの書き込みに失敗しました。";
                }
                else {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(
                        null, dbprop.timeInfoFileName +" Making error in agc.dbController.WriteDataToDB2.addData method",
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }
            //TIMファイルが存在しなかったときは、dbprop中のstartDateOfDataBaseを設定する。
            dbprop.startDateOfDataBase=startDateOfDB;//データベース開始日時を代入
        }
        // The storage file lives at db/tagname under the database directory and holds the
        // per-layer running state.
        file = new File(dbprop.dataBaseDirectory,
                                                                        "db");
                file = new File(file.getAbsolutePath(), tagname);
        if(!file.exists()){
            //存在しなかったときstorage情報ファイルを作る
                storagewriter.setup(file.getAbsolutePath(),dbprop.isBigEndian);
                // The storage file is sized to the number of layers.
                if(!storagewriter.initialize(dbprop.getSamplingTime().length)){//配列サイズを渡す
                    if(isSilentMode){
                        errorCode=204;
                        errorString="Storageデータの書き込みに失敗しました。";
                    }
                else {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(null, file.getAbsolutePath() +
                                                                                " Making error in agc.dbController.WriteDataToDB2.addData method",
                                                                                "Error", JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }
        }

        int startAddress=0;

        //まず0Layerに書き込み
        file = new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[0]);
        file = new File(file.getAbsolutePath(),
                        tagname
        );

        // The tag's layer-0 file must already exist; otherwise nothing is written and code 207 is
        // returned, though the storage file may already have been created above.
        if(file.exists()){
            //まずwriteStartDateからstartAddressを出す
            //getDataPosition(　,long)はmsec単位で検索
            if (dbprop.isMsec)
                startAddress = getDataPosition(writeStartDate,dbprop.samplingTimeOfLayer[0]*1L);
            else startAddress = getDataPosition(writeStartDate, dbprop.samplingTimeOfLayer[0]);
            //前置チェックとしてaddressが0以上である事を確認
            if(startAddress<0){
                // A negative address means writeStartDate lies before the database start after
                // grid rounding.
                if(isSilentMode){
                    errorCode=205;
                    errorString="過去のデータを書き込もうとしました。";
                }
                else {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(null, "過去のデータです。startAddress="+startAddress,
                                                                         "Error", JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }
            int ret=0;
            // Byte order follows the database setting for every write below.
            adddata.setBigEndian(dbprop.isBigEndian);
            if(isContinuous){
                // Continuous writes use consecutive addresses from startAddress within a file of
                // dataDrawSizeOfLayer[0] entries; the inc form passes the offsets, so samples need
                // not be adjacent.
                ret = adddata.writeData(file.getAbsolutePath(),
                                        dbprop.dataDrawSizeOfLayer[0],
                                        0,
                                        startAddress,
                                        data
                );
            }
            else ret = adddata.writeData(file.getAbsolutePath(), startAddress, data,inc);
            // A negative return marks a failed write.
            if(ret<0) {//書き込み失敗
                if(isSilentMode){
                    errorCode=206;
                    errorString="データ書みエラー";
                }
                else {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(
                        null,
                        "Data add error in agc.dbController.WriteDataToDB2.addData method",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                }

                return false;
            }

            //次にstorageデータを読み込み後、上位レイヤーへの集積書き込み
            int layerSize=dbprop.getSamplingTime().length;

            //magnificationを計算してdbStorageからstorageデータを読み出し
            file = new File(dbprop.dataBaseDirectory,"db");
            file = new File(file.getAbsolutePath(),tagname);
            storagereader = new StorageReader(file.getAbsolutePath(),dbprop.isBigEndian);
            storageAddress = new int[layerSize];
            storageTotal = new float[layerSize];
            storageNumber = new int[layerSize];
            storageMax = new float[layerSize];
            storageMin = new float[layerSize];
            layerMagnification = new int[layerSize];

            // Reads every layer's saved running state, layer 0 included, though only layers 1 and
            // up are aggregated.
            for(int i=0;i<layerSize;i++){
                //0以外の各レイヤーの倍率を計算しておく
                if(i==0)
                    layerMagnification[i]=1;
                else
                    layerMagnification[i]=dbprop.samplingTimeOfLayer[i]/dbprop.samplingTimeOfLayer[0];
                //StorageReaderからstorageデータ読み出し
                if(!storagereader.read(i)){
                    if(isSilentMode){
                        errorCode=208;
                        errorString="";
                    }
                    else {
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(null, file.getAbsolutePath() +
                            " Storage file read error in agc.dbController.WriteDataToDB2.addData method",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    }
                return false;
            }
                storageAddress[i]=storagereader.address;
                storageTotal[i]=storagereader.total;
                storageNumber[i]=storagereader.number;
                storageMax[i]=storagereader.max;
                storageMin[i]=storagereader.min;
            }
            // Each upper layer is built separately from the same original samples.
            for(int lay=1;lay<layerSize;lay++){
                //一時的中継バッファwithストレージの最終トータルの加算を行う。
                buffer.clear();//リニアバッファの初期化
                // The average goes to layerdir/tagname; min and max, when enabled, go to
                // layerdir/min/tagname and layerdir/max/tagname.
                file = new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[lay]);
                file = new File(file.getAbsolutePath(),tagname);
                if(isMinMaxDataOfUpperLayerWriter){
                    minfile = new File(dbprop.dataBaseDirectory,
                                   dbprop.dataDirectoryOfLayer[lay]);
                    minfile = new File(minfile.getAbsolutePath(), "min");
                    minfile = new File(minfile.getAbsolutePath(), tagname);
                    maxfile = new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[lay]);
                    maxfile = new File(maxfile.getAbsolutePath(), "max");
                    maxfile = new File(maxfile.getAbsolutePath(), tagname);
                }
                for(int j=0;j<orgData.length;j++){//原データサイズ分これを繰り返す
                    // This is integer division of the sample's layer-0 address by the
                    // magnification: with startAddress 125, j 3 and magnification 60, (128-8)/60 =
                    // 2.
                    if(isContinuous) AveIntAdd=((startAddress+j)-
                                    ((startAddress+j)%layerMagnification[lay]))/
                                    layerMagnification[lay];
                    else AveIntAdd=((startAddress+inc[j])-
                                    ((startAddress+inc[j])%layerMagnification[lay]))/
                                    layerMagnification[lay];
                    // Addresses up to and including dataDrawSizeOfLayer[lay] pass; one beyond it
                    // stops the whole call with code 209, after layer 0 and the lower upper layers
                    // were already written.
                    if(AveIntAdd>dbprop.dataDrawSizeOfLayer[lay]){
                        if(isSilentMode){
                            errorCode=209;
                            errorString="";
                        }
                        else {
                            Toolkit.getDefaultToolkit().beep();
                            JOptionPane.showMessageDialog(
                                null,
                                "DBWriter reached at DB end. in agc.dbController.WriteDataToDB2.addData method",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                        }
                        return false;//書き込み終了アドレス到達エラー
                    }
                    //上位Layerから見たAddressが1増加したら、平均値計算。
                    if( storageAddress[lay]<AveIntAdd){
                        //上位Layerアドレス終端に到達したら、平均値計算し、各ストレージバッファ初期化
                        if(storageNumber[lay]>0) aveData = storageTotal[lay]/storageNumber[lay];
                        else {
                            // -9999 is the missing-value marker used throughout; samples equal to
                            // it are never summed.
                            aveData=-9999;
                            storageMax[lay]=-9999;
                            storageMin[lay]=-9999;
                        }
                        // Moving to a higher bucket flushes the previous one, which may have been
                        // started in an earlier call and restored from storage; a bucket with no
                        // valid samples is flushed with -9999 as min, average and max.
                        buffer.addData(
                            storageAddress[lay],
                            storageMin[lay], //minデータ集積
                            aveData,         //aveデータ集積
                            storageMax[lay]  //maxデータ集積
                        );
                        // The new bucket starts empty; a valid first sample seeds max and min, and
                        // the accumulation below counts it.
                        storageAddress[lay]=AveIntAdd;
                        storageTotal[lay]=0;
                        storageNumber[lay]=0;
                        if(orgData[j]!=-9999){
                            storageMax[lay]=orgData[j];
                            storageMin[lay]=orgData[j];
                        }
                    } else if(storageAddress[lay]>AveIntAdd){
                        //ストレージバッファのアドレスより前のデータを書き込む場合、ストレージバッファを初期化
                        storageAddress[lay]=AveIntAdd;
                        // Going back to an earlier bucket drops the later bucket's sum and count
                        // without writing them, so rewriting older data restarts that bucket from
                        // this sample.
                        storageTotal[lay]=0;
                        storageNumber[lay]=0;
                        if(orgData[j]!=-9999){
                            storageMax[lay]=orgData[j];
                            storageMin[lay]=orgData[j];
                        }
                    }
                    // Only valid samples count; for a bucket's first one storageNumber becomes 1
                    // and max and min are forced to it, which also replaces a -9999 left by a
                    // flush.
                    if(orgData[j]!=-9999){
                        storageTotal[lay] = storageTotal[lay]+orgData[j];
                        storageNumber[lay]++;
                        if(storageNumber[lay]==1 || storageMax[lay]<orgData[j]) storageMax[lay] = orgData[j];
                        if(storageNumber[lay]==1 || storageMin[lay]>orgData[j]) storageMin[lay] = orgData[j];
                    }
                }
                // The bucket still in progress at the end is not flushed; it stays in the storage
                // arrays and is saved for the next call. Files are written only when vectorToArray
                // returns true.
                if(buffer.vectorToArray()){
                    int layerRet=0;
                    //ここでlayerデータの集積書き込みを行う。
                    if(isContinuous){
                        // Continuous mode writes the flushed buckets from buffer.startAddress
                        // within the layer's size, as for layer 0.
                        layerRet = adddata.writeData(
                          file.getAbsolutePath(),
                          dbprop.dataDrawSizeOfLayer[lay],
                          0,
                          buffer.startAddress,
                          buffer.average
                        );
                        if(isMinMaxDataOfUpperLayerWriter){
                            // Math.min keeps the lowest return, so a failure in any of the three
                            // files makes layerRet negative.
                            layerRet = Math.min(layerRet, adddata.writeData(
                                minfile.getAbsolutePath(),
                                dbprop.dataDrawSizeOfLayer[lay],
                                0,
                                buffer.startAddress,
                                buffer.min
                            ));
                            layerRet = Math.min(layerRet, adddata.writeData(
                                maxfile.getAbsolutePath(),
                                dbprop.dataDrawSizeOfLayer[lay],
                                0,
                                buffer.startAddress,
                                buffer.max
                            ));
                        }
                    }
                    else {
                        // The inc form uses the buffer's own offsets for the flushed bucket
                        // addresses.
                        layerRet = adddata.writeData(file.getAbsolutePath(),buffer.startAddress,buffer.average,buffer.inc);
                        if(isMinMaxDataOfUpperLayerWriter){
                            layerRet = Math.min(layerRet, adddata.writeData(minfile.getAbsolutePath(),buffer.startAddress,buffer.min,buffer.inc));
                            layerRet = Math.min(layerRet, adddata.writeData(maxfile.getAbsolutePath(),buffer.startAddress,buffer.max,buffer.inc));
                        }
                    }
                    if(layerRet<0) {
                        if(isSilentMode){
                            errorCode=210;
                            errorString="";
                        }
                        else {
                            Toolkit.getDefaultToolkit().beep();
                            JOptionPane.showMessageDialog(
                                null, "Layer Data Writing error. in agc.dbController.WriteDataToDB2.addData method",
                                "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        return false;//DB書き込みエラー
                    }
                }
            }
            //全レイヤー書き込みが終了した時点でstorageの更新が可能
            //dbstorageにavgで集積したstorageデータを書き込み
            file = new File(dbprop.dataBaseDirectory,
                                                                                "db");
            // Saved only after every layer succeeded; an early return leaves the previous running
            // state on disk while data files already hold the new samples.
            file = new File(file.getAbsolutePath(), tagname);
            storagewriter.setup(file.getAbsolutePath(),dbprop.isBigEndian);
            storagewriter.make(storageAddress, storageTotal, storageNumber, storageMax, storageMin);


            //lastTimeInfoファイルの最終日時を更新
            if(isLastTimeInfoUpdate){
                file = new File(dbprop.lastTimeInfoFileName);
                // When the file exists, the time info is reloaded before latestDateOfDataBase is
                // compared.
                if(file.exists()){
                    //plstimファイルロード
                    dbprop.timeInfoLoader();
                    //もし新データの最終アドレスが現在DBファイルの最終アドレスより大きかったらタイムデータを更新
                    //作成日時の取得。最終データは0アドレスから測るのでインクリメントを1引いて処理
                    if(isContinuous) newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+
                        (1l*startAddress+1l*orgData.length-1l)*dbprop.samplingTime*(dbprop.isMsec ? 1l : 1000l));
                    else newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+
                        ((1l*startAddress+1l*inc[orgData.length-1])*dbprop.samplingTime*(dbprop.isMsec ? 1l : 1000l)));//mseg
                    //既存の最終日時より新書き込み時刻が新しい場合、lastTimeInfoファイルをアップデート
                    if(dbprop.latestDateOfDataBase.getTime()<newlastdate.getTime()){
                        // The last date is the time of the final sample, start + (startAddress + n
                        // - 1) periods, so address 100 with 50 samples at 1 s gives start + 149000
                        // ms; in inc mode the last offset replaces n - 1. It is written only if
                        // later than the stored latest date, so rewriting older data never moves
                        // it back.
                        timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);
                        if(dbprop.isMsec){
                            // For millisecond databases the sampling time passed is multiplied by
                            // 1000; otherwise it is passed as is.
                            retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                                              (dbprop.samplingTime)*(1000),
                                                              20000,
                                                              isBigEndian()
                            );
                        }
                        else{
                            retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                                              dbprop.samplingTime,
                                                              20000,
                                                              isBigEndian()
                            );
                        }
                        if(!retval){
                            if(isSilentMode){
                                errorCode=211;
                                errorString="";
                            }
                            else {
                                Toolkit.getDefaultToolkit().beep();
                                JOptionPane.showMessageDialog(
                                    null, "Last time date writing error. in agc.dbController.WriteDataToDB2.addData method",
                                    "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            return false;//最終日時書き込みエラー
                        }
                        System.out.println("WriteDataToDB2:LastTimeInfo writing-->"+dateToString(newlastdate));
                    }
                }
                else {
                //lastTimeInfoファイルが存在しなければ、最終アドレスのファイルを生成。
                    timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);
                    // With no last-time file yet, one is always made, from the count startAddress
                    // + n - 1 in both modes.
                    if(dbprop.isMsec){
                        newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+
                        (startAddress+orgData.length-1)*dbprop.samplingTime);//mseg
                        retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                                          (dbprop.samplingTime)*1000,
                                                          20000,
                                                          isBigEndian()
                        );
                    }
                    else{
                        //書き込み終了時間は、データ開始アドレスに書き込んだデータ数を、加算したもの
                        newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+
                        1000l*(startAddress+orgData.length-1)*dbprop.samplingTime);//mseg
                        retval = timeinfowriter.writeDate(dateToString(newlastdate),
                                                          dbprop.samplingTime,
                                                          20000,
                                                          isBigEndian()
                        );
                    }
                    if(!retval){
                        if(isSilentMode){
                            errorCode=211;
                            errorString="";
                        }
                        else {
                            Toolkit.getDefaultToolkit().beep();
                            JOptionPane.showMessageDialog(
                                null,
                                "Last time date writing error. in agc.dbController.WriteDataToDB2.addData method",
                                "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        return false;
                    }
                }
            }
            // Restores continuous mode for the next call.
            isContinuous=true;
            return true;//正常終了
        }
        else {//DBにタグが存在しないときエラー
            // Here errorString carries the missing path, unlike most other codes.
            if(isSilentMode){
                errorCode=207;
                errorString=file.getAbsolutePath();
            }
            else{
                System.out.println(file.getAbsolutePath()+" not found.");
                Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(null,
                    "データベースにタグが存在しません。\n" + file.getAbsolutePath(),
                    file.getAbsolutePath() + " not found."
                    , JOptionPane.ERROR_MESSAGE );
            }
            return false;
        }
    }

    Date newlastdate = new Date();
    boolean retval = false;


    /**
     * Formats in local time as year/month/day, two spaces, then hours:minutes:seconds, with only
     * minutes and seconds zero-padded and milliseconds dropped; month 4, day 10 at 1:05:09 in year
     * Y gives "Y/4/10  1:05:09". The time-info files and the start-date dialog use this text.
     */
    private String dateToString(Date date){
        int year=date.getYear()+1900;
        int month=date.getMonth()+1;
        int day=date.getDate();
        int hours= date.getHours();
        String str=year+"/"+month+"/"+day+"  "+hours+":";
        int mins=date.getMinutes();
        if(mins<10) str=str+ "0"+mins+":";
        else str=str+ mins+":";
        int secs=date.getSeconds();
        if(secs<10) str=str+ "0"+secs;
        else str=str+ secs;
        return str;
    }

    /**
     * uiType is ignored; the Windows look and feel is requested, and any failure is only printed,
     * leaving the current look and feel in place.
     */
    void setLookAndFeel(int uiType){
        System.getProperties();
        try{
            //predefined Look And Feels
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch(UnsupportedLookAndFeelException ex){System.out.println(ex);}
        catch (ClassNotFoundException ex){System.out.println(ex);}
        catch (InstantiationException ex){System.out.println(ex);}
        catch (IllegalAccessException ex){System.out.println(ex);}
    }

    /**
      *  テスト用メイン
      */
    public static void main(String[] argv){
        // Sample run that writes 900000 points to tag DT-1 in inc mode against a fixed location
        // file; the result of setWriteStartDate is not checked.
        WriteDataToDB2R writer = new WriteDataToDB2R("c:\\Program files\\Pleasure Server 3.0\\location\\1year500msec.plsloc");
        System.out.println("isBigEndian="+writer.isBigEndian());
        writer.setWriteStartDate("2003-4-10 1:30:00",0);
        float[] data = new float[900000];
        int[] inc = new int[data.length];
        for(int i=0;i<data.length;i++){
            // A sine wave around 10 with amplitude 4 and a period of 20 samples.
            data[i]=10+4*(float)Math.sin((Math.PI/10)*i);
            if(i==0)inc[i]=0;
            else {
                // Every third index skips one address, so offsets run 0,1,2,4,5,6,8,… and the
                // 900000 samples span 1199999 addresses.
                if(i%3==0) inc[i]=inc[i-1]+2;
                else inc[i]=inc[i-1]+1;
            }
        }
        if(!writer.addData(data,"DT-1",inc))
            System.out.println("Write Error");
        // Exits with status 1 whatever the outcome.
        System.exit(1);
    }
}
