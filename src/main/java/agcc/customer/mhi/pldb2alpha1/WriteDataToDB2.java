/*
 * Appends float samples for one tag to a layered database described by a .plsloc property file,
 * and rolls them up into coarser layers. setDataBase loads the properties into dBProp, and a write
 * start date must be set before addData. addData creates the first time-info file and the tag's
 * storage file when they are missing, and turns the start date into a point offset from the
 * database start. It then writes the raw samples to layer 0 and buckets them into each higher
 * layer's average, min and max files. Open buckets carry over between calls in the storage file,
 * and the last-time-info file moves forward to the newest sample.
 */
package agcc.customer.mhi.pldb2alpha1;

import agc.tool.accessdatabase.dBProp;
import agc.tool.capture.PropertyList;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Title: WriteDataToDB2</p>
 * <p>Description: データベース2にデータを追加するクラスです．データベース・プロパティファイル(*.plsloc)のパスを指定後，書き込み開始日時を指定して使います．</p>
 * <p>*Usage: (1)インスタンス化</p>
 * <p>            WriteDataToDB2 disp = new WriteDataToDB2("myVigilant.plsloc");</p>
 * <p>           //エラーの内容は，addData()呼び出し後のerrorCode,errorStringで判断します．</p>
 * <p>*Usage: (2)書き込み開始日時を指定する．</p>
 * <p>            disp.setWriteStartDate("2005-4-10 1:30:00",0);</p>
 * <p>            boolean retval = disp.setWriteStartDate("2005-5-21 10:56:41");</p>
 * <p>             //日付のフォーマットは PropertyList.defaultDateFormat に従います．setDateFormat()で変更できます．</p>
 * <p>*Usage: (3)連続データの場合</p>
 * <p>            boolean retval = disp.addData(data, tagname);</p>
 * <p>*Usage: (3)間引きデータの場合は，データ数分のインクリメント（inc）を指定してください．</p>
 * <p>            boolean retval = disp.addData(data, tagname, inc);</p>
 */

public class WriteDataToDB2 {

  /**
   * When true, failures set errorCode and errorString instead of beeping and showing a Swing
   * dialog; either way addData returns false.
   */
  public boolean isSilentMode = false;
  /**
   * Assigned only on failure paths (201 to 211), so after a later successful call it still holds
   * the previous failure's code.
   */
  public int errorCode = 0;
  public String errorString = "";
  /**
   * Holds the properties loaded by setDataBase; addData reads its directories, sampling times and
   * endianness and sets startDateOfDataBase after creating the first time-info file.
   */
  public dBProp dbprop = new dBProp();
  public String plslocFileName = null;

  /* データベースを作成時の，書き込み開始日時 */
  public Date writeStartDate = null;

  /* 書き込むデータが連続になっているかどうかのフラグ */
  private boolean isContinuous = true;
  /* 書き込むデータの増分 */
  private int[] inc = null;

  /* 最初の書き込み時に開始日時選択ウィンドウを出すかどうか．デフォルトはtrue */
  public boolean isConfirmStartDateWhenFirstDataWriting = true;

  /**
   * Writes float arrays at a point address into a data file; a negative return is treated as
   * failure everywhere in addData.
   */
  agcc.dbController.addDataToRingDataFile adddata = new agcc.dbController.addDataToRingDataFile();
  /**
   * Shared by the first-time-info and last-time-info writes, so setFileName is called before each
   * writeDate.
   */
  TimeInfoFileWriter timeinfowriter = new TimeInfoFileWriter();
  EndianTranslator endiantranslator = new EndianTranslator();
  /**
   * Creates the per-tag storage file on the first write and saves the per-layer bucket state at
   * the end of each successful addData.
   */
  StorageWriter storagewriter = new StorageWriter();

  /** Debug printout for system debugger. */
  private boolean debug = false;


  //コンストラクタ
  public WriteDataToDB2() {
    // Both constructors set the Swing look and feel, which applies to every window in the JVM,
    // before any dialog is shown.
    setLookAndFeel(3);
  }
  
  /**
   * コンストラクタ
   * @param plslocFileName String
   */
  public WriteDataToDB2(String plslocFileName) {
    setLookAndFeel(3);
    // The boolean result of loading the properties is discarded here, so a bad path only shows up
    // later when addData uses dbprop.
    setDataBase(plslocFileName);
  }

