/*
 * Covers the task scheduler in three tests. With a TaskSchedule.regist whose isAutoStart is true,
 * TaskSettingJFrame started in that folder runs the task's command and logs it. The task dialog
 * refuses an empty command, and RuntimeTaskThread finishes a command with large output and clears
 * its running flag. Property holds static task state shared by these tests.
 */
package agcc.tools.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.customer.mhi.Dialogs;

public class TaskSettingJFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Started where TaskSchedule.regist says isAutoStart, the scheduler runs its command and logs it. */
	@Test
	public void savedAutoStartRunsTheCommandAndLogsIt() throws Exception {
		File dir = tmp.getRoot();
		// One task with only weekday0 set and the command touch ran.txt; isAutoStart true starts
		// it with no user action.
		Files.write(new File(dir, "TaskSchedule.regist").toPath(), Arrays.asList("TaskNumber,1",
				"*************taskID*************,0", "title,touch", "comboSelectID,0", "time,01:00:00",
				"intervalMin,0", "intervalHour,1", "executeMinute,0", "intervalDay,1", "intervalWeek,1",
				"weekday0,true", "weekday1,false", "weekday2,false", "weekday3,false", "weekday4,false",
				"weekday5,false", "weekday6,false", "command,touch ran.txt",
				"************************************", "isAutoStart,true"));
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), TaskSettingJFrame.class.getName())
				.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		File log = new File(dir, "TaskScheduler.log");
		String text = "";
		try {
			long end = System.currentTimeMillis() + 20000;
			// Polls the log every 200 ms for up to 20 s, reading it as UTF-8, until the execution
			// line appears; the finally block always destroys the process.
			while (!text.contains("を実行") && System.currentTimeMillis() < end) {
				Thread.sleep(200);
				if (log.exists()) text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
			}
		} finally {
			p.destroy();
		}
		// The log's first two lines are date,INFO,message: the service start line, then the
		// command line.
		assertTrue(text, text.matches("(?s)\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d,INFO,サービス開始\n"
				+ "\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d,INFO,touch ran.txtを実行\n.*"));
		assertTrue(new File(dir, "ran.txt").exists());
	}

	/** A task without a command is refused with a message. */
	@Test
	public void emptyCommandIsRefused() throws Exception {
		// The current vector size is the new task's index; a refused OK adds nothing, so the size
		// stays 0.
		TaskScheduleParamHolder holder = new TaskScheduleParamHolder(Property.taskparamVector.size(), "touch");
		final TaskPropertyDialog dialog = new TaskPropertyDialog(null, "", true, holder);
		dialog.setTaskName("touch");
		SwingUtilities.invokeLater(() -> dialog.okJButton.doClick());
		assertEquals("実行ファイル名が入力されていません。", Dialogs.answer(5000));
		assertEquals(0, Property.taskparamVector.size());
		dialog.dispose();
	}

	/** A command that prints much (about 1 MB) ends, and its task is no longer marked running. */
	@Test
	public void commandPrintingMuchEnds() throws Exception {
		// The Property arrays are sized for one task before the thread uses task index 0.
		Property.taskTitle = new String[] {"seq"};
		Property.initArraySize(1);
		TaskScheduleParamHolder holder = new TaskScheduleParamHolder(0, "seq");
		// seq 200000 prints about 1.3 MB: 1,288,895 bytes for the numbers and their newlines.
		holder.command = "seq 200000";
		RuntimeTaskThread task = new RuntimeTaskThread(holder, new Date());
		task.setDaemon(true);
		task.start();
		// Waits at most 20 s, by which time the thread must have ended.
		task.join(20000);
		assertFalse(task.isAlive());
		assertFalse(Property.getRuntimeWorkingState(0));
	}
}
