/*
 * Stand-in for agc.tool.windows.PleasureHaspChecker (part of the Windows HASP licence wrapper).
 * Only constructed by its caller; it checks nothing and passes nothing.
 */
package agc.tool.windows;

public class PleasureHaspChecker {

  public PleasureHaspChecker() {
  }
}
