package agc.tool.capture;

/**
 * <p>Description: 共通の設定値です．</p>
 */
public class PropertyList {

  /* 日付文字列の既定のフォーマット */
  public static String defaultDateFormat = "yyyy/MM/dd HH:mm:ss";
}
