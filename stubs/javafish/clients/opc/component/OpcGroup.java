/* Stand-in for the JEasyOPC item group javafish.clients.opc.component.OpcGroup (see JOpc). */
package javafish.clients.opc.component;

import java.util.Vector;

public class OpcGroup {
  private String name;
  private Vector<OpcItem> items = new Vector<OpcItem>();

  /**
   * The stub drops active, updateRate and deadband, which JEasyOPC keeps.
   */
  public OpcGroup(String name, boolean active, int updateRate, float deadband) {
    this.name = name;
  }

  public void addItem(OpcItem item) {
    items.addElement(item);
  }
}