  /**
  * @param isConfirmStartDateWhenFirstDataWriting
  */
  public void setConfirmStartDateWhenFirstDataWriting(boolean isConfirmStartDateWhenFirstDataWriting) {
    this.isConfirmStartDateWhenFirstDataWriting = isConfirmStartDateWhenFirstDataWriting;
  }

  /**
  * エラー時にサイレントモードで使用.これをtrueにするとダイアログは出なくなるが，
  * デフォルトはfalse。
  * falseが返った時はerrorCode,errorStringを見て自分でダイアログを出してください．
  * @param isSilentMode
  */
  public void setSilentMode(boolean isSilentMode) {
    this.isSilentMode = isSilentMode;
  }

  /**
   * データベースを指定するメソッドです．該当データベースへのパスを指定します．
   * 内部でDBプロパティを読み込みます。<br>
   * Usage:<br>
   * <pre>
   * boolean retbool=setDataBase("c:\\Program Files\\Pleasure Server 1.0\\location\\myVigilant.plsloc");
   * </pre>
   * @param plslocFileName String
   * @return boolean
   */
  public boolean setDataBase(String plslocFileName) {
    this.plslocFileName = plslocFileName;
    // Returns whatever dBProp reports for loading the property file; plslocFileName is stored even
    // when that load fails.
    return dbprop.setDataBase(plslocFileName);
  }


  /**
   * 書き込み開始日時を設定します．nullならfalseを返します．<br>
   * @param writeStartDate Date
   */
  public boolean setWriteStartDate(Date writeStartDate) {
    if (writeStartDate == null) {
      return false;
    }
    this.writeStartDate = writeStartDate;
    return true;
  }

  /**
   * 日付文字列のフォーマットを設定します．
   * @param yymmddhhTypeString String
   */
  public void setDateFormat(String yymmddhhTypeString) {
    // Changes a static field, so the new pattern applies to every later string parse that reads
    // PropertyList.defaultDateFormat, not only to this instance.
    PropertyList.defaultDateFormat = yymmddhhTypeString;
  }

  /**
   * 書き込み開始日時を文字列で指定します．
   * PropertyList.defaultDateFormatのパターンで解析します．
   * 引数はYYYY-MM-DD HH:MM:SSなどのように与えてください．
   * @param YYYYMMDDHH24MMSS String
   * @return boolean
   */
  public boolean setWriteStartDate(String YYYYMMDDHH24MMSS) {
    /* デフォルトの日付フォーマットで解析する */
    sdf = new SimpleDateFormat(PropertyList.defaultDateFormat);
    // The pattern is read again on each call, so a setDateFormat call between calls takes effect
    // immediately.
    try{
    writeStartDate=sdf.parse(YYYYMMDDHH24MMSS);
    return true;
  }
    catch(ParseException ex){
        // A failed parse clears any earlier start date, so a following addData stops with error
        // 201 instead of writing at a stale date.
        writeStartDate = null;
        System.out.println(ex.toString() + "in WriteDataToDB2");
        return false;
    }
  }

  /**
   * 書き込み開始日時を文字列で指定します．
   * PropertyList.defaultDateFormatのパターンで解析します．<br>
   * 引数はYYYY-MM-DD HH:MM:SSなどのように与えてください．
   * @param YYYYMMDDHH24MMSS String YYYY-MM-DD HH:MM:SS
   * @param msec int ミリ秒分以下があるなら足すのに使う．
   * @return boolean
   */
  public boolean setWriteStartDate(String YYYYMMDDHH24MMSS,int msec) {
    if(!setWriteStartDate(YYYYMMDDHH24MMSS)) return false;
    // Adds the sub-second part that the seconds-only string pattern cannot carry, e.g. "2005-4-10
    // 1:30:00" with msec 250 becomes 01:30:00.250.
    writeStartDate.setTime(writeStartDate.getTime()+msec);
    return true;
  }

  /** プロパティのエンディアンを返します．
   * @return boolean
   */
  public boolean isBigEndian() {
    return dbprop.isBigEndian;
  }

