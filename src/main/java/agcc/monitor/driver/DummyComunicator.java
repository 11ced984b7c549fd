/*
 * Driver that touches no device: connect and disconnect always succeed and the clock is the local
 * time. getData fills an array of totalSize values with NaN but returns null, so callers receive
 * no readings.
 */
package agcc.monitor.driver;

import java.util.Date;

public class DummyComunicator extends AbstractComunicator {

  public DummyComunicator() {
  super();
    // Registers the TCP/IP interface type and port 34150.
    interfaceType = AbstractComunicator.TCPIP;
  port=34150;
}
  float [] allData;

  public String getDeviceName() {
    return "Dummy";
  }

  @Override
  public boolean connect() throws Exception {
    return true;
  }

  @Override
  public float[] getData() throws Exception {
    // The NaN-filled array is rebuilt only when totalSize changes.
    if (allData == null || allData.length != totalSize) {
      allData = new float[totalSize];
      for (int i=0;i<allData.length;i++) {
        allData[i]=Float.NaN;
      }
    }      
    return null;
  }

  @Override
  public boolean disconnect() throws Exception {
    return true;
  }

  @Override
  public Date getCurrentTime() throws Exception {
    return new Date();
  }

}
