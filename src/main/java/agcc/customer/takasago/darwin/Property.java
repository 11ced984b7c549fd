/*
 * Holds the run-time settings as static fields, filled once by initialize from darwin.regist. The
 * file is read line by line in a fixed order: title, logger IP address, sampling seconds, a file
 * name that is only stored, a tag count and then that many tag lines, a channel-group count and
 * then that many from,to lines, and finally the auto-start flag. A missing file, a missing line or
 * a header line with fewer than two fields shows a dialog and exits with status 1.
 */
package agcc.customer.takasago.darwin;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * <p>実行時に必要な設定情報を保持するクラスです。</p>
 */

public class Property
{


//================================ Field ===============================



    /**
     * <p>アプリケーションのTitle</p>
     */
    public static String frameTitle;

    /**
     * <p>DarwinのIPアドレス</p>
     */
    public static String IPAddress;

    /**
     * <p>DarwinのIPポート</p>
     */
    public static final int PORT = 34150;

    /**
     * <p>取得周期を秒単位で指定します。</p>
     */
    public static int samplingTimeSec;

    /**
     * <p>タグを保持する配列です。</p>
     */
    public static String[] tag = null;

    /**
     * <p>タグの数</p>
     */
    public static int tagNum;

    /**
     * <p>plslocの設定ファイル名だが、現在は利用していない。</p>
     */
    public static String plslocFileName;

    /**
     * <p>チャンネル情報の開始配列</p>
     */
    public static int[] fromChannel = null;

    /**
     * <p>チャンネル情報の終了配列</p>
     */
    public static int[] toChannel = null;
    
    
    /**
     * <p>設定ファイルの名前</p>
     */
    private static String filename = "darwin.regist";

    /**
     * <p>データ取得の開始時刻を保持するフィールドです。</p>
     */
    public static Date latestTaskDate;

    /**
     * <p>monitor.binを作成する場合はtrue。</p>
     */
    public static boolean isMonitorBinMake = true;

    /**
     * <p>Autoplay startup configurate</p>
     */
    public static boolean isAutoStart = false;

//================================ Method ===============================

  /**
   * <p>設定ファイル"darwin.regist"を読み込みます。</p>
   * @throws Exception
   */
  public static void initialize() throws Exception
  {

        // The name is relative, so the file is looked up in the process's working directory.
        File file = new File(filename);
        if(file.exists() == false){
          JOptionPane.showMessageDialog(null,"設定ファイル"+filename+"が見つかりません。","",JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }

        BufferedReader br = new BufferedReader(new FileReader(filename));

        //Recording Application Name
        String line = br.readLine();
        // errorAndExit never returns because System.exit ends the process, so parsing continues
        // only with a non-null line.
        if(line == null)
          errorAndExit("Format error");
        NormalCSVStringTokenizer ncst
          = new NormalCSVStringTokenizer(line);
        if(ncst.countTokens() < 2)
          errorAndExit(line);
        // Each header line is label,value: the first field is skipped whatever it holds and the
        // second is kept, so x,10 stores 10.
        ncst.nextToken();
        frameTitle = ncst.nextToken();

        //Darwin IP Address
        line = br.readLine();
        if(line == null)
          errorAndExit("Format error");
        ncst = new NormalCSVStringTokenizer(line);
        if(ncst.countTokens() < 2)
          errorAndExit(line);
        ncst.nextToken();
        IPAddress = ncst.nextToken();

        //Report Sampling Time(Sec)
        line = br.readLine();
        if(line == null)
          errorAndExit("Format error");
        ncst = new NormalCSVStringTokenizer(line);
        if(ncst.countTokens() < 2)
          errorAndExit(line);
        ncst.nextToken();
        // A non-numeric value throws NumberFormatException out of initialize;
        // DarwinApplicationMain shows it in a dialog and exits.
        samplingTimeSec = Integer.parseInt(ncst.nextToken());

        //Not Use。plsloc set regist file name
        line = br.readLine();
        if(line == null)
          errorAndExit("Format error");
        ncst = new NormalCSVStringTokenizer(line);
        if(ncst.countTokens() < 2)
          errorAndExit(line);
        ncst.nextToken();
        plslocFileName = ncst.nextToken();

        //Darwin Tag
        line = br.readLine();
        if(line == null)
          errorAndExit("Format error");
        ncst = new NormalCSVStringTokenizer(line);
        if(ncst.countTokens() < 2)
          errorAndExit(line);
        ncst.nextToken();
        tagNum = Integer.parseInt(ncst.nextToken());

        // The array length equals tagNum, and exactly tagNum following lines are read as tags.
        tag = new String[tagNum];

        for(int i=0;i<tagNum;i++){
          line = br.readLine();
          if(line == null)
            errorAndExit("Format error");
          ncst = new NormalCSVStringTokenizer(line);
          // Only the first field of a tag line is used, and its field count is not checked as the
          // header lines are.
          tag[i] = ncst.nextToken();
        }

        //Darwin Channel number
        line = br.readLine();
        if(line == null)
          errorAndExit("Format error");
        ncst = new NormalCSVStringTokenizer(line);
        if(ncst.countTokens() < 2)
          errorAndExit(line);
        ncst.nextToken();
        // Number of channel groups; fromChannel and toChannel both get this length, and index i of
        // both comes from the same line.
        int groupNum = Integer.parseInt(ncst.nextToken());
        fromChannel = new int[groupNum];
        toChannel = new int[groupNum];

        //Darwin Channel number set
        for(int i=0;i<groupNum;i++){
          line = br.readLine();
          if(line == null)
            errorAndExit("Format error");
          ncst = new NormalCSVStringTokenizer(line);
          // Each group line is from,to, so 1,10 gives fromChannel 1 and toChannel 10.
          fromChannel[i] = Integer.parseInt(ncst.nextToken());
          toChannel[i] = Integer.parseInt(ncst.nextToken());
        }

        //Application Auto Start option
        line = br.readLine();
        if(line == null)
          errorAndExit("Format error");
        ncst = new NormalCSVStringTokenizer(line);
        if(ncst.countTokens() < 2)
          errorAndExit(line);
        ncst.nextToken();
        // Boolean.valueOf gives true only for the text true in any letter case; any other text
        // gives false.
        isAutoStart = Boolean.valueOf(ncst.nextToken());

  }

  /**
   * <p>エラーを表示して、終了する。</p>
   * @param message Error message
   */
  public static void errorAndExit(String message){
    // Waits until the dialog is closed, then ends the process with status 1.
    JOptionPane.showMessageDialog(null,message,"",JOptionPane.ERROR_MESSAGE);
    System.exit(1);
  }

}
