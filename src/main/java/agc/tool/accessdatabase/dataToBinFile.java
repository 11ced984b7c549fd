/*
 * Reads n consecutive values of one tag from one layer of the database described by a loaded
 * dBProp, starting at the sample for a given date. setDB must be called before getdata.
 */
package agc.tool.accessdatabase;

import agcc.pleasure.server.LayeredDataConnection;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * <p>Description: データベースの1タグ・1階層から指定日時以降のn個のデータを読み出します．</p>
 */
public class dataToBinFile {

  dBProp dbprop;

  public dataToBinFile() {
  }

  public void setDB(dBProp dbprop) {
    this.dbprop = dbprop;
  }

  /**
   * @param tag String タグ名
   * @param start Date 読み出し開始日時
   * @param n int データ数
   * @param layer int 階層(0から)
   * @return float[] n個のデータ．データのない所は-9999
   */
  public float[] getdata(String tag, Date start, int n, int layer) {
    // The address counts this layer's samples since the database start. Example: with a sampling
    // time of 10 s, a start 95 s after the first record gives 95000 / 10000 = 9.
    int address = (int) ( (start.getTime() - dbprop.startDateOfDataBase.getTime()) /
                         (1000L * dbprop.samplingTimeOfLayer[layer]));
    LayeredDataConnection ldc = new LayeredDataConnection();
    ldc.setMemoryBufferSize(n);
    ldc.setMaximumDataSize(dbprop.dataDrawSizeOfLayer[layer]);
    ldc.setInitialPosition(address);
    File file = new File(new File(dbprop.dataBaseDirectory, dbprop.dataDirectoryOfLayer[layer]), tag);
    try {
      ldc.openFile(file.getAbsolutePath());
    }
    catch (IOException e) {
      System.out.println(e.toString() + " in dataToBinFile");
    }
    float[] data = new float[n];
    // Copies the first n values out of the connection buffer, which was sized to n above.
    System.arraycopy(ldc.data, 0, data, 0, n);
    return data;
  }
}