  /**
   * データベースの開始日時と，今回データ追加するデータの開始日時の差（点数)を出します．<br>
   * ミリ秒単位のデータベースなら-1を返します．<br>
   * <pre>
   *   DB-------------10min-dt-10min--------
   *   todayが，デバイスの開始時刻なら，dt時間後のデータ位置なので０付近に位置するはず
   * </pre>
   * @param today Date
   * @param time int
   * @return int
   */
  private int getDataPosition(Date today, int time) {
    // The seconds-based calculation does not apply to millisecond databases; addData calls the
    // long overload for those instead.
    if (dbprop.isMsec) return -1;
    //db Layer1の集約サンプリングタイム
    int count = dbprop.samplingTimeOfLayer[0];
    //db Layer1の集約サンプリングタイムの桁で区切り時間の差を計算します．
    int baseScale;
    // Finds the place value of the lowest non-zero digit of the layer-0 sampling time by peeling
    // off digits from the top. For 60: log10 is 1.78, plus 1 and floored gives 2, 100/10 is 10,
    // and 60 minus 6*10 leaves 0, so baseScale is 10. For 15: first 10, leaving 5, then 1, so
    // baseScale is 1. The sampling time must be positive.
    do{
      double log10t=Math.log(count)/Math.log(10)+1;
      baseScale = (int) (Math.pow( 10, Math.floor(log10t) )/10);
      count-=(count/baseScale)*baseScale;
    }while(count>0);

    /* 秒計算 */
    baseScale=baseScale*1000;
    // Both times are cut down to whole baseScale-second boundaries so that small offsets below
    // that step do not shift the position. E.g. with sampling 60, the DB starting at 10:00:03 and
    // today at 10:10:07, both become multiples of 10000 ms, giving 600 s.
    long t1 = (dbprop.startDateOfDataBase.getTime()/baseScale)*baseScale;
    long t2 = (today.getTime()/baseScale)*baseScale;
    double interval = (double)(t2-t1)/1000.0;
    // The second count divided by the sampling time, rounded to the nearest point: 600 / 60 gives
    // position 10. A start date before the DB start gives a negative value, which addData rejects.
    return (int) Math.round(interval/time);
  }

  /**
   * データベースの開始日時と，今回データ追加するデータの開始日時の差（点数)を出します．<br>
   * サンプリングタイムがミリ秒単位の場合に使います．<br>
   * @param today Date
   * @param time long
   * @return int
   */
  private int getDataPosition(Date today, long time) {
    //db Layer1の集約サンプリングタイム
    int count = dbprop.samplingTimeOfLayer[0];
    //db Layer1の集約サンプリングタイムの桁で区切り時間の差を計算します．
    int baseScale;
    // The same digit search as the int overload, but the result stays in milliseconds. For 500:
    // log10 is 2.70, plus 1 and floored gives 3, so baseScale is 100 and 500 minus 5*100 leaves 0.
    do{
      double log10t=Math.log(count)/Math.log(10)+1;
      baseScale = (int) (Math.pow( 10, Math.floor(log10t) )/10);
      count-=(count/baseScale)*baseScale;
    }while(count>0);

    /* ミリ秒単位で計算 */
    long t1 = (dbprop.startDateOfDataBase.getTime()/baseScale)*baseScale;
    long t2 = (today.getTime()/baseScale)*baseScale;
    // Millisecond difference divided by the millisecond sampling time. E.g. a DB start at
    // 00:00:00.000, today at 00:00:01.000 and sampling 500 give position 2.
    double interval = (double)(t2-t1);
    return (int) Math.round(interval/time);
  }

  /**
   * 非連続データを追加します．また文字列型でタグを指定します．<br>
   * @param data float[] インクリメントありデータ<br>
   * @param tagname    String タグ名<br>
   * @param inc int[] 　　 データ・インクリメント<br>
   * @return boolean
   */
  public boolean addData(float[] data, String tagname, int[] inc) {
    // inc[i] is the point offset of data[i] from the start address, so inc needs at least
    // data.length entries and should not decrease.
    isContinuous = false;
    this.inc = inc;
    boolean result = addData(data, tagname);
    // Restores continuous mode even after a failed write, because the two-argument addData returns
    // early on errors without resetting the flag.
    isContinuous = true;
    return result;
  }

  
  /* データベースのLastTimeInfoを最新のデータ挿入に応じて更新するかどうか */
  private boolean isLastTimeInfoUpdate = true;
  /**
   * データベースファイルの最終日付を最新のデータ挿入に伴い更新するかどうかを設定する。<br>
   * 初期値はtrue<br>
   * @param isLastTimeInfoUpdate boolean
   */
   public void setLastTimeInfoUpdate(boolean isLastTimeInfoUpdate) {
    this.isLastTimeInfoUpdate = isLastTimeInfoUpdate;
  }

  
  //buffering buffer クラス
  BufferingMinMaxAverageInc buffer = new BufferingMinMaxAverageInc();

  //StorageReaderのインスタンス名
  StorageReader storagereader;

