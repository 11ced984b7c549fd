/*
 * Gathers the properties of a file database. setDataBase reads the location file and resolves the
 * trend info paths against its root. It then parses the layer list and the tag file, and finally
 * reads the start and latest times. Every path is made absolute through routeFile, so
 * dataBaseRouteDirectory must be set before any lookup. A failure in the location, trend, layer or
 * tag step makes setDataBase return false and leaves the later fields unset, while missing time
 * files only leave the dates null.
 */
package agc.tool.accessdatabase;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Title: dBProp</p>
 * <p>Description: PLEASUREファイルデータベースのプロパティです．ロケーションファイル(*.plsloc)と
 * そこから指されるtrendgraph.inf, layerdata.inf, タグファイル, time.inf, lasttime.infを読み込みます．</p>
 */
public class dBProp {

  /* ロケーションファイル */
  public String dataBaseFileName;
  public String dataBaseName;
  /**
   * Raw root path from the location file. routeFile converts its separators each time it joins a
   * path.
   */
  public String dataBaseRouteDirectory;
  public String trendInfoFileName;
  public String guiInfoFileName;

  /* trendgraph.inf */
  public String dataBaseDirectory;
  public String channelFileName;
  public String timeInfoFileName;
  public String lastTimeInfoFileName;
  public String tagInfoDirectory;
  public String scaleButtonInfoFileName;
  public String layerDataInfoFileName;
  public String eventInfoDirectoryName;

  /* タグ */
  public String[] tagName;
  public String[] channelName;
  public int channelNumber;

  /* 階層 */
  public String[] dataDirectoryOfLayer;
  public int[] samplingTimeOfLayer;
  public int[] dataDrawSizeOfLayer;
  /**
   * After loadLayerDataInfo this equals the sampling time of the first layer.
   */
  public int samplingTime;
  /**
   * isMsec and isCustmizeTimeType are set from the optional fourth token of the layer header line.
   */
  public boolean isMsec = false;
  public boolean isCustmizeTimeType = false;
  private long realSamplingTimeOfCustmizeTimeTypeDB;
  private String samplingTimeUnitStringOfCustmizeTimeTypeDB;

  /**
   * When false, the default, each int read from a time file is byte-reversed, so the file is read
   * as little endian.
   */
  public boolean isBigEndian = false;

  /* 時刻情報 */
  public Date startDateOfDataBase;
  public Date latestDateOfDataBase;

  public dBProp() {
  }

  public dBProp(String plslocFileName) {
    setDataBase(plslocFileName);
  }

  /**
   * ロケーションファイルを指定してデータベースのプロパティを読み込みます．
   * @param plslocFileName String
   * @return boolean 読み込めなければfalse
   */
  public boolean setDataBase(String plslocFileName) {
    dataBaseFileName = plslocFileName;
    try {
      // Keys are looked up in lowercase because loadKeyValueFile stores them lowercased.
      Hashtable loc = loadKeyValueFile(plslocFileName);
      dataBaseName = (String) loc.get("pleasuredbname");
      // This must be stored before the routeFile calls below, which join their values against it.
      dataBaseRouteDirectory = (String) loc.get("dbroutepath");
      trendInfoFileName = routeFile(loc, "trendinfofile");
      guiInfoFileName = routeFile(loc, "guiinfofile");

      // routeFile returns null for a missing key instead of throwing, so absent optional trend
      // entries simply stay null.
      Hashtable trend = loadKeyValueFile(trendInfoFileName);
      dataBaseDirectory = routeFile(trend, "directoryofdata");
      channelFileName = routeFile(trend, "filenameofminmaxdata");
      timeInfoFileName = routeFile(trend, "timeinfofilename");
      lastTimeInfoFileName = routeFile(trend, "lasttimeinfofilename");
      tagInfoDirectory = routeFile(trend, "taginfodirectory");
      scaleButtonInfoFileName = routeFile(trend, "scalebuttoninfofile");
      layerDataInfoFileName = routeFile(trend, "layerdatainfofile");
      eventInfoDirectoryName = routeFile(trend, "eventinfo");

      // Layers are loaded before tags. A failure in either jumps to the catch and skips the time
      // read.
      loadLayerDataInfo();
      loadChannelFile();
    }
    catch (Exception e) {
      System.out.println(e.toString() + " in dBProp.setDataBase");
      return false;
    }
    // This runs outside the try, and its result is ignored here, so missing time files do not make
    // setDataBase return false.
    loadTimeInfo();
    return true;
  }

