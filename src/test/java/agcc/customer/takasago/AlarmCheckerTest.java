package agcc.customer.takasago;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

/** The alarm rule of monitor.dat: a tag at or over its max or at or under its min is an alarm, a missing value (-9999) is not. */
public class AlarmCheckerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void overMaxOrUnderMinRunsAlarmOnElseAlarmOff() throws Exception {
		// Meter 1 has max 25 and min 0, and meter 2 has max 100 and min 50. Both are enabled with
		// #TRUE#. The other meters are #FALSE# and unchecked.
		String[] setting = alarmSetting("1,1,1,4,ch,25,0,#TRUE#,1", "1,1,1,4,ch,100,50,#TRUE#,2");
		AlarmChecker checker = new AlarmChecker(ConverterDB.write(tmp.newFile("monitor.dat"), setting).getPath());
		File log = new File(tmp.getRoot(), "Alarm.log");
		checker.alarmLog = log.getPath();
		String[] names = {"t1", "t2", "t3"};
		int[] id = {0, 1, 2};

		// 30 is over max 25, so t1 raises the alarm. The 999 of t3 never alarms because no enabled
		// meter watches it.
		assertTrue(check(checker, log, id, names, 30, 60, 999).contains("0:t1が設定値から外れました。\nAlarmOn.exe"));
		// 49 is under min 50, so t2 raises the alarm.
		assertTrue(check(checker, log, id, names, 20, 49, 999).contains("1:t2が設定値から外れました。\nAlarmOn.exe"));
		// 20 and 60 are both within their limits, so the run ends in AlarmOff with no out-of-range
		// message.
		String off = check(checker, log, id, names, 20, 60, 999);
		assertTrue(off, off.contains("AlarmOff.exe") && !off.contains("外れました"));
		// -9999 is below min 0 but counts as a missing value, so it gives AlarmOff.
		assertTrue(check(checker, log, id, names, -9999, 60, 999).contains("AlarmOff.exe"));
	}

	static String check(AlarmChecker checker, File log, int[] id, String[] names, float... values) throws Exception {
		// The log is deleted first, so the returned text holds only what this call wrote.
		log.delete();
		checker.setCurrentData(id, names, values);
		return new String(Files.readAllBytes(log.toPath()), "UTF-8");
	}

	/** monitor.dat with one monitor tab: its first meters (channel, max, min, #TRUE#, DB tag number), the rest unchecked. */
	public static String[] alarmSetting(String... meters) {
		List<String> lines = new ArrayList<String>();
		lines.add("monitor");
		lines.add("\t1");
		lines.add("tab");
		// The layout is the 15 meter names first, then one setting line per meter in the same
		// order.
		for (int i = 0; i < 15; i++) lines.add("meter" + i);
		for (int i = 0; i < 15; i++) lines.add(i < meters.length ? meters[i] : "1,1,1,4,ch,100,0,#FALSE#,0");
		return lines.toArray(new String[0]);
	}
}
