/*
 * Loads the Darwin connection and tag settings from the file "darwin.regist" into static fields
 * that the rest of the package reads. initialize reads a fixed sequence of lines: title, IP
 * address, sampling seconds, plsloc file name, a tag count followed by that many tag lines, a
 * group count followed by that many channel-range lines, and the auto-start flag. Most
 * single-setting lines are "name,value", with the first token skipped. A missing file or a missing
 * or short line shows an error dialog and ends the process, so callers must run initialize before
 * reading any field.
 */
package agcc.device.yokogawa.darwin;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Date;

import javax.swing.JOptionPane;

public class Property {

	/** frameTitle */
	public static String frameTitle;

	/** IPAddress */
	public static String IPAddress;

	/** port */
	public static final int PORT = 34150;

	/** samplingTime */
	public static int samplingTimeSec;

	/** tag */
	public static String[] tag = null;

	/** tagNum */
	public static int tagNum;
	
	/** plslocFileName */
	public static String plslocFileName;

	/** fromChannel */
	public static int[] fromChannel = null;

	/** toChannel */
	public static int[] toChannel = null;

	/** filename */
	private static String filename = "darwin.regist";

	/** latestTaskDate */
	public static Date latestTaskDate;
	
	/** 監視用binファイルを作成するか */
	public static boolean isMonitorBinMake = true;

	/** 起動時に自動で開始するか */
	public static boolean isAutoStart = false;

	/**
	 * initialize
	 *
	 */
	public static void initialize() throws Exception {

		// Relative name, so the file is looked up in the process working directory.
		File file = new File(filename);

		if (file.exists() == false) {
			JOptionPane.showMessageDialog(null, "設定ファイル" + filename + "が見つかりません。",
			       "", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		BufferedReader br = new BufferedReader(new FileReader(filename));

		String line;
		NormalCSVStringTokenizer ncst;

		// Each required line that is absent ends the process through errorAndExit, so later lines
		// never see a null line.
		line = br.readLine();
		if (line == null) {
			errorAndExit("Format error");
		}
		ncst = new NormalCSVStringTokenizer(line);
		if (ncst.countTokens() < 2) {
			errorAndExit(line);
		}
		ncst.nextToken();
		frameTitle = ncst.nextToken();

		line = br.readLine();
		if (line == null) {
			errorAndExit("Format error");
		}
		ncst = new NormalCSVStringTokenizer(line);
		if (ncst.countTokens() < 2) {
			errorAndExit(line);
		}
		ncst.nextToken();
		IPAddress = ncst.nextToken();

		line = br.readLine();
		if (line == null) {
			errorAndExit("Format error");
		}
		ncst = new NormalCSVStringTokenizer(line);
		if (ncst.countTokens() < 2) {
			errorAndExit(line);
		}
		ncst.nextToken();
		// A non-numeric value throws NumberFormatException, which escapes initialize because
		// errorAndExit is not called for it.
		samplingTimeSec = Integer.parseInt(ncst.nextToken());

		line = br.readLine();
		if (line == null) {
			errorAndExit("Format error");
		}
		ncst = new NormalCSVStringTokenizer(line);
		if (ncst.countTokens() < 2) {
			errorAndExit(line);
		}
		ncst.nextToken();
		plslocFileName = ncst.nextToken();

		line = br.readLine();
		if (line == null) {
			errorAndExit("Format error");
		}
		ncst = new NormalCSVStringTokenizer(line);
		if (ncst.countTokens() < 2) {
			errorAndExit(line);
		}
		ncst.nextToken();
		tagNum = Integer.parseInt(ncst.nextToken());
		// The count sizes the array, so exactly tagNum tag lines must follow; a negative count
		// throws NegativeArraySizeException.
		tag = new String[tagNum];
		for(int i = 0; i < tagNum; i++){
			line = br.readLine();
			if (line == null) {
				errorAndExit("Format error");
			}
			ncst = new NormalCSVStringTokenizer(line);
			// Tag lines hold the tag alone, so the first token is kept and the token count is not
			// checked.
			tag[i] = ncst.nextToken();
		}

		line = br.readLine();
		if (line == null) {
			errorAndExit("Format error");
		}
		ncst = new NormalCSVStringTokenizer(line);
		if (ncst.countTokens() < 2) {
			errorAndExit(line);
		}
		ncst.nextToken();
		// Each of the following groupNum lines is "from,to"; for example "1,10" stores
		// fromChannel[i]=1 and toChannel[i]=10 at the same index.
		int groupNum = Integer.parseInt(ncst.nextToken());
		fromChannel = new int[groupNum];
		toChannel = new int[groupNum];
		for(int i = 0; i < groupNum; i++){
			line = br.readLine();
			if (line == null) {
				errorAndExit("Format error");
			}
			ncst = new NormalCSVStringTokenizer(line);
			fromChannel[i] = Integer.parseInt(ncst.nextToken());
			toChannel[i] = Integer.parseInt(ncst.nextToken());
		}

		line = br.readLine();
		if (line == null) {
			errorAndExit("Format error");
		}
		ncst = new NormalCSVStringTokenizer(line);
		if (ncst.countTokens() < 2) {
			errorAndExit(line);
		}
		ncst.nextToken();
		// Boolean.valueOf yields true only for "true" in any letter case; any other text gives
		// false.
		isAutoStart = Boolean.valueOf(ncst.nextToken()).booleanValue();
		
	}

	/**
	 * errorAndExit
	 *
	 * @param str
	 */
	public static void errorAndExit(String str) {
		// The dialog blocks until dismissed, then the exit with status 1 stops the process, so
		// callers never run past this call.
		JOptionPane.showMessageDialog(null, str, "", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	}

}
