/*
 * Listens on a TCP port and starts a new MultiServerThread for each accepted socket, so clients
 * are served in parallel. The constructor loops forever and never returns while serving. Any
 * IOException, from binding the port or from accept, prints a message and ends the JVM.
 */
package agcc.checksample.multitextserver;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <p>タイトル: シンプルな文字列変換サーバ</p>
 * <p>説明: マルチスレッド処理を含む ServerとServerThreadクラスを合体</p>
 */

public class MultiServer {

	/* コンストラクタ */
	public MultiServer(int portNo) {

		try {
			//サーバソケットを待ち受け状態にする
			ServerSocket serverSocket = new ServerSocket(portNo);
			while(true){
				// クライアントから接続要求待ち。接続時はソケットを返す
				Socket socket = serverSocket.accept();

				//新しいスレッドを起動し、クライアントとの通信を行う
				MultiServerThread st = new MultiServerThread(socket);
				st.start();
			}
		} catch (IOException e) {
			System.out.println("I/O Error has occured.");
			System.exit(0);
			return;
		}

	}


	/* テスト用メイン */
	public static void main(String argv[]) {
		// Blocks here for as long as the server runs.
		new MultiServer(3333);
	}
}
