/*
 * Reads a CSV file of timestamped rows in chunks of up to 10000 lines and turns each chunk into
 * one float column per tag. Each column goes to a database writer, with an optional second writer
 * for a mirror database, and the chunk's last row goes to a monitor-data maker. setting must be
 * called before write, because it sets the writer's location, loads the tag names and fixes the
 * sampling period. Chunk contents live in instance fields, and write is synchronized so that two
 * writes never share them. Every outcome is appended to a CSV log through addLog, with code 0 for
 * success.
 */
package agcc.customer.takasago.csv.csv2m;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;

import agcc.customer.sae.MonitorDataMaker;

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

public class ReadAndWrite{

  /*--------------------------------インスタンス変数------------------------------*/

  String csvfile;
  /**
   * Tag names loaded by setting. Their count fixes how many value columns are read after the
   * timestamp on each row.
   */
  String[] tags;
  BufferedReader br;

  Vector vect = new Vector();
  String line;
  /**
   * row is the number of lines in the current chunk. data is indexed [tag][row within chunk].
   */
  int row = 0;
  float[][] data;

  StringTokenizer st;
  String row1datestring;

  Date startProc, endProc;

  //DBライタ
  WriteDataToDB2 wdb2 = new WriteDataToDB2();
  /**
   * The mirror writer is used only after setting_MirrorDB has found its location file and set
   * isMirror.
   */
  WriteDataToDB2 wdb2_mirror = new WriteDataToDB2();

  //ミラーリングするか
  boolean isMirror = false;

  //ヘッダ：行番号、繋がっているかどうかのためのinc配列
  int[] inc;

  //DBライトの戻り値
  boolean retval;

  //開始時刻
  String startDateStr;
  /**
   * Parsed timestamp of the current row. It is compared with startDate, which is the first row of
   * the chunk.
   */
  String tmpDateStr;
  Date startDate;
  Date tmpDate;

  //日付フォーマッタ
  SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  SimpleDateFormat yyyymmddhhmm = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  /**
   * Suffix format for the -r rename: 14 digits running from year down to second, with no
   * separators.
   */
  SimpleDateFormat forfooder = new SimpleDateFormat("yyyyMMddHHmmss");

  //データが間引かれているかどうかのチェック変数
  boolean isContinuous = true;

  //MonitorDataMaker
  MonitorDataMaker monimaker = new MonitorDataMaker(false);

  //CSVの最終日付時刻(モニタデータ書き込み用として使う)
  Date csvLatestDate = new Date();


  /*-------------Mirroring setting----------*/

  public void setting_MirrorDB(String plsloc2){
    // When the path does not exist, the call does nothing and mirroring stays off.
    File file = new File(plsloc2);
    if(file.exists()){
      isMirror = true;
      wdb2_mirror.setDataBase(plsloc2);
      wdb2_mirror.setSilentMode(true);
      wdb2_mirror.setConfirmStartDateWhenFirstDataWriting(false);
    }
  }

  /*----------------セッティング---------------------------------------------------*/

  public void setting(String plsloc){
    // The location is set first, because the sampling time is read from this writer's properties
    // further down.
    wdb2.setDataBase(plsloc);

    //タグ情報ロード
    AbstractTagNameLoader tagloader = new TagNameLoader1();
    try{
      // If loading fails, the error is only reported, and tags keeps its previous value.
      tagloader.load(Property.tagFileName);
      tags = tagloader.getTags();
    }catch(Exception e){
      e.printStackTrace();
      if(!Property.isNomsg){
        JOptionPane.showMessageDialog(null, e, "", JOptionPane.ERROR_MESSAGE);
      }
      // Any failure while writing the log is ignored here.
      try{ addLog(e.toString()); }catch(Exception e3){}
    }

    //サンプリングタイムの取得
    Property.dbSamplingSec = wdb2.dbprop.getSamplingTime()[0];

    wdb2.setSilentMode(true);
    wdb2.setConfirmStartDateWhenFirstDataWriting(false);

    //MonitorMakerの初期化
    if(Property.isMonitorMakerAtDBFolder){
            try{
              // Failure to start the monitor maker is reported and logged, but setting still
              // completes.
              monimaker.init(plsloc);
            }catch(Exception ee){
              ee.printStackTrace();
              if(!Property.isNomsg){
                JOptionPane.showMessageDialog(null, ee, "", JOptionPane.ERROR_MESSAGE);
              }
              try{ addLog(ee.toString()); }catch(Exception e3){}
            }
    }

  }

