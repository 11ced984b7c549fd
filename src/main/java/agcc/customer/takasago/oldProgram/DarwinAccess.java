/*
 * Talks to a device over TCP using short text commands ending in CRLF, each answered with a status
 * line in which "E0" means success. connect must succeed first: it opens the socket and streams,
 * sends TS0 and sets isConnect from the reply. getData and disconnect then reuse that same socket,
 * those streams and that flag. getData requests items from..to and leaves one float per item in
 * the public data array, with -9999 standing for a malformed or too-large reading.
 */
package agcc.customer.takasago.oldProgram;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.StringTokenizer;

//Darwin間接続クラス(TCP/IP)
public class DarwinAccess{
	Socket				client;
	DataInputStream		in;
	PrintWriter			out;
	String				host;
	int					port;
	String				status;
	String				sendMsg;
	public boolean		isConnect = false;
	public float[]		data;
	StringTokenizer		st;

	//コンストラクタ
	public DarwinAccess(){
	}

	//Darwinへの接続メソッド
	public boolean connect(String host,int port){
		try{
			this.host = host;
			this.port = port;
			//ソケットオブジェクトclientを生成し、指定されたホスト上の指定したポートに接続
			client = new Socket(host,port);

			//入出力ストリームを生成
			in	= new DataInputStream(new BufferedInputStream(client.getInputStream()));
			out	= new PrintWriter(client.getOutputStream(),true);

			//ウェイト
			try{
				// Blocks for 100 ms. An interrupt is swallowed and the connection attempt
				// continues.
				Thread.sleep(100);
			}catch(InterruptedException e){
			}

			//リモート通信に応答を要求する
			sendMsg = "TS0\r\n";
			out.print(sendMsg);
			// The PrintWriter's auto-flush acts only on println, so each print is followed by an
			// explicit flush.
			out.flush();

			//ウェイト
			try{
				Thread.sleep(100);
			}catch(InterruptedException e){
			}

			//リモート通信に必要なエラーを返してきたかのチェック
			status = in.readLine();
			// Any reply other than E0, including end of stream (null), closes the socket and
			// reports failure.
			if(!"E0".equals(status)){
				System.out.println("Error " + status);
				isConnect = false;
				client.close();
				return false;
			}else{
				isConnect = true;
			}

		}catch(IOException e){
			isConnect = false;
			return false;
		}

		return true;
	}

	//Darwinとの接続を切るメソッド
	public void disconnect(){
		try{
			System.out.println("isConnect=" + isConnect);
			// Streams are closed only while isConnect is true, and close errors are ignored.
			if(isConnect){
				client.close();
				in.close();
				out.close();
			}
		}catch(IOException e){
		}
	}

	//Darwinから各データを受けるためのメソッド
	public boolean getData(int from,int to){
		int		n = 0;				//from〜toの数

		try{
			//ESC Tコマンドを送信
			sendMsg = "\033" + "T" + "\r\n";
			out.print(sendMsg);
			out.flush();

			//エラーの確認
			status = in.readLine();
			if(!status.equals("E0")){
				System.out.println("Error " + status);
				return false;
			}

			//intからStringに変換
			String fromString = intToString(from);
			if(fromString == null){
				return false;
			}
			// Both bounds must convert to three digits, or getData returns false after ESC T has
			// already been sent.
			String toString = intToString(to);
			if(toString == null){
				return false;
			}

			//FM0コマンドでデータの要求
			sendMsg = "FM0" + "," + fromString + "," + toString + "\r\n";

			//コマンドを送信
			out.print(sendMsg);
			out.flush();

			//応答2行の表示
			status = in.readLine();
			// The two lines that follow FM0 are printed and not parsed.
			System.out.println(status);
			status = in.readLine();
			System.out.println(status);

			// One reply line is read per item. For example, from 1 to 10 sends "FM0,001,010" and
			// reads 10 lines into data[0..9], with data[i] holding item from+i. If to is less than
			// from - 1, the array size is negative.
			n = to - from + 1;
			data = new float[n];
			for(int i = 0;i < n;i++){
				status = in.readLine();
				st = new StringTokenizer(status,",");

				// A line such as "N...,12.5" stores 12.5. A line without exactly two
				// comma-separated fields, a first field not starting with N, an unparsable number,
				// or a value of 9999 or more each store -9999.
				if(st.countTokens() == 2){
					if(st.nextToken().charAt(0) == 'N'){
						try{
							data[i] = Float.valueOf(st.nextToken()).floatValue();
							//9999以上の値は-9999として扱う
							if( data[i] >= 9999 ){
								data[i] = -9999;
							}
						}catch(NumberFormatException e){
							//数値に変換できない場合-9999にする
							data[i] = -9999;
						}
					}else{
						//先頭がN以外の場合-9999にする
						data[i] = -9999;
					}
				}else{
					//トークン数が2でない場合-9999にする
					data[i] = -9999;
				}
				System.out.println(status);
			}

		}catch(IOException e){
			e.printStackTrace();
			return false;
		}
        return true;
	}

	//intから3桁ゼロ埋めのStringに変換する(1000以上はnull)
	private String intToString(int num){
		String str;
		// Pads 0 to 999 to three digits, so 7 gives "007" and 42 gives "042". A value of 1000 or
		// more returns null.
		if(num < 10){
			str = "00" + num;
		}else if((num >= 10) && (num < 100)){
			str = "0" + num;
		}else if((num >= 100) && (num < 1000)){
			str = num + "";
		}else{
			return null;
		}
		return str;
	}

	//テストメインメソッド
	public static void main(String[] argv){
		DarwinAccess da = new DarwinAccess();
		// Test run: connect, fetch items 1 to 10, print a blank line, then disconnect.
		if(da.connect("203.0.113.91",34150) == true){
			da.getData(1,10);
			System.out.println();
			da.disconnect();
		}
	}
}
