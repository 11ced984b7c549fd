/*
 * Keeps a resource bundle for the default locale in static state. loadResourceBundle must run
 * before getString, which looks up a key and falls back to the key itself.
 */
package agcc.tools.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class I18n {
    // 言語リソースオブジェクトのインスタンス
    private static ResourceBundle rb = null;
    // Localeオブジェクトのインスタンス
    private static Locale locale = null;

    /**
     * リソースバンドルから指定されたキーの値（スタティック）
     *
     * @param str
     *            リソースバンドルから取得するキーの文字列
     *
     * @return 取得した値
     */
    public static String getString(String str) {
        // リソースバンドルから与えられたキーの値を取得する
        try {
            // A missing key, or a bundle not yet loaded, throws here; the trace is printed and str
            // still holds the key.
            str = rb.getString(str);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 既定のロケールで言語リソースを読み込む
     */
    public static void loadResourceBundle() {
        // 言語リソースファイルを読み込む
        locale = Locale.getDefault();
        rb = ResourceBundle.getBundle("agcc.tools.i18n.Toolsi18n", locale);
    }
}