  /*----------------csvファイルの書き込み---------------------------------------------------*/

  public synchronized boolean write(String csvfile) throws Exception{

        // startProc supplies the rename suffix, the log timestamps and the elapsed time.
        startProc = new Date();

        File file = new File(csvfile);

        //存在確認
        if(!file.exists()){
          System.out.println(" File not exists.");
          // A missing file counts as success, so a batch of files continues.
          return true;
        }

        //ウェイト
        Thread.sleep(1000);//msec

        File renamefile;

        //isRenameCSVBeforeReadがTrueの場合の処理
        if(Property.isRenameCSVBeforeRead){

            String fooder = "$";

            //ファイル名に処理開始日時をつける
            try{
              // If formatting fails, the fallback suffix is kept.
              fooder = forfooder.format(startProc);
            }catch(Exception e){}

            renamefile
                     = new File(csvfile + fooder);
            // When the rename fails, nothing is read and the call reports success.
            if(!file.renameTo(renamefile)){
              System.out.println("File can't be written.");
              return true;
            }

        }else{
            // Without -r, the file is read under its own name.
            renamefile = new File(csvfile);
        }

        /*--------------csvファイル音読み込み--------------------*/

          //終了判定フラグ
          boolean isEOF = false;

          //10000行毎に一度DBに書き込む
          int maxBufferRow = 10000;

          //1行毎のカウンタ
          int rowCounterB = 0;

          //行数トータル
          int totalRow = 0;

          //CSV1行目の日時
          String csv1stlineDate = "";

          //ファイル読み込み
          br = new BufferedReader(new FileReader(renamefile));

          // loopNo counts chunks. The first row of chunk 1 is kept in csv1stlineDate for every log
          // line of this file.
          int loopNo = 0;

          while(isEOF == false){

            ++loopNo;

          //1行毎のカウンタ初期化
          rowCounterB = 0;

          //vectから要素消去
          vect.removeAllElements();

          //10000行を上限に読み込み
          while(rowCounterB < maxBufferRow && (line = br.readLine()) != null){
            // The row count is checked before readLine in the loop condition. So when a chunk is
            // full, no line is read and lost, and that line starts the next chunk.
            vect.addElement(line);
            ++rowCounterB;
          }

          //ファイル終了判定
          if(line == null){
            // If the file has a multiple of 10000 lines, EOF is only seen on one extra pass that
            // reads zero rows.
            isEOF = true;
            br.close();
          }

          //今回読み込み行数
          row = vect.size();

          //ヘッダ作成のためのinc設定
          inc = new int[row];

          //行数トータルに加算
          totalRow += row;

          //データ入れ物の作成
          //ファイルからデータを取っておく
          data = new float[tags.length][row];

          //番号をデータに挿入
          for(int j=0; j< row; j++){

              //一行をtokenizeする。
              line = (String)(vect.elementAt(j));
              // Consecutive commas count as one delimiter, so an empty field is skipped rather
              // than read as a value.
              st = new StringTokenizer(line, ",");

              //最初の列は時刻に決まっている
              row1datestring = st.nextToken();

              //CSVの最終日付の作成（モニタデータ用）
              try{ csvLatestDate = yyyymmddhhmmss.parse(row1datestring); }catch(Exception e){}

              //インクリメントデータの作成
              //先頭行からの経過時間をProperty.dbSamplingSecで割った番号とする

              if(loopNo==1 && j == 0){ csv1stlineDate = row1datestring; }
              // The first row of each chunk is its base time. That string is also given to the
              // writers as the chunk's start date.
              if(j == 0){
                startDateStr = row1datestring;
                try{
                  startDate = yyyymmddhhmmss.parse(startDateStr);
                }catch(Exception e){

                                        // A timestamp that fails to parse is logged with code 105
                                        // and ends the file with false.
                                        addLog(yyyymmddhhmmss.format(startProc) + "," +
                                               105 + "," +
                                               csvfile + "," +
                                               csv1stlineDate + ","
                                              );

                                        e.printStackTrace();
                                        return false;

                 }
                // Offsets are counted from the chunk's first row, so that row is always 0.
                inc[j] = 0;
              }else{
                tmpDateStr = row1datestring;
                try{
                  tmpDate = yyyymmddhhmmss.parse(tmpDateStr);
                }catch(Exception e){

                                        addLog(yyyymmddhhmmss.format(startProc) + "," +
                                               105 + "," +
                                               csvfile + "," +
                                               csv1stlineDate + ","
                                              );

                                        e.printStackTrace();
                                        return false;

                 }
                // The offset is the number of whole sampling periods since the chunk's first row.
                // With a 1 s period, a row 5 s after the base gets 5000/1000 = 5. With a 2 s
                // period it gets 5000/2000 = 2, because the division truncates.
                inc[j] = (int)((tmpDate.getTime() - startDate.getTime())/(Property.dbSamplingSec * 1000));
              }

              //タグ数だけデータをvectorから読み込み
              for(int i=0; i< tags.length; i++){
                if(st.hasMoreTokens()){
                  // A non-numeric field throws NumberFormatException out of write. Columns missing
                  // at the end of a row are filled with -9999.
                  data[i][j] = Float.valueOf(st.nextToken()).floatValue();
                }else{
                  data[i][j] = -9999;
                }
              }

          }

              /*------ヘッダ作成のためのinc配列設定 続きのチェック------*/
              //INCデータが線形になっているかどうかのチェック
              isContinuous = true;

              // The chunk counts as continuous only when every offset equals its row index. For
              // example, with a 1 s period, rows at 0, 1 and 3 s give offsets 0, 1, 3 and so are
              // not continuous. An empty chunk stays continuous.
              for(int j=0; j<row; j++){
                //番号が行番号と一致しなければ連続していない
                if(inc[j] != j){
                  isContinuous = false;
                }
              }
        /*------------------------DBへの書き込み1 Start------------------------*/

          //Start date
          wdb2.setWriteStartDate(startDateStr);
          //最終タグ以外はupdate LastTimeInfoをfalseにする
          wdb2.setLastTimeInfoUpdate(false);

            // The mirror gets the same start date and the same flag state as the primary writer.
            if(isMirror){
              wdb2_mirror.setWriteStartDate(startDateStr);
              wdb2_mirror.setLastTimeInfoUpdate(false);
            }

          // A continuous chunk is written by position alone. Otherwise the offset array is passed
          // along with each column.
          if(isContinuous){
            //つながっていたらtagを受け取ってfloatをaddData
            for(int i=0; i<tags.length; i++){
              // Last-time info is updated only when the final tag is added. It is reset to false
              // at the start of each chunk.
              if(i == tags.length - 1){
                System.out.println("LastTagUpdateMode---->true");

                wdb2.setLastTimeInfoUpdate(true);
                  if(isMirror){
                    wdb2_mirror.setLastTimeInfoUpdate(true);
                  }
              }
              // The first failed add logs the writer's error code and ends the file with false, so
              // the remaining tags of the chunk are not written.
              retval = wdb2.addData(data[i], tags[i]);
              if(retval == false){

                                      addLog(yyyymmddhhmmss.format(startProc) + "," +
                                             wdb2.errorCode + "," +
                                             csvfile + "," +
                                             csv1stlineDate + ","
                                            );

                                    return false;

              }
                if(isMirror){
                  // The mirror is written right after the primary for the same tag, and a mirror
                  // failure also ends the file.
                  retval = wdb2_mirror.addData(data[i], tags[i]);
                  if(retval == false){

                                          addLog(yyyymmddhhmmss.format(startProc) + "," +
                                                 wdb2_mirror.errorCode + "," +
                                                 csvfile + "," +
                                                 csv1stlineDate + ","
                                                );

                                        return false;

                  }
                }
            }

          }else{

              //データが飛んでいたらincを受け取ってfloatをaddData
            for(int i=0; i<tags.length; i++){
              if(i == tags.length - 1){
                System.out.println("LastTagUpdateMode---->true");
                wdb2.setLastTimeInfoUpdate(true);
                if(isMirror){
                  wdb2_mirror.setLastTimeInfoUpdate(true);
                }
              }
              // Same handling as the continuous branch, but each column carries its offset array.
              retval = wdb2.addData(data[i], tags[i], inc);
              if(retval == false){

                                      addLog(yyyymmddhhmmss.format(startProc) + "," +
                                             wdb2.errorCode + "," +
                                             csvfile + "," +
                                             csv1stlineDate + ","
                                            );

                                      return false;

              }
              if(isMirror){
                retval = wdb2_mirror.addData(data[i], tags[i], inc);
                if(retval == false){

                                        addLog(yyyymmddhhmmss.format(startProc) + "," +
                                               wdb2_mirror.errorCode + "," +
                                               csvfile + "," +
                                               csv1stlineDate + ","
                                              );

                                    return false;

                }
              }
            }

          }
        /*-----------------------DBへの書き込み1 End -------------------------*/

          /*-----------------Monitor Data Makerへの書き込み 1--------------------*/
          if(Property.isMonitorMakerAtDBFolder && row > 0){
            // Only the chunk's last row is sent, stamped with the last timestamp that parsed in
            // this chunk.
            float[] latestData = new float[tags.length];
              for(int i=0; i<tags.length; i++){
                latestData[i] = data[i][row - 1];
              }
              monimaker.writeData(csvLatestDate, tags, latestData);
          }

        }//EOFの終わり

      // Elapsed time covers everything from the start of write, including the one-second wait and
      // any rename.
      endProc = new Date();

      //処理時間　msec
      long proc = endProc.getTime() - startProc.getTime();

        if(!Property.isCancelPushed){

            if(totalRow * Property.dbSamplingSec * 1000 < proc){
            }
        }

                                      // The success line fills all six header columns: the time,
                                      // code 0, the file, the first-line date, the total rows and
                                      // the elapsed ms. After it, the read file is deleted when
                                      // isDelete is set and the cancel flag is clear. Otherwise it
                                      // is renamed back to its original name.
                                      addLog(yyyymmddhhmmss.format(endProc) + "," +
                                             0 + "," +
                                             csvfile + "," +
                                             csv1stlineDate + "," +
                                             totalRow + "," +
                                             proc
                                            );

        //ファイルのリネーム
        if(!Property.isCancelPushed && Property.isDelete){

                    //ファイル削除
                renamefile.delete();

        }else{
              //リネームしてファイルを残しておく
              renamefile.renameTo(file);
        }

    // Success means every chunk was parsed and added to each writer.
    return true;

  }


