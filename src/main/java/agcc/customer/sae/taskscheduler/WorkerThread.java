package agcc.customer.sae.taskscheduler;

/**
 * Takes the requests out of the Channel one after another and executes them.
 */
public class WorkerThread extends Thread {
  private final Channel channel;

  public WorkerThread(String name, Channel channel) {
    super(name);
    this.channel = channel;
  }

  public void run() {
    while (true) {
      Request request = channel.takeRequest();
      request.execute();
    }
  }
}
