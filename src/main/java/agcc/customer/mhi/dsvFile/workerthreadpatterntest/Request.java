/*
 * Test request whose execute prints the running thread and the request, then sleeps 0 to 999 ms at
 * random to stand in for work. An interrupt only cuts the sleep short. The name and number fields
 * come from the base class.
 */
package agcc.customer.mhi.dsvFile.workerthreadpatterntest;

import java.util.Random;

/**
 * [Request] クライアントからの依頼。ワーカースレッドが実行する。
 */
public class Request extends agcc.customer.sae.taskscheduler.Request {
  private static final Random random = new Random();

  public Request(String name, int number) {
    super(name, number);
  }

  public void execute() {
    System.out.println(Thread.currentThread().getName() + " executes " + this);
    try {
      Thread.sleep(random.nextInt(1000));
    }
    catch (InterruptedException e) {
    }
  }

  public String toString() {
    return "[ Request from " + name + " No." + number + " ]";
  }
}
