/* Stand-in for the JEasyOPC item javafish.clients.opc.component.OpcItem (see JOpc). */
package javafish.clients.opc.component;

public class OpcItem {
  private String itemName;
  private Object value = null;

  /**
   * The stub drops active and accessPath, which JEasyOPC keeps.
   */
  public OpcItem(String itemName, boolean active, String accessPath) {
    this.itemName = itemName;
  }

  public Object getValue() {
    return value;
  }
}
