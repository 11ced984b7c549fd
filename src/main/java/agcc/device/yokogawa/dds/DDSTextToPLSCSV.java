/*
 * Converts text files into CSV. A quoted "Ch." line sets the channel count, a quoted "Date" line
 * marks where data begins, and each later line becomes one row of date-time plus one value per
 * channel. Input is one file or every matching file in a folder. main copies command-line flags
 * into the static Property fields. Those fields must be set before a constructor runs, because the
 * constructors convert at once and read the logging, output folder and deletion settings from
 * Property.
 */
package agcc.device.yokogawa.dds;

import agcc.tools.tagcontroll.NormalCSVStringTokenizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * DDS.TXTをPLSCSV形式に変換し保存する。<br>
 */
public class DDSTextToPLSCSV {

	private String ddstxtFiles[];
	private Logger logger;
	private String msg;
	/**
	 * Prefix for generated tag names: channel j, counted from 1, gets tagHeader + j, e.g. "DX-3".
	 */
	private String tagHeader = "DX-";

	public DDSTextToPLSCSV(String ddxtxtFileName) throws Exception {
		super();
		initLogger();
		ddstxtFiles = new String[1];
		ddstxtFiles[0] = ddxtxtFileName;
		start();
	}

	/**
	 * A plain file is converted alone and a directory contributes each entry that DDSTxtFileFilter
	 * accepts. Any other case ends the process through errorAndExit before start is reached.
	 */
	public DDSTextToPLSCSV(File folder) throws Exception {
		super();
		initLogger();
		if (folder.isFile()) {
			ddstxtFiles = new String[1];
			ddstxtFiles[0] = folder.getAbsolutePath();
		} else if (folder.isDirectory()) {
			DDSTxtFileFilter dfilter = new DDSTxtFileFilter();
			ddstxtFiles = folder.list(dfilter);
			if (ddstxtFiles.length == 0) {
				errorAndExit(
					folder.getAbsolutePath() + "にDDS.TXTファイルが存在しません。");
			} else {
				// folder.list returns bare names, so each one is rebuilt against the folder as an
				// absolute path.
				for (int i = 0; i < ddstxtFiles.length; i++) {
					ddstxtFiles[i] = new File(folder, ddstxtFiles[i]).getAbsolutePath();
				}
			}
		} else if (! folder.exists()) {
			errorAndExit( folder.getAbsolutePath() + "が存在しません。");
		} else {
			errorAndExit( "何らかのエラーが発生しました。");
		}
		start();
	}

	/**
	 * A file handler is added only when Property.isLogMake is set. A failure to create it is
	 * printed and swallowed, so conversion still runs.
	 */
	private void initLogger() {
		logger = Logger.getLogger("ddstxt.logging");
		logger.setLevel(Level.ALL);
		try {
			if (Property.isLogMake) {
				FileHandler fh = new FileHandler(Property.logFileName);
				fh.setFormatter(new SimpleFormatter());
				logger.addHandler(fh);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the message unless Property.isNomsg is set, logs it as a warning, then ends the JVM
	 * with status 1, so callers never continue past it.
	 */
	private void errorAndExit(String msg) {
		if (!Property.isNomsg) {
			JOptionPane.showMessageDialog(null, msg, "", JOptionPane.ERROR_MESSAGE);
		}
		logger.log(Level.WARNING, msg);
		System.exit(1);
	}

    public void setTagHeader(String tagHeader) {
        this.tagHeader = tagHeader;
    }

	/**
	 * Each file is read in three passes over one reader: find the header, skip to the data start,
	 * then convert the rest. A file with no "Ch." line gets zero channels and a CSV holding only
	 * "TagName".
	 */
	private void start() throws Exception {
		int tagNo;
		String tagName[];
		String line;
		for (int i = 0; i < ddstxtFiles.length; i++) {
			StringBuffer msgbuf = new StringBuffer();
			Vector savevect = new Vector();
			BufferedReader br = new BufferedReader(new FileReader(ddstxtFiles[i]));
			tagNo = 0;
			tagName = null;
			while( (line = br.readLine()) != null) {
				if (! line.startsWith("\"Ch.\"")) continue;
				StringTokenizer st = new StringTokenizer(line, ",");
				// StringTokenizer merges adjacent commas, so empty cells are not counted. The
				// first token is the "Ch." label, hence the minus one: "Ch.",a,b,c gives 4 tokens
				// and tagNo 3, named DX-1 to DX-3.
				tagNo = st.countTokens()-1;
				tagName = new String[tagNo];
				for (int j=0; j<tagNo; j++) {
					tagName[j] = tagHeader + (j+1);
				}
				break;
			}
			// This loop also consumes the "Date" line itself, so conversion starts on the line
			// after it.
			while( (line = br.readLine()) != null) {
				if (line.startsWith("\"Date\"")) break;
			}
			while( (line = br.readLine()) != null) {
				NormalCSVStringTokenizer nst = new NormalCSVStringTokenizer(line);
				StringBuffer linebuf = new StringBuffer();
				// The first two fields are joined by a space and the third is dropped. After that
				// each channel takes two fields and only the second is kept: d,t,x,a,1.5,b,2.5
				// with tagNo 2 gives "d t,1.5,2.5".
				linebuf.append(nst.nextToken() + " " + nst.nextToken());
				nst.nextToken();
				for (int j=0; j<tagNo; j++) {
					nst.nextToken();
					linebuf.append( "," + nst.nextToken() );
				}
				savevect.addElement(linebuf.toString());
			}
			br.close();
			// 出力
			File outfile = new File(Property.outputFolder, new File(ddstxtFiles[i]).getName() + ".csv");
			PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(outfile)));
			msgbuf.append("TagName");
			for (int j=0; j<tagNo; j++) {
				msgbuf.append("," + tagName[j]);
			}
			pr.println(msgbuf.toString());
			// データ書き込み
			for (int j=0; j<savevect.size(); j++) {
				pr.println(savevect.elementAt(j).toString());
			}
			pr.close();
			logger.log(Level.INFO, ddstxtFiles[i] + ":" + msgbuf);
			// The source is deleted only after its CSV is closed, and the delete result is
			// printed, not checked.
			if (Property.isDelete) {
				File delete = new File(ddstxtFiles[i]);
				boolean ret = delete.delete();
				System.out.println(ret + ":" + delete.getAbsolutePath());
			}
		}
	}

	/**
	 * Reads flags in passes, and each pass removes what it consumed. -nomsg comes first so later
	 * dialogs respect it, then -f, -d, -l and -del, with -outfolder last so it overrides the
	 * folder taken from -f or -d. Each value flag takes the next argument. -f wins over -d, and
	 * with neither a usage dialog appears and the process exits with status 1.
	 */
	public static void main(String[] argv) {
		boolean isNomsg = false;
		String csvfile = null;
		String folder = null;
		boolean isLogMake = false;
		String logFileName = "DDSTextToPLSCSV.log";
		boolean isDelete = false;

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch(Exception e) {
			e.printStackTrace();
		}

		Vector vect = new Vector();
		for (int i = 0; i < argv.length; i++) {
			vect.addElement(argv[i]);
		}

		// nomsg読み込み
		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-nomsg")) {
				isNomsg = true;
				vect.removeElementAt(i);
				break;
			}
		}

