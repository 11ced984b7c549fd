/*
 * Parses the layer list file into parallel arrays. The first token of the first line gives the
 * layer count, and each following line gives a folder name, a skipped middle field and a data
 * count. An IOException is printed, and the arrays stay as far as they had been filled.
 */
package agc.pleasure.TrendGraph;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * <p>Description: layerdata.infを読み込みます．1行目の先頭が階層数，
 * 以降の各行が 階層フォルダ名,サンプリング時間,データ数 です．</p>
 */
public class ReadLayerDataInfoFile {

  public int LayerNumber;
  public String[] FileFooderNameOfLayer;
  public int[] DataNumberOfLayer;

  public ReadLayerDataInfoFile(String layerDataInfoFile) {
    try {
      BufferedReader br = new BufferedReader(new FileReader(layerDataInfoFile));
      LayerNumber = Integer.parseInt(new StringTokenizer(br.readLine(), ",").nextToken().trim());
      FileFooderNameOfLayer = new String[LayerNumber];
      DataNumberOfLayer = new int[LayerNumber];
      for (int i = 0; i < LayerNumber; i++) {
        StringTokenizer st = new StringTokenizer(br.readLine(), ",");
        FileFooderNameOfLayer[i] = st.nextToken().trim();
        // The sampling time column is skipped.
        st.nextToken();
        DataNumberOfLayer[i] = Integer.parseInt(st.nextToken().trim());
      }
      br.close();
    }
    catch (IOException e) {
      System.out.println(e.toString() + " in ReadLayerDataInfoFile");
    }
  }
}