  /*----------------log add---------------------------------------------------*/

  public void addLog(String str) throws Exception{

    // With logging off, every log call returns without doing anything.
    if(! Property.isLogMake){ return; }

        File file = new File(Property.logFileName);
        // Existence is checked before the append writer creates the file, so the header line is
        // written only to a new log.
        boolean isExist = file.exists();

        // Append mode keeps the lines from earlier runs. Error lines carry four fields, so the
        // last two columns stay empty.
        PrintWriter pr = new PrintWriter(new FileWriter(Property.logFileName, true));

        if(!isExist){

          pr.println("処理開始日時,エラー番号,CSVファイル名,1行目日時,行数,書込処理時間[msec]");

        }
        pr.println(str);
        pr.close();

  }


  /*----------------------main test--------------------------------------------*/

  public static void main(String[] argv){

     // Manual test harness: it runs setting and one write against fixed local paths and relies on
     // the default Property values.
     String plsloc = "d:\\Pleasure4.0\\location\\adventure1.plsloc";
     String csv = "d:\\sample.csv";

    ReadAndWrite rw = new ReadAndWrite();
    rw.setting(plsloc);
    try{
      boolean retval = rw.write(csv);
      System.out.println("retval=" + retval);
    }catch(Exception e){
      e.printStackTrace();
      JOptionPane.showMessageDialog(null, e, "Error", JOptionPane.ERROR_MESSAGE);
    }

  }

}
