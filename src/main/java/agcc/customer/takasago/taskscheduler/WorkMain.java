/*
 * Creates a Channel with argument 2, starts its workers, then starts two ClientThreads numbered 1
 * and 2 that share it.
 */
package agcc.customer.takasago.taskscheduler;

import agcc.customer.sae.taskscheduler.Channel;

public class WorkMain {
	public static void main(String[] args){
		Channel channel=new Channel(2);
		channel.startWorkers();
		(new ClientThread(1,channel)).start();
		(new ClientThread(2,channel)).start();
	}
}