		// ファイル読み込み
		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			// Output defaults to the file's parent folder. A missing file ends the process with
			// status 1.
			if (line.equals("-f")) {
				csvfile = vect.elementAt(i + 1).toString();
				vect.removeElement("-f");
				vect.removeElement(csvfile);
				File cfile = new File(csvfile);
				if (!cfile.exists()) {
					if (!isNomsg) {
						JOptionPane.showMessageDialog(null, cfile.getAbsolutePath() + "が存在しません。", "Message", JOptionPane.ERROR_MESSAGE);
					}
					System.exit(1);
				} else {
					Property.outputFolder = cfile.getParent();
				}
			}
		}

		// フォルダ読み込み
		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-d")) {
				folder = vect.elementAt(i + 1).toString();
				vect.removeElement("-d");
				vect.removeElement(folder);
				if (!new File(folder).exists()) {
					if (!isNomsg) {
						JOptionPane.showMessageDialog(null, folder + "が存在しません。", "Message", JOptionPane.ERROR_MESSAGE);
					}
					System.exit(1);
				} else {
					Property.outputFolder = folder;
				}
			}
		}

		// オプション読み込み
		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-l")) {
				logFileName = vect.elementAt(i + 1).toString();
				vect.removeElement("-l");
				vect.removeElement(logFileName);
				isLogMake = true;
			}
		}

		// オプション読み込み
		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-del")) {
				isDelete = true;
				vect.removeElement("-del");
			}
		}

		// Property
		Property.isNomsg = isNomsg;
		Property.csvfile = csvfile;
		Property.folder = folder;
		Property.isLogMake = isLogMake;
		Property.logFileName = logFileName;
		Property.isDelete = isDelete;

		// オプション読み込み
		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-outfolder")) {
				Property.outputFolder = vect.elementAt(i + 1).toString();
				vect.removeElement("-outfolder");
			}
		}

		// Property
		Property.isNomsg = isNomsg;
		Property.csvfile = csvfile;
		Property.folder = folder;
		Property.isLogMake = isLogMake;
		Property.logFileName = logFileName;
		Property.isDelete = isDelete;

		try {
			if (csvfile != null) {
				new DDSTextToPLSCSV(csvfile);
			} else if (folder != null) {
				new DDSTextToPLSCSV(new File(folder));
			} else {
				JOptionPane.showMessageDialog(null,
					"[DDSTxtToPLSCSV  DDS.TXT->PLSCSV変換]\n" +
					"[Usage]\n" +
					"-f csvfilename or -d ddstxtfolder\n" +
					"-l log filename\n" +
					"-del delete ddstxt after reading.\n" +
					"-nomsg Not show message dialog.\n" +
					"-outfolder CSV保存先\n",
					"Message", JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		} catch (Exception e) {
			if (!Property.isNomsg) {
				JOptionPane.showMessageDialog(null, e, "", JOptionPane.ERROR_MESSAGE);
			}
			e.printStackTrace();
		}
	}
}
