/*
 * Runs a one-shot import of CSV files into a database, driven by command-line flags and with no
 * frame. Arguments are copied into a Vector, and each option is found and removed in its own pass,
 * in a fixed order. Every listed file is passed to one ReadAndWrite set up with the -p value. The
 * exit code is 0 only when every write returned true.
 */
package agcc.tools.csvdirectr;

import agcc.tools.csvdirect.GetFileListUnderFolder;
import agcc.tools.csvtodb.alltag.Property;
import agcc.tools.csvtodb.alltag.ReadAndWrite;
import agcc.tools.i18n.I18n;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 *
 * <p>タイトル: CSV to DB</p>
 * <p>説明:ＣＳＶをデータベースに書き込む</p>
 */

public class CSVToDBMain {
	public static void main(String[] argv) {
		I18n.loadResourceBundle();
		//ルックアンドフィールを設定
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		String plsloc = "";
		String csvfile[] = null;
		boolean isNomsg = false;

		Vector vect = new Vector();
		for (int i = 0; i < argv.length; i++) {
			vect.addElement(argv[i]);
		}
		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			// Only the first -nomsg is removed, hence the break.
			if (line.equals("-nomsg")) { //エラーメッセージをだすかどうか。
				isNomsg = true;
				vect.removeElementAt(i);
				break;
			}
		}

		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-p")) {
				// The value is the next argument, so a flag given last has no next element:
				// elementAt throws and main ends with that exception. removeElement drops the
				// first equal element.
				plsloc = vect.elementAt(i + 1).toString();
				vect.removeElement("-p");
				vect.removeElement(plsloc);
			}
		}

		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-f")) {
				csvfile = new String[1];
				csvfile[0] = vect.elementAt(i + 1).toString();
				vect.removeElement("-f");
				vect.removeElement(csvfile[0]);
				File cfile = new File(csvfile[0]);
				if (!cfile.exists()) {
					if (!isNomsg) {
						JOptionPane.showMessageDialog(null, cfile.getAbsolutePath() + I18n.getString("XXNotExistMessage"), "Message", JOptionPane.ERROR_MESSAGE);
					}
					System.exit(1);
				}
			}
		}
		// This pass runs after the -f pass, so when both -f and -d are given the folder listing
		// replaces the single file.
		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-d")) {
				String folder = vect.elementAt(i + 1).toString();
				vect.removeElement("-d");
				vect.removeElement(folder);
				GetFileListUnderFolder ll = new GetFileListUnderFolder();
				csvfile = ll.getFileList(folder);
				// A null list from getFileList is reported as the folder not existing, and the
				// program exits with code 1.
				if (csvfile == null) {
					if (!isNomsg) {
						JOptionPane.showMessageDialog(null, folder + I18n.getString("XXNotExistMessage"), "Message", JOptionPane.ERROR_MESSAGE);
					}
					System.exit(1);
				}
			}
		}

		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-l")) {
				Property.logFileName = vect.elementAt(i + 1).toString();
				vect.removeElement("-l");
				vect.removeElement(Property.logFileName);
				Property.isLogMake = true;
			}
		}
		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-del")) {
				Property.isDelete = true;
				vect.removeElement("-del");
			}
		}
		for (int i = 0; i < vect.size(); i++) {
			String line = vect.elementAt(i).toString();
			if (line.equals("-r")) {
				Property.isRenameCSVBeforeRead = true;
				vect.removeElement("-r");
			}
		}
		// The usage dialog is shown even with -nomsg. A missing -p, or missing both -f and -d,
		// exits with code 1.
		if (plsloc.equals("") || csvfile == null) {
			JOptionPane.showMessageDialog(
				null,
				I18n.getString("Usage")
					+ "\n-p    "
					+ I18n.getString("POptionUsage")
					+ "\n-f    "
					+ I18n.getString("FOptionUsage")
					+ "   or   -d   "
					+ I18n.getString("DOptionUsage")
					+ "\n-l    "
					+ I18n.getString("LOptionUsage")
					+ "\n-del  "
					+ I18n.getString("DelOptionUsage")
					+ "\n"
					+ "-r    "
					+ I18n.getString("ROptionUsage")
					+ "\n"
					+ "-nomsg "
					+ I18n.getString("NomsgOptionUsage")
					+ "\n",
				I18n.getString("Usage"),
				JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		ReadAndWrite rw = new ReadAndWrite();
		rw.setting(plsloc);
		Date start = new Date();
		try {
			boolean Allretval = true;
			boolean retval = true;
			// Every file is written even after one fails. Allretval records any failure, while
			// retval keeps only the last result, which is what gets printed.
			for (int i = 0; i < csvfile.length; i++) {

				retval = rw.write(csvfile[i]);
				if (!retval) Allretval = false;
			}
			Date end = new Date();
			// Elapsed milliseconds become seconds: a 2500 ms run shows 2.5.
			float proc = ((float) (end.getTime() - start.getTime()) / 1000);
			if (!isNomsg) { //エラーメッセージを表示する場合
				if (Allretval) {
					JOptionPane.showMessageDialog(
						null,
						I18n.getString("CorrectExitMessage") + "\n" + I18n.getString("ProcessingTime") + proc + I18n.getString("Second"),
						"Message",
						JOptionPane.INFORMATION_MESSAGE);
				}
				else {
					// On failure the dialog points to the absolute path of Property.logFileName,
					// resolved against the working directory when that name is relative.
					File file = new File(Property.logFileName);
					JOptionPane.showMessageDialog(
						null,
						I18n.getString("ErrorOccurred") + "\n" + I18n.getString("DetailRefferedMessage1") + file.getAbsolutePath() + I18n.getString("DetailRefferedMessage2"),
						"Message",
						JOptionPane.INFORMATION_MESSAGE);
				}
			}
			System.out.println("retval=" + retval);
			System.exit(Allretval ? 0 : 1);

		}
		catch (Exception e) {
			// An exception from a write skips the exit call and is shown in a dialog regardless of
			// -nomsg.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
