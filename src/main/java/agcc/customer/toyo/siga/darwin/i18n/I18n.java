/*
 * Looks up localized text in a bundle for the default locale; loadResourceBundle must run before
 * getString, or every lookup falls back to the key.
 */
package agcc.customer.toyo.siga.darwin.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class I18n {

  private static ResourceBundle rb = null;
  private static Locale locale = null;

  public static String getString(String key) {
    try {
      // On any failure, including a bundle not yet loaded, the stack trace prints and the key
      // itself is returned.
      key = rb.getString(key);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return key;
  }

  public static void loadResourceBundle() {
    locale = Locale.getDefault();
    rb = ResourceBundle.getBundle("agcc.customer.toyo.siga.darwin.i18n.Devicei18n",locale);
  }
}
