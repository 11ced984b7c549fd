/*
 * Numbers requests from 0 upward under its thread name and puts each one into the channel, without
 * end. After each request it sleeps 0 to 999 ms at random, and an interrupt during that sleep ends
 * the thread.
 */
package agcc.customer.mhi.dsvFile.workerthreadpatterntest;

import java.util.Random;

/**
 * [ClientThread] 依頼を作ってチャンネルに渡す
 */
public class ClientThread extends Thread {
  private final Channel channel;
  private static final Random random = new Random();

  public ClientThread(String name, Channel channel) {
    super(name);
    this.channel = channel;
  }

  public void run() {
    try {
      for (int i = 0; true; i++) {
        Request request = new Request(getName(), i);
        channel.putRequest(request);
        Thread.sleep(random.nextInt(1000));
      }
    }
    catch (InterruptedException e) {
    }
  }
}
