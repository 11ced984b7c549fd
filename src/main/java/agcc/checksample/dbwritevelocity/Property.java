package agcc.checksample.dbwritevelocity;

/**
 * ユーザ設定値の保管、アプリケーション全体から参照可能な変数の記憶
 */

public class Property {
    /**メインフレームのstatic参照*/
    public static DBWriteVelocityFrame frame;
    /**
     * データサンプリング周期[sec]
     */
    public static int dbSamplingSec = 1;
    /**
     * Logファイルを作成するか否か
     */
    public static boolean isLogMake = true;
    /**
     * Logファイル名
     */
    public static String logFileName;
    /**cancelボタンがおされたか*/
    public static boolean isCancelPushed = false;
    /**
     * 書き込み後、処理済みのcsvファイルは削除する
     */
    public static boolean isDelete = false;
    /**
     * 読み込み前にCSVファイル名を変更する
     */
    public static boolean isRenameCSVBeforeRead = false;
    /**ペースト対象となるデータ行数(default=10)*/
    public static int bufferSize = 10;

}
