package agcc.customer.mhi.dsvFile.workerthreadpatterntest;

/**
 * [WorkerThread] チャンネルから依頼を取り出して実行する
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
