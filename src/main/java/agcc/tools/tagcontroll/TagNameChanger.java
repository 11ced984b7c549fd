/*
 * Renames tags and changes their channels across a data installation located through a location
 * file. The tags are changed in its settings files and in its per-layer data files. main builds
 * parallel arrays of old tag, new tag and new channel, from arguments, from a CSV file, or
 * (through start2) by comparing a definition file with the database tag list. go then resolves the
 * settings file paths, moves each existing settings file aside to a "_r" backup, and loads the
 * backups into reader objects. It checks the requested changes, edits the loaded rows in memory,
 * renames the data files, writes the settings back under their original names, and deletes the
 * backups. A failure along the way moves the backups back with recoverSetting. Every path through
 * start and start2 ends in System.exit(1), so the constructors that call them never return to
 * their caller.
 */
package agcc.tools.tagcontroll;

import agc.pleasure.TrendGraph.ReadLayerDataInfoFile;
import agc.pleasure.TrendGraph.ReadMinMaxFile;
import agc.pleasure.TrendGraph.ReadPropertyFile;
import agc.pleasure.gui.ReadGuiFile;
import agc.pleasure.gui.ReadGuiTagFile;
import agc.pleasure.gui.ReadLocationFile;
import agc.tool.accessdatabase.dBProp;

import agcc.tools.i18n.I18n;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * <p> タイトル: TagNameChanger </p>
 *
 * <p> 説明: Pleasure4でのタグ名、チャンネルの変更プログラム。<br>
 *
 *  java  TagNameChanger plsloc値 [オプション]<br>
 *  <br>
 *  [オプション]<br>
 *  オプション1--------------------<br>
 *  　-t 移動前タグ 移動後タグ 移動後チャンネル<br>
 *  <br>
 *  オプション2--------------------<br>
 *  　-f csvデータファイル<br>
 *  　csvデータ形式 移動前タグ,移動後タグ,移動後チャンネル<br>
 *  <br>
 *  オプション3--------------------<br>
 *  　-p 定義ファイル<br>
 *  　定義ファイル形式<br>
 *      1行目: 行数<br>
 *  　   以降: タグ,チャンネル[,表示最小値,表示最大値,データ値CUT最小,データ値CUT最大]<br>
 *<br>
 * 　注)csvデータファイルの順序（左から３番目まで）のみ有効。<br>
 */

public class TagNameChanger {

  //pleasure定義ファイル
  private File plslocfile;
  //tagminmaxファイル
  private File tagminmaxfile;
  //GUIタグファイル
  private File guifile;
  //dbinfoタグ定義ファイル
  private File dbinfoselecttagfile;
  /**
   * Paths of the tag.dat and manualtag.dat files in the dbinfo folder under the location file's
   * route path, filled in by allFileNameSet.
   */
  private File dbinfotagdatfile;
  private File manualtagdatfile;

  //リネームファイル１
  private File tagminmaxfile_r;
  //リネームファイル２
  private File guifile_r;
  //リネームファイル３
  private File dbinfoselecttagfile_r;
  /**
   * Backup paths made by adding "_r" to each original path. After isAllSettingFileisRenamed, an
   * existing "_r" file means the original existed and was moved. Later steps test these files to
   * decide which loaders, updates and saves run.
   */
  private File dbinfotagdatfile_r;
  private File manualtagdatfile_r;

  //ファイル読み込み
  ReadLocationFile rlf = null;
  /**
   * Readers shared across go. rlf must be loaded first because the route path it holds is needed
   * to read the property and GUI files, and rpf and rgf supply the file names used by
   * allFileNameSet. rmmf and rtagdatf both use the tag/channel/min/max row format, for the
   * tagminmax file and tag.dat.
   */
  ReadPropertyFile rpf = null;
  ReadGuiFile rgf = null;
  ReadMinMaxFile rmmf = null;
  ReadMinMaxFile rtagdatf = null;
  ReadGuiTagFile rgtf = null;
  DBInfoSelecttagDatLoader dsdl = null;
  DBInfoManualTagDataLoader dmtd = null;



  /**
   * Parallel arrays: index i renames beforeTag[i] to afterTag[i] and gives it channel
   * afterChannel[i]. go rejects them unless all three have the same length.
   */
  String[] beforeTag;
  String[] afterTag;
  String[] afterChannel;
  /**
   * Log written to TagNameChange.log in the working directory. start or start2 opens it before go,
   * and go and the save methods print to it without a null check.
   */
  PrintWriter prlog = null;
  //表示REQUESTがある場合
  float[] fixedMin = null;
  /**
   * Per-row display and cut overrides read from a definition file by start2. They stay null in the
   * -t and -f modes. Float.MIN_VALUE in a min slot and Float.MAX_VALUE in a max slot mean "not
   * given", and saveMinMaxFile2 writes an empty field for them.
   */
  float[] fixedMax = null;
  float[] rfilterMin = null;
  float[] rfilterMax = null;

  /**
   * Builds an object with no log open. Calling go on it directly would reach prlog.println with
   * prlog still null.
   */
  public TagNameChanger() {
  }

  /**
   * コンストラクタ<br>
   *
   * plslocfilename  plsloc値<br>
   * beforeTag       変更前タグ<br>
   * afterTag        変更後タグ<br>
   * afterChannel    変更後チャンネル<br>
   */
  public TagNameChanger(String plslocfilename, String[] beforeTag, String[] afterTag, String[] afterChannel) {
    // Runs the whole change in the constructor. start ends in System.exit, so construction never
    // completes normally.
    start(plslocfilename, beforeTag, afterTag, afterChannel);
  }


  /**
   * コンストラクタ<br>
   *
   * plslocfilename  plsloc値<br>
   * defaultcsv      定義ファイル<br>
   */
  public TagNameChanger(String plslocfilename, String defaultcsv) {
    // Definition-file mode: start2 works out which tags changed by comparing rows with the
    // database and then runs the same go path. It also exits the process.
    start2(plslocfilename, defaultcsv);
  }

