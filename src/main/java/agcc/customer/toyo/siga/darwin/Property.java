/*
 * Static fields shared across the program; DarwinSampleApplicationMain.main sets the channel
 * setting flag and path, and its constructor reads them and may clear the flag.
 */
package agcc.customer.toyo.siga.darwin;

public class Property{
    public static int[] Darwin_from;
    public static int[] Darwin_to;
    public static int Darwin_GroupNumber;
    public static String[] tagNames;
    public static boolean isChannelSetting=false;  //ChannelSetテーブル使用 true
    public static String  channelSettingFile="";   //channel設定ファイル（使用時コマンドライン指定）
}
