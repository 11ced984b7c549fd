/*
 * Appends a block of layer-0 samples for one tag to a layered ring database, then rolls those
 * samples up into average, minimum and maximum series for each coarser layer. A caller first loads
 * the database through the constructor or setDataBase, then sets the time of the first sample with
 * a setWriteStartDate overload, then calls addData once per tag. addData creates the time-info and
 * per-tag storage files if they are missing and turns the start time into a layer-0 address. It
 * writes the raw block, then replays every sample into per-layer running sums loaded from the
 * storage file, and writes each finished bucket to that layer's average, min and max files. The
 * unfinished bucket of each layer is saved back to the storage file so the next call continues it,
 * and each failure returns false with either a dialog or, in silent mode, errorCode and
 * errorString.
 */
package agcc.customer.mhi.pldb2;

import agc.tool.accessdatabase.dBProp;
import agc.tool.capture.PropertyList;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * 層0(Tag)へのデータ書き込みと、上位層への平均・最小・最大データの集計書き込みを行う。<br>
 * addData()ではboolean値を返します。trueのときは書込成功、falseのときは書き込み失敗です。<br>
 * silentModeで書き込み失敗したときはerrorCodeに失敗状態に対する番号が入っています。<br>
 * errorStringには「エラーの説明」が入っています。<br>
 */

public class WriteDataToDB4 {

  /**
   * When true, failures set errorCode and errorString instead of beeping and showing a dialog; the
   * start-date confirmation dialog and the isContinuous warning are still shown.
   */
  public boolean isSilentMode=false;
  /**
   * Assigned only on failure paths in silent mode, so a successful addData leaves the previous
   * value in place.
   */
  public int errorCode=0;//0:init 200番台：一般エラー
  public String errorString="";//エラー内容を書いてある

  /**
   * Database layout read by every write path (directories, per-layer sampling times, byte order,
   * start and latest dates); addData also overwrites its startDateOfDataBase on the first write to
   * a new database.
   */
  public dBProp dbprop = new dBProp();
  public String plslocFileName=null;
  /**
   * Time of data[0] for the next addData; null makes addData fail with 201, and addData never
   * advances it, so each block needs its own start time.
   */
  public Date writeStartDate=null;
  private boolean isContinuous=true;
  private int[] inc=null;
  //--------付加機能の設定--------------------------------
  public boolean isConfirmStartDateWhenFirstDataWriting=true;
  /**
   * Only consulted when the time-info file does not exist yet, which is the first addData on a new
   * database.
   */
  public void setConfirmStartDateWhenFirstDataWriting(boolean isConfirmStartDateWhenFirstDataWriting){
    this.isConfirmStartDateWhenFirstDataWriting=isConfirmStartDateWhenFirstDataWriting;
  }

  /**
   * adddata writes the raw layer-0 block and adddataU writes average/min/max triples to the upper
   * layers; addData gives both the database byte order before writing.
   */
  addDataToRingDataFileR adddata=new addDataToRingDataFileR();
  addDataToPLDB2UpperLayerRingDataFile4 adddataU=new addDataToPLDB2UpperLayerRingDataFile4();
  TimeInfoFileWriter timeinfowriter=new TimeInfoFileWriter();
  EndianTranslator endiantranslator=new EndianTranslator();
  StorageWriter storagewriter=new StorageWriter();
  /**
   * Recreated in every addData on the current tag's storage file.
   */
  StorageReader storagereader;
  /**
   * Per-layer accumulation state, indexed by layer and reloaded from the tag's storage file in
   * each addData: the address of the bucket being filled, the sum and count of non-sentinel
   * samples, and their max and min.
   */
  int[] storageAddress;//層別の積算中アドレス
  float[] storageTotal;//データの合計
  int[] storageNumber;//平均をとるために出力元がDummyOutputNumberでないものをカウントする
  float[] storageMax;
  float[] storageMin;
  /**
   * Layer-0 samples per bucket of each layer, from integer division of sampling times, e.g. 60 s
   * over 10 s gives 6; layer 0 is 1.
   */
  int[] layerMagnification;//層別の層0との倍率
  /**
   * Index, in the current upper layer, of the bucket that the current sample falls into.
   */
  int AveIntAdd;//平均値をとるベクトル外の時の実地Address
  /**
   * Copy of the caller's block that the upper-layer loop reads.
   */
  float[] orgData;//DB層0の生データ
  float aveData;

