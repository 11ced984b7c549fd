/*
 * Translates resource IDs into locale-specific strings through one static bundle shared by all
 * callers; loadResourceBundle must run first and uses the JVM default locale.
 */
package agcc.customer.toyo.siga.monitorbeans.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 国際化対応用クラス
 * <pre>
 * [機能クラス名]国際化対応用クラス
 * [機能概要]国際化用リソースバンドルMonitori18nを読み込む
 * [環境、前提条件]国際化対応リソースバンドル(Monitori18n)が存在すること
 * </pre>
 */
public class I18n {

	private static ResourceBundle rb = null;
	private static Locale locale = null;
	/**
	 * StringのリソースIDに対応するリソースの文字列を返す
	 * 
	 * @param key StringのリソースID
	 * @return リソースID対応する言語に従い、変換された文字列（取得できない場合はリソースIDそのもの）
	 */
	public static String getString(String key){
		// Any lookup failure, such as a missing key or a bundle not yet loaded, is printed and
		// leaves key unchanged as the result.
		try{
			key = rb.getString(key);
		}catch(Exception e){
			e.printStackTrace();
		}
		return key;
	}
	
	/**
	 * 実行中のシステムデフォルトのLocaleを使って、リソースロードする
	 */
	public static void loadResourceBundle(){
		locale = Locale.getDefault();
		rb = ResourceBundle.getBundle(
				"agcc.customer.toyo.siga.monitorbeans.i18n.Monitori18n",
				locale);
	}
}
