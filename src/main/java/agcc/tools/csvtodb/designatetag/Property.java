/*
 * Process-wide settings held in static fields. CSVToDBMain fills them from the command-line
 * options, and ReadAndWrite reads them while writing. dbSamplingSec keeps its default of 1 only
 * until ReadAndWrite.setting replaces it with the database's sampling time.
 */
package agcc.tools.csvtodb.designatetag;

public class Property {
    //***データベースのサンプリングタイムを保持**************************************************
    public static int dbSamplingSec=1;
    //***ログを取るか取らないか**************************************************
    public static boolean isLogMake=true;
    //***ログファイルのファイル名**************************************************
    public static String logFileName="CSVToDBTag.log";
    //***キャンセルボタンが押された**************************************************
    public static boolean isCancelPushed=false;
    //***CSVファイルを削除するかしないか**************************************************
    public static boolean isDelete=false;
    //***読み込み前にcsvの名前に時刻を付加し読み込むか**************************************************
    public static boolean isRenameCSVBeforeRead=false;
    //***メッセージボックスを出さないフラグ**************************************************
    public static boolean isNomsg=false;
    //***tagfileの名前**************************************************
    public static String tagFileName=null;
}
