/*
 * Reads key,value lines from the trend info file and keeps three paths, each resolved against the
 * root path given by the caller. Lines without a comma and unknown keys are ignored. Keys match
 * ignoring case, and a repeated key keeps its last value.
 */
package agc.pleasure.TrendGraph;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p>Description: trendgraph.infを読み込みます．値はルートからの絶対パスです．</p>
 */
public class ReadPropertyFile {

  public String DataDirectory;
  public String MinMaxFileName;
  public String LayerDataInfoFileName;

  public ReadPropertyFile(String trendInfoFile, String routePath) {
    try {
      BufferedReader br = new BufferedReader(new FileReader(trendInfoFile));
      String line;
      while ( (line = br.readLine()) != null) {
        int pos = line.indexOf(',');
        if (pos < 0) continue;
        String key = line.substring(0, pos).trim();
        // Both kinds of slash become the platform separator before joining, so one file works with
        // either path style. Only the first comma splits the line, so a value may itself contain
        // commas.
        String value = new File(routePath, line.substring(pos + 1).trim().replace('\\', File.separatorChar).
                                replace('/', File.separatorChar)).getAbsolutePath();
        if (key.equalsIgnoreCase("directoryofdata")) DataDirectory = value;
        else if (key.equalsIgnoreCase("filenameofminmaxdata")) MinMaxFileName = value;
        else if (key.equalsIgnoreCase("layerdatainfofile")) LayerDataInfoFileName = value;
      }
      br.close();
    }
    catch (IOException e) {
      System.out.println(e.toString() + " in ReadPropertyFile");
    }
  }
}
