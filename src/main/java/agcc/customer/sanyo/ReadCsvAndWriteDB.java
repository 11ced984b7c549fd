/*
 * Imports time-stamped CSV rows into the database named by a location file, keeping the first
 * column as the timestamp and each further column as one tag's values. start runs the work on a
 * background thread while a separate thread shows a progress dialog. loadAndWrite opens each CSV
 * in turn and reads its tag names with HeaderPartLoaderFromCSV. It then loops CSVDataBufferLoader,
 * which fills up to bufferRow rows, and hands each tag's column to WriteDataToDB2 before reading
 * the next block. Every failure sets errorCode and errorMessage, closes the file, applies the
 * backup mode and stops the run; a log line is appended if logging is on.
 */
package agcc.customer.sanyo;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;
import agc.tool.accessdatabase.cp;
import agc.tool.accessdatabase.dBProp;
import agcc.tools.tagcontroll.NormalCSVStringTokenizer;
import agc.tool.csvToDB.ProgressJDialog;
import agc.tool.csvToDB.TaglistFileLoader;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * テキストファイルを読み込み、指定のデータベースに書き込む。
 * csvファイルの1列目は日時、1行目は変数名の記述したフォーマットが
 * サポートされる。
 * bufferRowでバッファのサイズ（行数）を設定可能。
 * エラーの際、エラー理由をerrorMessageに、状態をstateStringに格納する。
 * 各種エラーコードはerrorCodeに格納。
 */

public class ReadCsvAndWriteDB{
//設定用メンバー###########################################################
  int tagNumber=0;
  /**
   * Tag names for the current file, in column order; index i here matches the first index of data.
   */
  public String[] tagName;
  /**
   * Rows per block; dateString, inc and each data row are sized from it, so one block is at most
   * this many CSV rows.
   */
  int bufferRow=1000;
  int countRow=0;
  int totalDataRow=0;
  /**
   * Timestamp text of each row in the current block; only dateString[0] is passed to the writer as
   * the block's start date.
   */
  String[] dateString=new String[bufferRow];
  float[][] data;
  float[] dataArray;
  /**
   * inc holds, for each row of the block, its offset from the block's first row in sampling steps;
   * incArray is what is actually passed to addData.
   */
  int[] inc,incArray;
  Date beginTime,endTime;
  WriteDataToDB2 writer=new WriteDataToDB2();
  ProgressJDialog progressbar=new ProgressJDialog(null,true);
  int samplingTime;
  static final boolean debug=false;
  String plslocfilename;
  /**
   * Selects how HeaderPartLoaderFromCSV finds tag names; one of the three format constants below,
   * and any other value fails with code 113.
   */
  int csvFormatType=0;
  public static final int CaptureCSVFormat=0;
  public static final int FirstLineTagAndDataFromat=1;
  public static final int OnlyDataAndNoTagFormat=2;
  String tagFileName=null;
  /**
   * Lines skipped after each kept data row when started through start; 0 keeps every line.
   */
  int thinning=0;
  int tempmsec=0;
  /**
   * Set true by start and false by ProcessStop, so a caller can poll it to see whether a
   * background run is still going.
   */
  public boolean isProcessing=false;
  /**
   * Short status text for the UI; CSVDataBufferLoader also parks the text it is parsing here so a
   * parse error can show it.
   */
  public String stateString="-";

  MonitorThread mt;
  ReadAndSaveThread rt;
  String[] readCSVFiles;

  public static final int NOTHING=0;
  public static final int DELETE=1;
  public static final int MOVE=2;

