/* Stand-in for the JEasyOPC exception javafish.clients.opc.exception.UnableAddGroupException (see JOpc). */
package javafish.clients.opc.exception;

public class UnableAddGroupException extends Exception {
  public UnableAddGroupException(String message) {
    super(message);
  }
}
