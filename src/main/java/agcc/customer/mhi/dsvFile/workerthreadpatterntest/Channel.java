/*
 * Wraps the task scheduler channel with the given number of worker threads and exposes
 * startWorkers under the name startWorks.
 */
package agcc.customer.mhi.dsvFile.workerthreadpatterntest;

/**
 * [Channel] 依頼を溜めるキューと、依頼を実行するワーカースレッドの集まり (SAEタスクスケジューラのChannelを使う)
 */
public class Channel extends agcc.customer.sae.taskscheduler.Channel {

  public Channel(int threads) {
    super(threads);
  }

  public void startWorks() {
    startWorkers();
  }
}
