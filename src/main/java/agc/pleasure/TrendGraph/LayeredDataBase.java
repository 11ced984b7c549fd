/*
 * Reads one block of values for one tag from one layer of the layered database. The setters store
 * the data directory, the folder name and size of each layer, and the buffer size; these must all
 * be set before getLayeredData is called. getLayeredData builds the file path and hands it to
 * LayeredDataConnection, and the result is left in the public data field, which refers to the
 * connection's buffer. The same connection object is reused on every call.
 */
package agc.pleasure.TrendGraph;

import agcc.pleasure.server.LayeredDataConnection;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * <p>Description: 階層データベースの1タグ・1階層のリングファイルから
 * dataBufferSize個のデータをdataに読み出します．</p>
 */
public class LayeredDataBase {

  String dataDirectory;
  /**
   * Folder name per layer. It is indexed by the layer argument of getLayeredData, and sizeOfLayer
   * uses the same index.
   */
  String[] indexNumOfLayer;
  int[] sizeOfLayer;
  int[] samplingTimeOfLayer;
  Date initialDate;
  /* 0:平均値 1:最小値(min/) 2:最大値(max/) */
  int dataType = 0;
  int dataBufferSize;
  ReadMinMaxFile readMinMaxFile;
  LayeredDataConnection ldc = new LayeredDataConnection();

  public float[] data;

  public LayeredDataBase() {
  }

  public void setDataDirectory(String dataDirectory) {
    this.dataDirectory = dataDirectory;
  }

  public void setIndexNumOfLayer(String[] indexNumOfLayer) {
    this.indexNumOfLayer = indexNumOfLayer;
  }

  public void setSizeOfLayer(int[] sizeOfLayer) {
    this.sizeOfLayer = sizeOfLayer;
  }

  public void setSamplingTimeOfLayer(int[] samplingTimeOfLayer) {
    this.samplingTimeOfLayer = samplingTimeOfLayer;
  }

  public void setInitialDate(Date initialDate) {
    this.initialDate = initialDate;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }

  public void setDataBufferSize(int dataBufferSize) {
    this.dataBufferSize = dataBufferSize;
  }

  public void setReadMinMaxFile(ReadMinMaxFile readMinMaxFile) {
    this.readMinMaxFile = readMinMaxFile;
  }

  /**
   * @param tag String タグ名
   * @param startAddress int 読み出し開始アドレス(time.infの日時から数えたその階層の点数)
   * @param layer int 階層(0から)
   * @return int 読み込めれば1，失敗は-1
   */
  public int getLayeredData(String tag, int startAddress, int layer) {
    File file = new File(dataDirectory, indexNumOfLayer[layer]);
    // dataType 1 adds a min subfolder and 2 adds a max subfolder between the layer folder and the
    // tag file. Any other value, including the default 0, reads the layer folder directly.
    // Example: layer folder L1 with dataType 2 gives dataDirectory/L1/max/tag.
    if (dataType == 1) file = new File(file, "min");
    else if (dataType == 2) file = new File(file, "max");
    file = new File(file, tag);
    ldc.setMemoryBufferSize(dataBufferSize);
    ldc.setMaximumDataSize(sizeOfLayer[layer]);
    ldc.setInitialPosition(startAddress);
    int retval;
    try {
      retval = ldc.openFile(file.getAbsolutePath());
    }
    catch (IOException e) {
      System.out.println(e.toString() + " in LayeredDataBase");
      retval = -1;
    }
    // This is assigned even when openFile failed, so check the return value before using data.
    data = ldc.data;
    return retval;
  }
}
