/*
 * Looks up the MyMessage resource bundle that fits the JVM default locale and prints its "message"
 * entry. getBundle throws MissingResourceException when no such bundle can be found.
 */
package agcc.checksample.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * i18nサンプル（Hello Worldi18n)
 */
public class HelloWorldi18n {

    public HelloWorldi18n() {
    }

	public static void main(String[] argv) {


		Locale locale = Locale.getDefault();
// ロケールオブジェクトを作成

		ResourceBundle rb = ResourceBundle.getBundle(
			 "agcc.checksample.i18n.MyMessage", locale);
// ロケールに合ったリソースバンドルを作成

		System.out.println(rb.getString("message")); // メッセージ表示
	}
}
