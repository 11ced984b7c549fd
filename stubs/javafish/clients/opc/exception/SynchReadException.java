/* Stand-in for the JEasyOPC exception javafish.clients.opc.exception.SynchReadException (see JOpc). */
package javafish.clients.opc.exception;

public class SynchReadException extends Exception {
  public SynchReadException(String message) {
    super(message);
  }
}
