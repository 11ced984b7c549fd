/*
 * Sends a title and content to a remote HTTP script with basic authentication. connect URL-encodes
 * the two fields in place and then chooses a method: a POST form when the URL ends with rodem.php,
 * and a GET query otherwise. The POST path keeps the reply in fromHTTPString, while the GET path
 * reads the reply and drops it. Alarm messages whose GET fails on an unknown host are kept in
 * unsendedVect together with their time. Credentials and proxy settings are installed for the
 * whole JVM through Authenticator.setDefault and system properties.
 */
package agcc.monitor.denyu;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 通報装置でのHTTP通信アクセスロジック
 */
public class HTTPAccess {
	String title        = "テストプラント";
	String content = "これはテストメイルです.cr.大迫温度(℃)     1600.cr.Glass level      -1";
	String username = "USERNAME";
	String password = "PASSWORD";
	String phpurl        = "http://server.example/rodem/PLANT_ID/rodem.php";

	/**
	 * When this is false, title and content are sent exactly as set, so they must already be valid
	 * in a URL or form body.
	 */
	boolean isURLEncode = true;
	SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd-HH:mm");

	//送信失敗したメール
	Vector<UnSendedMail> unsendedVect = new Vector<UnSendedMail>();

	public HTTPAccess(){
	}

	public HTTPAccess( String username, String password, String phpurl ){
		this.username = username;
		this.password = password;
		this.phpurl = phpurl;
	}


	public void setTitle( String title ){
		this.title = title;
	}

	public void setContent( String content){
		this.content = content;
	}

	//URL Encode
	public void connect(boolean isAlarm) throws Exception{
		//日本語のパラメータをURLエンコードする
		//utf-8
		if( isURLEncode )
			title = URLEncoder.encode(title, "utf-8");
		// Encoding replaces the fields, so setTitle and setContent must be called before each
		// connect. Otherwise text that is already encoded is encoded again, for example a space
		// becomes + and then %2B.
		if( isURLEncode )
			content = URLEncoder.encode(content, "utf-8");

		// The suffix check ignores case, so RODEM.PHP also selects the POST path.
		if( this.phpurl.toLowerCase().endsWith("rodem.php")){
			connect_Process_Post(isAlarm);
		}else{
			connect_Process(isAlarm);
		}
	}

	public void connect_Process(boolean isAlarm) throws Exception{
		try{

			//BASIC認証の情報を設定
			Authenticator http_authenticator = new HttpAuthenticator(this.username, password);
			// The default authenticator is JVM-wide and answers challenges for every later
			// connection in the process.
			Authenticator.setDefault(http_authenticator);


			URL url = null;
			// The alarm flag travels as mail=true or mail=false, and title and content are
			// appended as they stand.
			if( isAlarm )
				url = new URL((this.phpurl + "?mail=true" + "&title=" + title + "&content=" + content));
			else
				url = new URL((this.phpurl + "?mail=false"+ "&title=" + title + "&content=" + content));
			System.out.println("URL=" + url.toString());
			HttpURLConnection urlconn = (HttpURLConnection)url.openConnection();

			//GETの場合
			urlconn.setRequestMethod("GET");
			// Redirects are not followed, so a redirecting server's own reply is what gets read.
			urlconn.setInstanceFollowRedirects(false);
			urlconn.setRequestProperty("Accept-Language", "ja;q=0.7,en;q=0.3");
			urlconn.connect();

			// The response headers are only printed to the console.
			Map headers = urlconn.getHeaderFields();
			Iterator it = headers.keySet().iterator();

			while (it.hasNext()) {
				String key = (String)it.next();
				System.out.println("  " + key + ": " + headers.get(key));
			}
			String line;

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlconn.getInputStream()));
			while( true ){
				line =  reader.readLine();
				if( line == null ) break;

				// Every line matches or falls through to the next loop pass either way, so the
				// body is read to its end and none of it is kept.
				if( line.trim().startsWith("send address number") ||
					line.trim().startsWith("title") ||
					line.trim().startsWith("content") ||
					line.trim().startsWith("date") ||
					line.trim().startsWith("addresses") )  continue;
			}

