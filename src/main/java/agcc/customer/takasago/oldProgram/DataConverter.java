/*
 * Loads a comma-separated data file and a tag-definition file into memory, then streams the values
 * over a socket as text commands, one reply integer per command. The CSV is parsed into one
 * timestamp string per row plus a float row, with empty fields and several sentinel magnitudes
 * turned into -9999. loadCSV and loadTag must both run before any write method, because the writes
 * read row, header, data, tag and tagNum from those calls. write sends one value per tag per row;
 * write2, write3 and write4 expand each value over a time window chosen by a matching judgeTyoku
 * method, which passes its result back through the fromdate and todate fields.
 */
package agcc.customer.takasago.oldProgram;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class DataConverter
{
	private String filename; //データ収集ファイル
	/**
	 * Scratch list that is reused: it first holds the raw lines of the file, then the fields of
	 * each line in turn, and is emptied after parsing.
	 */
	private Vector vc; //データの一時格納
	SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	private int row;
	private int rowNum;
	private int tagNum;
	private float[][] data;
	private String line;
	private String token;
	private String[] tag; //タグ名
	private String[] lines; //データ読み込み用を保持
	private String[] header; //日付
	private StringTokenizer st;
	private int port;
	private String host;
	private java.net.Socket client;
	private MainFrame parent;
	/**
	 * blankString is put in for an empty field so that it parses to the same -9999 as blankData;
	 * save then writes blankData back out as an empty field.
	 */
	private String blankString = "-9999"; //欠損値
	private float blankData = -9999; //欠損値
	private String sendMsg; //送信メッセージ

	/**
	 * Divisor for the number of samples in a window: an 8-hour window gives 28800 / 120 = 240
	 * copies. It must be non-zero, or the long division in the pitch calculation throws
	 * ArithmeticException.
	 */
	public int samplintTimeSec = 120;							// デフォルトサンプリング時間　2分間



	private Date tempdate;
	/**
	 * Set by the judgeTyoku methods and read right afterwards by the write method that called
	 * them, so these fields carry state between each pair of calls.
	 */
	private Date fromdate;									// 時間集計(from時刻)
	private Date todate;

	public DataConverter(MainFrame parent)
	{
		this.parent = parent;
	}

	public String[] getLoadedTag()
	{
		return tag;
	}

	public float[] getLoadedNewestData()
	{
		float[] value = new float[tag.length];

		// Returns the last row's array itself, so its length follows that CSV line rather than
		// tagNum, and the array allocated above is dropped.
		int i = data.length;
		value = data[i - 1];

		return value;
	}

	/**
	 * Returns the first field of the last line read, or an empty string if no CSV has been loaded.
	 */
	public String getNewestDateOfCSV()
	{
		if (header == null)
			return "";

		String date = header[header.length - 1];

		return date;
	}

	/**
	 * Each line becomes header[i], its first field, plus data[i], which holds the remaining fields
	 * as floats. For example, "2024/03/01 02:10:00,1.5,,3" gives the header "2024/03/01 02:10:00"
	 * and data {1.5, -9999, 3}.
	 */
	public void loadCSV(String filename) throws IOException
	{
		this.filename = filename;
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filename))); //file取り込み

		//データ取り込み
		vc = new Vector();
		// Reads every line before any parsing starts, so row equals the line count, including any
		// header line or blank line.
		while((line = in.readLine()) != null)
			vc.addElement(line);

		in.close();

		row = vc.size();
		lines = new String[row];
		vc.copyInto(lines);

		//データのフィルタ処理
		header = new String[row];
		data = new float[row][];
		// 1行毎の処理
		for(int i = 0; i < row; i++)
		{

			vc.removeAllElements();
			int j;

			// Cuts one field at a time from the front of lines[i], which leaves it holding only
			// the text after the last comma once the loop ends.
			while((j = lines[i].indexOf(",")) != -1)
			{
				token = lines[i].substring(0, j);
				if(!token.equals(""))
					vc.addElement(token); //データが定義されている場合
				else
					vc.addElement(blankString); //データが定義されていない場合
				lines[i] = lines[i].substring(j + 1); //データ部分切り取り
			}
			// The text after the last comma is the final field, so a trailing comma still gives
			// one more, blank, value.
			if(!lines[i].equals(""))
				vc.addElement(lines[i]);
			else
				vc.addElement(blankString);

			// The first field is the timestamp, so a line with n fields gives n-1 values; a line
			// with no comma gives a zero-length row.
			data[i] = new float[vc.size() - 1];
			//データ抽出・フィルタ
			int k = 0;
			for(k = 0; k < vc.size(); k++)
			{
				if(k == 0)
				{
					header[i] = (String)vc.elementAt(k);
				}
				else
				{
					// Text that does not parse as a float becomes blankData, and so do values
					// within 0.001 of 999.9, 9999, 9999.9, 99999 or 99999.9.
					try
					{
						// データ抽出
						data[i][k - 1] = Float.valueOf((String)vc.elementAt(k)).floatValue();

						// 欠損データフィルタリング
						if(Math.abs(data[i][k - 1] - 999.9) < 0.001)
							data[i][k - 1] = blankData;
						else if(Math.abs(data[i][k - 1] - 9999) < 0.001)
							data[i][k - 1] = blankData;
						else if(Math.abs(data[i][k - 1] - 9999.9) < 0.001)
							data[i][k - 1] = blankData;
						else if(Math.abs(data[i][k - 1] - 99999.) < 0.001)
							data[i][k - 1] = blankData;
						else if(Math.abs(data[i][k - 1] - 99999.9f) < 0.001)
							data[i][k - 1] = blankData;
					}
					catch(NumberFormatException e)
					{
						data[i][k - 1] = blankData;
					}
				}

			}
		}
		// Empties the scratch list after the last line; header and data keep the parsed result.
		vc.removeAllElements();


	}

	//タグ定義ファイル読み込み
	public void loadTag(String filename) throws IOException
	{
		// The first line's first comma field is the tag count, and each of the next tagNum lines
		// is read whole as one tag name.
		this.filename = filename;
		LineNumberReader li = new LineNumberReader(new InputStreamReader(new
				FileInputStream(filename))); //file読み込み用に宣言


		//タグのピッチ読み込み
		line = li.readLine();

		st = new StringTokenizer(line, ",");
		// If the first field is not an integer, tagNum keeps this token count of the first line.
		tagNum = st.countTokens();
		try
		{
			tagNum = Integer.parseInt(st.nextToken());
			System.out.println("CSV read-------tagNum=" + tagNum);
		}
		catch(NumberFormatException e)
		{
			System.out.println("ERROR:Something is wrong with tag number!!");
			e.printStackTrace();
		}

		// A count of zero or below returns early, which leaves tag as it was before the call.
		if(tagNum <= 0)
		{
			System.out.println("ERROR:Something is wrong with tag number!!");
			return;
		}

		//tagの読み込み
		int i = 0;
		tag = new String[tagNum];
		int j = 0;
		for(int jj = 0; jj < tagNum; jj++)
		{
			tag[jj] = li.readLine();
			// A file with fewer lines than the count leaves null names in the rest of the array.
			if(tag[jj] == null)
				System.out.println("tag fileが正確ではありません。");
		}

		//tag表示
		for(j = 0; j < tag.length; j++)
		{}

		li.close(); //Close Files

	}


	/**
	 * Sends "SET DATA <tag> NORMAL <yyyy/MM/dd-HH:mm:ss> 1 <value>" for every tag of every row,
	 * waiting for a reply integer after each one, and finishes with "end".
	 */
	public void write(String host, int port) throws IOException
	{
		//接続設定
		this.host = host;
		this.port = port;
		client = new Socket(host, port);
		DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
		PrintWriter out = new PrintWriter(client.getOutputStream(), true);

		//初期設定
		sendMsg = "SET PROPERTY BIG DEFAULT";
		out.println(sendMsg);
		out.flush();
		// readInt blocks until four bytes arrive and reads them as a big-endian int; any reply
		// other than 0 stops the method before any data is sent.
		int status = in.readInt();

		if(status != 0)
		{
			System.out.println("文字コード設定に失敗しました。");
			return;
		}

		//書き込み
		for(int i = 0; i < row; i++) //行方向Loop
		{

			// A count mismatch only updates the label; missing columns are sent as blankData and
			// columns beyond tagNum are never sent.
			if(tagNum != data[i].length)
				parent.setLabelData("ERROR:Data number mismatch!!");

			// The timestamp's space becomes "-" so the date and time travel as a single
			// space-separated token.
			for(int j = 0; j < tagNum; j++)
			{
				//送信メッセージの作成
				sendMsg = "SET DATA " + tag[j] + " NORMAL " + this.replace(
						header[i], " ", "-") + " 1 " + (j < data[i].length ? data[i][j] : blankData);
				out.println(sendMsg);
				out.flush();
				//状況確認
				status = in.readInt();
				// Only negative replies count as failure; zero and positive replies both let the
				// loop go on.
				if(status < 0)
				{
					System.out.println("Error occured in data writing:" + status);
					throw new IOException("ERROR:Something is wrong with data writing!!");
				}
			}
			// Shows each row's timestamp on the parent once all of its tags are sent, so the label
			// tracks progress row by row.
			parent.setLabelData(header[i]);
		}

		//終了処理
		sendMsg = "end";
		out.println(sendMsg);
		out.flush();

		out.close();
		in.close();
		client.close();
	}


	/**
	 * Same handshake as write, but each row's value is sent starting at fromdate, repeated pitch
	 * times, for the window judgeTyoku2 assigns to the row's timestamp.
	 */
	public void write2(String host, int port) throws IOException
	{
		//接続設定
		this.host = host;
		this.port = port;
		client = new Socket(host, port);
		DataInputStream in = new DataInputStream(new BufferedInputStream(client
				.getInputStream()));
		PrintWriter out = new PrintWriter(client.getOutputStream(), true);

		//初期設定
		sendMsg = "SET PROPERTY BIG DEFAULT";
		out.println(sendMsg);
		out.flush();
		int status = in.readInt();
		if(status != 0)
		{
			System.out.println("文字コード設定に失敗しました。");
			return;
		}

		//書き込み
		for(int i = 0; i < row; i++) //行方向Loop
		{

			if(tagNum != data[i].length)
				parent.setLabelData("ERROR:Data number mismatch!!");

			//パラメタをDBに保管する日時に改変

			try
			{
				// Headers that do not fit yyyy/MM/dd HH:mm:ss, such as a column-title line, are
				// logged and their row is skipped through the continue below.
				tempdate = df1.parse(header[i]);
				System.out.println("header=" + header[i]);
				System.out.println("->=" + tempdate.toString());

				//DBに書き込むパラメタの始点timeと終点timeを算出
				judgeTyoku2(tempdate);
				System.out.println("fromdate=" + fromdate.toString());
				System.out.println("todate=" + todate.toString());
			}
			catch(ParseException ex)
			{
				System.out.println("日付フォーマットエラー　" + header[i]);
				continue;
			}

			//書き込みデータ数を算出
			int pitch = (int)((todate.getTime() - fromdate.getTime()) / (samplintTimeSec * 1000));
			System.out.println("pitch=" + pitch);
			for(int j = 0; j < tagNum; j++)
			{
				//送信メッセージの作成
				sendMsg = "SET DATA " + tag[j] + " NORMAL " + this.replace(df1.
						format(fromdate), " ", "-") + " " + pitch;

				// Each command carries pitch copies of one value, so a single CSV row fills the
				// whole window.
				for(int n = 0; n < pitch; n++)
				{
					sendMsg += " " + (j < data[i].length ? data[i][j] : blankData);
				}

				out.println(sendMsg);
				out.flush();
				//状況確認
				status = in.readInt();
				if(status < 0)
				{
					System.out.println("Error occured in data writing:" + status);
					throw new IOException("ERROR:Something is wrong with data writing!!");
				}
			}
			parent.setLabelData(header[i]);
		}

		//終了処理
		sendMsg = "end";
		out.println(sendMsg);
		out.flush();

		out.close();
		in.close();
		client.close();
	}





	/**
	 * Picks the 8-hour block that contains the timestamp. The four hour ranges cover 0 to 23
	 * without overlap, so exactly one branch sets both fields.
	 */
	private void judgeTyoku2(Date date) throws ParseException
	{
		// Calendarインスタンスの作成
		// タイムゾーン指定
		TimeZone tz = TimeZone.getDefault(); //デフォルトのタイムゾーン
		// タイムゾーンを指定
		Calendar cal = new GregorianCalendar(tz);
		// Dateの設定
		cal.setTime(date);

		// The parse strings are built from plain numbers, such as "2024/3/1 15:00:00", which df1
		// parses because single digits are accepted for the numeric fields.
		int year = cal.get(Calendar.YEAR); //西暦
		int month = cal.get(Calendar.MONTH) + 1; //月
		int day = cal.get(Calendar.DAY_OF_MONTH); //日
		int hour24 = cal.get(Calendar.HOUR_OF_DAY); //時


		//15:00.... 23:00の時     ---1日
		//15:00:00  23:00:00
		if(hour24 >= 15 && hour24 < 23)
		{
			//同日15時から同日23時まで
			fromdate = df1.parse(year + "/" + month + "/" + day + " " + "15:00:00");
			todate = df1.parse(year + "/" + month + "/" + day + " " + "23:00:00");
		}

		//23:00.... 0:00 の時     ---1日
		//23:00:00  23:59:59
		if(hour24 >= 23 && hour24 < 24)
		{
			//同日23時から翌日7時まで
			fromdate = df1.parse(year + "/" + month + "/" + day + " " + "23:00:00");
			// For hour 23 the block ends at 07:00 the next day; day + 1 past month end is rolled
			// into the next month by SimpleDateFormat's default lenient parsing.
			todate = df1.parse(year + "/" + month + "/" + (day + 1) + " " + "7:00:00");
		}

		//0:00.... 7:00 の時     ---2日
		//00:00:00  06:59:59
		if(hour24 >= 0 && hour24 < 7)
		{
			//前日23時から同日7時まで
			fromdate = df1.parse(year + "/" + month + "/" + (day - 1) + " " + "23:00:00");
			// Example: 2024/03/01 02:10 gives "2024/3/0 23:00:00", which lenient parsing reads as
			// 2024/02/29 23:00, with 07:00 on 03/01 as the end.
			todate = df1.parse(year + "/" + month + "/" + (day) + " " + "7:00:00");
		}

		//7:00.... 15:00 の時    ---3日
		//7:00:00  14:59:59
		if(hour24 >= 7 && hour24 < 15)
		{
			//同日7時から同日15時まで
			fromdate = df1.parse(year + "/" + month + "/" + day + " " + "7:00:00");
			todate = df1.parse(year + "/" + month + "/" + day + " " + "15:00:00");
		}

	}



	/**
	 * Same as write2, but the window comes from judgeTyoku3.
	 */
	public void write3(String host, int port) throws IOException
	{
		//接続設定
		this.host = host;
		this.port = port;
		client = new Socket(host, port);
		DataInputStream in = new DataInputStream(new BufferedInputStream(client
				.getInputStream()));
		PrintWriter out = new PrintWriter(client.getOutputStream(), true);

		//初期設定
		sendMsg = "SET PROPERTY BIG DEFAULT";
		out.println(sendMsg);
		out.flush();
		int status = in.readInt();
		if(status != 0)
		{
			System.out.println("文字コード設定に失敗しました。");
			return;
		}

		//書き込み
		for(int i = 0; i < row; i++) //行方向Loop
		{

			if(tagNum != data[i].length)
				parent.setLabelData("ERROR:Data number mismatch!!");

			//パラメタをDBに保管する日時に改変

			try
			{
				tempdate = df1.parse(header[i]);
				System.out.println("header=" + header[i]);
				System.out.println("->=" + tempdate.toString());

				//DBに書き込むパラメタの始点timeと終点timeを算出
				judgeTyoku3(tempdate);
				System.out.println("fromdate=" + fromdate.toString());
				System.out.println("todate=" + todate.toString());
			}
			catch(ParseException ex)
			{
				System.out.println("日付フォーマットエラー　" + header[i]);
				continue;
			}

			//書き込みデータ数を算出
			int pitch = (int)((todate.getTime() - fromdate.getTime()) / (samplintTimeSec * 1000));
			System.out.println("pitch=" + pitch);
			for(int j = 0; j < tagNum; j++)
			{
				//送信メッセージの作成
				sendMsg = "SET DATA " + tag[j] + " NORMAL " + this.replace(df1.
						format(fromdate), " ", "-") + " " + pitch;

				for(int n = 0; n < pitch; n++)
				{
					sendMsg += " " + (j < data[i].length ? data[i][j] : blankData);
				}

				out.println(sendMsg);
				out.flush();
				//状況確認
				status = in.readInt();
				if(status < 0)
				{
					System.out.println("Error occured in data writing:" + status);
					throw new IOException("ERROR:Something is wrong with data writing!!");
				}
			}
			parent.setLabelData(header[i]);
		}

		//終了処理
		sendMsg = "end";
		out.println(sendMsg);
		out.flush();

		out.close();
		in.close();
		client.close();
	}


	/**
	 * Picks the 8-hour block just before the one holding the timestamp. For example, 02:10 maps to
	 * 15:00 to 23:00 on the previous day, and 10:00 maps to the previous day's 23:00 to 07:00.
	 */
	private void judgeTyoku3(Date date) throws ParseException
	{
		// Calendarインスタンスの作成
		// タイムゾーン指定
		TimeZone tz = TimeZone.getDefault(); //デフォルトのタイムゾーン
		// タイムゾーンを指定
		Calendar cal = new GregorianCalendar(tz);
		// Dateの設定
		cal.setTime(date);

		int year = cal.get(Calendar.YEAR); //西暦
		int month = cal.get(Calendar.MONTH) + 1; //月
		int day = cal.get(Calendar.DAY_OF_MONTH); //日
		int hour24 = cal.get(Calendar.HOUR_OF_DAY); //時


		//23:00.... 0:00 の時     ---３日
		//23:00:00  23:59:59
		if(hour24 >= 23 && hour24 < 24)
		{
			//同日15時から同日23時まで
			fromdate = df1.parse(year + "/" + month + "/" + day + " " + "15:00:00");
			todate = df1.parse(year + "/" + month + "/" + day + " " + "23:00:00");
		}

		//0:00.... 7:00 の時     ---1日
		//00:00:00  06:59:59
		if(hour24 >= 0 && hour24 < 7)
		{
			//前日15時から前日23時まで
			fromdate = df1.parse(year + "/" + month + "/" + (day - 1) + " " + "15:00:00");
			// Both ends use day - 1, so on the first of a month lenient parsing moves the window
			// into the previous month's last day.
			todate = df1.parse(year + "/" + month + "/" + (day - 1) + " " + "23:00:00");
		}

		//7:00.... 15:00 の時    ---2日
		//7:00:00  14:59:59
		if(hour24 >= 7 && hour24 < 15)
		{
			//前日23時から同日7時まで
			fromdate = df1.parse(year + "/" + month + "/" + (day - 1) + " " + "23:00:00");
			todate = df1.parse(year + "/" + month + "/" + (day) + " " + "7:00:00");
		}
		//15:00.... 23:00の時     ---1日

		//15:00:00  23:00:00
		if(hour24 >= 15 && hour24 < 23)
		{
			//同日7時から同日15時まで
			fromdate = df1.parse(year + "/" + month + "/" + (day) + " " + "7:00:00");
			todate = df1.parse(year + "/" + month + "/" + day + " " + "15:00:00");
		}

	}


