package agcc.customer.sae.taskscheduler;

/**
 * A task request that a ClientThread puts into the Channel and a WorkerThread executes.
 */
public abstract class Request {
  protected final String name;
  protected final int number;

  public Request(String name, int number) {
    this.name = name;
    this.number = number;
  }

  public abstract void execute();
}
