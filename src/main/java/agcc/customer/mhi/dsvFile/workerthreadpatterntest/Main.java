/*
 * Creates a Channel with argument 1, calls startWorks on it, then starts one ClientThread named
 * "Alice" that uses the same channel.
 */
package agcc.customer.mhi.dsvFile.workerthreadpatterntest;

/**
 * [Main] 
 *        チャンネルクラスを生成して、スレッド開始
 *        クライアントクラスに、チャンネルをセットしてスレッド開始
 */
public class Main {

  public static void main(String[] argv) {
    //チャンネルを生成
    final Channel channel=new Channel(1);
    //ワーカースレッド開始
    channel.startWorks();
    
    //クライアントスレッドを生成
    (new ClientThread("Alice",channel)).start();
    
  }
  
}
