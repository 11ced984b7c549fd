/* Stand-in for the JEasyOPC exception javafish.clients.opc.exception.UnableAddItemException (see JOpc). */
package javafish.clients.opc.exception;

public class UnableAddItemException extends Exception {
  public UnableAddItemException(String message) {
    super(message);
  }
}