			reader.close();
			urlconn.disconnect();
		}catch(UnknownHostException uhe){
			// Only an unknown host on an alarm queues the message, and the queued text is already
			// URL-encoded. The exception is rethrown in every case, and other failures propagate
			// without queuing.
			if( isAlarm ){
				unsendedVect.addElement( new UnSendedMail( title, content) );
				System.out.println("***UnSendedMail-> unsendedVect=" + unsendedVect.size() );
			}
			throw uhe;
		}
	}


	public String fromHTTPString = "";

	public void connect_Process_Post(boolean isAlarm) throws Exception{
		//BASIC認証の情報を設定
		Authenticator http_authenticator = new HttpAuthenticator(this.username, password);
		Authenticator.setDefault(http_authenticator);

		BufferedWriter bw = null;
		OutputStreamWriter osw = null;
		BufferedReader br = null;
		InputStreamReader isr = null;
		// The reply buffer is cleared first, so after a failure it holds only the lines read
		// before the error.
		fromHTTPString = "";
		try{

			URL testURL = new URL(this.phpurl);

	    	URLConnection con = testURL.openConnection();
			// Requesting output makes an HTTP connection send a POST.
			con.setDoOutput(true);
			// Both connecting and each read give up after 10 seconds.
			con.setReadTimeout(10000 );
			con.setConnectTimeout(10000 );
			con.connect();

	    	osw = new OutputStreamWriter( con.getOutputStream() );
			bw = new BufferedWriter( osw );

			String line;
	    	// Title and content are inserted raw into the form body, so the encoding done in
	    	// connect is what keeps & and = in them from splitting fields.
	    	String contents = "code=RODEM_DATA_ACCESS&" + "mail=" + isAlarm + "&" + "title="+title  +"&" + "content="+content;
			bw.write( contents );
	    	bw.close();
	    	osw.close();

	    	isr = new InputStreamReader( con.getInputStream() );
			br = new BufferedReader(isr);

			while ( (line = br.readLine()) != null) {
				// Every reply line is followed by a comma, so the lines "OK" and "1" give "OK,1,".
				fromHTTPString = fromHTTPString + line + ",";
				System.out.println(line);
			}

			br.close();
			isr.close();
		}catch( Exception e ){
			throw e;
		}finally{
			if( bw != null ) bw.close();
	    	if( osw != null ) osw.close();
			bw = null;
			osw = null;
			if( br != null ) br.close();
			if( isr != null ) isr.close();
			br = null;
			isr = null;
		}
	}


	class HttpAuthenticator extends Authenticator {
		private String username;
		private String password;

		public HttpAuthenticator(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			// The same stored credentials are returned for any challenge, whatever host or realm
			// asks.
			return new PasswordAuthentication(this.username, this.password.toCharArray());
		}

		public String myGetRequestingPrompt(){
			return super.getRequestingPrompt();
		}
	}


	/**
	 * Both HTTP and HTTPS proxies are set as system properties and affect every later connection
	 * in the JVM.
	 */
	public void setProxy( String proxyHost, int proxyPort ){
		//経由するproxyを登録
		System.setProperty("http.proxyHost", proxyHost);
		//ポート番号を指定
		System.setProperty("http.proxyPort", proxyPort + "");

		System.setProperty("https.proxyHost", proxyHost);
		System.setProperty("https.proxyPort", proxyPort + "");
	}


	/**
	 * The default URL ends with rodem.php, so this test takes the POST path, which is the only one
	 * that fills fromHTTPString.
	 */
	public static void main(String args[]){
		HTTPAccess test = new HTTPAccess();

		try {
			test.connect(false);
			System.out.println(test.fromHTTPString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 送信失敗したメールの情報
	 */
	class UnSendedMail{
		public String title;
		public String content;
		public Date     date;

		public UnSendedMail( String title, String content ){
			this.title = title;
			this.content = content;
			// The time recorded is when the send failed and the message was queued.
			this.date = new Date();
		}
	}

}
