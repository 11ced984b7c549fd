/* Stand-in for the JEasyOPC exception javafish.clients.opc.exception.ConnectivityException (see JOpc). */
package javafish.clients.opc.exception;

public class ConnectivityException extends Exception {
  public ConnectivityException(String message) {
    super(message);
  }
}
