/*
 * Stand-in for the Windows DLL wrapper agc.tool.windows.WinTool (WinTool.dll: registry reads and the HASP
 * licence dongle). No registry and no dongle exist here: regGetStr finds nothing and haspCode reports
 * "no dongle", so the licence check that calls it keeps refusing.
 */
package agc.tool.windows;

public class WinTool {

  public WinTool() {
  }

  /** Registry read: the key is never there. */
  public String regGetStr(int hkey, String path, String key) {
    return null;
  }

  /** HASP query: {0,0,0} = no dongle present. */
  public int[] haspCode(int psw1, int psw2, int service) {
    return new int[] {0, 0, 0};
  }
}
