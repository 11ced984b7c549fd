/*
 * Bounded producer-consumer queue of up to 100 requests, stored as a ring buffer. A fixed pool of
 * worker threads is created in the constructor and started only by startWorkers. putRequest blocks
 * while the queue is full and takeRequest blocks while it is empty. Both run under the channel's
 * monitor and wake all waiting threads after each change.
 */
package agcc.customer.sae.taskscheduler;

/**
 * Request queue (ring buffer) and the pool of WorkerThreads that take the requests out of it.
 */
public class Channel {
  private static final int MAX_REQUEST = 100;
  private final Request[] requestQueue;
  private int tail;
  private int head;
  private int count;

  private final WorkerThread[] threadPool;

  public Channel(int threads) {
    this.requestQueue = new Request[MAX_REQUEST];
    this.head = 0;
    this.tail = 0;
    this.count = 0;

    threadPool = new WorkerThread[threads];
    for (int i = 0; i < threadPool.length; i++) {
      threadPool[i] = new WorkerThread("Worker-" + i, this);
    }
  }

  public void startWorkers() {
    for (int i = 0; i < threadPool.length; i++) {
      threadPool[i].start();
    }
  }

  public synchronized void putRequest(Request request) {
    while (count >= requestQueue.length) {
      try {
        // An interrupt is swallowed and the wait repeats while the queue is still full.
        wait();
      }
      catch (InterruptedException e) {
      }
    }
    requestQueue[tail] = request;
    // Modulo wraps the index: with 100 slots, tail 99 becomes 0. count, not head and tail, tells a
    // full queue from an empty one, since head equals tail in both cases.
    tail = (tail + 1) % requestQueue.length;
    count++;
    notifyAll();
  }

  public synchronized Request takeRequest() {
    while (count <= 0) {
      try {
        wait();
      }
      catch (InterruptedException e) {
      }
    }
    Request request = requestQueue[head];
    head = (head + 1) % requestQueue.length;
    count--;
    notifyAll();
    return request;
  }
}
