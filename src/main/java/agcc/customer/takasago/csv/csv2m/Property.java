/*
 * Static settings shared by the command-line main, ReadAndWrite and executeClass. Each caller
 * assigns them before processing, and ReadAndWrite reads them while it writes data and logs.
 */
package agcc.customer.takasago.csv.csv2m;

public class Property{

  //データサンプリングタイム
  public static int dbSamplingSec = 1;

  //ログ書込みのチェック
  public static boolean isLogMake = true;

  //ログファイル名
  public static String logFileName = "CSVToDBTag_2m.log";

  //キャンセルボタンが押されたかどうかのチェック
  public static boolean isCancelPushed = false;

  //ファイル読込み後に削除するか(default true)
  public static boolean isDelete = true;

  //ファイル読込み前にファイル名に日時をつけてリネームするか
  public static boolean isRenameCSVBeforeRead = false;

  //通常のダイアログメッセージを出さない
  public static boolean isNomsg = false;

  //タグファイル名（mainの引数から読み込む）
  public static String tagFileName = null;

  //デフォルトでモニタデータを作成する
  public static boolean isMonitorMakerAtDBFolder = true;

}