  /**
   * Reused for each successive path that addData checks or writes.
   */
  File file;//通常データ（層0のデータ）のFileクラス
  File minfile;
  File maxfile;
  public WriteDataToDB4(){
    setLookAndFeel(3);
  }

  public WriteDataToDB4(String plslocFileName){
    setLookAndFeel(3);
    setDataBase(plslocFileName);
  }
  /**
   * Reused across calls; setTime overwrites it before each use.
   */
  Date newlastdate=new Date();
  boolean retval=false;

  /**
   * Timestamps around each phase, feeding the meas* totals.
   */
  private Date start;
  private Date end;
  private Date start1;
  private Date end1;
  private boolean debug=false;

  public void setSilentMode(boolean isSilentMode){
    this.isSilentMode=isSilentMode;
  }

  /**
   * データベース（plslocファイル）を指定する。
   * @param plslocFileName String
   * @return boolean
   */
  public boolean setDataBase(String plslocFileName){
    // The name is stored before loading, so it holds the new path even when dbprop.setDataBase
    // reports failure.
    this.plslocFileName=plslocFileName;
    return dbprop.setDataBase(plslocFileName);
  }

  /**
   * 書き込み開始日時を入れる。
   * @param writeStartDate Date
   */
  public boolean setWriteStartDate(Date writeStartDate){
    // A null argument is rejected and the previous start time is kept.
    if(writeStartDate==null)return false;
    this.writeStartDate=writeStartDate;
    return true;
  }
  public void setDateFormat(String yymmddhhTypeString){
    // Changes a static shared by all users of PropertyList; the next setWriteStartDate(String)
    // parses with it.
    PropertyList.defaultDateFormat=yymmddhhTypeString;
  }

  //AGC時刻はこっちでパースさせてしまう。
  SimpleDateFormat sdf;
  /**
   * Fixed format used for dates written to the time-info files and shown in the dialog.
   */
  SimpleDateFormat sdf1=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  public boolean setWriteStartDate(String YYYYMMDDHH24MMSS){
    // Built on each call so a format set through setDateFormat takes effect immediately.
    sdf=new SimpleDateFormat(PropertyList.defaultDateFormat);
    try{
      writeStartDate=sdf.parse(YYYYMMDDHH24MMSS);
      return true;
    }catch(ParseException ex){
      // Cleared so a later addData fails with 201 instead of using an older start time.
      writeStartDate=null;
      System.out.println(ex.toString()+"in WriteDataToDB3");
      return false;
    }
  }

  public boolean setWriteStartDate(String YYYYMMDDHH24MMSS,int msec){
    if(setWriteStartDate(YYYYMMDDHH24MMSS)){
      // The offset is added after parsing, so a value of 100 places the first sample 0.1 s after
      // the parsed time.
      writeStartDate.setTime(writeStartDate.getTime()+(long)msec);
      return true;
    }
    return false;
  }

  /**
   * WriteStartDateの設定で(2005/03/07 23:59:59.100）のように設定したとき、データ設定上n秒だがミリ秒をｘとすると(n+1)秒目に入らないと成らない（ミリ秒を切り捨てじゃない）
   * @return int 層0(Tag)の積算データ位置
   */

