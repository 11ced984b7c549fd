package agcc.customer.sae.taskscheduler;

public class WorkMain {

	public static void main(String[] args) {
		Channel channel = new Channel(2);

		// ChannelWorker에 주어진 갯수만큼 쓰레드를 생성한다.
		channel.startWorkers();

		// 클라이언트에 할당될 쓰레드. channel 변수를 넘겨준다.

		new ClientThread(1, channel).start();
		// The second client, id 2, shares the same channel as the first.
		new ClientThread(2, channel).start();

	}// end of main

}// end of class