/**
 * Same as write2, but the window comes from judgeTyoku4, which covers a full day.
 */
public void write4(String host, int port) throws IOException
{
	//接続設定
	this.host = host;
	this.port = port;
	client = new Socket(host, port);
	DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
	PrintWriter out = new PrintWriter(client.getOutputStream(), true);

	//初期設定
	sendMsg = "SET PROPERTY BIG DEFAULT";
	out.println(sendMsg);
	out.flush();
	int status = in.readInt();

	if(status != 0)
	{
		System.out.println("文字コード設定に失敗しました。");
		return;
	}

	//書き込み
	for(int i = 0; i < row; i++) //行方向Loop
	{

		if(tagNum != data[i].length)
			parent.setLabelData("ERROR:Data number mismatch!!");

		//パラメタをDBに保管する日時に改変

		try
		{
			tempdate = df1.parse(header[i]);
			System.out.println("header=" + header[i]);
			System.out.println("->=" + tempdate.toString());

			//DBに書き込むパラメタの始点timeと終点timeを算出
			judgeTyoku4(tempdate);
			System.out.println("fromdate=" + fromdate.toString());
			System.out.println("todate=" + todate.toString());
		}
		catch(ParseException ex)
		{
			System.out.println("日付フォーマットエラー　" + header[i]);
			continue;
		}

		//書き込みデータ数を算出
		int pitch = (int)((todate.getTime() - fromdate.getTime()) / (samplintTimeSec * 1000));
		System.out.println("pitch=" + pitch);
		for(int j = 0; j < tagNum; j++)
		{
			//送信メッセージの作成
			sendMsg = "SET DATA " + tag[j] + " NORMAL " + this.replace(df1.
					format(fromdate), " ", "-") + " " + pitch;

			for(int n = 0; n < pitch; n++)
			{
				sendMsg += " " + (j < data[i].length ? data[i][j] : blankData);
			}

			out.println(sendMsg);
			out.flush();
			//状況確認
			status = in.readInt();
			if(status < 0)
			{
				System.out.println("Error occured in data writing:" + status);
				throw new IOException("ERROR:Something is wrong with data writing!!");
			}
		}
		parent.setLabelData(header[i]);
	}

	//終了処理
	sendMsg = "end";
	out.println(sendMsg);
	out.flush();

	out.close();
	in.close();
	client.close();
}


	/**
	 * Always sets a 24-hour window from 15:00 the day before to 15:00 on the timestamp's date; the
	 * hour read below is not used in the choice.
	 */
	private void judgeTyoku4(Date date) throws ParseException
	{
		// Calendarインスタンスの作成
		// タイムゾーン指定
		TimeZone tz = TimeZone.getDefault(); //デフォルトのタイムゾーン
		// タイムゾーンを指定
		Calendar cal = new GregorianCalendar(tz);
		// Dateの設定
		cal.setTime(date);

		int year = cal.get(Calendar.YEAR); //西暦
		int month = cal.get(Calendar.MONTH) + 1; //月
		int day = cal.get(Calendar.DAY_OF_MONTH); //日
		int hour24 = cal.get(Calendar.HOUR_OF_DAY); //時

		// 前日15時から同日15時まで
		fromdate = df1.parse(year + "/" + month + "/" + (day - 1) + " " + "15:00:00");
		// 24 hours at 120 s gives a pitch of 86400000 / 120000 = 720 values per command.
		todate = df1.parse(year + "/" + month + "/" + (day) + " " + "15:00:00");

	}



	/**
	 * Writes each row as its header followed by its values, with blankData written as an empty
	 * field. Since loadCSV already turned the sentinel values into blankData, those fields come
	 * out empty.
	 */
	public void save(String filename) throws IOException
	{
		this.filename = filename;
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(
				filename)));
		for(int i = 0; i < row; i++)
		{
			out.print(header[i] + ",");
			for(int j = 0; j < data[i].length; j++)
				if(j != data[i].length - 1)
					if(data[i][j] != blankData)
						out.print(data[i][j] + ",");
					else
						out.print(",");
				else if(data[i][j] != blankData)
					out.println(data[i][j]);
				else
					out.println("");

		}
		out.close();
	}

	//テキスト置換
	protected static String replace(String s, String oldPat, String newPat)
	{
		// Searches again from the start after each change, so every occurrence is replaced;
		// "2024/03/01 02:10:00" with " " and "-" becomes "2024/03/01-02:10:00".
		for(int len = oldPat.length(), i; (i = s.indexOf(oldPat)) != -1; )
			s = s.substring(0, i) + newPat + s.substring(i + len);
		return s;
	}

	//メイン
	public static void main(String args[]) throws IOException
	{
		// Runs the required order: data file, then tag file, then the one-value-per-row send.
		DataConverter dc = new DataConverter(new MainFrame());
		dc.loadCSV("g:\\data\\data.csv");
		dc.loadTag("g:\\data\\tag.csv");
		dc.write("203.0.113.91", 55055);
	}

}
