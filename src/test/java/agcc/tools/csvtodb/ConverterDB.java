package agcc.tools.csvtodb;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import agc.tool.accessdatabase.dBProp;
import agcc.customer.mhi.pldb2.TimeInfoFileWriter;
import agcc.tools.dbmaker.SecDBMaker;
import agcc.tools.dbtocsv.DBToCSV;
import agcc.tools.i18n.I18n;

/** Test helper for the CSV converters: a DB made by the project's maker, files written, values read back by DBToCSV. */
public class ConverterDB {

	/** Makes a sec DB under root with its hand-written .plsloc (db-format.md §2); returns the .plsloc path. */
	public static String make(File root, String name, int samplingSec, long recordingSec, String... tags) throws Exception {
		// Channel names are "ch" plus the tag name, e.g. T1 → chT1.
		String[] channels = new String[tags.length];
		for (int i = 0; i < tags.length; i++) channels[i] = "ch" + tags[i];
		new SecDBMaker().make(recordingSec, samplingSec, root.getPath(), name, tags, channels);
		File plsloc = new File(root, name + ".plsloc");
		// These are the four keys of the .plsloc. DBRoutePath is absolute and ends with the
		// separator.
		write(plsloc, "PleasureDBName," + name, "DBRoutePath," + new File(root, name).getAbsolutePath() + File.separator,
				"TrendInfoFile,trendgraph.inf", "GuiInfoFile,gui.inf");
		return plsloc.getPath();
	}

	/** Writes time.inf as the DB writer does on its first write: the DB then holds data from start on. */
	public static void start(String plsloc, String start) {
		dBProp prop = new dBProp(plsloc);
		new TimeInfoFileWriter(prop.timeInfoFileName).writeDate(start, prop.samplingTime, 20000, false);
	}

	/**
	 * Writes one line per argument with println and closes the file. It returns the file so a call
	 * can be nested.
	 */
	public static File write(File file, String... lines) throws Exception {
		PrintWriter pw = new PrintWriter(file);
		for (String line : lines) pw.println(line);
		pw.close();
		return file;
	}

	/** The DB's rows from one date to another, as DBToCSV saves them: {@code date,v1,v2...}. */
	public static List<String> read(String plsloc, String from, String to) throws Exception {
		I18n.loadResourceBundle();
		// The same pattern as the CSV rows. Both dates are parsed in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// The file is made in the .plsloc's folder, which is the test's temporary root in every
		// caller here, so the folder rule removes it.
		File csv = File.createTempFile("dbtocsv", ".csv", new File(plsloc).getParentFile());
		new DBToCSV().saveCSV(plsloc, sdf.parse(from), sdf.parse(to), csv.getPath());
		return Files.readAllLines(csv.toPath());
	}
}