  //Storageのアドレス，合計値，個数，最大，最小値
  int[] storageAddress, storageNumber, layerMagnification;
  float[] storageTotal, storageMax, storageMin;

  //Average Data and Add from Layer To Layer
  int AveIntAdd;
  /**
   * orgData is the copy used for the layer roll-up and for the last-date offset.
   */
  float[] orgData;
  float aveData;

  //ファイル名
  File file,minfile,maxfile;

  /**
   * 連続データを追加します．データとタグ名を引数に持ちます．<br>
   * @param data float[] インクリメントなしデータ<br>
   * @param tagname    String タグ名<br>
   * @return boolean
   */
  public boolean addData(float[] data, String tagname) {
    //元データをコピーしておく
    orgData = new float[data.length];
    // The copy is taken before any check, so a null data array fails here before any file is
    // touched.
    for (int i = 0; i < data.length; i++) {
      orgData[i] = data[i];
    }
    /* 書き込み開始日時が設定されていなければ */
    if (writeStartDate == null) {
      // Nothing has been written yet, so returning here leaves the database unchanged.
      if (isSilentMode) {
        errorCode = 201;
        errorString = "書き込み開始日時にnullが代入されました。";
      } else {
        java.awt.Toolkit.getDefaultToolkit().beep();
        javax.swing.JOptionPane.showMessageDialog(null, "Write start date is not designated. Please set in setWriteStartDate method.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }
    /* dbディレクトリに最初のデータを追加するときは第一時刻情報ファイルを書き出す */
    file = new File(dbprop.timeInfoFileName);
    // A missing time-info file marks the very first write to this database, so its start date is
    // fixed now and every later position is measured from it.
    if(!file.exists()){
      timeinfowriter.setFileName(dbprop.timeInfoFileName);
      Date startDateOfDB = writeStartDate;
      // The modal dialog lets the user keep writeStartDate or choose another DB start date; it is
      // shown even in silent mode.
      if(isConfirmStartDateWhenFirstDataWriting){
        StartDateSelectionDialog sdsd = new StartDateSelectionDialog(null, true);
        sdsd.designateDate = writeStartDate;
        sdsd.DefaultDateInfoLabel.setText("DB書き込み先頭日時="+dateToString(writeStartDate));
        sdsd.DesignateDateTextField.setText(dateToString(writeStartDate));
        sdsd.setVisible(true);
        // Cancelling aborts before the time-info file exists, so the next addData shows the dialog
        // again.
        if (sdsd.isCancelButtonPushed){
          if(isSilentMode){
            errorCode=202;
            errorString="";
          }
          return false;
        }
        // The default option keeps writeStartDate. Otherwise designateDate, which the dialog is
        // expected to update, becomes the DB start, and the data is then placed relative to it.
        if(sdsd.DefaultModeJRadioButton.isSelected()){
          startDateOfDB=writeStartDate;
        }
        else{
          startDateOfDB = sdsd.designateDate;
        }
      }
      else{
        startDateOfDB = writeStartDate;
      }

      // Writes the start date as text, the layer-0 sampling time and the constant 20000 in the
      // database's byte order.
      retval=timeinfowriter.writeDate(dateToString(startDateOfDB), dbprop.samplingTimeOfLayer[0], 20000, isBigEndian());
      if(!retval){
        if(isSilentMode){
          errorCode=203;
          errorString="時刻データの書き込みに失敗しました。";
        }
        else{
          java.awt.Toolkit.getDefaultToolkit().beep();
          javax.swing.JOptionPane.showMessageDialog(null, dbprop.timeInfoFileName + " Making error in agc.dbController.WriteDataToDB2.addData method", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }
      /* 成功すれば */
      dbprop.startDateOfDataBase=startDateOfDB;
    }
    else if(dbprop.startDateOfDataBase==null){
      /* 別の書込みが時刻情報ファイルを作った */
      dbprop.timeInfoLoader();
    }
    /* カレントデータベースのストレージ領域にこのタグがなければ作成する */
    file = new File(dbprop.dataBaseDirectory,"db");
    file = new File(file.getAbsolutePath(),tagname);
    // The per-tag storage file holds each layer's open bucket (address, total, count, max, min);
    // it is created with one entry per layer before the first roll-up reads it.
    if(!file.exists()){
      storagewriter.setup(file.getAbsolutePath(),dbprop.isBigEndian);
      if(!storagewriter.initialize(dbprop.getSamplingTime().length)){
        if(isSilentMode){
          errorCode=204;
          errorString="Storageデータの書き込みに失敗しました。";
        }
        else{
          java.awt.Toolkit.getDefaultToolkit().beep();
          javax.swing.JOptionPane.showMessageDialog(null, file.getAbsolutePath() + " Making error in agc.dbController.WriteDataToDB2.addData method", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }
    }
    /* このタグがカレントデータベースのLayer1にあることを前提とする */
    int startAddress = 0;
    // The tag's layer-0 data file must already exist; addData never creates it and fails with
    // error 207 otherwise.
    file = new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[0]);
    file = new File(file.getAbsolutePath(),tagname);
    if(file.exists()){
      /* 与えられたDB開始日時と最初のデータ開始日時の差を、書き込み開始位置とする */
      if(dbprop.isMsec) {
        // The start position is always measured from writeStartDate, not from any date chosen in
        // the dialog, so a later chosen DB start makes the offset negative.
        startAddress=getDataPosition(writeStartDate,(long)dbprop.samplingTimeOfLayer[0]);
      }
      else{
        startAddress=getDataPosition(writeStartDate,dbprop.samplingTimeOfLayer[0]);
      }
      // Negative means the data would start before the database start date.
      if(startAddress<0){
        if(isSilentMode){
          errorCode=205;
          errorString="過去のデータを書き込もうとしました。";
        }
        else {
          java.awt.Toolkit.getDefaultToolkit().beep();
          javax.swing.JOptionPane.showMessageDialog(null, "過去のデータです。startAddress="+startAddress, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }
      /* Layer0へ追加書き込み*/
      int ret=0;
      adddata.setBigEndian(dbprop.isBigEndian);
      // Continuous data is written to consecutive points from startAddress; incremented data goes
      // to startAddress plus each inc value.
      if(isContinuous){
        ret = adddata.writeData(file.getAbsolutePath(),startAddress,data);
      }
      else{
        ret = adddata.writeData(file.getAbsolutePath(),startAddress,data,inc);
      }
      if (ret < 0) {
        if(isSilentMode){
          errorCode=206;
          errorString="データ書みエラー";
        }
        else{
          java.awt.Toolkit.getDefaultToolkit().beep();
          javax.swing.JOptionPane.showMessageDialog(null, "Data add error in agc.dbController.WriteDataToDB2.addData method", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }
      /* 上位階層Layerへ追加 */
      //Storageの読み込み
      int layerSize = dbprop.getSamplingTime().length;

      file = new File(dbprop.dataBaseDirectory, "db");
      file = new File(file.getAbsolutePath(), tagname);

      // Reloads each layer's open-bucket state, which the previous addData saved, so buckets that
      // span two calls keep accumulating.
      storagereader = new StorageReader(file.getAbsolutePath(), dbprop.isBigEndian);
      storageAddress = new int[layerSize];
      storageTotal = new float[layerSize];
      storageNumber = new int[layerSize];
      storageMax = new float[layerSize];
      storageMin = new float[layerSize];
      layerMagnification = new int[layerSize];
      /* Prepair data */
      for (int i = 0; i < layerSize; i++) {
        if (i == 0) {
          layerMagnification[i] = 1;
        }
        else {
          // How many layer-0 points make one point of layer i, e.g. 1 s at layer 0 and 60 s at
          // layer 1 give 60. Integer division assumes each layer's sampling time is a multiple of
          // layer 0's.
          layerMagnification[i] = dbprop.samplingTimeOfLayer[i] /
              dbprop.samplingTimeOfLayer[0];
        }
        // Any layer that cannot be read aborts before the upper layers change, although layer 0
        // has already been written.
        if (!storagereader.read(i)) {
          if(isSilentMode){
            errorCode=208;
            errorString="";
          }
          else {
            java.awt.Toolkit.getDefaultToolkit().beep();
            javax.swing.JOptionPane.showMessageDialog(null, file.getAbsolutePath() + " Storage file read error in agc.dbController.WriteDataToDB2.addData method", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
          }
          return false;
        }
        //読み込んだStorageの値
        storageAddress[i] = storagereader.address;
        storageTotal[i] = storagereader.total;
        storageNumber[i] = storagereader.number;
        storageMax[i] = storagereader.max;
        storageMin[i] = storagereader.min;
      }

      /* Layer1からLayer2以上へデータを作る */
      for (int Lay = 1; Lay < layerSize; Lay++) {
        /* バッファをクリアしてからデータベースファイルの追記，又は新規作成 */
        buffer.clear();

        /* 上位階層のデータファイル内容を記録する */
        file = new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[Lay]);
        file = new File(file.getAbsolutePath(), tagname);
        minfile = new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[Lay]);
        minfile = new File(minfile.getAbsolutePath(), "min");
        minfile = new File(minfile.getAbsolutePath(), tagname);
        maxfile = new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[Lay]);
        maxfile = new File(maxfile.getAbsolutePath(), "max");
        maxfile = new File(maxfile.getAbsolutePath(), tagname);

        /* 全データ分繰り返す */
        for (int i = 0; i < orgData.length; i++) {
          /* Calculate the additional point address of next Layer. */
          /* だた単純に入力サンプリングをlayerMagnificationで割って小数点以下を切り捨てる */
          /* newAdd=(oldAdd-oldAdd%magnufication)/magnification*/
          if(isContinuous){
            // Integer bucket index in this layer: floor(address / magnification). E.g.
            // startAddress 125, i 0 and magnification 60 give (125 - 5) / 60 = 2.
            AveIntAdd = ( (startAddress + i) - (startAddress + i)%layerMagnification[Lay])/layerMagnification[Lay];
          }
          else{
            AveIntAdd = ( (startAddress + inc[i]) - (startAddress + inc[i])%layerMagnification[Lay])/layerMagnification[Lay];
          }
          /* 追加できる最終アドレスを超えていたら、終了 */
          if (AveIntAdd > dbprop.dataDrawSizeOfLayer[Lay]) {
            // The bucket index exceeds the layer's dataDrawSizeOfLayer; the roll-up stops and
            // earlier layers' buckets from this call remain unwritten.
            if(isSilentMode){
              errorCode=209;
              errorString="";
            }
            else {
              java.awt.Toolkit.getDefaultToolkit().beep();
              javax.swing.JOptionPane.showMessageDialog(null, "DBWriter reached at DB end. in agc.dbController.WriteDataToDB2.addData method", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            return false;
          }
          /* Storeageのアドレスと現在の対象アドレスが異なる場合は平均を計算して
             一段上の階層のデータをメモリデータとして保存する */
          if (storageAddress[Lay] < AveIntAdd) {
            /* だしデータ数が0＝すべて-9999の場合、すなわち連続ならあり得ないが
               離散イベントなどの場合アドレスが飛ぶので注意すること */
            if (storageNumber[Lay] > 0) {
              // The sample reached a later bucket, so the open bucket is closed: its average is
              // total/count over the non -9999 values.
              aveData = storageTotal[Lay] / storageNumber[Lay];
            }
            else {
              // A bucket with no valid samples is stored as -9999 for average, min and max. This
              // happens when addresses jump, as with incremented data.
              aveData = -9999;
              storageMin[Lay] = -9999;
              storageMax[Lay] = -9999;
            }
            /* Storeageの値を一段上のデータとしてメモリ内のBuffering Classに保存する */
            buffer.addData(storageAddress[Lay], storageMin[Lay], aveData,
                           storageMax[Lay]);
            /* Storageのアドレスを上位階層のアドレスに書き換え */
            storageAddress[Lay] = AveIntAdd;
            // A new bucket starts at this address; min and max are seeded from the current sample
            // unless it is -9999, and the count check below overwrites them on the first valid
            // value anyway.
            storageTotal[Lay] = 0;
            storageNumber[Lay] = 0;
            if (orgData[i] != -9999) {
              storageMax[Lay] = (float)orgData[i];
              storageMin[Lay] = (float)orgData[i];
            }
          }
          /* Storageアドレスの方が大きい場合、ストレージを更新 */
          else if (storageAddress[Lay] > AveIntAdd) {
            // The sample lies in an earlier bucket than the stored one: the open bucket is dropped
            // without being written and accumulation restarts there.
            storageAddress[Lay] = AveIntAdd;
            storageTotal[Lay] = 0;
            storageNumber[Lay] = 0;
            if (orgData[i] != -9999) {
              storageMax[Lay] = (float)orgData[i];
              storageMin[Lay] = (float)orgData[i];
            }
          }
          /* Storage（一段上）データへ加算する */
          if (orgData[i] != -9999) {
            storageTotal[Lay] = storageTotal[Lay] + (float)orgData[i];
            storageNumber[Lay] = storageNumber[Lay] + 1;
            // storageNumber of 1 means this is the bucket's first valid value, so min and max are
            // set from it regardless of leftover values.
            if (storageNumber[Lay] == 1 || storageMax[Lay] < orgData[i]) {
              storageMax[Lay] = (float)orgData[i];
            }
            if (storageNumber[Lay] == 1 || storageMin[Lay] > orgData[i]) {
              storageMin[Lay] = (float)orgData[i];
            }
          }
        }
        /* Buffering Classのデータを一段上の階層ファイルに追記する */
        if (buffer.vectorToArray()) {
          // Only closed buckets are written here; the bucket still open after the last sample
          // stays in storage for the next call.
          int ret1 = 0;
          ret1 = adddata.writeData(file.getAbsolutePath(), buffer.startAddress,buffer.average, buffer.inc);
          // The min and max files are written even if the average write failed; taking the minimum
          // makes any negative return trigger error 210.
          ret1 = Math.min(ret1, adddata.writeData(minfile.getAbsolutePath(), buffer.startAddress,buffer.min, buffer.inc));
          ret1 = Math.min(ret1, adddata.writeData(maxfile.getAbsolutePath(), buffer.startAddress,buffer.max, buffer.inc));
          if (ret1 < 0) {
            if(isSilentMode){
              errorCode=210;
              errorString="";
            }
            else {
              java.awt.Toolkit.getDefaultToolkit().beep();
              javax.swing.JOptionPane.showMessageDialog(null, "Layer Data Writing error. in agc.dbController.WriteDataToDB2.addData method", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            return false;
          }
        }
      }
      /* 各階層のStorageアドレス位置を保存 */
      file = new File(dbprop.dataBaseDirectory, "db");
      file = new File(file.getAbsolutePath(), tagname);
      storagewriter.setup(file.getAbsolutePath(), dbprop.isBigEndian);
      // Saves every layer's open-bucket state for the next call. Layer 0's entry is saved as it
      // was read.
      storagewriter.make(storageAddress, storageTotal, storageNumber, storageMax, storageMin);
      //LastTimeInfoの更新
      if(isLastTimeInfoUpdate) {
        // The last-time-info file is moved forward only; an existing file is rewritten only when
        // the new last sample is later than the stored latest date.
        file = new File(dbprop.lastTimeInfoFileName);
        if(file.exists()){
          //時刻情報を読み込み直して最終日時と比較する
          dbprop.timeInfoLoader();
          if(isContinuous){
            // Time of the last sample: DB start plus (startAddress + last offset) times the
            // sampling time, scaled to ms when the DB is in seconds. E.g. startAddress 10, 5
            // samples and 60 s give start + 14*60*1000 ms = start + 14 min.
            newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+((1L*startAddress+1L*orgData.length-1)*dbprop.samplingTime)*(dbprop.isMsec ? 1 : 1000));
          }
          else{
            newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+((1L*startAddress+1L*inc[orgData.length-1])*dbprop.samplingTime)*(dbprop.isMsec ? 1 : 1000));
          }
          // Writes from an older period leave the stored latest date untouched.
          if(dbprop.latestDateOfDataBase.getTime()<newlastdate.getTime()){
            timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);
            /* msecがtrueならサンプリングタイムを1000倍して書き込む */
            if (dbprop.isMsec){
              // A millisecond database has its sampling time scaled by 1000 before it is written.
              retval = timeinfowriter.writeDate(dateToString(newlastdate), dbprop.samplingTime*1000,20000, isBigEndian());
            }
            else{
              retval = timeinfowriter.writeDate(dateToString(newlastdate), dbprop.samplingTime,20000, isBigEndian());
            }
            if(!retval){
              if(isSilentMode){
                errorCode=211;
                errorString="";
              }
              else {
                java.awt.Toolkit.getDefaultToolkit().beep();
                javax.swing.JOptionPane.showMessageDialog(null, "Last time date writing error. in agc.dbController.WriteDataToDB2.addData method", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
              }
              return false;
            }
            System.out.println("WriteDataToDB2:LastTimeInfo writing-->"+dateToString(newlastdate));
          }
        }
        else{
          timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);
          // Offset of the last sample from startAddress: data.length - 1 when continuous,
          // otherwise the last inc value.
          int lastOffset = isContinuous ? orgData.length - 1 : inc[orgData.length - 1];
          /* msecがtrueならサンプリングタイムを1000倍して書き込む */
          if (dbprop.isMsec){
            // Millisecond databases add sampling-time points in ms directly; the seconds branch
            // below multiplies by 1000.
            newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+(1L*startAddress+1L*lastOffset)*dbprop.samplingTime);
            retval = timeinfowriter.writeDate(dateToString(newlastdate), dbprop.samplingTime*1000,20000, isBigEndian());
          }
          else{
            newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+1000L*(startAddress + lastOffset)*dbprop.samplingTime);
            retval = timeinfowriter.writeDate(dateToString(newlastdate), dbprop.samplingTime,20000, isBigEndian());
          }
          if(!retval){
            if(isSilentMode){
              errorCode=211;
              errorString="";
            }
            else {
              java.awt.Toolkit.getDefaultToolkit().beep();
              javax.swing.JOptionPane.showMessageDialog(null, "Last time date writing error. in agc.dbController.WriteDataToDB2.addData method", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            return false;
          }
        }
      }
      //フラグを連続に戻しておく
      isContinuous=true;
      return true;
    }
    else {
      if (isSilentMode) {
        errorCode = 207;
        // In silent mode errorString holds the path of the layer-0 file that was not found.
        errorString=file.getAbsolutePath();
      }
      else{
        System.out.println(file.getAbsolutePath()+" not found.");
        java.awt.Toolkit.getDefaultToolkit().beep();
        javax.swing.JOptionPane.showMessageDialog(null, "データベースにタグが存在しません。\n"+file.getAbsolutePath(), file.getAbsolutePath()+" not found.", javax.swing.JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }
  }

  /**
   * Reused on each call; only its time is reset before it is formatted and written.
   */
  java.util.Date newlastdate=new java.util.Date();
  /**
   * Shared result of the last time-info write, checked right after each writeDate.
   */
  boolean retval;
  private String dateToString(Date date) {
    // Uses the default time zone through the old Date getters; milliseconds are dropped, so a msec
    // start date is written only to the second.
    int year = date.getYear() + 1900;
    int month = date.getMonth() + 1;
    int day = date.getDate();
    int hours = date.getHours();
    // Produces year/month/day, two spaces, then hour:mm:ss with only minutes and seconds
    // zero-padded, e.g. 2005-04-10 01:30:05 becomes "2005/4/10  1:30:05".
    String str = year + "/" + month + "/" + day + "  " + hours + ":";
    int mins = date.getMinutes();
    if (mins < 10) {
      str = str + "0" + mins + ":";
    }
    else {
      str = str + mins + ":";
    }
    int secs = date.getSeconds();
    if (secs < 10) {
      str = str + "0" + secs;
    }
    else {
      str = str + secs;
    }
    return str;
  }

  /**
   * Replaced on each string start-date call so that the current default pattern is used.
   */
  SimpleDateFormat sdf;

  /* uiTypeに関わらずWindowsのLookAndFeelを設定する */
  void setLookAndFeel(int uiType) {
    System.getProperties();
    try {
      // If the Windows look and feel cannot be loaded, the exception is printed and Swing keeps
      // its current look and feel.
      javax.swing.UIManager.setLookAndFeel(
          "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (javax.swing.UnsupportedLookAndFeelException ex) {
      System.out.println(ex);
    }
    catch (ClassNotFoundException ex) {
      System.out.println(ex);
    }
    catch (InstantiationException ex) {
      System.out.println(ex);
    }
    catch (IllegalAccessException ex) {
      System.out.println(ex);
    }
  }


  //テストメイン
  public static void main(String[] argv) {
    // Test run: opens a property file, sets a start date and writes 900000 sine samples to tag
    // DT-1 in incremented mode.
    WriteDataToDB2 myWriter = new WriteDataToDB2("c:\\Program files\\Pleasure Server 3.0\\location\\1year500msec.plsloc");

    System.out.println("isBigEndian="+myWriter.isBigEndian());
    myWriter.setWriteStartDate("2003-4-10 1:30:00",0);

    /* Append Data */
    float data[] = new float[900000];
    int inc[] = new int[data.length];
    // The inc sequence skips one point after every third sample: 0, 1, 2, 4, 5, 6, 8, and so on.
    // The sine has a period of 20 samples around 10.
    for(int i=0;i<data.length;i++){
      data[i]=10+4*(float)Math.sin((Math.PI/10*i));
      if(i==0) inc[i]=0;
      else if(i%3==0) inc[i]=inc[i-1]+2;
      else inc[i]=inc[i-1]+1;
    }
    if(!myWriter.addData(data,"DT-1",inc)){
      System.out.println("Write Error");
    }

    // Exits with status 1 whether or not the write succeeded.
    System.exit(1);

  }

}