  /* 1行ごとに最初の','で区切ったキーと値を読む．キーは小文字で保存する */
  private Hashtable loadKeyValueFile(String fileName) throws IOException {
    // Only the first comma splits a line. A repeated key keeps its last value, and lines without a
    // comma are dropped.
    Hashtable table = new Hashtable();
    BufferedReader br = new BufferedReader(new FileReader(fileName));
    try {
      String line;
      while ( (line = br.readLine()) != null) {
        int pos = line.indexOf(',');
        if (pos < 0) continue;
        table.put(line.substring(0, pos).trim().toLowerCase(),
                  line.substring(pos + 1).trim());
      }
    }
    finally {
      // The file is closed in finally, so a read error still releases it before the exception
      // propagates to the caller.
      br.close();
    }
    return table;
  }

  private String localPath(String value) {
    return value.replace('\\', File.separatorChar).replace('/', File.separatorChar);
  }

  private String routeFile(Hashtable table, String key) {
    String value = (String) table.get(key);
    if (value == null) return null;
    // Example: root /db and value conf\trend.inf give /db/conf/trend.inf on a system whose
    // separator is '/'.
    return new File(localPath(dataBaseRouteDirectory), localPath(value)).getAbsolutePath();
  }

  /* layerdata.inf: 1行目はヘッダ<L>,samplingtime,sizeofdata[,msec|,CustmizeTimeType,<T>,<unit>] */
  private void loadLayerDataInfo() throws IOException {
    BufferedReader br = new BufferedReader(new FileReader(layerDataInfoFileName));
    try {
      StringTokenizer st = new StringTokenizer(br.readLine(), ",");
      // Only the layer count is used from the header; the next two tokens are skipped.
      int layerNumber = Integer.parseInt(st.nextToken().trim());
      st.nextToken();
      st.nextToken();
      // A fourth token selects the time type. With the custom type, two more tokens give the real
      // sampling time and its unit string.
      if (st.hasMoreTokens()) {
        String type = st.nextToken().trim();
        isMsec = type.equalsIgnoreCase("msec");
        isCustmizeTimeType = type.equalsIgnoreCase("CustmizeTimeType");
        if (isCustmizeTimeType) {
          realSamplingTimeOfCustmizeTimeTypeDB = Long.parseLong(st.nextToken().trim());
          samplingTimeUnitStringOfCustmizeTimeTypeDB = st.nextToken().trim();
        }
      }
      dataDirectoryOfLayer = new String[layerNumber];
      samplingTimeOfLayer = new int[layerNumber];
      dataDrawSizeOfLayer = new int[layerNumber];
      // Each layer line is folder,samplingTime,drawSize. A short line makes nextToken throw
      // NoSuchElementException, which setDataBase catches.
      for (int i = 0; i < layerNumber; i++) {
        st = new StringTokenizer(br.readLine(), ",");
        dataDirectoryOfLayer[i] = st.nextToken().trim();
        samplingTimeOfLayer[i] = Integer.parseInt(st.nextToken().trim());
        dataDrawSizeOfLayer[i] = Integer.parseInt(st.nextToken().trim());
      }
      // A layer count of 0 makes this index throw, which makes setDataBase return false.
      samplingTime = samplingTimeOfLayer[0];
    }
    finally {
      br.close();
    }
  }