  /**
   * What happens to each CSV after it is processed, whether it succeeded or failed: NOTHING,
   * DELETE or MOVE into buckupFolderName.
   */
  int buckupMode=NOTHING;
  String buckupFolderName="";
  cp copy;
//#########################################################################
      public int msecFormatType=CanmaMsec;
      /**
       * CanmaMsec means milliseconds sit in their own column right after the date; CaptureMsec
       * means they are appended to the date text and parsed with a ":SSS" pattern. Both apply only
       * when the database has isMsec set.
       */
      public static final int CanmaMsec=0;
      public static final int CaptureMsec=1;


//CSV読み込みメンバー*************************************************************
  private java.io.FileInputStream fileis;
  private java.io.InputStreamReader ir;
  private java.io.LineNumberReader lr;
  dBProp dbprop;
  /**
   * Last line read from the CSV; loadAndWrite keeps reading blocks while it is non-null, and
   * reaching the end of file sets it to null.
   */
  private String line0="";
  int loop=0;
  Date         loopStartDate = new Date();
  Date         tempDate = new Date();
  SimpleDateFormat df;
  /**
   * Lines to skip after each kept row; loadAndWrite sets it from its argument, so the no-argument
   * overload reads every line.
   */
  int thinningValue=0;
  //**********************************************************************************
  private String[] customTag=null;
  private boolean isCustomTagMode=false;

    //各種コード
    private int errorCode=-1;
    private String errorMessage="";
  //##########################################################################################
  public boolean isSilentMode=false;
  private NormalCSVStringTokenizer st;
  private String readingCsvFilename;
  private SimpleDateFormat sdforlogtime=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private String logfilename="log.txt";
    private boolean isLogSave=false;
    public void setLogFileSave(boolean boo){this.isLogSave=boo;}
    public void setLogFileName(String filename){this.logfilename=filename;}
    /**
     * Appends one line "time,code,csvFile,locFile,message" to logfilename, opening the file in
     * append mode each time; an IOException just drops the entry.
     */
    private void appendLogMessage(int code,String msg){
        try{
            String writingLineString=sdforlogtime.format(new Date());
            writingLineString+=","+code+","+this.readingCsvFilename+","+this.plslocfilename+","+msg;
          //-------------
        PrintWriter writer=new PrintWriter(new BufferedWriter(new FileWriter(this.logfilename,true)));
        writer.println(writingLineString);
        writer.close();
        //------------
        }catch(IOException ex){
            return;
        }
    }
  /**
   * After this call, OnlyDataAndNoTagFormat uses these names instead of loading the tag list file
   * named by the database properties.
   */
  public void setCustomTag(String[] tag){
    this.customTag=tag;
    this.isCustomTagMode=true;
  }
  class MonitorThread extends Thread{//プログレスバー表示用スレッドを生成
    public MonitorThread(){
    }
    /**
     * The dialog is shown from its own thread, so the caller of start and the reading thread do
     * not wait on it.
     */
    public void run(){
        progressbar.setVisible(true);
        progressbar.startMonitor();
    }
  }
  //--------------
  public void setCSVFileFormatType(int type){
    this.csvFormatType=type;
}
  public int getCSVFileFormatType(){
    return this.csvFormatType;
  }
  //----------------------------
  public void setTagFileName(String filename){
    this.tagFileName=filename;
  }
  //----------------------------
  public void setThinningValue(int value){
    thinning=value;
  }
//#########################################################################
  class ReadAndSaveThread extends Thread{//ファイル読み込み＆書き込み用スレッドを生成
    String[] files;
    String locFileName;
    public ReadAndSaveThread(){
    }
    public void run(){
        // Locks the outer instance, as the synchronized loadAndWrite does, so two runs never share
        // the reader, buffers or file list at once. Each run copies its own file list and location
        // name into the shared fields only after it holds the lock.
        synchronized(ReadCsvAndWriteDB.this){
            readCSVFiles=files;
            plslocfilename=locFileName;
            loadAndWrite(thinning);
        }
    }
}
    //-----------------------------------------

  /**
   *ファイルの読み込みならびにデータベースへの書き込みを開始します。
   *<pre>
   *引数は以下の通りです。
   *対象CSVファイル名 --String
   *書き込み対象のPLSLOCファイル名 --String
   *</pre>
   */

  public void start(String readCSVFile,String writeDBPlsLocFileName){
      // Wraps the single file in a one-element array and then does the same as the array overload.
      isProcessing=true;
    String[] files=new String[1];
    files[0]=readCSVFile;
    mt=new MonitorThread();
    mt.start();
    progressbar.startMonitor();
    rt=new ReadAndSaveThread();
    rt.files=files;
    rt.locFileName=writeDBPlsLocFileName;
    rt.start();
  }
  //-------------
  public void start(String[] readCSVFiles,String writeDBPlsLocFileName){
    // Returns right after starting the threads; the outcome is read later from isProcessing,
    // getErrorCode and getErrorMessage.
    this.isProcessing=true;
    mt=new MonitorThread();
    mt.start();
    progressbar.startMonitor();
    rt=new ReadAndSaveThread();
    rt.files=readCSVFiles;
    rt.locFileName=writeDBPlsLocFileName;
    rt.start();
  }


