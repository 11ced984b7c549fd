package agcc.tools.tag;

import static org.junit.Assert.assertTrue;

import agcc.customer.mhi.Dialogs;
import agcc.tools.dbmaker.SecDBMaker;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Test helper for the tag tools: a DB made by SecDBMaker with its .plsloc and gui.csv, and a start of a tool's
 * main in its own JVM whose modal dialogs are answered as their user would (Yes, OK, Close).
 */
public class TagTools {

	/** Starts main class a[0] with the rest of a, printing each dialog's message as "DIALOG: ...". */
	public static void main(String[] a) throws Exception {
		// This thread answers every modal dialog and prints its message, so run's caller can
		// assert on "DIALOG: ...".
		Thread answerer = new Thread() {
			public void run() {
				while (true) {
					try {
						System.out.println("DIALOG: " + Dialogs.answer(600000));
					} catch (Throwable e) {
					}
				}
			}
		};
		// A daemon thread, so the endless loop does not keep the JVM alive once the tool is done.
		answerer.setDaemon(true);
		answerer.start();
		// The cast to Object passes the copied array as the single String[] argument, not as
		// varargs.
		Class.forName(a[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(a, 1, a.length));
	}

	/** Runs a tool in folder dir (where it writes its log) and returns what it printed. */
	public static String run(File dir, String... args) throws Exception {
		// The command is java -cp <this classpath> TagTools <args>, where args[0] is the tool's
		// main class.
		String[] cmd = new String[args.length + 4];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = TagTools.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		File out = new File(dir, "out.txt");
		// The working directory is dir, so relative paths such as tags.csv and the tool's log
		// resolve there. stderr goes into out.txt too.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		// A tool still running after 60 s is killed, and the assertion shows what it printed.
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		if (!ended) p.destroyForcibly();
		assertTrue("the tool did not end: " + new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset()), ended);
		return new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset());
	}

	/**
	 * Makes DB d1 (60 s, 30 days: layers 1l 43201, 2l 4321) with tags T1 (display cut -5..5), T2, T3 (fixed range
	 * 0..100) under root, gui/gui.csv with groups G1 (T1, T2) and G2 (T3); returns root/location/d1.plsloc.
	 */
	public static File makeDB(File root) throws Exception {
		// 30 days at 60 s is 2592000 / 60 = 43200 steps, i.e. 43201 layer-1 slots.
		new SecDBMaker().make(30L * 24 * 3600, 60, root.getPath(), "d1", new String[] {"T1", "T2", "T3"},
				new String[] {"ch1", "ch2", "ch3"});
		File db = new File(root, "d1");
		Charset cs = Charset.defaultCharset();
		// The counts line comes first. The columns are tag, channel, fixMin, fixMax, cutMin,
		// cutMax. T2 has no range fields at all.
		Files.write(new File(db, "tagminmax/default.csv").toPath(),
				Arrays.asList("3,", "\"T1\",\"ch1\",,,-5,5", "T2,ch2", "T3,ch3,0,100"), cs);
		// The group count comes first. Each group is "count,name" followed by that many
		// "label,tag" lines.
		Files.write(new File(db, "gui/gui.csv").toPath(), Arrays.asList("2,,", "2,\"G1\"", "\"Temp 1\",\"T1\"",
				"\"Temp 2\",\"T2\"", "1,\"G2\"", "\"Temp 3\",\"T3\""), cs);
		File plsloc = new File(root, "location/d1.plsloc");
		// The .plsloc lives outside the DB folder, in location/, which must exist first.
		plsloc.getParentFile().mkdirs();
		Files.write(plsloc.toPath(), Arrays.asList("PleasureDBName,d1", "DBRoutePath," + db.getAbsolutePath()
				+ File.separator, "TrendInfoFile,trendgraph.inf", "GuiInfoFile,gui.inf"), cs);
		return plsloc;
	}

	/** Every file under dir with its content, to see that nothing changed. */
	public static Map<String, String> snapshot(File dir) throws Exception {
		Map<String, String> files = new TreeMap<String, String>();
		// dir must exist: listFiles returns null for anything else.
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				// Files in subfolders are keyed by their path relative to dir.
				for (Map.Entry<String, String> e : snapshot(f).entrySet()) files.put(f.getName() + "/" + e.getKey(), e.getValue());
			} else {
				// A hash of the bytes plus the length, not the content. Equal maps mean no file
				// was added, removed or changed.
				files.put(f.getName(), Arrays.hashCode(Files.readAllBytes(f.toPath())) + ":" + f.length());
			}
		}
		return files;
	}

	public static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset());
	}
}