  /* tagminmax/default.csv: 1行目はタグ数，以降 タグ,チャンネル名 */
  private void loadChannelFile() throws IOException {
    BufferedReader br = new BufferedReader(new FileReader(channelFileName));
    Vector tags = new Vector();
    Vector channels = new Vector();
    try {
      int number = Integer.parseInt(new NormalCSVStringTokenizer(br.readLine()).nextToken().trim());
      String line;
      // Reading stops at the declared count or at end of file. Blank lines are skipped and do not
      // count.
      while (tags.size() < number && (line = br.readLine()) != null) {
        if (line.trim().length() == 0) continue;
        NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(line);
        tags.addElement(st.nextToken().trim());
        // The channel name may be missing, and a null token is stored as an empty string.
        String channel = st.nextToken();
        channels.addElement(channel == null ? "" : channel.trim());
      }
    }
    finally {
      br.close();
    }
    // The arrays are sized from the rows actually read, so channelNumber can be smaller than the
    // declared count.
    tagName = (String[]) tags.toArray(new String[tags.size()]);
    channelName = (String[]) channels.toArray(new String[channels.size()]);
    channelNumber = tagName.length;
  }

  /**
   * time.infとlasttime.infを読み直します．
   * @return boolean time.infがなければfalse(データ未書き込み)
   */
  public boolean loadTimeInfo() {
    startDateOfDataBase = readTimeInfoFile(timeInfoFileName);
    latestDateOfDataBase = readTimeInfoFile(lastTimeInfoFileName);
    // Only the start date decides the result. A missing lasttime file still returns true, with
    // latestDateOfDataBase left null.
    return startDateOfDataBase != null;
  }

  /**
   * Alias of loadTimeInfo.
   */
  public boolean timeInfoLoader() {
    return loadTimeInfo();
  }

  /* 8個のint(年,月,日,時,分,秒,サンプリング時間,バッファサイズ)，little endian */
  private Date readTimeInfoFile(String fileName) {
    // A null name or an absent file gives null without printing anything.
    if (fileName == null || !new File(fileName).exists()) return null;
    // Only the first six ints are read, the date and the time. The sampling time and buffer size
    // that follow are ignored.
    int[] value = new int[6];
    try {
      DataInputStream in = new DataInputStream(new FileInputStream(fileName));
      try {
        for (int i = 0; i < value.length; i++) {
          value[i] = in.readInt();
          // Example: the bytes 0C 00 00 00 read big endian give 0x0C000000, and reversing them
          // gives 0x0000000C, which is 12.
          if (!isBigEndian) value[i] = Integer.reverseBytes(value[i]);
        }
      }
      finally {
        in.close();
      }
    }
    catch (IOException e) {
      System.out.println(e.toString() + " in dBProp:" + fileName);
      return null;
    }
    Calendar cal = Calendar.getInstance();
    // clear() zeroes the milliseconds and every other field, so the Date falls exactly on the
    // stored second.
    cal.clear();
    // Calendar months are zero-based, so the stored month is reduced by one.
    cal.set(value[0], value[1] - 1, value[2], value[3], value[4], value[5]);
    return cal.getTime();
  }

  /**
   * These getters return the internal arrays themselves, not copies, so changes made by a caller
   * affect this object.
   */
  public String[] getTagName() {
    return tagName;
  }

  public String[] getChannelName() {
    return channelName;
  }

  public String[] getDataDirectoryOfLayer() {
    return dataDirectoryOfLayer;
  }

  /**
   * Returns the sampling time of every layer; the single value is kept in the samplingTime field.
   */
  public int[] getSamplingTime() {
    return samplingTimeOfLayer;
  }

  public int[] getDataDrawSizeOfLayer() {
    return dataDrawSizeOfLayer;
  }

  /**
   * This value and the unit string are set only when the layer header selects the custom time
   * type.
   */
  public long getRealSamplingTimeOfCustmizeTimeTypeDB() {
    return realSamplingTimeOfCustmizeTimeTypeDB;
  }

  public String getSamplingTimeUnitStringOfCustmizeTimeTypeDB() {
    return samplingTimeUnitStringOfCustmizeTimeTypeDB;
  }
}
