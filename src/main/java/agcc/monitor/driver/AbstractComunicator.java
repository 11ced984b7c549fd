package agcc.monitor.driver;

import java.util.Date;

/**
 * Base class for the device drivers. Each subclass sets interfaceType, and usually a default port,
 * in its constructor. Callers fill the channel-block fields before calling getData.
 */
public abstract class AbstractComunicator {
  
  /** TCP/IP通信を使う場合のInterfaceType <br>
   * AbstractComunicator/interfaceType に機器との通信ポートをこれで登録すること */
  public static final int TCPIP = 0;
  /** OPC通信を使う場合のInterfaceType <br>
   * AbstractComunicator/interfaceType に機器との通信ポートをこれで登録すること */
  public static final int OPC = 1;
  /** Dummy通信を使う場合のInterfaceType <br>
   * AbstractComunicator/interfaceType に機器との通信ポートをこれで登録すること */
  public static final int DUMMY = 2;

  /** CSVFile読み込を使う場合のInterfaceType <br>
   * AbstractComunicator/interfaceType に機器との通信ポートをこれで登録すること */
  public static final int CSVFILE = 3;

  /** BinaryFile読み込を使う場合のInterfaceType <br>
   * AbstractComunicator/interfaceType に機器との通信ポートをこれで登録すること */
  public static final int BINFILE = 4;
  
  /** 機器とのIP Address */
  public String ipAddress;
  
  /** 機器とのPort */
  public int port;
  
  /** 機器との通信方法。TCPIP, OPC, DUMMY, CSVFILE, BINFILEからいずれか */
  public int interfaceType = -1;
  
  /** 機器とのログインアクカウント */
  public String user;

  /** 機器とのログインPASSWORD */
  public String password;

  /** 機器とのログイン接続に成功したらtrue */
  public boolean isConnect = false;
  /**
   * Marker stored for readings that cannot be parsed or are rejected. It is an ordinary float, not
   * Float.NaN, so a plain == comparison detects it.
   */
  public static final float NAN =-9999;
  /**
   * chBlock is the number of channel ranges. Range i covers from[i]..to[i] inclusive. totalSize is
   * the sum of to[i]-from[i]+1, e.g. blocks 1..10 and 21..30 give 20.
   */
  public int chBlock;
  public int[] from;
  public int[] to;
  public int[] num;
  public String[] device;
  public int totalSize;
  
  /** CSVFile読み込の場合、読み込み対象ファイル */
  public String fileName = "";
  
  /** OPC通信の場合、接続サーバーを指定する */
  public String opcName = "";
  
  /** OPC通信の場合、読込タグをし指定する*/
  public String[] tagName = null;

  /** 機器の名称：デバイス識別用 */
  public abstract String getDeviceName();
  
  /** 機器とのログイン接続を確立する。 */
  public abstract boolean connect() throws Exception;
  
  /**
   * 機器のDataを全て読み込みする
   * @return 読み込んだデータ。読み取れない場合はnull<br>
   */
  synchronized public float[] getData() throws Exception {  
    // The default returns null; drivers override this.
    return null;
  }

  /** 機器とのログインを停止する。*/
  public abstract boolean disconnect() throws Exception;
  /** 機器の時計時間を取る */
  public abstract Date getCurrentTime() throws Exception;
  
  /** 機器の時計時間を取る：long */
  synchronized public long getCurrentDateTime() throws Exception {  
    
    // The default uses the local clock in epoch milliseconds, not the device clock.
    return (new Date()).getTime();
  }

}