  private int  getDataPosition(Date today,int scantime){

    // Second-based databases only; addData calls the long overload when isMsec is set, and a -1
    // here would be reported as past data (205).
    if(dbprop.isMsec){
      return -1;
    }

    //過去の時間における層0(Tag)の位置を取得
    int count=dbprop.samplingTimeOfLayer[0];
    // Ends as the place value of the lowest nonzero digit of the layer-0 sampling time.
    int i=0;//最下位桁

    // Each pass strips the leading digit: 150 gives i=100 and count 50, then i=10 and count 0, so
    // i=10; a sampling time of 0 makes i zero and the division throws ArithmeticException.
    do{
      //桁数を割りだすんだぞ
      double log10t=(Math.log(count))/Math.log(10)+1;
      i=(int)(Math.pow(10,Math.floor(log10t))/10);
      //最下位を０とする
      count-=(count/i)*i;
    }while(count>0);
    // i is in seconds; the timestamps are in milliseconds.
    i=i*1000;//msec化
    int t=0;//差分
    // Both times are floored to multiples of i ms, so offsets below that grid, such as
    // milliseconds, cannot shift the address.
    long t1=dbprop.startDateOfDataBase.getTime()/i*i;
    long t2=today.getTime()/i*i;
    double diff=(double)(t2-t1)/1000.0;
    // Example with 10 s sampling (i=10000 ms): a database start of t0 and today t0+65.3 s floor to
    // 0 and 60000, a difference of 60 s, giving address 6. A time earlier than the start by more
    // than half a sample gives a negative result.
    t=(int)Math.round(diff/(double)scantime);//四捨五入
    return t;

  }

  /**
  * サンプリング時間をmsecで扱うとき
  * @param scantime long サンプリング時間[msec]
  * @return int 層0(Tag)の積算データ位置
  */
  private int  getDataPosition(Date today,long scantime){
    //過去の時間における層0(Tag)の位置を取得
    int count=dbprop.samplingTimeOfLayer[0];
    // Same digit loop, but i stays in milliseconds and scantime is in milliseconds.
    int i=0;//最下位桁

    do{
      //桁数を割りだすんだぞ
      double log10t=(Math.log(count))/Math.log(10)+1;
      i=(int)(Math.pow(10,Math.floor(log10t))/10);
      //最下位を０とする
      count-=(count/i)*i;
    }while(count>0);

    long t=0;//差分
    long t1=(dbprop.startDateOfDataBase.getTime()/i)*i;
    long t2=(today.getTime()/i)*i;
    double diff=(double)(t2-t1);//X msec
    // Example with 150 ms sampling: i=10, so start+1234 ms floors to 1230, and 1230/150 = 8.2
    // rounds to address 8.
    t=Math.round(diff/(double)scantime);
    return (int)t;
  }

  /**
   * 不連続書込（未対応のため常にfalseを返す）
   * @param data 書き込みデータ
   * @return false
   */
  public boolean addData(float[] data,String tagname,int[] inc){
    JOptionPane.showMessageDialog(null,"不連続書込にはまだ未対応","",JOptionPane.ERROR_MESSAGE);
    return false;
  }

  /**
   * Defaults to true; when false, addData skips the last-update time file entirely.
   */
  private boolean isLastTimeInfoUpdate=true;
  /**
   * 最終更新時刻を更新するかまたは更新しないかを設定する（default=true]
   * @param isLastTimeInfoUpdate boolean
   */
  public void setLastTimeInfoUpdate(boolean isLastTimeInfoUpdate){
    this.isLastTimeInfoUpdate=isLastTimeInfoUpdate;
  }


