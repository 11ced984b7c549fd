/*
 * Prints the JVM default locale's country and language, both as display names and as codes,
 * together with its display name and its toString form.
 */
package agcc.checksample.i18n;

import java.util.Locale;

/**
 * i18nサンプル（Default Local表示)
 */

public class ShowDefaultLocale {
    public ShowDefaultLocale() {
    }

    public static void main(String[] args) {
        Locale locale = Locale.getDefault();

        System.out.println("国：" + locale.getDisplayCountry());
        System.out.println("国／地域コード：" + locale.getCountry());
        System.out.println("言語：" + locale.getDisplayLanguage());
        System.out.println("言語コード：" + locale.getLanguage());
        System.out.println("ロケールの名前：" + locale.getDisplayName());
        // toString joins the language and country codes with an underscore, e.g. ja_JP.
        System.out.println("プログラム上の名前：" + locale.toString());

    }

}
