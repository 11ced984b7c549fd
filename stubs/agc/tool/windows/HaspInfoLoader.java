/*
 * Stand-in for agc.tool.windows.HaspInfoLoader (reads the HASP access codes of haspServer.bin for the
 * Windows licence wrapper). The dongle is never present, so no codes are read: it answers {0,0}.
 */
package agc.tool.windows;

public class HaspInfoLoader {

  public int[] readHaspInfoFile(String fileName) {
    return new int[] {0, 0};
  }
}
