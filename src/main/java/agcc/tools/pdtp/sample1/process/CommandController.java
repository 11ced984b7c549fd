/*
 * Sends random test values to a server over one socket. connect must run before start. run then
 * starts one thread per tag group listed in Property and, once every one of them has ended, sends
 * end and closes the socket. Each group thread polls its next send time every 100 ms and sends one
 * SET DATA line per tag with a fixed count of random numbers. It reads an int reply after each
 * line and reports progress to the status table on the event thread. Per-group state lives in
 * Property arrays indexed by group id.
 */
package agcc.tools.pdtp.sample1.process;

import agcc.tools.pdtp.sample1.StatusTable;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import javax.swing.SwingUtilities;

/**
 * PDTPサーバーへの書込みタスク。
 * タグ区画ごとにスレッドを起動し、次回書込み時刻になると区画内の全タグへ
 * 乱数データを SET DATA で送信します。全区画が停止すると end を送って切断します。
 */
public class CommandController extends Thread {
	Socket client;
	DataInputStream in;
	PrintWriter out;
	Random random = new Random();

	public CommandController() {
	}

	// サーバーへ接続します。
	public void connect() throws Exception {
		client = new Socket(Property.host, Property.port);
		in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
		out = new PrintWriter(client.getOutputStream(), true);
	}

	public void run() {
		// Assumes tagGrpVector, isStop and nextTransDate each hold at least threadNumber entries,
		// since every thread indexes them by its id.
		Thread[] tasks = new Thread[Property.threadNumber];
		for (int i = 0; i < tasks.length; i++) {
			final int id = i;
			tasks[i] = new Thread() {
				public void run() {
					task(id);
				}
			};
			tasks[i].start();
		}
		try {
			for (int i = 0; i < tasks.length; i++) {
				tasks[i].join();
			}
			// 通信終了
			out.println("end");
			// Reached only after every group thread has been joined, so end is sent once and after
			// all data.
			client.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// タグ区画idの書込みループ。
	void task(int id) {
		String[] tags = (String[]) Property.tagGrpVector.elementAt(id);
		SimpleDateFormat sendFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
		int send = 0;
		int retval = 0;
		String lastTime = "";
		while (!Property.isStop[id]) {
			// 次回書込み時刻まで待つ。
			if (new Date().before(Property.nextTransDate[id])) {
				try {
					sleep(100);
				} catch (InterruptedException e) {
				}
				continue;
			}
			setStatus(id, "WORKING", send, retval, lastTime);
			String date = sendFormat.format(Property.nextTransDate[id]);
			try {
				for (int i = 0; i < tags.length; i++) {
					// Example: with bufferNumber_RandomCase 2 the line is SET DATA T1 NORMAL
					// <time> 2 a b, where a and b lie in [0,100).
					String sendMsg = "SET DATA " + tags[i] + " NORMAL " + date + " " + Property.bufferNumber_RandomCase;
					for (int j = 0; j < Property.bufferNumber_RandomCase; j++) {
						sendMsg += " " + random.nextFloat() * 100;
					}
					// 送信とステータス受信は区画間で排他する。
					synchronized (this) {
						out.println(sendMsg);
						retval = in.readInt();
					}
					send++;
					if (retval <= 0) {
						System.out.println("データ書き込みが行われませんでした。" + tags[i] + " retval=" + retval);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A failed write or read stops only this group; the loop still advances the time
				// and reports WAITING before it ends with STOP.
				Property.isStop[id] = true;
			}
			lastTime = date;
			if (Property.isIntervalMode) {
				// The next time is built from the previous scheduled time, not from now, so a late
				// group sends again at once until it catches up.
				Property.nextTransDate[id] = new Date(Property.nextTransDate[id].getTime() + Property.intervalSec * 1000L);
			} else {
				Property.isStop[id] = true;
			}
			setStatus(id, "WAITING", send, retval, lastTime);
		}
		setStatus(id, "STOP", send, retval, lastTime);
	}

	// ステータステーブルの行idを更新します。
	void setStatus(final int id, final String status, final int send, final int retval, final String lastTime) {
		// Table updates are posted to the Swing event thread; the final parameters fix the values
		// as they were at this call.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				StatusTable table = Property.frame.statustable;
				table.setValueAt("" + (id + 1), id, 0);
				table.setValueAt(status, id, 1);
				table.setValueAt("" + send, id, 2);
				table.setValueAt("" + retval, id, 3);
				table.setValueAt(lastTime, id, 4);
			}
		});
	}
}