  /**
   * Collects finished buckets (address, min, average, max) for one upper layer so they are written
   * in one call; cleared at the start of each layer.
   */
  BufferingMinMaxAverageInc buffer=new BufferingMinMaxAverageInc();
  /**
   * 連続データを層0に書き込み、上位層の集計を更新する
   * @param data 書き込みデータ
   * @param tagname タグ名
   * @return 書込成功のときtrue
   */
  public boolean addData(float[] data,String tagname){

    // Any caller that set this to false is warned and forced back to continuous writing.
    if(!isContinuous){
      JOptionPane.showMessageDialog(null,"isContinuousにfalseが代入されています。trueを代入します。\n不連続書込にはまだ未対応。","",JOptionPane.ERROR_MESSAGE);
      isContinuous=true;
    }
    //集計関係のデータは今のところ連続データで対応
    orgData=new float[data.length];
    for(int i=0;i<data.length;i++)orgData[i]=data[i];

    // Checked before any file is touched, so a missing start time leaves the database unchanged.
    if(writeStartDate==null) {
      if(isSilentMode){
        errorCode=201;
        errorString="書き込み開始日時にnullが代入されました。";
      } else {
        java.awt.Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(null,"Write start date is not designated. Please set in setWriteStartDate method.","Error",JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }
    start = new Date();

    //======================時刻情報の集計======================================
    file=new File(dbprop.timeInfoFileName);//時刻情報ファイル
    // A missing time-info file marks a new database; only then is the database start date fixed.
    if(!file.exists()){
      timeinfowriter.setFileName(dbprop.timeInfoFileName);
      Date startDateOfDB=writeStartDate;
      // The dialog is shown even in silent mode.
      if(isConfirmStartDateWhenFirstDataWriting){
        StartDateSelectionDialog sdsd = new StartDateSelectionDialog(null,true);
        sdsd.designateDate=writeStartDate;
        sdsd.DefaultDateInfoLabel.setText("DB書き込み先頭日時=" + dateToString(writeStartDate));
        sdsd.DesignateDateTextField.setText(dateToString(writeStartDate));
        sdsd.setVisible(true);
        // Cancel returns before anything is written.
        if(sdsd.isCancelButtonPushed){
          if(isSilentMode){
            errorCode=202;
            errorString="";
          }
          return false;
        }
        // The default radio button keeps writeStartDate; otherwise the date edited in the dialog
        // becomes the database start.
        if(sdsd.DefaultModeJRadioButton.isSelected()){
          startDateOfDB=writeStartDate;
        } else {
          startDateOfDB=sdsd.designateDate;
        }

      } else {
        startDateOfDB=writeStartDate;
      }
      // Records the chosen start date, the layer-0 sampling time, the constant 20000 and the byte
      // order.
      retval=timeinfowriter.writeDate(dateToString(startDateOfDB),dbprop.samplingTimeOfLayer[0],20000,isBigEndian());
      if(!retval){
        if(isSilentMode){
          errorCode=203;
          errorString="時刻データの書き込みに失敗しました。";
        } else {
          java.awt.Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(null,dbprop.timeInfoFileName+" Making error in agc.dbController.WriteDataToDB2.addData method","Error",JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }
      // Updated in memory so getDataPosition below measures from the chosen date; choosing a date
      // more than half a sample after writeStartDate makes startAddress negative and the call
      // fails with 205.
      dbprop.startDateOfDataBase=startDateOfDB;//初回データ書き込みの時は
                                                //dbpropでのstartDateOfDataBaseは自動的にstartDateOfDBにする。
    }
    end = new Date();
    measOther+=(end.getTime()-start.getTime());
    //===================元データTagファイルの生成================================
    start = new Date();
    // The per-tag storage file lives under db and is created with one record per layer, so the
    // reads below always find state; a failure gives 204.
    file=new File(dbprop.dataBaseDirectory,"db");
    file=new File(file.getAbsolutePath(),tagname);
    if(!file.exists()){//db下にStorageファイルを作成
       storagewriter.setup(file.getAbsolutePath(),dbprop.isBigEndian);
       if(!storagewriter.initialize(dbprop.getSamplingTime().length)){
         if(isSilentMode){
           errorCode=204;
           errorString="Storageデータの書き込みに失敗しました。";
         } else {
           java.awt.Toolkit.getDefaultToolkit().beep();
           JOptionPane.showMessageDialog(null,file.getAbsolutePath()+" Making error in agc.dbController.WriteDataToDB2.addData method","Error",JOptionPane.ERROR_MESSAGE);
         }
         return false;
       }
    }
    end = new Date();
    measStorW+=(end.getTime()-start.getTime());
    //=====================元データTagファイルへの追記============================
    start = new Date();

    int startAddress=0;//開始address



    // The layer-0 tag file must already exist; addData never creates it and fails with 207
    // instead.
    file=new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[0]);
    file=new File(file.getAbsolutePath(),tagname);
    if(file.exists()){
      if(dbprop.isMsec) {
        // The 1L factor selects the millisecond overload.
        startAddress=getDataPosition(writeStartDate,1L*dbprop.samplingTimeOfLayer[0]);
      } else {
        startAddress=getDataPosition(writeStartDate,dbprop.samplingTimeOfLayer[0]);
      }
      if(startAddress<0){
        if(isSilentMode){
          errorCode=205;
          errorString="過去のデータを書き込もうとしました。";
        } else {
          java.awt.Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(null,"過去のデータです。startAddress="+startAddress,"Error",JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }
      int ret=0;

      adddata.setBigEndian(dbprop.isBigEndian);
      adddataU.setBigEndian(dbprop.isBigEndian);

      if(isContinuous){
        // A negative return means the write failed (206); upper layers are not touched in that
        // case.
        ret=adddata.writeData(file.getAbsolutePath(),dbprop.dataDrawSizeOfLayer[0],0,startAddress,data);
      } else {
        ret=adddata.writeData(file.getAbsolutePath(),startAddress,data,this.inc);
      }

      if(ret<0){
        if(isSilentMode){
          errorCode=206;
          errorString="データ書みエラー";
        } else {
          java.awt.Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(null,"Data add error in agc.dbController.WriteDataToDB2.addData method","Error",JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }
    } else {//タグファイルが存在しないときのエラー
      if(isSilentMode){
        errorCode=207;
        errorString=file.getAbsolutePath();
      } else {
        System.out.println(file.getAbsolutePath()+" not found.");
        java.awt.Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(null,"データベースにタグが存在しません。\n"+file.getAbsolutePath(),file.getAbsolutePath()+" not found.",JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }
    end = new Date();
    measlay+=(end.getTime()-start.getTime());

    //===========================階層データの生成=================================

     int layerSize=dbprop.getSamplingTime().length;
     file=new File(dbprop.dataBaseDirectory,"db");
     file=new File(file.getAbsolutePath(),tagname);

     /* -----------既存データの読み込み----------- */
     storagereader=new StorageReader(file.getAbsolutePath(),dbprop.isBigEndian);
     // Reallocated on each call and sized to the number of layers in the database.
     storageAddress=new int[layerSize];//層別の積算中アドレス
     storageTotal=new float[layerSize];//データの合計
     storageNumber=new int[layerSize];//平均をとるために出力元がDummyOutputNumberでないものをカウントする
     storageMax=new float[layerSize];
     storageMin=new float[layerSize];
     layerMagnification=new int[layerSize];//層別の層0との倍率

     start = new Date();
     for(int i=0;i<layerSize;i++){
       // Layer 0 is fixed at 1; its storage record is still read so it can be written back
       // unchanged.
       if(i==0)layerMagnification[i]=1;
       else {
         layerMagnification[i]=dbprop.samplingTimeOfLayer[i]/dbprop.samplingTimeOfLayer[0];
       }
       // read(i) loads layer i's record into the reader's fields; a failure gives 208.
       if(!storagereader.read(i)){
         if(isSilentMode){
           errorCode=208;
           errorString="";
         } else {
           java.awt.Toolkit.getDefaultToolkit().beep();
           JOptionPane.showMessageDialog(null,file.getAbsolutePath()+" Storage file read error in agc.dbController.WriteDataToDB2.addData method","Error",JOptionPane.ERROR_MESSAGE);
         }
         return false;
       }
       storageAddress[i]=storagereader.address;
       storageTotal[i]=storagereader.total;
       storageNumber[i]=storagereader.number;
       storageMax[i]=storagereader.max;
       storageMin[i]=storagereader.min;
     }

    end = new Date();
    measStorR+=(end.getTime()-start.getTime());

     start = new Date();
     // Layer 0 was already written as raw data, so aggregation starts at layer 1.
     for(int lay=1;lay<layerSize;lay++){
       buffer.clear();
       file=new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[lay]);
       file=new File(file.getAbsolutePath(),tagname);
       // The average series is stored directly under the layer directory, and min and max go under
       // its min and max subdirectories.
       minfile=new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[lay]);
       minfile=new File(minfile.getAbsolutePath(),"min");
       minfile=new File(minfile.getAbsolutePath(),tagname);
       maxfile=new File(dbprop.dataBaseDirectory,dbprop.dataDirectoryOfLayer[lay]);
       maxfile=new File(maxfile.getAbsolutePath(),"max");
       maxfile=new File(maxfile.getAbsolutePath(),tagname);

       //抽出して平均データ生成
       start1 = new Date();

       for(int j=0;j<orgData.length;j++){

         if(isContinuous){
           // Floor division of the absolute layer-0 address: with a multiplier of 6 and
           // startAddress 6, j=0..5 map to bucket 1 and j=6 maps to bucket 2.
           AveIntAdd=(startAddress+j-(startAddress+j)%layerMagnification[lay])/layerMagnification[lay];
         } else {
           AveIntAdd=(startAddress+inc[j]-(startAddress+inc[j])%layerMagnification[lay])/layerMagnification[lay];
         }

         // A bucket beyond the layer's draw size stops the call with 209.
         if(AveIntAdd>dbprop.dataDrawSizeOfLayer[lay]){
           if(isSilentMode){
             errorCode=209;
             errorString="";
           } else {
             java.awt.Toolkit.getDefaultToolkit().beep();
             JOptionPane.showMessageDialog(null,"DBWriter reached at DB end. in agc.dbController.WriteDataToDB2.addData method","Error",JOptionPane.ERROR_MESSAGE);
           }
           return false;
         }

         // The sample opens a newer bucket, so the open one is finished: a stored total of 60 over
         // 6 samples gives an average of 10. A bucket with no valid samples gets -9999 for its
         // average, min and max.
         if(storageAddress[lay]<AveIntAdd){
           if(storageNumber[lay]>0){
             aveData=storageTotal[lay]/(float)storageNumber[lay];
           } else {
             aveData=-9999.0F;
             storageMin[lay]=-9999.0F;
             storageMax[lay]=-9999.0F;
           }
           //bufferに格納（最後にまとめて上位層へ書き込む）
           buffer.addData(storageAddress[lay],storageMin[lay],aveData,storageMax[lay]);

           //積算開始
           storageAddress[lay]=AveIntAdd;
           storageTotal[lay]=0;
           storageNumber[lay]=0;
           // The new bucket's min and max are seeded only from a valid sample; stale values left
           // by a sentinel are replaced by the storageNumber==1 test below.
           if(orgData[j]!=-9999.0F){
             storageMax[lay]=orgData[j];
             storageMin[lay]=orgData[j];
           }
         } else if(storageAddress[lay]>AveIntAdd){
           //アドレスもどっている時更新されたとは判定しない。

           storageAddress[lay]=AveIntAdd;
           storageTotal[lay]=0;
           storageNumber[lay]=0;
           if(orgData[j]!=-9999.0F){
             storageMax[lay]=orgData[j];
             storageMin[lay]=orgData[j];
           }
         }
         //単なる積算
         if(orgData[j]!=-9999.0F){
           storageTotal[lay]+=orgData[j];
           storageNumber[lay]++;
           // The first valid sample in a bucket overwrites whatever min and max were left from
           // before.
           if(storageNumber[lay]==1 || storageMax[lay]<orgData[j])storageMax[lay]=orgData[j];
           if(storageNumber[lay]==1 || storageMin[lay]>orgData[j])storageMin[lay]=orgData[j];
         }
       }

       end1 = new Date();
       measUpCalc+=(end1.getTime()-start1.getTime());

       //データ群をまとめて出力
       start1 = new Date();
       // Only buckets that were closed are buffered; the bucket still open after the last sample
       // stays in the storage arrays for the next call.
       if(buffer.vectorToArray()){

         int ret1=0;
         if(isContinuous){
           ret1=adddataU.writeData(file.getAbsolutePath(),dbprop.dataDrawSizeOfLayer[lay],0,buffer.startAddress,buffer.average,buffer.min,buffer.max);
         } else {
           ret1=adddataU.writeData(file.getAbsolutePath(),buffer.startAddress,buffer.average,buffer.min,buffer.max,buffer.inc);
         }
         // Returning here skips the storage rewrite below, so the storage file keeps the state
         // from before this call while layer 0 and earlier upper layers already hold the new data.
         if(ret1<0){
           if(isSilentMode){
             errorCode=210;
             errorString="";
           } else {
             java.awt.Toolkit.getDefaultToolkit().beep();
             JOptionPane.showMessageDialog(null,"Layer Data Writing error. in agc.dbController.WriteDataToDB2.addData method","Error",JOptionPane.ERROR_MESSAGE);
           }
           return false;
         }
       }
       end1 = new Date();
       measUpWr+=(end1.getTime()-start1.getTime());
     }
    end = new Date();
    measUpperlay+=(end.getTime()-start.getTime());

    //ここでstorageの再生成
    start = new Date();
    file=new File(dbprop.dataBaseDirectory,"db");
    file=new File(file.getAbsolutePath(),tagname);
    // Every layer's state, including the unchanged layer-0 record, is written back only after all
    // upper layers succeed.
    storagewriter.setup(file.getAbsolutePath(),dbprop.isBigEndian);
    storagewriter.make(storageAddress,storageTotal,storageNumber,storageMax,storageMin);
    end = new Date();
    measStorW+=(end.getTime()-start.getTime());


    //最終更新時刻の更新
    start = new Date();
    // Last-update handling runs only when enabled through setLastTimeInfoUpdate.
    if(isLastTimeInfoUpdate){

      file=new File(dbprop.lastTimeInfoFileName);
      if(file.exists()){
        //新データの時刻の判定
        dbprop.timeInfoLoader();
        if(isContinuous){
          // Time of the last sample written: with startAddress 6, 600 samples and 10 s sampling,
          // (6+599)*10*1000 gives 6,050,000 ms after the database start.
          newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+(1L*startAddress+1L*orgData.length-1L)*dbprop.samplingTime*(dbprop.isMsec ? 1 : 1000));
        } else {
          newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+(1L*startAddress+1L*inc[orgData.length-1])*dbprop.samplingTime*(dbprop.isMsec ? 1 : 1000));
        }
        //この値の方が新しい時更新する
        if(dbprop.latestDateOfDataBase.getTime()<newlastdate.getTime()){
          timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);
          if(dbprop.isMsec) {
            retval=timeinfowriter.writeDate(dateToString(newlastdate),dbprop.samplingTime*1000,20000,isBigEndian());
          } else {
            retval=timeinfowriter.writeDate(dateToString(newlastdate),dbprop.samplingTime,20000,isBigEndian());
          }
          if(!retval){
            if(isSilentMode){
              errorCode=211;
              errorString="";
            } else {
              java.awt.Toolkit.getDefaultToolkit().beep();
              JOptionPane.showMessageDialog(null,"Last time date writing error. in agc.dbController.WriteDataToDB2.addData method","Error",JOptionPane.ERROR_MESSAGE);
            }
            return false;
          }
          System.out.println("WriteDataToDB2:LastTimeInfo writing-->"+dateToString(newlastdate));

        }



      } else {//最終更新時刻ファイルが存在しない時
        // With no last-update file, it is created from this block's last sample time without
        // comparing.
        timeinfowriter.setFileName(dbprop.lastTimeInfoFileName);
        if(dbprop.isMsec) {
          newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+1L*(startAddress+orgData.length-1)*dbprop.samplingTime);
          retval=timeinfowriter.writeDate(dateToString(newlastdate),dbprop.samplingTime*1000,20000,isBigEndian());
        } else {
          newlastdate.setTime(dbprop.startDateOfDataBase.getTime()+1000L*(startAddress+orgData.length-1)*dbprop.samplingTime);
          retval=timeinfowriter.writeDate(dateToString(newlastdate),dbprop.samplingTime,20000,isBigEndian());
        }
        if(!retval){
          if(isSilentMode){
            errorCode=211;
            errorString="";
          } else {
            java.awt.Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(null,"Last time date writing error. in agc.dbController.WriteDataToDB2.addData method","Error",JOptionPane.ERROR_MESSAGE);
          }
          return false;
        }
      }
    }
    end = new Date();
    measOther+=(end.getTime()-start.getTime());
    // Leaves continuous mode set for the next call.
    isContinuous=true;
    return true;
  }


  /**
   * Cumulative milliseconds per phase across all addData calls on this instance; printed by
   * drawMeasResult and never reset.
   */
  private long measlay=0;
  private long measUpperlay=0;
  private long measInfo=0;
  private long measStorW=0;
  private long measStorR=0;
  private long measOther=0;

  private long measUpCalc=0;
  private long measUpWr=0;


  public void drawMeasResult(){
    System.out.println("*************各処理別の処理時間計測結果*************");
    System.out.println("1階層目の書き込みに要した時間="+measlay);
    System.out.println("2階層目以上の書き込みに要した時間="+measUpperlay);
    System.out.println("Infoに要した時間="+measInfo);
    System.out.println("Storageの書き込みに要した時間="+measStorW);
    System.out.println("Storageの読み込みに要した時間="+measStorR);
    System.out.println("主にtimeの読み込みに要した時間="+measOther);
    System.out.println("------上位階層処理の内訳-------");
    System.out.println("   HD書込時間="+measUpWr);
    System.out.println("   計算処理時間="+measUpCalc);
  }

  /**
   * All dates written or shown by this class go through the fixed sdf1 format.
   */
  private String dateToString(Date date){
    return sdf1.format(date);
  }

  /**
   * Reports the loaded database's byte order; it is passed to every file writer.
   */
  public boolean isBigEndian(){
    return dbprop.isBigEndian;
  }

  /**
   * Sets the process-wide Swing look and feel used by the dialogs; on failure it prints the
   * exception and keeps the current one.
   */
  void setLookAndFeel(int uiType) {
    System.getProperties();

    try {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

    } catch (UnsupportedLookAndFeelException ex) {
      System.out.println(ex);
    } catch (ClassNotFoundException ex) {
      System.out.println(ex);
    } catch (InstantiationException ex) {
      System.out.println(ex);
    } catch (IllegalAccessException ex) {
      System.out.println(ex);
    }
  }

  /**
   * Benchmark: loads a database, then writes the same 600-point block to 5000 tags from one start
   * time, with last-update writing off. It prints the load time, the total write time and the
   * per-phase totals.
   */
  public static void main(String[] argv) {

    java.util.Date start=new java.util.Date();
    // The constructor loads the database, so the time printed next is the load time.
    WriteDataToDB4 writer=new WriteDataToDB4("C:\\Pleasure4.0\\location\\pldb2-5000.plsloc");

    System.out.println("DBロード時間="+(new java.util.Date().getTime()-start.getTime())+"[msec]");
    System.out.println("isBigEndian="+writer.isBigEndian());

    // Parsed with the default format from PropertyList.
    writer.setWriteStartDate("2005/7/7 0:00:00");
    //データの作成用の配列
    float[] data=new float[600];
    //sin波形
    for(int i=0;i<data.length;i++)data[i]=(float)10+4*(float)Math.sin(Math.PI/10*i);

    //計測スタート
    java.util.Date dataWriteStartDate=new java.util.Date();

    int i=0;

    int chNum=5000;

    // Turned off for every tag, so the last-update file is never touched in this run.
    writer.setLastTimeInfoUpdate(false);

    for(i=0;i<chNum;i++){
      if(i==chNum-1){
        writer.setLastTimeInfoUpdate(false);
      }
      // Tags Tag5000 down to Tag1; each must already exist in layer 0, or the call fails with 207.
      if(!writer.addData(data,"Tag"+(5000-i))){
        System.out.println("Write Error");
      }
    }
    //計測終了
    java.util.Date dataWriteEndDate=new java.util.Date();
    System.out.println(dataWriteEndDate.getTime()-dataWriteStartDate.getTime()+"[msec]");
    writer.drawMeasResult();
    // Exits with status 1 once the timings are printed.
    System.exit(1);
  }

}
