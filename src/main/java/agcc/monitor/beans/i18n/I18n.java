/*
 * Looks up localized strings in the Monitori18n bundle, which is loaded once for the default
 * locale on first use. A key missing from the bundle is printed and returned unchanged; for
 * example, getString("Close") then gives "Close".
 */
package agcc.monitor.beans.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class I18n {
  private static ResourceBundle rb = null;
  private static Locale locale = null;

  public static String getString(String str){
    if (rb == null) loadResourceBundle();
    try{
        str = rb.getString(str);
    }catch(Exception e){
        e.printStackTrace();
    }
    return str;
  }

  public static void loadResourceBundle(){
    locale = Locale.getDefault();
    rb = ResourceBundle.getBundle("agcc.monitor.beans.i18n.Monitori18n", locale);
  }
}
