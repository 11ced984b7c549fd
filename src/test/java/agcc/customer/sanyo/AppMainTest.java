/*
 * Tests the Sanyo scheduler window and its task thread. Tasks are saved to ./sanyo.inf before an
 * AppMain is built, because the program reads them there at start. Every AppMain created goes into
 * the apps list so that @After can stop and dispose it, and delete the two .inf files in the
 * working folder. The tests cover a due task moving and logging CSVs, the due-time rule checked
 * against a pinned clock, and TaskThread picking files by prefix, extension and last-modified
 * time.
 */
package agcc.customer.sanyo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import agc.tool.accessdatabase.dBProp;
import agc.tool.accessdatabase.dBPropTest;
import agc.tool.accessdatabase.dataToBinFile;
import agcc.customer.sanyo.TaskSetter.TaskInfoHolder;
import agcc.customer.sanyo.TaskSetter.TaskInfoObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The same format parses the expected DB times and formats the due dates returned by
	 * nextTransformDate.
	 */
	private final SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private final List<AppMain> apps = new ArrayList<AppMain>();

	@After
	public void closeAndRemoveSettings() throws Exception {
		// Each window is stopped and disposed on the event thread, so a started task does not
		// carry on into the next test.
		for (final AppMain app : apps) {
			SwingUtilities.invokeAndWait(() -> {
				app.table.stopButton.doClick();
				app.dispose();
			});
		}
		// sanyo.inf and logfilename.inf are written to the working folder, not the temporary one,
		// so they must be removed by hand.
		new File("sanyo.inf").delete();
		new File("logfilename.inf").delete();
	}

	/** Saves the tasks to ./sanyo.inf, where the program reads them at its start. */
	private void save(TaskInfoObject... tasks) throws Exception {
		TaskInfoHolder holder = new TaskInfoHolder();
		for (TaskInfoObject task : tasks) holder.addTaskInfoObject(task);
		holder.save("sanyo.inf");
	}

	/**
	 * Mode 0 is hourly and only its minute and second count; mode 1 is daily at hour:min:sec.
	 */
	private TaskInfoObject task(int mode, int hour, int min, int sec) {
		TaskInfoObject task = new TaskInfoObject();
		task.TaskName = "task";
		task.transferMode = mode;
		task.transferHour = hour;
		task.transferMin = min;
		task.transferSec = sec;
		return task;
	}

	/**
	 * The last-modified time is set explicitly because the task leaves out the newest file, so
	 * each test orders its files by these times.
	 */
	private File csv(File dir, String name, long modified, String... rows) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), Arrays.asList(rows));
		file.setLastModified(modified);
		return file;
	}

	/**
	 * At its due time the task writes every GP*.csv of the folder but the newest into the DB, moves them to the
	 * backup folder and logs each file.
	 */
	@Test
	public void dueTaskMovesAllButTheNewestCsvIntoTheDB() throws Exception {
		File root = tmp.getRoot();
		String plsloc = dBPropTest.makeDB(root, "db", "2026/03/01 00:00:00", 1);
		File dir = tmp.newFolder("csv"), backup = tmp.newFolder("backup"), tag = tmp.newFile("tag.csv"),
				log = new File(root, "log.csv");
		Files.write(tag.toPath(), Arrays.asList("Tag-1", "Tag-2"));
		long now = System.currentTimeMillis();
		// The files were modified 3, 2 and 1 seconds ago, which makes GP2026030102.csv the newest,
		// so it stays in the folder.
		File first = csv(dir, "GP2026030100.csv", now - 3000, "2026/03/01 00:01:00,1.5,2.5", "2026/03/01 00:01:10,1.6,2.6");
		File second = csv(dir, "GP2026030101.csv", now - 2000, "2026/03/01 01:00:00,3.5,4.5");
		csv(dir, "GP2026030102.csv", now - 1000, "2026/03/01 02:00:00,5.5,6.5");
		// The first line, "true", and the log path as the second line tell the program to log each
		// written file to log.csv.
		Files.write(new File("logfilename.inf").toPath(), Arrays.asList("true", log.getPath()));
		// The task is daily and falls due two seconds from now, so it runs soon after Start.
		GregorianCalendar due = new GregorianCalendar();
		due.add(GregorianCalendar.SECOND, 2);
		TaskInfoObject task = task(1, due.get(GregorianCalendar.HOUR_OF_DAY), due.get(GregorianCalendar.MINUTE),
				due.get(GregorianCalendar.SECOND));
		task.DataCsvFolderName = dir.getPath();
		task.DataCsvFileHeaderName = "GP";
		task.TagFileName = tag.getPath();
		task.plslocFileName = plsloc;
		// Backup mode 1 moves the written files into DataCsvBuckupFolder.
		task.DataCsvBuckupMode = 1;
		task.DataCsvBuckupFolder = backup.getPath();
		save(task);
		final AppMain[] app = {null};
		SwingUtilities.invokeAndWait(() -> apps.add(app[0] = new AppMain()));
		SwingUtilities.invokeAndWait(() -> app[0].table.startButton.doClick());
		long end = System.currentTimeMillis() + 20000;
		// The wait ends when log.csv has two lines, one for each moved file, or after 20 seconds.
		while ((!log.exists() || Files.readAllLines(log.toPath()).size() < 2) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertArrayEquals(new String[] {"GP2026030102.csv"}, dir.list());
		String[] moved = backup.list();
		Arrays.sort(moved);
		assertArrayEquals(new String[] {first.getName(), second.getName()}, moved);
		List<String> lines = Files.readAllLines(log.toPath());
		// Each log line ends with error code 0, the CSV's path and the DB's plsloc path.
		assertTrue(lines.get(0), lines.get(0).endsWith(",0," + first.getPath() + "," + plsloc + ","));
		assertTrue(lines.get(1), lines.get(1).endsWith(",0," + second.getPath() + "," + plsloc + ","));
		dataToBinFile reader = new dataToBinFile();
		reader.setDB(new dBProp(plsloc));
		assertArrayEquals(new float[] {1.5f, 1.6f}, reader.getdata("Tag-1", df.parse("2026/03/01 00:01:00"), 2, 0), 0);
		assertArrayEquals(new float[] {2.5f, 2.6f}, reader.getdata("Tag-2", df.parse("2026/03/01 00:01:00"), 2, 0), 0);
		// The first value read at 01:00:00 is 3.5 from the second file, and the next one is -9999:
		// nothing was written there, since the newest file with 02:00:00 stays out.
		assertArrayEquals(new float[] {3.5f, -9999f}, reader.getdata("Tag-1", df.parse("2026/03/01 01:00:00"), 2, 0), 0);
	}

	/** Hourly tasks fall due at their minute of this hour or, once it has passed, of the next; daily ones today or tomorrow. */
	@Test
	public void dueTimeIsTheNextHourlyMinuteOrDailyTime() throws Exception {
		// The clock is pinned at 23:30:15 on the year's last day, so every due time that moves on
		// crosses into 2027/01/01.
		final Date now = df.parse("2026/12/31 23:30:15");
		// Expected results: hourly :45 gives 23:45 of this hour; hourly :30 and :10 have passed,
		// giving 00:30 and 00:10 of the next hour; daily 23:40 falls later today; daily 23:30:15
		// equals now and so falls tomorrow; daily 08:00 also falls tomorrow.
		save(task(0, 0, 45, 0), task(0, 0, 30, 0), task(0, 0, 10, 0), task(1, 23, 40, 0), task(1, 23, 30, 15),
				task(1, 8, 0, 0));
		final AppMain[] app = {null};
		SwingUtilities.invokeAndWait(() -> apps.add(app[0] = new AppMain() {
			// Overriding getCurrentDate pins the time that nextTransformDate counts from; it fills
			// the inherited calendar using the frame's own tz.
			protected synchronized Date getCurrentDate() {
				calendar = new GregorianCalendar(tz);
				calendar.setTime(now);
				return calendar.getTime();
			}
		}));
		String[] due = new String[6];
		// Index i is the task's position in sanyo.inf, in the order save was given them.
		for (int i = 0; i < due.length; i++) due[i] = df.format(app[0].nextTransformDate(i));
		assertArrayEquals(new String[] {"2026/12/31 23:45:00", "2027/01/01 00:30:00", "2027/01/01 00:10:00",
				"2026/12/31 23:40:00", "2027/01/01 23:30:15", "2027/01/01 08:00:00"}, due);
	}

	/**
	 * A task takes the files of its prefix ending csv or CSV, all but the last modified; with the delete mode they
	 * are gone after the write.
	 */
	@Test
	public void taskThreadTakesEveryPrefixedCsvButTheNewest() throws Exception {
		File root = tmp.getRoot();
		String plsloc = dBPropTest.makeDB(root, "db", "2026/03/01 00:00:00", 1);
		File dir = tmp.newFolder("csv"), tag = tmp.newFile("tag.csv");
		Files.write(tag.toPath(), Arrays.asList("Tag-1", "Tag-2"));
		long now = System.currentTimeMillis();
		// GP-b.csv and GP-c.CSV are older than GP-a.csv, so both are taken and GP-a stays.
		// DA-a.csv has another prefix and GP-d.txt another extension, so both stay even though
		// they are the oldest.
		csv(dir, "GP-b.csv", now - 5000, "2026/03/01 00:01:00,1,2");
		csv(dir, "GP-c.CSV", now - 4000, "2026/03/01 00:02:00,1,2");
		csv(dir, "GP-a.csv", now - 1000, "2026/03/01 00:03:00,1,2");
		csv(dir, "DA-a.csv", now - 9000, "2026/03/01 00:04:00,1,2");
		csv(dir, "GP-d.txt", now - 9000, "2026/03/01 00:05:00,1,2");
		TaskThread thread = new TaskThread();
		thread.setProperty(plsloc, tag.getPath(), "GP");
		thread.setCSVFolderName(dir.getPath());
		// Backup mode 0 deletes the files once written, so the folder keeps only what was skipped.
		thread.setBuckUpMode(0, "");
		// run() runs on the test thread; the writing is then followed through
		// readAndWrite.isProcessing, which is polled for up to 20 seconds.
		thread.run();
		long end = System.currentTimeMillis() + 20000;
		while (thread.readAndWrite.isProcessing && System.currentTimeMillis() < end) Thread.sleep(50);
		String[] left = dir.list();
		Arrays.sort(left);
		assertArrayEquals(new String[] {"DA-a.csv", "GP-a.csv", "GP-d.txt"}, left);
		assertEquals(0, thread.readAndWrite.getErrorCode());
	}

	/** A folder with no file of the prefix: the task writes nothing and ends without an error. */
	@Test
	public void taskThreadWithNoFileOfItsPrefixWritesNothing() throws Exception {
		File root = tmp.getRoot();
		String plsloc = dBPropTest.makeDB(root, "db", "2026/03/01 00:00:00", 1);
		File dir = tmp.newFolder("csv"), tag = tmp.newFile("tag.csv");
		Files.write(tag.toPath(), Arrays.asList("Tag-1", "Tag-2"));
		csv(dir, "DA-a.csv", System.currentTimeMillis(), "2026/03/01 00:04:00,1,2");
		TaskThread thread = new TaskThread();
		thread.setProperty(plsloc, tag.getPath(), "GP");
		thread.setCSVFolderName(dir.getPath());
		thread.setBuckUpMode(0, "");
		thread.run();
		long end = System.currentTimeMillis() + 20000;
		while (thread.readAndWrite.isProcessing && System.currentTimeMillis() < end) Thread.sleep(50);
		assertArrayEquals(new String[] {"DA-a.csv"}, dir.list());
		// With no GP file to take, processing must be over once the wait ends.
		assertFalse(thread.readAndWrite.isProcessing);
	}
}
