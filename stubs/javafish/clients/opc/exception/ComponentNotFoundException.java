/* Stand-in for the JEasyOPC exception javafish.clients.opc.exception.ComponentNotFoundException (see JOpc). */
package javafish.clients.opc.exception;

public class ComponentNotFoundException extends Exception {
  public ComponentNotFoundException(String message) {
    super(message);
  }
}
