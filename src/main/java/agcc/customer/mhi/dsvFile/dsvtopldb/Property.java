/*
 * Static fields shared across classes; ProgressDialog polls progress and isStop.
 */
package agcc.customer.mhi.dsvFile.dsvtopldb;

public class Property {
  /* progressbar */
  public static int progress = 0;
  public static boolean isStop = false;
  //Table
  public static String[] columnNames;
  public static int[] columnWidth;
}