  /**
   *ファイルを読み込み、データベースへの書き込みを実行します。
   */
  //---------------
  public synchronized boolean loadAndWrite(){
      // Reads every line, because the thinning value is 0.
      return loadAndWrite(0);
  }
  //-----------------------
  public boolean CSVFileOpen(String filename){
      // The name is stored before opening, so log entries name the file even when opening fails
      // with code 101.
      this.readingCsvFilename=filename;
    try {
      this.fileis=new FileInputStream(filename);
      this.ir=new InputStreamReader(fileis);
      this.lr = new LineNumberReader(ir);
      return true;
      //------------------------
    }catch(FileNotFoundException ex){
        errorCode=101;
        errorMessage="CSVFile not found.";
        if(!isSilentMode){
            java.awt.Toolkit.getDefaultToolkit().beep();
            stateString="(FileNotFoundException)";
            JOptionPane.showMessageDialog(null,filename+" not found.","Error",JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }
  }
  //--------------------
    public boolean CSVFileClose(){
      //一度も開かれていない場合は閉じるものがない
      if(fileis==null)return false;
      // Closes the reader chain; returns false with code 102 on an IOException, and also when no
      // file was ever opened.
      try{
        ir.close();
        lr.close();
        fileis.close();
        return true;
      }catch (IOException ex){
          errorCode=102;
         errorMessage="CSVFile close error." + ex.toString();
         if(this.isLogSave)this.appendLogMessage(this.errorCode,this.errorMessage);
          if(!isSilentMode){
              stateString=ex.toString();
              JOptionPane.showMessageDialog(null,"Reading error.\n" + stateString, "Error",JOptionPane.ERROR_MESSAGE);
          }
        return false;
    }

  }
  //----------------
  public boolean HeaderPartLoaderFromCSV(){
    // Reads the header according to csvFormatType and sets tagName, tagNumber and a fresh data
    // buffer of tagNumber by bufferRow.
    this.line0="";
    //------------------
    if(csvFormatType==CaptureCSVFormat){
        //++++++++++++++++++++++++++++++++++++++

        try{
            // Skips the first line, then scans for "[Data]". The loop condition reads a line
            // before testing isReading, so after "[Data]" one more line, the tag row, is read into
            // line0 before the loop ends.
            line0=lr.readLine();
            int linecounter=0;
            boolean isReading=true;

            //[Data]行の次の行（タグ行）まで読み進める
            while(((line0=lr.readLine())!=null)&&(isReading)){
                if(line0==null){
                    if(!isSilentMode){
                        java.awt.Toolkit.getDefaultToolkit().beep();
                        stateString="Error(This file is not Capture format.)";
                        JOptionPane.showMessageDialog(null,"Format Error."+stateString,"Error",JOptionPane.ERROR_MESSAGE);

                    }
                    this.errorCode=109;
                    this.errorMessage="[Data] row is not found.";
                    return false;
                }else if(line0.equals("[Data]")){
                    isReading=false;
                }
                linecounter++;
                // Gives up with code 109 once more than 100 lines have been scanned without
                // finding "[Data]".
                if(linecounter>100){
                    this.errorCode=109;
                    this.errorMessage="[Data] row is not found.";
                    if(!isSilentMode){
                        java.awt.Toolkit.getDefaultToolkit().beep();
                        stateString="Error(This file is not Capture format.)";
                        JOptionPane.showMessageDialog(null,"Format Error. [Data]が見つかりません。"+stateString,"Error",JOptionPane.ERROR_MESSAGE);
                    }
                    return false;
                }
            }
            System.out.println("[Data] line is found.");

            if(line0==null){
                errorCode=109;
                errorMessage="[Data] row is not found.";
                if(!isSilentMode){
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    stateString="Error(This file is not Capture format.)";
                    JOptionPane.showMessageDialog(null,"Format Error. "+stateString,"Error",JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }

            //---------------------------
            st = new NormalCSVStringTokenizer(line0);
            // The first column is the time column, so it is not a tag: "Time,A,B,C" gives 4
            // tokens, so tagNumber is 3, with tags A, B and C.
            tagNumber=st.countTokens()-1;
            tagName=new String[tagNumber];
            data=new float[tagNumber][bufferRow];
            st.nextToken();
            for(int i=0;i<tagNumber;i++){
                tagName[i]=st.nextToken();
                if(tagName[i].trim().equals("")){
                    errorCode=114;
                    errorMessage="No tag data.(Capture format)";
                    if(!isSilentMode){
                        java.awt.Toolkit.getDefaultToolkit().beep();
                        stateString="Error(No tag data)";
                        JOptionPane.showMessageDialog(null,"Format Error."+stateString,"Error",JOptionPane.ERROR_MESSAGE);
                    }
                    return false;
                }
            }
            //--------------------------------
            line0=lr.readLine();
            return true;
        }catch(IOException ex){
            System.err.println(ex);
            errorCode=110;
            errorMessage=ex.toString();
            stateString=ex.toString();
            if(!isSilentMode)JOptionPane.showMessageDialog(null,"Reading error."+stateString,"Error",JOptionPane.ERROR_MESSAGE);
            return false;
        }
    //------------------------

    //------------------------
  }else if(this.csvFormatType==OnlyDataAndNoTagFormat){
      System.out.println("isCustomTagMode="+isCustomTagMode+"  customTag.len="+(customTag==null?"null":String.valueOf(customTag.length)));
      // This branch reads no line, so line0 stays "" and loadAndWrite's block loop starts on the
      // file's first line.
      if(isCustomTagMode){
          //カスタムタグモード
          tagName=customTag;
          tagNumber=tagName.length;
          this.data=new float[tagNumber][bufferRow];
      }else{
      TaglistFileLoader tagloader=new TaglistFileLoader();
      // The tag list file always comes from the database properties here, replacing any name given
      // to setTagFileName.
      this.tagFileName=this.dbprop.channelFileName;
      if(tagFileName==null){
          errorCode=103;
          errorMessage="tagFileName=null";
          if(!this.isSilentMode){
              JOptionPane.showMessageDialog(null,"Taglist file name is not designated.","Error",JOptionPane.ERROR_MESSAGE);
              stateString="Error(TagFile)";
          }
          return false;
      }
      tagloader.load(tagFileName);
      tagName=tagloader.tag;
      tagNumber=tagName.length;
      this.data=new float[tagNumber][bufferRow];
      }
    //-----------------------
  //++++++++++++++++++++++++++++++++++++++++++
  }else if(csvFormatType==FirstLineTagAndDataFromat){
      try{
          line0=this.lr.readLine();
      }catch(IOException ex){
          errorCode=110;
          errorMessage=ex.toString();
          System.err.println(ex);
          stateString=ex.toString();
          if(!isSilentMode)JOptionPane.showMessageDialog(null,"Reading error."+stateString,"Error",JOptionPane.ERROR_MESSAGE);
          return false;
          }
          System.out.println("Check@@@@@@@@="+this.line0);
          st = new NormalCSVStringTokenizer(line0);
          tagNumber=st.countTokens()-1;

          // With a separate msec column, both the time and msec headers are skipped:
          // "Date,msec,A,B" gives 4 tokens, 3 after the time column, 2 after msec, so the tags are
          // A and B.
          if(dbprop.isMsec&&this.msecFormatType==CanmaMsec){
            //Msec項目を除いた変数数を求める
            //+++++++++++++++
            tagNumber--;
            if(!st.hasMoreTokens()){
                errorCode=110;
                errorMessage="MSec data format error.";
                java.awt.Toolkit.getDefaultToolkit().beep();
                return false;
          }
          st.nextToken();  //msec value dummy loading
      }
      tagName=new String[tagNumber];
      this.data=new float[tagNumber][bufferRow];
      st.nextToken();  //First cloumn dummy loading
      for(int i=0;i<tagNumber;i++){
          tagName[i]=st.nextToken();
          if(tagName[i].trim().equals("")){
              errorCode=112;
              errorMessage="tagName["+i+"]"+"=\"\"";
              if(!isSilentMode){
                  java.awt.Toolkit.getDefaultToolkit().beep();
                  stateString="Error(No tag data)";
                  JOptionPane.showMessageDialog(null,"Format Error."+stateString,"Error",JOptionPane.ERROR_MESSAGE);
              }
              return false;
          }
      }
  }else{
          errorCode=113;
          errorMessage="Unsupported CSV file format.";
          if(!isSilentMode){
              JOptionPane.showMessageDialog(null,"Unsupported CSV File Format.","Error",JOptionPane.ERROR_MESSAGE);
              stateString="Error(Unsupported Format)";
           }
          return false;
  }
  return true;
}
    //----------------
    private boolean CSVDataBufferLoader(){
      try{
        // Stops when the block is full or the file ends; countRow is a field, so a block left
        // partly filled by an earlier call is continued.
        while((countRow<bufferRow)&&(line0=lr.readLine())!=null){
          st = new NormalCSVStringTokenizer(line0);
          dateString[countRow]=st.nextToken();
          //-----------------Date format Error-----------------------------
          try{
          // The first row of each block becomes the reference time; its inc is 0, and its msec
          // column is required (code 111), while later rows treat a missing msec as 0.
          if(countRow==0){
            loopStartDate = df.parse(dateString[countRow]);
              tempmsec=0;
              if(dbprop.isMsec&&this.msecFormatType==CanmaMsec){
                  if(!st.hasMoreTokens()){
                      errorCode=111;
                      errorMessage="Msec data is not found.";
                  if(!isSilentMode)JOptionPane.showMessageDialog(null,"Format Error. Msec data not found."+stateString,"Error",JOptionPane.ERROR_MESSAGE);
                  return false;
                }
                stateString=st.nextToken();
                tempmsec=Integer.parseInt(stateString);
            }
            //-------------------
            loopStartDate.setTime(loopStartDate.getTime()+tempmsec);
            inc[countRow]=0;
          }else{
                  tempmsec=0;
                  stateString=dateString[countRow];
                  tempDate = df.parse(dateString[countRow]);

                  if(dbprop.isMsec&&this.msecFormatType==CanmaMsec){
                      if(st.hasMoreTokens()){
                          stateString=st.nextToken();
                          tempmsec=Integer.parseInt(stateString);
                      }
                  }
            //----------------------------------------------
            tempDate.setTime(tempDate.getTime()+tempmsec);
            //-------------------
            if(dbprop.isMsec){
                // Here times are in ms and samplingTime is in ms steps: with samplingTime 100, a
                // row 250 ms after the block start gets 250/100 = 2, because integer division
                // truncates.
                inc[countRow]=(int) ((tempDate.getTime()-loopStartDate.getTime())/samplingTime);
            }else{
                // Without msec, samplingTime counts seconds: a row 5 s after the block start with
                // samplingTime 1 gives 5000/1000/1 = 5.
                inc[countRow]=(int)((tempDate.getTime()-loopStartDate.getTime())/1000/samplingTime);
            }
          }
        }catch(ParseException e){
            errorCode=105;
            errorMessage=stateString;
            if(!isSilentMode)JOptionPane.showMessageDialog(null,"Format Error. "+stateString+"を日時に変換できません。","Error",JOptionPane.ERROR_MESSAGE);
            return false;
          }catch(NumberFormatException ex){
            errorCode=104;
            errorMessage=stateString;
            if(!isSilentMode)JOptionPane.showMessageDialog(null,"Format error. "+stateString+"を数値に変換できません。","Error",JOptionPane.ERROR_MESSAGE);
            return false;
          }
          for(int i=0;i<tagNumber;i++){
            try{
              // A value that is not a number is stored as -9999.0f and the row is kept; a row with
              // too few columns aborts with code 106.
              if(st.hasMoreTokens()){
                data[i][countRow] = Float.valueOf(st.nextToken()).floatValue();
              }else{
                errorCode=106;
                errorMessage="No Data tagNumber="+(i+1)+"/"+tagNumber;
                if(!isSilentMode){
                    stateString="No Data. tagNumber="+(i+1)+"/"+tagNumber;
                    JOptionPane.showMessageDialog(null,"Format Error."+stateString,"Error",JOptionPane.ERROR_MESSAGE);
                  }
                return false;
              }
            }catch(NumberFormatException ex){
              data[i][countRow] = -9999.0f;
            }
          }
          countRow++;

          // Skips thinningValue raw lines after each kept row: with 2, one line in three is
          // loaded. Skipped lines are not parsed or checked.
          for(int i=0;i<this.thinningValue;i++){
            this.lr.readLine();
          }


        }
        return true;
      }catch(IOException ex){
        errorCode=110;
        errorMessage=ex.toString();
        if(!isSilentMode)JOptionPane.showMessageDialog(null,ex.toString(),"Error",JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

  boolean retval=true;

  /**
   * Also loads the database properties into dbprop and samplingTime, which every later step uses,
   * so this must run before reading any file.
   */
  public boolean WritingDBisExists(String plslocfilename){
    File dbLoc=new File(plslocfilename);

    if(dbLoc.exists()){
      dbprop=new dBProp(plslocfilename);
      samplingTime=dbprop.samplingTime;
    return true;
    }else{
        if(!isSilentMode){
            JOptionPane.showMessageDialog(null,plslocfilename+" is not exists.","Error",JOptionPane.ERROR_MESSAGE);
            this.stateString="Error(書込先DBが無い)";
        }
        return false;
    }
  }
//-----
  String defaultDateFormat="yyyy/MM/dd HH:mm:ss";
  /**
   * The pattern is used for the first column of every data row; with CaptureMsec, ":SSS" is
   * appended to it.
   */
  public void setDefaultDateFormat(String s){
    this.defaultDateFormat=s;
  }
  //-----

  public synchronized boolean loadAndWrite(int thin){

      // plslocfilename and readCSVFiles must already be set, either by ReadAndSaveThread or by the
      // caller.
      this.thinningValue=thin;
      //DBロケーションファイル存在チェック
      //###################################
    if(!WritingDBisExists(plslocfilename)){
        errorCode=107;
        errorMessage=plslocfilename+" not exist.";
        ProcessStop();
        return false;
    }

    // The elapsed time in the final message covers all files together.
    this.beginTime=getCurrentTime();

    // Files are handled in order; the first failure stops the whole run, and later files are
    // neither read nor backed up.
    for(int fileindex=0;fileindex<this.readCSVFiles.length;fileindex++){
      System.out.println("begin for loop "+fileindex+"/"+this.readCSVFiles.length);
      //###################################
      progressbar.titleLabel.setText(this.readCSVFiles[fileindex]+"をデータベースへ書き込み中");
      //+++++++++++++++++++++++++++++++++++++
      if(!this.CSVFileOpen(this.readCSVFiles[fileindex])){
          //Logging#####################
          if(this.isLogSave)this.appendLogMessage(this.errorCode,this.errorMessage);
          //###################################
          this.CSVFileClose();
          buckUp(this.readCSVFiles[fileindex]);
          this.ProcessStop();
          return false;
      }
  //--------------
      if(!this.HeaderPartLoaderFromCSV()){
          //Logging#####################
          if(this.isLogSave)this.appendLogMessage(this.errorCode,this.errorMessage);
          //###################################
          this.CSVFileClose();
          buckUp(this.readCSVFiles[fileindex]);
          this.ProcessStop();
          return false;
      }
  //###################################
  //書き込み開始

//****************************************

        loop=0;
  //***************************************
      if(writer.setDataBase(plslocfilename)){
        // The date format and inc buffer are rebuilt for each file, after the writer has accepted
        // the location file.
        inc=new int[bufferRow];
        loopStartDate = new Date();
        tempDate = new Date();
        if(dbprop.isMsec&&this.msecFormatType==CaptureMsec){
          df=new SimpleDateFormat(defaultDateFormat+":SSS");
        }else{
          df=new SimpleDateFormat(defaultDateFormat);
        }
        // Each pass loads one block and writes it, so memory stays at one block of bufferRow rows
        // per tag whatever the file size.
        while(this.line0!=null){

            if(!this.CSVDataBufferLoader()){
                    //Logging
                    if(this.isLogSave)this.appendLogMessage(this.errorCode,this.errorMessage);
                    //-----------------------------
                    this.CSVFileClose();
                    buckUp(this.readCSVFiles[fileindex]);
                    this.ProcessStop();
                    return false;
            }

          // A pass that reads no rows, such as at end of file, writes nothing.
          if(countRow>0){

              //++++++++++++++++++++++++++++++++++++++++
            progressbar.titleLabel2.setText((loop*bufferRow+countRow)+"行を読み込み。");
            //-----------------------------


            if(!writer.setWriteStartDate(dateString[0],0)){
                    this.ProcessStop();
                    errorCode=writer.errorCode;
                    errorMessage="Write start date set error.";
                    stateString="Error(setWriteStartDate)";
                    //Logging
                    if(this.isLogSave)this.appendLogMessage(this.errorCode,this.errorMessage);
                    //--------------------------------------
                    this.CSVFileClose();
                    buckUp(this.readCSVFiles[fileindex]);
                    return false;
            }

            // A full block passes the buffers themselves; a partial block copies its first
            // countRow entries, so addData always gets arrays whose length equals the rows read.
            // Example: 1000-row buffers with 250 rows read give arrays of length 250.
            for(int i=0;i<tagNumber;i++){
              if(countRow==bufferRow){
                dataArray=data[i];
                incArray=inc;
              }else{
                dataArray=new float[countRow];
                incArray=new int[countRow];
                  for(int j=0;j<dataArray.length;j++){
                    dataArray[j]=data[i][j];
                    incArray[j]=inc[j];
                  }
                }
                //++++++++++++++++++++++++++++++++++++++
                progressbar.titleLabel2.setText(tagName[i]+":"+(loop*bufferRow+1)+"〜"+(loop*bufferRow+countRow)+"行目を書き込み中。");
                 //-----------------------------
                    if(!writer.addData(dataArray,tagName[i],incArray)){
                        errorCode=writer.errorCode;
                        errorMessage="DB write error.";
                        System.out.println("writer.addData return false;"+writer.errorCode);
                        //Logging
                        if(this.isLogSave)this.appendLogMessage(this.errorCode,this.errorMessage);
                        //--------------------------------------
                        stateString="Error(addData)";
                        this.CSVFileClose();
                        buckUp(this.readCSVFiles[fileindex]);
                        this.ProcessStop();
                        return false;
              }
            }
              // Counts only rows kept and written, not thinned-out lines; countRow is reset so the
              // next block starts at row 0.
              totalDataRow=loop*bufferRow+countRow;
              System.out.println("書き込みOK "+loop*bufferRow);
            loop++;
            countRow=0;
            progressbar.titleLabel2.setText(totalDataRow+"行目を書き込み終了。");
            // The stop button is checked only between blocks, so a cancel takes effect after the
            // current block has been written; the file is still closed and backed up.
            if(progressbar.isStop){
                errorCode=202;
                errorMessage="Cancel by user.";
                System.out.println("Stop button is pushed----.");
                //Logging
                if(this.isLogSave)this.appendLogMessage(this.errorCode,this.errorMessage);
                    //--------------------------------
                this.ProcessStop();
                    stateString="ユーザー終了";
                this.CSVFileClose();
                buckUp(this.readCSVFiles[fileindex]);
                    return false;
            }
          }
        }
        System.out.println("totalDataRow="+totalDataRow);
        // On success the file is closed and then backed up, and the code is set to 0 before the
        // next file starts.
        this.CSVFileClose();
        buckUp(this.readCSVFiles[fileindex]);
          stateString="Correct exit.";
          this.errorCode=0;
          errorMessage="";
          //Logging
          if(this.isLogSave)this.appendLogMessage(this.errorCode,this.errorMessage);
          //----------------------------------
        }else{
        // Code 108 means the writer rejected the location file; this file is still closed and
        // backed up.
        errorCode=108;
        errorMessage=plslocfilename+":DB info load error.";
          //Logging
          if(this.isLogSave)this.appendLogMessage(this.errorCode,this.errorMessage);
          //----------------------------------
        if(!isSilentMode){
            JOptionPane.showMessageDialog(null,"Error("+this.errorCode+")","Error",JOptionPane.ERROR_MESSAGE);
          }
        this.ProcessStop();
        this.CSVFileClose();
        buckUp(this.readCSVFiles[fileindex]);
      return false;
      }
    }
    System.out.println("Check:Process Stop.");
    // Reached only when every file succeeded; the success dialog is shown only outside silent
    // mode.
    ProcessStop();
    System.out.println("Check:isProcessing="+isProcessing);
    endTime=getCurrentTime();

    if(!isSilentMode){
        java.awt.Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(null,"DBへの書き込みが終了しました。\n"+"書き込み処理時間は、"+(float)(endTime.getTime()-beginTime.getTime())/1000+"秒です。","Message",JOptionPane.INFORMATION_MESSAGE);
    }
    System.out.println("書き込み処理時間は、"+(float)(endTime.getTime()-beginTime.getTime())/1000+"秒です。");
    return true;
  }
  //+++++++++++++++++++++
  public void setSilentMode(boolean sw){
    // Also puts the writer into silent mode; setting the public isSilentMode field directly does
    // not.
    this.isSilentMode=sw;
    writer.setSilentMode(sw);
  }

  //+++++++++++++++++++++++++++
  public void setBuckUpMode(int mode){
    buckupMode=mode;
  }
  //--------------------------
  public void setBuckUpFolderName(String folderName){
    buckupFolderName=folderName;
  }
      //MOVEを選択した場合、BuckupFolderNameを同時に設定する。

  //+++++++++++++++++++++++++++++
  private File tempFile;
    private File tempFolder;
  //+++++++++++++++++++++++++++++++
  private void buckUp(String csvFileName){
    // DELETE removes the file. MOVE creates the folder if needed, copies the file there under the
    // same name and then deletes the original; if the folder still does not exist, the file is
    // left in place.
    if(this.buckupMode==NOTHING)return;
    else if(this.buckupMode==DELETE){
      tempFile=new File(csvFileName);
      tempFile.delete();
      return;
    }else if(this.buckupMode==MOVE){
      tempFolder=new File(this.buckupFolderName);
      tempFile=new File(csvFileName);
      if(!tempFolder.isDirectory())tempFolder.mkdir();
      if(tempFolder.isDirectory()){
        tempFile=new File(tempFolder,tempFile.getName());
        copy=new cp(csvFileName,tempFile.getAbsolutePath());
        tempFile=new File(csvFileName);
        tempFile.delete();
      }
      return;
    }
  }
    //+++++++++++++++++++++++++++++++++++++
  private void ProcessStop(){
    // Clears the running flag and stops the progress display; the thread objects are only dropped
    // from the fields, not interrupted.
    isProcessing=false;
    progressbar.stopProgress();
    rt=null;
    mt=null;
  }
  protected synchronized Date getCurrentTime(){        //The return value is current time.
    return new Date();
  }
  //++++++++++++++++++++++
  public int getErrorCode(){
    // -1 before any run and 0 after a good file. Other codes: 101 open, 102 close, 103 no tag
    // file, 104 bad number, 105 bad date, 106 missing column, 107 no location file, 108 database
    // info, 109 no "[Data]", 110 read or msec header, 111 msec missing, 112/114 blank tag, 113
    // unknown format, 202 cancelled; otherwise the writer's own code.
    return this.errorCode;
  }
  //~~~~~~~~~~~~~~~~~~~~~
  public String getErrorMessage(){
    return this.errorMessage;
  }
  //+++++++++++++++++++++++++++++++++++  direct call


    public static void main(String[] args) {
    // Runs a Capture-format import with milliseconds taken from the date text.
    ReadCsvAndWriteDB test=new ReadCsvAndWriteDB();
    test.setCSVFileFormatType(CaptureCSVFormat);
    test.msecFormatType=test.CaptureMsec;

      String s;
      s="g:\\test\\msec5tagData.csv";
      String t="c:\\Program files\\Pleasure Server 3.0\\location\\msecDB.plsloc";
      // Each start returns at once; the second run's thread waits for the instance lock, so the
      // two files are processed one at a time, in whichever order their threads get the lock.
      test.start(s,t);
      s="g:\\test\\CaptureData.csv";
      test.start(s,t);


  }

    }
