package agcc.customer.sae.taskscheduler;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the CSV files (*.csv, any case) of a folder.
 */
public class CSVFileFilter implements FilenameFilter {

  public boolean accept(File dir, String name) {
    return name.toLowerCase().endsWith(".csv");
  }
}