  /**
   * Checks the command line, shows usage on bad input, builds the change arrays and hands them to
   * a constructor. Accepted forms: "loc -t old new channel" with exactly 5 arguments, "loc -f
   * file" with exactly 3, and "loc -p file" with exactly 3.
   */
  public static void main(String[] argv) {
    //I18nに関する初期化
    I18n.loadResourceBundle();

    String plsloc = "";
    String[] beforeTag = new String[0];
    String[] afterTag = new String[0];
    String[] afterChannel = new String[0];

    //ＧＵＩをＯＳの外観に合わせる。
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // No arguments, or "-v" as the first argument, only shows the version and usage text and then
    // exits.
    if (argv.length == 0 || argv[0].equals("-v")) {
      JOptionPane.showMessageDialog(null,
      "TagChanger Version1.2\n\n"+I18n.getString("TagChangerTitle")+
      "\n" + I18n.getString("Usage") + "\n" +I18n.getString("TagChangerUsageMessage")
      ,"",JOptionPane.INFORMATION_MESSAGE );
      System.exit(1);
    }

    boolean test = false;
    if (test == true) {
      plsloc = "c:\\program files\\pleasure server 4.0\\location\\ys1000.plsloc";
      String set = "f:\\set.csv";
      File file = new File(set);
      if (!file.exists()) {
        JOptionPane.showMessageDialog(null,
                                      I18n.getString("File")+set+I18n.getString("XXNotExistMessage"),
                                      "TagChanger",
                                      JOptionPane.ERROR_MESSAGE);
        System.exit(1);
      }
      else {
        try {
          BufferedReader br = new BufferedReader(new FileReader(file));
          Vector vect = new Vector();
          String line;
          while ( (line = br.readLine()) != null) {
            vect.addElement(line.trim());
          }
          br.close();
          beforeTag = new String[vect.size()];
          afterTag = new String[vect.size()];
          afterChannel = new String[vect.size()];

          for (int i = 0; i < vect.size(); i++) {
            NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer(vect.
                elementAt(i).toString());
            if (ncst.countTokens() < 3) {
              JOptionPane.showMessageDialog(null,
                                            "File format error\n" +
                                            vect.elementAt(i),
                                            "TagChanger",
                                            JOptionPane.ERROR_MESSAGE);
              System.exit(1);
            }

            beforeTag[i] = ncst.nextToken();
            afterTag[i] = ncst.nextToken();
            afterChannel[i] = ncst.nextToken();
          }
        }
        catch (Exception e) {
          JOptionPane.showMessageDialog(null, e, "TagChanger",
                                        JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }
      }
      new TagNameChanger(plsloc, beforeTag, afterTag, afterChannel);
      System.exit(1);
    }



    // The second argument must be one of the three mode flags. With only one argument the usage
    // dialog is shown instead, so argv[1] is safe to read further down.
    if (argv.length > 1) {
      if (!argv[1].equals("-t") && !argv[1].equals("-f") && !argv[1].equals("-p")) {
        JOptionPane.showMessageDialog(null,
        "TagChanger Version1.2\n\n"+I18n.getString("TagChangerTitle")+"\n" + I18n.getString(
            "Usage") + "\n" +
                                      I18n.getString("TagChangerUsageMessage"),
                                      "",
                                      JOptionPane.INFORMATION_MESSAGE);
        System.exit(1);
      }

    }
    else {
      JOptionPane.showMessageDialog(null,
          "TagChanger Version1.2\n\n"+I18n.getString("TagChangerTitle")+"\n" + I18n.getString("Usage") + "\n" +
                                    I18n.getString("TagChangerUsageMessage"),
                                    "",
                                    JOptionPane.INFORMATION_MESSAGE);
      System.exit(1);
    }

    // The location file is checked before the mode is parsed, so a wrong path fails even when the
    // mode arguments are also wrong.
    plsloc = argv[0];
    File pfile = new File(plsloc);
    if (!pfile.exists()) {
      JOptionPane.showMessageDialog(null,
                                    pfile.getAbsolutePath() +
                                    I18n.getString("XXNotExistMessage"),
                                    "TagChanger",
                                    JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

    // A single change from the command line, for example "loc -t A01 B01 CH5" gives beforeTag
    // {A01}, afterTag {B01} and afterChannel {CH5}.
    if (argv[1].equals("-t") && argv.length == 5) {
      beforeTag = new String[1];
      afterTag = new String[1];
      afterChannel = new String[1];
      beforeTag[0] = argv[2];
      afterTag[0] = argv[3];
      afterChannel[0] = argv[4];
    }
    else if (argv[1].equals("-f") && argv.length == 3) {
      // Each line of the CSV file is one change: old tag, new tag, new channel. Columns after the
      // third are ignored, and a line with fewer than three tokens stops the program with a format
      // error. An empty file gives zero-length arrays.
      File file = new File(argv[2]);
      if (!file.exists()) {
        JOptionPane.showMessageDialog(null,
                                      I18n.getString("File") + argv[2] +
                                      I18n.getString("XXNotExistMessage"),
                                      "TagChanger",
                                      JOptionPane.ERROR_MESSAGE);
        System.exit(1);
      }
      else {
        try {
          BufferedReader br = new BufferedReader(new FileReader(file));
          Vector vect = new Vector();
          String line;
          // Lines are trimmed before tokenizing, and the line order becomes the order in which go
          // applies the changes.
          while ( (line = br.readLine()) != null) {
            vect.addElement(line.trim());
          }
          br.close();
          beforeTag = new String[vect.size()];
          afterTag = new String[vect.size()];
          afterChannel = new String[vect.size()];

          for (int i = 0; i < vect.size(); i++) {
            NormalCSVStringTokenizer ncst = new NormalCSVStringTokenizer(vect.
                elementAt(i).toString());
            if (ncst.countTokens() < 3) {
              JOptionPane.showMessageDialog(null,
                                            "File format error\n" +
                                            vect.elementAt(i),
                                            "TagChanger",
                                            JOptionPane.ERROR_MESSAGE);
              System.exit(1);
            }

            beforeTag[i] = ncst.nextToken();
            afterTag[i] = ncst.nextToken();
            afterChannel[i] = ncst.nextToken();
          }
        }
        catch (Exception e) {
          JOptionPane.showMessageDialog(null, e, "TagChanger",
                                        JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }
      }
    }
    else if (argv[1].equals("-p") && argv.length == 3) {
      // The -p branch does its own reading and comparison in start2, so the arrays built above are
      // not used here.
      String defaultcsv = argv[2];
      new TagNameChanger(plsloc, defaultcsv);
      System.exit(1);
    }else {
        JOptionPane.showMessageDialog(null,
                                      "TagChanger Version1.2\n\n"+I18n.getString("TagChangerTitle")+"\n" + I18n.getString("Usage") +
                                      "\n" +
                                      I18n.getString("TagChangerUsageMessage"),
                                      "",
                                      JOptionPane.INFORMATION_MESSAGE);
        System.exit(1);
      }
    // Reached only for -t and -f; the flag and argument-count checks above exit on every other
    // combination.
    new TagNameChanger(plsloc, beforeTag, afterTag, afterChannel);
  }

  /**
   * タグが変更後に重複したりしないか
   * @return boolean
   */
  private boolean isOverBooked() {
    // Simulates the changes in order on a map from current tag to channel, built from the
    // tagminmax rows. Each old tag must exist at the moment its turn comes, and a new tag must not
    // already exist. Because the map is updated as it goes, the chain A→B then B→C passes, while
    // the swap A→B, B→A fails because B still exists when the first pair is checked. Returns true,
    // after showing a dialog, on the first conflict.
    HashMap map = new HashMap();
    for (int i = 0; i < rmmf.Tag.length; i++) {
      map.put(rmmf.Tag[i], rmmf.Koumoku[i]);
    }
    // A repeated old tag fails on its second occurrence, because the first occurrence removed it
    // from the map, unless old and new names are the same.
    for (int i = 0; i < beforeTag.length; i++) {
      if (!map.containsKey(beforeTag[i])) {
        JOptionPane.showMessageDialog(null,
                                      I18n.getString("TagBeforeChange")+ beforeTag[i] +
                                      I18n.getString("XXNotExistMessage"), "TagChanger",
                                      JOptionPane.ERROR_MESSAGE);
        return true;
      }
      // A pair with identical old and new tag is only a channel change: it must exist, but it
      // leaves the map unchanged and cannot clash.
      if (!beforeTag[i].equals(afterTag[i])) {
        if (map.containsKey(afterTag[i])) {
          JOptionPane.showMessageDialog(null,
                                        I18n.getString("TagAfterChange")+" " +
                                        afterTag[i]+" "+I18n.getString("TagChangerErrorMessage1"),
                                        "TagChanger",
                                        JOptionPane.ERROR_MESSAGE);
          return true;
        }
        // Removing the old key first is what lets a later pair reuse the freed name as its new
        // tag.
        map.remove(beforeTag[i]);
        map.put(afterTag[i], afterChannel[i]);
      }
    }
    return false;
  }

  /**
   * 引数で指定されたタグ、チャンネルで変更を行う
   */
  private void start(String plslocfilename, String[] beforeTag,
                     String[] afterTag, String[] afterChannel) {
    try {
      // The log is opened before go because go writes to it from its first check onward. The
      // finally block closes it and exits even when go returns early after a failed check.
      prlog = new PrintWriter(new BufferedWriter(new FileWriter(
          "TagNameChange.log")));
      go(plslocfilename, beforeTag, afterTag, afterChannel);
    }
    catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(null, e, "", JOptionPane.ERROR_MESSAGE);
    }
    finally {
      if (prlog != null) {
        prlog.close();
      }
      // Exits with status 1 whether the run succeeded, failed or was cancelled.
      System.exit(1);
    }
  }

  /**
   * 表示REQUEST等、個別ChannelのI/O情報を直接テキストから読み込む。
   */
  private void start2(String plslocfilename, String defaultcsv) {
    try {
      // Definition file layout: the first line's first token is the row count N, then N rows of
      // tag, channel and up to four optional numbers (display min, display max, cut min, cut max).
      // A count that is not a number throws and ends in the catch below.
      BufferedReader br = new BufferedReader(new FileReader(defaultcsv));
      String line = br.readLine();
      NormalCSVStringTokenizer nst = new NormalCSVStringTokenizer(line);
      int rownum = Integer.parseInt(nst.nextToken());

      //入れ物用意
      String[] defaultTag = new String[rownum];
      String[] defaultChannel = new String[rownum];
      fixedMin = new float[rownum];
      fixedMax = new float[rownum];
      rfilterMin = new float[rownum];
      rfilterMax = new float[rownum];

      //データ読み込み
      for (int i = 0; i < rownum; i++) {
        // Fewer than N data lines stops the program with an error dialog. Lines after the N-th are
        // never read.
        line = br.readLine();
        if (line != null) {
          nst = new NormalCSVStringTokenizer(line);
          if (nst.countTokens() < 2) {
            JOptionPane.showMessageDialog(null,
                                          defaultcsv + ": format error.\n" +
                                          line,
                                          "",
                                          JOptionPane.ERROR_MESSAGE);
            br.close();
            System.exit(1);
          }
          defaultTag[i] = nst.nextToken();
          defaultChannel[i] = nst.nextToken();
          // The optional numbers are read left to right. A missing or unparsable field gets the
          // "not given" sentinel: Float.MIN_VALUE for min slots and Float.MAX_VALUE for max slots.
          // For example, "A01,CH1,0,100" gives fixedMin 0, fixedMax 100, rfilterMin MIN_VALUE and
          // rfilterMax MAX_VALUE.
          if (nst.hasMoreTokens()) {
            try {
              fixedMin[i] = Float.valueOf(nst.nextToken().trim()).floatValue();
            }
            catch (Exception e) {
              // A non-numeric display min such as "x" falls back to the sentinel instead of
              // failing the row, and the later fields are still read.
              fixedMin[i] = Float.MIN_VALUE;
            }
            if (nst.hasMoreTokens()) {
              try {
                fixedMax[i] = Float.valueOf(nst.nextToken().trim()).floatValue();
              }
              catch (Exception e) {
                fixedMax[i] = Float.MAX_VALUE;
              }
              if (nst.hasMoreTokens()) {
                try {
                  rfilterMin[i] = Float.valueOf(nst.nextToken().trim()).
                      floatValue();
                }
                catch (Exception e) {
                  rfilterMin[i] = Float.MIN_VALUE;
                }
                if (nst.hasMoreTokens()) {
                  try {
                    rfilterMax[i] = Float.valueOf(nst.nextToken().trim()).
                        floatValue();
                  }
                  catch (Exception e) {
                    rfilterMax[i] = Float.MAX_VALUE;
                  }
                }else {
                  rfilterMax[i] = Float.MAX_VALUE;
                }
              }else {
                rfilterMin[i] = Float.MIN_VALUE;
                rfilterMax[i] = Float.MAX_VALUE;
              }
            }else {
              fixedMax[i] = Float.MAX_VALUE;
              rfilterMin[i] = Float.MIN_VALUE;
              rfilterMax[i] = Float.MAX_VALUE;
            }
          } else {
            fixedMin[i] = Float.MIN_VALUE;
            fixedMax[i] = Float.MAX_VALUE;
            rfilterMin[i] = Float.MIN_VALUE;
            rfilterMax[i] = Float.MAX_VALUE;
          }
        }
        else {
          JOptionPane.showMessageDialog(null,
                                        defaultcsv + I18n.getString(
              "InsufficinetRowDataErrorMessage"),
                                        "",
                                        JOptionPane.ERROR_MESSAGE);
          br.close();
          System.exit(1);
        }
      }
      br.close();

      //定義ファイルのタグ数とデータベースのタグ数が合わない場合エラー
      dBProp dbprop = new dBProp(plslocfilename);
      // The definition file must have exactly one row per database tag, because the rows are
      // compared by position, not by name.
      if(defaultTag.length!=dbprop.tagName.length){
        JOptionPane.showMessageDialog(null
                                      , I18n.getString("TagNumberNotEqualErrorMessage1")+defaultcsv+I18n.getString("TagNumberNotEqualErrorMessage2")+plslocfilename+I18n.getString("TagNumberNotEqualErrorMessage3")
                                      , ""
                                      , JOptionPane.ERROR_MESSAGE);
        System.exit(1);
      }

      Vector befortagV = new Vector();
      Vector aftertagV = new Vector();
      Vector afterchanV = new Vector();

      //タグ変更必要情報のみを抜き出し、変更を行う。
      for (int i = 0; i < defaultTag.length; i++) {
        // Row i of the file is compared with row i of the database. Example: database T3/C3
        // against file T3X/C3 adds the change T3→T3X with channel C3. A row that differs only in
        // channel adds a change whose old and new tags are equal.
        System.out.println(dbprop.tagName[i]+"----->"+defaultTag[i]);
        if (!defaultTag[i].equals(dbprop.tagName[i]) ||
            !defaultChannel[i].equals(dbprop.channelName[i])) {
          befortagV.addElement(dbprop.tagName[i]);
          aftertagV.addElement(defaultTag[i]);
          afterchanV.addElement(defaultChannel[i]);
        }
      }
      // With no differences the user may still go on. go then runs with empty arrays, which
      // rewrites the settings files from their loaded contents without renaming any data.
      if (befortagV.size() == 0) {
        int retval=JOptionPane.showConfirmDialog(null,
                                             I18n.getString(
            "NotFoundChangePointMessage"),
                                             "", JOptionPane.YES_NO_OPTION);
        if(retval==JOptionPane.NO_OPTION){
          System.exit(1);
        }
      }
      // The vectors become the parallel change arrays that go expects, with the rows kept in
      // database order.
      beforeTag = new String[befortagV.size()];
      afterTag = new String[befortagV.size()];
      afterChannel = new String[befortagV.size()];
      befortagV.copyInto(beforeTag);
      aftertagV.copyInto(afterTag);
      afterchanV.copyInto(afterChannel);
      prlog = new PrintWriter(new BufferedWriter(new FileWriter(
          "TagNameChange.log")));
      // The override arrays filled above stay in the fields, so saveMinMaxFile2 applies them by
      // row position when it writes the tagminmax file.
      go(plslocfilename, beforeTag, afterTag, afterChannel);
    }
    catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(null, e, "", JOptionPane.ERROR_MESSAGE);
    }
    finally {
      if (prlog != null) {
        prlog.close();
      }
      System.exit(1);
    }
  }



  public void go(String plslocfilename, String[] beforeTag,
                 String[] afterTag, String[] afterChannel) {
    // Stores the change arrays in fields, where isOverBooked, upDateMinMaxArray and the save step
    // read them. go needs prlog already open.
    this.beforeTag = beforeTag;
    this.afterTag = afterTag;
    this.afterChannel = afterChannel;
    // Mismatched array lengths are logged and the process exits before any file is touched.
    if (beforeTag.length != afterTag.length ||
        afterTag.length != afterChannel.length) {
      prlog.println(I18n.getString("TagNumberNotEqualErrorSimpleMessage"));
      JOptionPane.showMessageDialog(null,
                                    I18n.getString("TagNumberConflictSimpleErrorMessage"),
                                    "TagChanger",
                                    JOptionPane.ERROR_MESSAGE);
      prlog.close();
      System.exit(1);
    }
    else {
      //plslocファイル指定
      plslocfile = new File(plslocfilename);
      // The steps must run in this order: the location file gives the route path and the names of
      // the trend and GUI info files, and those readers give the paths that allFileNameSet builds.
      try {
        //plslocからtrendinfoファイル名を取得
        setPlslocFile(plslocfile);
        // rlf must already be loaded here, since both following readers take their file names and
        // the route path from it.
        setTrendInfoFile(new File(rlf.TrendInfoFile));
        setGuiInfoFile(new File(rlf.GuiInfoFile));
        //対象ファイル名生成
        allFileNameSet();

        //確認ダイアログ
        int ret = JOptionPane.showConfirmDialog(null,
                                                I18n.getString(
            "TagChangerWarningMessageBeforeProcess"), "TagChanger",
            JOptionPane.YES_NO_OPTION);
        // Anything other than Yes, including closing the dialog, exits before any file is renamed.
        if (ret != JOptionPane.YES_OPTION) {
          prlog.close();
          System.exit(1);
        }


        //対象ファイルのリネームを行う。
        //失敗時は元に戻す
        if (!isAllSettingFileisRenamed()) {
          // At least one settings file could not be moved to its backup. recoverSetting moves back
          // the ones that were moved; the tagminmax file is checked first, so a failure there
          // leaves nothing moved.
          recoverSetting();
          prlog.println(I18n.getString(
              "TagChangerSettingUpdateFaultMessage"));
          JOptionPane.showMessageDialog(null,
                                        "設定ファイルの更新に失敗しました。\n" +
                                        "Pleasure,DBBuilder,DBServerなどの\n" +
                                        "アプリケーションを終了してから再度実行して下さい。",
                                        "TagChanger",
                                        JOptionPane.ERROR_MESSAGE);
          prlog.close();
          System.exit(1);
          return;
        }
        System.out.println("********Rename OK*********");
        // Loaders read the "_r" backups, because the originals were just moved away. The dbinfo
        // files load only if their backups exist, so rtagdatf, dsdl and dmtd stay null when their
        // files are absent.
        loadMinMaxFile();
        loadGuiTagFile();
        // These guards use the same existence tests as the update and save steps, which is what
        // keeps those steps away from the null readers.
        if(dbinfotagdatfile_r.exists()) loadDBinfoTagdatFile();
        if(dbinfoselecttagfile_r.exists()) loadDBInfoSelectTagFile();
        if(manualtagdatfile_r.exists()) loadDBInfoManualTagFile();

        //タグが重複していないかどうかの確認
        if (isOverBooked()) {
          // Conflicting changes restore the settings files before any data file is renamed.
          // start's finally then closes the log and exits.
          recoverSetting();
          return;
        }
        System.out.println("*************下記タグ数が不一致なら手入力タグが存在*********");
        System.out.println("tagminmax tagNumber="+rmmf.Tag.length);
        if(dbinfotagdatfile_r.exists()){
          System.out.println("tag       tagNumber="+rtagdatf.Tag.length);
        }else {
          System.out.println("rtagdatf=null");
        }
        System.out.println("**************************************************");
      }
      catch (Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(null, e, "TagChanger",
                                      JOptionPane.ERROR_MESSAGE);
        recoverSetting();
        prlog.close();
        System.exit(1);
        return;
      }
      // Applies the changes to the loaded rows. A false result means an old tag was not found, and
      // the settings backups are moved back before any data file is renamed.
      if(!upDateMinMaxArray()){
        recoverSetting();
        return;
      }

      // The layer info file named in the property file gives the layer count and each layer's
      // folder name under the data directory.
      ReadLayerDataInfoFile rldif = new ReadLayerDataInfoFile(rpf.
          LayerDataInfoFileName);
      // Data files are renamed in the same order as the changes, so a chain such as A→B then B→C
      // renames files the same way the tag check simulated.
      for (int i = 0; i < this.beforeTag.length; i++) {
        if (this.beforeTag[i].equals(this.afterTag[i])) {
          //tagが同じ時リネームなし
          continue;
        }
        // Visits each layer folder and then, when j equals LayerNumber, the "db" storage folder.
        // For example, with LayerNumber 3 and one tag change, the tag's file is renamed in layer
        // 0, in layers 1 and 2 together with their min and max copies, and in db if it exists: up
        // to 8 renames.
        for (int j = 0; j <= rldif.LayerNumber; j++) { //最後はストレージ(db)
          File layerDir = new File(rpf.DataDirectory, j < rldif.LayerNumber ?
                                   rldif.FileFooderNameOfLayer[j] : "db");
          File bfile1 = null;
          File bfile2 = null;

          //タグデータファイルのリネーム
          bfile2 = new File(layerDir.getAbsolutePath(), afterTag[i]);
          bfile1 = new File(layerDir.getAbsolutePath(), beforeTag[i]);
          // Only the storage folder allows a missing file, because a tag that was never written
          // has no file there. In a layer folder a missing file fails the rename and aborts.
          if (j == rldif.LayerNumber && !bfile1.exists()) continue; //未書込みのタグはストレージなし
          if (!bfile1.renameTo(bfile2)) {
            recoverBin();
            recoverSetting();
            prlog.println(bfile1.getAbsolutePath() + "をリネームできません。");
            JOptionPane.showMessageDialog(null,
                                          bfile1.getAbsolutePath() +
                                          "をリネームできません。\n" +
                                          "Pleasure,DBBuilder,DBServerなどの\n" +
                                          "アプリケーションを終了してから再度実行して下さい。",
                                          "TagChanger",
                                          JOptionPane.ERROR_MESSAGE);
            prlog.close();
            System.exit(1);
            return;
          }
          prlog.println("Rename OK!:" + bfile1.getAbsolutePath() + "--->" +
                        bfile2.getAbsolutePath());
          System.out.println("Rename OK!:" + bfile1.getAbsolutePath() + "--->" +
                             bfile2.getAbsolutePath());

          // Layers after the first keep extra min and max subfolders, each holding a file per tag,
          // and these must be renamed together with the main file.
          if (j != 0 && j < rldif.LayerNumber) { //先頭レイヤ以外はmin,maxフォルダあり
//Min

            bfile1 = new File(layerDir.getAbsolutePath(),
                              "min" + File.separator + beforeTag[i]);
            bfile2 = new File(layerDir.getAbsolutePath(),
                              "min" + File.separator + afterTag[i]);
            if (!bfile1.renameTo(bfile2)) {
              recoverBin();
              recoverSetting();
              prlog.println(bfile1.getAbsolutePath() + "をリネームできません。");
              JOptionPane.showMessageDialog(null,
                                            bfile1.getAbsolutePath() +
                                            "をリネームできません。\n" +
                                            "Pleasure,DBBuilder,DBServerなどの\n" +
                                            "アプリケーションを終了してから再度実行して下さい。",
                                            "TagChanger",
                                            JOptionPane.ERROR_MESSAGE);
              prlog.close();
              System.exit(1);
              return;
            }
            prlog.println("Rename OK!:" + bfile1.getAbsolutePath() + "--->" +
                          bfile2.getAbsolutePath());
            System.out.println("Rename OK!:" + bfile1.getAbsolutePath() +
                               "--->" + bfile2.getAbsolutePath());

//Max
            bfile1 = new File(layerDir.getAbsolutePath(),
                              "max" + File.separator + beforeTag[i]);
            bfile2 = new File(layerDir.getAbsolutePath(),
                              "max" + File.separator + afterTag[i]);
            if (!bfile1.renameTo(bfile2)) {
              recoverBin();
              recoverSetting();
              prlog.println(bfile1.getAbsolutePath() + "をリネームできません。");
              JOptionPane.showMessageDialog(null,
                                            bfile1.getAbsolutePath() +
                                            "をリネームできません。\n" +
                                            "Pleasure,DBBuilder,DBServerなどの\n" +
                                            "アプリケーションを終了してから再度実行して下さい。",
                                            "TagChanger",
                                            JOptionPane.ERROR_MESSAGE);
              prlog.close();
              System.exit(1);
              return;
            }
            prlog.println("Rename OK!:" + bfile1.getAbsolutePath() + "--->" +
                          bfile2.getAbsolutePath());
            System.out.println("Rename OK!:" + bfile1.getAbsolutePath() +
                               "--->" + bfile2.getAbsolutePath());

          }
        }
      }
      //成功したらpleasuretagmaxminファイル更新
      if (!saveMinMaxFile2(tagminmaxfile)) {
        // The edited tagminmax rows are written under the original file name, while its backup
        // still exists. Any failing write in this step moves the backups back and exits.
        recoverBin();
        recoverSetting();
        prlog.println(tagminmaxfile.getAbsolutePath() + "を保存できません");
        JOptionPane.showMessageDialog(null,
                                      tagminmaxfile.getAbsolutePath() +
                                      "を保存できません",
                                      "TagChanger",
                                      JOptionPane.ERROR_MESSAGE);
        prlog.close();
        System.exit(1);
        return;
      }

      //guiファイルの保存
      if (guifile_r.exists()) {
        // The GUI tag file is written only when it existed and was moved to its backup.
        // saveMinMaxFile writes tag.dat from rtagdatf in the same row format.
        if (!saveGuiTagFile()) {
          recoverBin();
          recoverSetting();
          prlog.println(guifile.getAbsolutePath() + "を保存できません");
          JOptionPane.showMessageDialog(null,
                                        guifile.getAbsolutePath() +
                                        "を保存できません",
                                        "TagChanger",
                                        JOptionPane.ERROR_MESSAGE);
          prlog.close();
          System.exit(1);
          return;

        }
      }

      //tag.datファイルの保存
      if(dbinfotagdatfile_r.exists()){
        if (!saveMinMaxFile(dbinfotagdatfile)) {
          recoverBin();
          recoverSetting();
          prlog.println(dbinfotagdatfile.getAbsolutePath() + "を保存できません");
          JOptionPane.showMessageDialog(null,
                                        dbinfotagdatfile.getAbsolutePath() +
                                        "を保存できません",
                                        "TagChanger",
                                        JOptionPane.ERROR_MESSAGE);
          prlog.close();
          System.exit(1);
          return;
        }
      }

      //selecttag.datファイルの保存
      if(dbinfoselecttagfile_r.exists()){
        if (!saveDBInfoSelectTag()) {
          recoverBin();
          recoverSetting();
          prlog.println(dbinfoselecttagfile.getAbsolutePath() + "を保存できません");
          JOptionPane.showMessageDialog(null,
                                        dbinfoselecttagfile.getAbsolutePath() +
                                        "を保存できません",
                                        "TagChanger",
                                        JOptionPane.ERROR_MESSAGE);
          prlog.close();
          System.exit(1);
          return;
        }
      }

      //manualtag.datファイルの保存
      if(manualtagdatfile_r.exists()){
        if (!saveDBInfoManualDat()) {
          recoverBin();
          recoverSetting();
          prlog.println(manualtagdatfile.getAbsolutePath() + "を保存できません");
          JOptionPane.showMessageDialog(null,
                                        manualtagdatfile.getAbsolutePath() +
                                        "を保存できません",
                                        "TagChanger",
                                        JOptionPane.ERROR_MESSAGE);
          prlog.close();
          System.exit(1);
          return;
        }
      }

      //成功したらxxXXX_rファイル削除
      renameSettingEraser();
      // Shown only when every rename and write succeeded, after the backups are deleted. The
      // dialog is modal, so the exit below waits until the user closes it.
      ConfirmMessageDialog cmd = new ConfirmMessageDialog(null, "TagChanger",
          true);
      //ダイアログ中央化
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = cmd.getSize();
      // The size is clamped to the screen and the dialog is centred. For example, 400x300 on a
      // 1920x1080 screen gives the position (760, 390).
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      cmd.setLocation( (screenSize.width - frameSize.width) / 2,
                      (screenSize.height - frameSize.height) / 2);
      // The summary lists each requested change and is also written to the log before it is
      // closed.
      StringBuffer sb = new StringBuffer();
      sb.append("タグ変更が正常に行われました。\n");
      for (int i = 0; i < beforeTag.length; i++) {
        sb.append(beforeTag[i] + "--->" + afterTag[i] + " :" + afterChannel[i] +
                  "\n");
      }
      cmd.setText(sb.toString());
      prlog.println(sb.toString());
      prlog.close();
      cmd.setVisible(true);
      System.exit(1);
    }
  }

  /**
   * リネームしておいた設定ファイル(xxXXX_r)の削除
   */
  private void renameSettingEraser() {
    // Deletes every backup. Files that were never moved have no backup, and deleting them just
    // fails without effect.
    tagminmaxfile_r.delete();
    guifile_r.delete();
    dbinfoselecttagfile_r.delete();
    dbinfotagdatfile_r.delete();
    manualtagdatfile_r.delete();
  }

  /**
   * DBINFO.MANUALTAG.datの設定
   * @return boolean
   */
  private boolean saveDBInfoManualDat() {
    try {
      // Writes manualtag.dat from the edited loader, one "tag","channel" pair per line with both
      // values quoted.
      PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(
          manualtagdatfile.getAbsolutePath()
          )));
      for (int i = 0; i < dmtd.tag.length; i++) {
        pr.println("\""+dmtd.tag[i]+"\",\""+dmtd.channel[i]+"\"");
      }
      pr.close();
      return true;
    }
    catch (Exception e) {
      prlog.println(e);
      JOptionPane.showMessageDialog(null,e,"TagChanger",JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  /**
   * DBINFO.SELECTTAGの設定
   * @return boolean
   */
  private boolean saveDBInfoSelectTag() {
    try {
      PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(
          dbinfoselecttagfile.getAbsolutePath()
          )));
      // selecttag.dat is written as one channel per line, unquoted, in the same row order as
      // tag.dat, which keeps the row-by-row link that upDateMinMaxArray relies on.
      for (int i = 0; i < dsdl.channel.length; i++) {
        pr.println(dsdl.channel[i]);
      }
      pr.close();
      return true;
    }
    catch (Exception e) {
      prlog.println(e);
      JOptionPane.showMessageDialog(null,e,"TagChanger",JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }


  /**
   * GUIタグファイルを保存する。
   * @return boolean
   */
  private boolean saveGuiTagFile() {
    try {
      PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(
          guifile.getAbsolutePath()
          )));
      // Format: a header line with the group count followed by ",,". For each group, a line with
      // its tag count and quoted list title, then one line per entry with the quoted title first
      // and the quoted tag second.
      pr.println(rgtf.ntitle + ",,");
      for (int i = 0; i < rgtf.ntitle; i++) {
        String line = rgtf.nTag[i] + ",\"" + rgtf.ListBoxtitle[i] + "\"";
        pr.println(line);
        // The entry loop runs to the length of the group's Tag array, while upDateMinMaxArray
        // searches only the first nTag[n] entries.
        for (int j = 0; j < rgtf.Tag[i].length; j++) {
          line = "\"" + rgtf.Tagtitle[i][j] + "\",\"" +
              rgtf.Tag[i][j] + "\""
              ;
          pr.println(line);
        }
      }
      pr.close();
      return true;
    }
    catch (Exception e) {
      prlog.println(e);
      JOptionPane.showMessageDialog(null,e,"TagChanger",JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }


  /**
   * minmaxfileを最大値カット、最小値カット行も含めて
   * 保存する。<br>
   * 定義ファイルで指定された値があればそちらを優先する。<br>
   * @return boolean
   */
  private boolean saveMinMaxFile2(File file) {
    try {
      PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(
          file.getAbsolutePath()
          )));
      // The first line is the row count, followed by one row per tag: quoted tag, quoted channel,
      // display min, display max, cut min, cut max. An empty field means no value.
      pr.println(rmmf.Tag.length);

      for (int i = 0; i < rmmf.Tag.length; i++) {
        // Display bounds come from the definition-file overrides when they exist and have one
        // entry per row, otherwise from the loaded file's own fixed range, otherwise they are left
        // empty. Example: override 0.0 with max unset and no cut values gives "T","C","0.0",,,.
        String line = "\"" + rmmf.Tag[i] + "\"";
        line += ",\"" + rmmf.Koumoku[i] + "\"";
        System.out.print( (i + 1) + "行目:");

        //最大、最小ＲＥＱＵＥＳＴがある場合
        if (fixedMin != null && fixedMax != null &&
            fixedMin.length == rmmf.Tag.length) {
          System.out.print(fixedMin[i] + "," + fixedMax[i]);
          if (fixedMin[i] != Float.MIN_VALUE) {
            line += ",\"" + fixedMin[i] + "\"";
          }
          else {
            line += ",";
          }
          if (fixedMax[i] != Float.MAX_VALUE) {
            line += ",\"" + fixedMax[i] + "\"";
          }
          else {
            line += ",";
          }

          //ＲＥＱＵＥＳＴが無く最大、最小設定がある場合
        }
        else if (rmmf.isFixMinMaxRange[i]) {
          // Without overrides, a row that already had a fixed display range keeps it, so a -t or
          // -f run leaves existing ranges as they were.
          line += ",\"" + rmmf.getFixedMin(rmmf.Tag[i]) + "\"";
          line += ",\"" + rmmf.getFixedMax(rmmf.Tag[i]) + "\"";

          //ＲＥＱＵＥＳＴも無くかつ最大、最小設定も無い場合
        }
        else {
          line += ",,";
        }
        // Cut bounds follow the same rule, using the rfilter overrides in place of the loaded cut
        // range.
        if (rfilterMin != null && rfilterMax != null &&
            rfilterMin.length == rmmf.Tag.length) {
          System.out.print(rfilterMin[i] + "," + rfilterMax[i]);
          if (rfilterMin[i] != Float.MIN_VALUE) {
            line += ",\"" + rfilterMin[i] + "\"";
          }
          else {
            line += ",";
          }
          if (rfilterMax[i] != Float.MAX_VALUE) {
            line += ",\"" + rfilterMax[i] + "\"";
          }
          else {
            line += ",";
          }

          //ＲＥＱＵＥＳＴが無くＣＵＴ最大、最小設定がある場合
        }
        else if (rmmf.isDisplayCut[i]) {
          // The existing cut range is read back by tag name after the rename, so the reader's
          // lookup must find the row under its new tag.
          line += ",\"" + rmmf.getDisplayCutMin(rmmf.Tag[i]) + "\"";
          line += ",\"" + rmmf.getDisplayCutMax(rmmf.Tag[i]) + "\"";

          //どれも無い時
        }
        else {
          line += ",,";

        }
        System.out.println();
        pr.println(line);
      }
      pr.close();
      return true;
    }
    catch (Exception e) {
      prlog.println(e);
      JOptionPane.showMessageDialog(null,e,"TagChanger",JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }


  /**
   * pleasuretagmaxmin形式でのファイル保存<br>
   * tag.datファイル保存に用いる
   * @return boolean
   */
  private boolean saveMinMaxFile(File file) {
    try {
      PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(
          file.getAbsolutePath()
          )));
      // Writes tag.dat from rtagdatf in the same row layout as the tagminmax file, but only from
      // the loaded values, with no definition-file overrides.
      pr.println(rtagdatf.Tag.length);

      for (int i = 0; i < rtagdatf.Tag.length; i++) {
        String line = "\"" + rtagdatf.Tag[i] + "\"";
        line += ",\"" + rtagdatf.Koumoku[i] + "\"";

        // Each pair of fields is written only if the row had that range when loaded. Otherwise two
        // empty fields keep the six-column layout.
        if (rtagdatf.isFixMinMaxRange[i] == true) {
          line += ",\"" + rtagdatf.getFixedMin(rtagdatf.Tag[i]) + "\"";
          line += ",\"" + rtagdatf.getFixedMax(rtagdatf.Tag[i]) + "\"";
        }
        else {
          line += ",,";
        }
        if (rtagdatf.isDisplayCut[i] == true) {
          line += ",\"" + rtagdatf.getDisplayCutMin(rtagdatf.Tag[i]) + "\"";
          line += ",\"" + rtagdatf.getDisplayCutMax(rtagdatf.Tag[i]) + "\"";
        }
        else {
          line += ",,";
        }
        pr.println(line);
      }
      pr.close();
      return true;
    }
    catch (Exception e) {
      prlog.println(e);
      JOptionPane.showMessageDialog(null,e,"TagChanger",JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }


  /**
   * メモリー上に保存してある設定（タグ、チャンネル）データの変更<br>
   * boolean        true.更新完了<br>
   *                false.指定タグがpleasureない時。<br>
   * @return boolean
   */
  private boolean upDateMinMaxArray() {
    // Applies the changes in order to every loaded settings table. In each table only the first
    // matching row is changed. Returns false only when an old tag is missing from the tagminmax
    // rows; missing entries in the other tables are skipped silently.
    boolean check = false;
    for (int i = 0; i < beforeTag.length; i++) {
      check = false;
      //tagminmaxfile更新
      prlog.println("Update tagminmax***********");
      System.out.println("Update tagminmax***********");
      // Replacing tag and channel together in place keeps the row's position, so its min/max flags
      // and the definition-file overrides stay on the same row.
      for (int j = 0; j < rmmf.Tag.length; j++) {
        if (rmmf.Tag[j].equals(beforeTag[i])) {
          rmmf.Tag[j] = afterTag[i];
          rmmf.Koumoku[j] = afterChannel[i];
          prlog.println( (j + 1) + ":" + rmmf.Tag[j] + ":" + rmmf.Koumoku[j]);
          System.out.print( (j + 1) + ":" + rmmf.Tag[j] + ":" + rmmf.Koumoku[j]);
          prlog.println("--->" + afterTag[i] + ":" + afterChannel[i]);
          System.out.println("--->" + afterTag[i] + ":" + afterChannel[i]);
          check = true;
          break;
        }
      }
      // An old tag missing from tagminmax stops the update at this change, after earlier changes
      // were already applied in memory. The caller then restores the settings files, so nothing
      // half-updated is written.
      if (check == false) {
        prlog.println(beforeTag[i] + "が見つかりません。(tagminmax)");
        JOptionPane.showMessageDialog(null,
                                      beforeTag[i] + "が見つかりません。(tagminmax)",
                                      "TagChanger",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }

      //guitagfile更新
      prlog.println("Update guitag************");
      System.out.println("Update guitag************");
      if (guifile_r.exists()) {
        // Searches the first nTag[n] entries of each group. break leaves only the inner loop, so a
        // tag shown in several groups is changed once in each group.
        for (int n = 0; n < rgtf.ntitle; n++) {
          for (int j = 0; j < rgtf.nTag[n]; j++) { //tag,tagtitle

            if (rgtf.Tag[n][j].equals(beforeTag[i])) {
              rgtf.Tag[n][j] = afterTag[i];
              rgtf.Tagtitle[n][j] = afterChannel[i];
              prlog.println( (n + 1) + "," + (j + 1) + ":" + rgtf.Tag[n][j] + ":" +
                            rgtf.Tagtitle[n][j]);
              System.out.print( (n + 1) + "," + (j + 1) + ":" + rgtf.Tag[n][j] +
                               ":" +
                               rgtf.Tagtitle[n][j]);
              prlog.println("--->" + afterTag[i] + ":" + afterChannel[i]);
              System.out.println("--->" + afterTag[i] + ":" + afterChannel[i]);
              break;
            }
          }
        }
      }else {
        prlog.println(guifile.getAbsolutePath() + " not exist.");
        System.out.println(guifile.getAbsolutePath() + " not exist.");
      }
      prlog.println("****************************************");
      System.out.println("****************************************");

      /////////////////////////////////////////////////////////////////////////////
      //selecttag.dat,tag.dat更新
      if (dbinfoselecttagfile_r.exists() && dbinfotagdatfile_r.exists()) {
        prlog.println("dbinfo_tag.dat & dbinfo_selecttag.dat*************");
        System.out.println("dbinfo_tag.dat & dbinfo_selecttag.dat*************");
        //dbinfo.tag更新---selecttag.datも同じ行番号で更新
        for (int j = 0; j < rtagdatf.Tag.length; j++) {
          if (rtagdatf.Tag[j].equals(beforeTag[i])) {
            System.out.print(i + ":" + beforeTag[i]);
            prlog.println(i + ":" + beforeTag[i]);
            rtagdatf.Tag[j] = afterTag[i];
            rtagdatf.Koumoku[j] = afterChannel[i];
            System.out.println("--->" + afterTag[i] + ":" + afterChannel[i]);
            prlog.println("--->" + afterTag[i] + ":" + afterChannel[i]);
            // selecttag.dat stores only channels, so only the channel at the matching row changes.
            dsdl.channel[j] = afterChannel[i];
            break;
          }
        }
      }else{
        prlog.println("dbinfo.selecttagdat and dbinfo.tagdat not exist.");
        System.out.println("dbinfo.selecttagdat and dbinfo.tagdat not exist.");
      }

      /////////////////////////////////////////////////////////////////////////////
      //dbinfo_manualtag更新
      if(manualtagdatfile_r.exists()){
        prlog.println("dbinfo_manualtag.dat****************");
        System.out.println("dbinfo_manualtag.dat****************");
        // manualtag.dat is searched on its own by tag name, because its rows are not aligned with
        // the other files.
        for (int j = 0; j < dmtd.tag.length; j++) {
          if (dmtd.tag[j].equals(beforeTag[i])) {
            System.out.print(i + ":" + beforeTag[i]);
            prlog.println(i + ":" + beforeTag[i]);
            dmtd.tag[j] = afterTag[i];
            dmtd.channel[j] = afterChannel[i];
            System.out.println("--->" + afterTag[i] + ":" + afterChannel[i]);
            prlog.println("--->" + afterTag[i] + ":" + afterChannel[i]);
            break;
          }
        }
      }else {
        prlog.println("dbinfo.manualtag not exist.");
        System.out.println("dbinfo.manualtag not exist.");
      }
    }
    return true;
  }

  private void loadDBInfoManualTagFile() throws Exception {
    // Reads the manualtag.dat backup. Called only when that backup exists.
    dmtd = new DBInfoManualTagDataLoader(manualtagdatfile_r.getAbsolutePath());
  }


  private void loadDBInfoSelectTagFile() throws Exception {
    // Reads the selecttag.dat backup into dsdl, whose channel array is indexed by the same rows as
    // tag.dat.
    dsdl = new DBInfoSelecttagDatLoader(dbinfoselecttagfile_r.getAbsolutePath());
  }


  private void loadGuiTagFile() {
    // Loads the GUI tag backup into rgtf, which supplies the group titles, per-group counts and
    // tag/title arrays used by the update and save steps.
    rgtf = new ReadGuiTagFile();
    rgtf.load(guifile_r.getAbsolutePath());
  }

  private void loadMinMaxFile() {
    // Reads the tagminmax backup. Its rows are the base list that isOverBooked and
    // upDateMinMaxArray check every change against.
    rmmf = new ReadMinMaxFile(tagminmaxfile_r.getAbsolutePath());
  }

  private void loadDBinfoTagdatFile() {
    System.out.println(dbinfotagdatfile_r.getAbsolutePath());
    // Reads tag.dat from its backup with the same row reader as the tagminmax file.
    rtagdatf = new ReadMinMaxFile(dbinfotagdatfile_r.getAbsolutePath());
  }

  private void recoverBin() {
  }

  private void recoverSetting() {
    // Moves each backup back to its original name. A backup that does not exist makes its renameTo
    // simply return false, so this can be called at any stage after allFileNameSet.
    tagminmaxfile_r.renameTo(tagminmaxfile);
    guifile_r.renameTo(guifile);
    dbinfoselecttagfile_r.renameTo(dbinfoselecttagfile);
    dbinfotagdatfile_r.renameTo(dbinfotagdatfile);
    manualtagdatfile_r.renameTo(manualtagdatfile);
  }


  /**
   * 対象各設定ファイルがリネームできたかのチェック
   * @return boolean<br>
   *                 true.成功する
   *                 false.リネームできなかった
   */

  private boolean isAllSettingFileisRenamed() {
//TagMinMaxFile
    if (!tagminmaxfile.renameTo(tagminmaxfile_r)) {
      // The tagminmax file is required: failing to move it returns false at once. Since it is the
      // first file moved, nothing needs undoing in that case.
      prlog.println("Rename NG!:" + tagminmaxfile.getAbsolutePath() + "--->" +
                    tagminmaxfile_r.getAbsolutePath());
      System.out.println("Rename NG!:" + tagminmaxfile.getAbsolutePath() +
                         "--->" +
                         tagminmaxfile_r.getAbsolutePath());
      return false;
    }
    else {
      prlog.println("Rename OK!:" + tagminmaxfile.getAbsolutePath() + "--->" +
                    tagminmaxfile_r.getAbsolutePath());
      System.out.println("Rename OK!:" + tagminmaxfile.getAbsolutePath() +
                         "--->" +
                         tagminmaxfile_r.getAbsolutePath());
    }

//guiTagfile
    if (guifile.exists()) {
      // The other settings files are optional: a missing file is only logged. A file that exists
      // but cannot be moved returns false, leaving the earlier backups for the caller's
      // recoverSetting.
      if (!guifile.renameTo(guifile_r)) {
        prlog.println("Rename NG!:" + guifile.getAbsolutePath() + "--->" +
                      guifile_r.
                      getAbsolutePath());
        System.out.println("Rename NG!:" + guifile.getAbsolutePath() + "--->" +
                           guifile_r.getAbsolutePath());
        return false;
      }
      else {
        prlog.println("Rename OK!:" + guifile.getAbsolutePath() + "--->" +
                      guifile_r.
                      getAbsolutePath());
        System.out.println("Rename OK!:" + guifile.getAbsolutePath() + "--->" +
                           guifile_r.getAbsolutePath());
      }
    }
    else {
      prlog.println("Not exist!:" + guifile.getAbsolutePath());
      System.out.println("Not exist!:" + guifile.getAbsolutePath());
    }

//selectTagfile
    if (dbinfoselecttagfile.exists()) {
      if (!dbinfoselecttagfile.renameTo(dbinfoselecttagfile_r)) {
        prlog.println("Rename NG!:" + dbinfoselecttagfile.getAbsolutePath() +
                      "--->" +
                      dbinfoselecttagfile_r.getAbsolutePath());
        System.out.println("Rename NG!:" +
                           dbinfoselecttagfile.getAbsolutePath() + "--->" +
                           dbinfoselecttagfile_r.getAbsolutePath());
        return false;
      }
      else {
        prlog.println("Rename OK!:" + dbinfoselecttagfile.getAbsolutePath() +
                      "--->" +
                      dbinfoselecttagfile_r.getAbsolutePath());
        System.out.println("Rename OK!:" +
                           dbinfoselecttagfile.getAbsolutePath() + "--->" +
                           dbinfoselecttagfile_r.getAbsolutePath());
      }
    }
    else {
      prlog.println("Not exist!:" + dbinfoselecttagfile.getAbsolutePath());
      System.out.println("Not exist!:" + dbinfoselecttagfile.getAbsolutePath());
    }

//dbinfotagdatfile
    if (dbinfotagdatfile.exists()) {
      if (!dbinfotagdatfile.renameTo(dbinfotagdatfile_r)) {
        prlog.println("Rename NG!:" + dbinfotagdatfile.getAbsolutePath() +
                      "--->" +
                      dbinfotagdatfile_r.getAbsolutePath());
        System.out.println("Rename NG!:" + dbinfotagdatfile.getAbsolutePath() +
                           "--->" +
                           dbinfotagdatfile_r.getAbsolutePath());
        return false;
      }
      else {
        prlog.println("Rename OK!:" + dbinfotagdatfile.getAbsolutePath() +
                      "--->" +
                      dbinfotagdatfile_r.getAbsolutePath());
        System.out.println("Rename OK!:" + dbinfotagdatfile.getAbsolutePath() +
                           "--->" +
                           dbinfotagdatfile_r.getAbsolutePath());
      }
    }
    else {
      prlog.println("Not exist!:" + dbinfotagdatfile.getAbsolutePath());
      System.out.println("Not exist!:" + dbinfotagdatfile.getAbsolutePath());
    }

//manualtagfile
    if (manualtagdatfile.exists()) {
      if (!manualtagdatfile.renameTo(manualtagdatfile_r)) {
        prlog.println("Rename NG!:" + manualtagdatfile.getAbsolutePath() +
                      "--->" +
                      manualtagdatfile_r.getAbsolutePath());
        System.out.println("Rename NG!:" +
                           manualtagdatfile.getAbsolutePath() + "--->" +
                           manualtagdatfile_r.getAbsolutePath());
        return false;
      }
      else {
        prlog.println("Rename OK!:" + manualtagdatfile.getAbsolutePath() +
                      "--->" +
                      manualtagdatfile_r.getAbsolutePath());
        System.out.println("Rename OK!:" +
                           manualtagdatfile.getAbsolutePath() + "--->" +
                           manualtagdatfile_r.getAbsolutePath());
      }
    }
    else {
      prlog.println("Not exist!:" + manualtagdatfile.getAbsolutePath());
      System.out.println("Not exist!:" + manualtagdatfile.getAbsolutePath());
    }

    return true;
  }


  /**
   * アクセスするファイル名作成
   */
  private void allFileNameSet() {
    // tagminmax and GUI tag paths come from the loaded property and GUI readers; the three dbinfo
    // paths are fixed names under the route path.
    tagminmaxfile = new File(rpf.MinMaxFileName);
    guifile = new File(rgf.TagKoumokuFile);
    // These dbinfo paths are built from the route path alone, not from the trend or GUI info
    // files.
    dbinfoselecttagfile = new File(rlf.RoutePath,
                                   "dbinfo" + File.separator + "selecttag.dat");
    dbinfotagdatfile = new File(rlf.RoutePath,
                                   "dbinfo" + File.separator + "tag.dat");
    manualtagdatfile = new File(rlf.RoutePath,
                                "dbinfo" + File.separator + "manualtag.dat");
    // Each backup path is the absolute original path plus "_r", so it lies in the same folder and
    // renameTo does not move it to another directory.
    tagminmaxfile_r = new File(tagminmaxfile.getAbsolutePath() + "_r");
    guifile_r = new File(guifile.getAbsolutePath() + "_r");
    dbinfoselecttagfile_r = new File(dbinfoselecttagfile.getAbsolutePath() +
                                     "_r");
    dbinfotagdatfile_r = new File(dbinfotagdatfile.getAbsolutePath() +
                                     "_r");
    manualtagdatfile_r = new File(manualtagdatfile.getAbsolutePath() +
                                  "_r");
  }


  /**
   * pleasure設定ファイル(plsloc)情報読み込み
   * @param file File
   */
  private void setPlslocFile(File file) throws Exception {
    System.out.println("file1=" + file.getAbsolutePath());
    // Loads the location file into rlf, whose route path and info file names the next readers
    // depend on.
    rlf = new ReadLocationFile(file.getAbsolutePath());
  }


  /**
   * pleasure設定ファイル(trendinfo)情報読み込み
   * @param file File
   */
  private void setTrendInfoFile(File file) throws Exception {

    // The property reader gets the route path as well, and supplies the tagminmax file name, the
    // layer info file name and the data directory.
    rpf = new ReadPropertyFile(file.getAbsolutePath(),
                               rlf.RoutePath);

  }


  /**
   * pleasure設定ファイル(guiInfo)情報読み込み
   * @param file File
   */
  private void setGuiInfoFile(File file) throws Exception {
    // The GUI reader supplies the path of the GUI tag file moved and rewritten later.
    rgf = new ReadGuiFile(rlf.RoutePath, file.getAbsolutePath());
  }
}
