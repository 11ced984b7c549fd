package agcc.monitor.denyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.pldb2alpha1.WriteDataToDB2;
import agcc.tools.dbmaker.SecDBMaker;

/** The alarm re-check over a DB with the checker's own settings (tag, limits, start 2015/1/1), only the DB path is the test's. */
public class AlarmAlgorithmCheckerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only a new crossing of a limit is an alarm: a value staying over or under gives no second line, -9999 is skipped,
	 * recoveries are not written; the first alarm's pitch counts from 1970, the next from the tag's previous alarm.
	 * The value at the DB's latest date is checked too.
	 */
	@Test
	public void newLimitCrossingsAreWrittenToTheResultFile() throws Exception {
		File dir = tmp.getRoot();
		String tag = "PLC1.Tag.MGLIC_1T_PV";
		// One hour of the lowest layer at 10 s a sample.
		new SecDBMaker().make(3600, 10, dir.getPath(), "apg", new String[] {tag}, new String[] {"MGLIC"});
		File plsloc = new File(dir, "apg.plsloc");
		PrintWriter w = new PrintWriter(plsloc);
		w.println("PleasureDBName,apg\nDBRoutePath," + new File(dir, "apg").getAbsolutePath() + File.separator);
		w.println("TrendInfoFile,trendgraph.inf\nGuiInfoFile,gui.inf");
		w.close();
		WriteDataToDB2 writer = new WriteDataToDB2(plsloc.getPath());
		writer.setSilentMode(true);
		writer.setConfirmStartDateWhenFirstDataWriting(false);
		assertTrue(writer.setWriteStartDate("2015/01/01 00:00:00"));
		// Samples fall 10 s apart. 1000 at 00:00:10 is the first Over, and 1200 adds no line. The
		// 0 recovery is not written, and -5 at 00:00:40 is the first Under. -9999 is skipped and
		// -6 adds no line. 1000 at 00:01:20 and -5 at 00:01:30 are new crossings.
		assertTrue(writer.addData(new float[] {0, 1000, 1200, 0, -5, -9999, -6, 0, 1000, -5}, tag));

		AlarmAlgorithmChecker checker = new AlarmAlgorithmChecker();
		checker.db_plsloc = plsloc.getPath();
		checker.checkResultFile = new File(dir, "AlarmCheckResult.csv");
		// The private steps are run in order: loadDB, then check.
		for (String step : new String[] {"loadDB", "check"}) {
			Method m = AlarmAlgorithmChecker.class.getDeclaredMethod(step);
			m.setAccessible(true);
			m.invoke(checker);
		}
		// Seconds since 1970 in the default zone; the first Over and the first Under both count
		// from there.
		long first = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2015/01/01 00:00:10").getTime() / 1000;
		// The pitch counts per alarm kind. For example, 70 = 80 − 10 s after the previous Over,
		// and 50 = 90 − 40 s after the previous Under. The file is read as SJIS.
		assertEquals(Arrays.asList("Alarm,Tag,Date,x(i),x(i-1),isAvailable,pitch_sec",
				"上限Over," + tag + ",2015/01/01 00:00:10,1000.0,0.0,1," + first,
				"下限Under," + tag + ",2015/01/01 00:00:40,-5.0,0.0,1," + (first + 30),
				"上限Over," + tag + ",2015/01/01 00:01:20,1000.0,0.0,1,70",
				"下限Under," + tag + ",2015/01/01 00:01:30,-5.0,1000.0,1,50"),
				Files.readAllLines(checker.checkResultFile.toPath(), Charset.forName("SJIS")));
	}
}
