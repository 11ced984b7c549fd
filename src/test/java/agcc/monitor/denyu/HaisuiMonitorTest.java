/*
 * Runs HaisuiMonitor, the alarm-mail JDBBuilder, through its main method and checks the HTTP
 * requests it sends and the message shown when its server setting is missing.
 * AlarmMailServer.start listens on a free port and records each request as a tab-separated line in
 * mail.txt. The first test feeds CSV rows that cross T1's limits of 0 and 100 and waits for each
 * recorded line. started finds the frame main created once the event queue has run. stop ends the
 * HTTP server, then the program.
 */
package agcc.monitor.denyu;

import static agcc.monitor.MonitorApplicationMainTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import agcc.customer.mhi.Dialogs;
import agcc.monitor.I18n;
import agcc.monitor.MonitorApplicationMain;
import agcc.monitor.MonitorApplicationMainTest;
import agcc.monitor.Prop;
import standin.AlarmMailServer;

/** JDBBuilder's alarm-mail variant against the PHP mail server's stand-in. */
public class HaisuiMonitorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	HaisuiMonitor app;
	/**
	 * Started by the first test only; null in the other, hence the check in stop.
	 */
	HttpServer mailServer;

	@After
	public void stop() throws Exception {
		if (mailServer != null) mailServer.stop(0);
		MonitorApplicationMainTest.stop(app, null);
	}

	/**
	 * AlarmPHPServer.prop in the folder starts the alarm-mail variant: T1 over its limit and back send the alarm and
	 * the recovery mail with BASIC authentication; the fifth mail within a minute stops the sending (one notice
	 * instead), so the sixth event sends nothing.
	 */
	@Test
	public void alarmMailsReachTheServerUntilTheLimiterStopsThem() throws Exception {
		ensureTray();
		File dir = tmp.getRoot();
		final File record = new File(dir, "mail.txt");
		int port = freePort();
		mailServer = AlarmMailServer.start(port, record.getPath());
		// The URL points at the local server's port; user and password make the BASIC header
		// checked below.
		write(new File(dir, "AlarmPHPServer.prop"), "phpurl,http://127.0.0.1:" + port + "/php/index.php\nuser,plant\n"
				+ "password,secret\nisuseproxy,false\ndecimalformat,####.#\ncurrentdatadrawtagid,0,1\nplantnameofmailtitle,Plant A\n");
		File csv = new File(dir, "in.csv");
		// T1's alarm line adds flags and the name Furnace after its limits; the mails' content
		// starts with that name.
		write(new File(dir, "DBBuilderDeviceSetting.prop"), setting(dir, String.format(CSV_DEVICE, csv), "T1,Temp\nT2,Press\n",
				"false\n", "false\n", "true,false\nT1,0,100,true,Furnace,true,true,true,true\n"));
		MonitorApplicationMain.main(new String[] {"-f", dir.getPath(), "-p", "" + freePort()});
		app = started();
		String auth = "Basic " + Base64.getEncoder().encodeToString("plant:secret".getBytes());
		// Expected title of each recorded request, in order: the fifth event brings both its
		// AlarmMail and the suspend notice.
		String[] titles = {"AlarmMail", "Recovery", "AlarmMail", "Recovery", "AlarmMail", "MailSuspendAnnouncement"};
		for (int i = 0; i < 5; i++) {
			// Rows 0 to 4 alternate T1 between 150, over the upper limit 100, and 50, back within;
			// T2 takes the row number.
			feed(csv, "2026/12/10 22:00:0" + i + "," + (i % 2 == 0 ? 150 : 50) + "," + i + "\n");
			// After event i the record holds i + 1 lines, except after the fifth (i = 4), which
			// adds the suspend notice as well: 6.
			final int lines = i < 4 ? i + 1 : 6;
			waitFor(lines + " requests", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return Files.readAllLines(record.toPath(), StandardCharsets.UTF_8).size() == lines;
				}
			});
		}
		List<String> mails = Files.readAllLines(record.toPath(), StandardCharsets.UTF_8);
		for (int i = 0; i < 6; i++) {
			// Index 0 is the method, 1 the path, 2 the mail flag, 3 the title and 5 the
			// Authorization value.
			String[] f = mails.get(i).split("\t");
			assertEquals("GET", f[0]);
			assertEquals("/php/index.php", f[1]);
			assertEquals("mail=true", f[2]);
			assertTrue(f[3], f[3].startsWith("title=" + I18n.getString(titles[i]) + "(Plant A) "));
			assertEquals(auth, f[5]);
		}
		assertTrue(mails.get(0).contains("\tcontent=" + I18n.getString("Alarm") + ":Furnace<p><p>"));
		// The rows of tags 0 and 1 (currentdatadrawtagid) with values formatted by ####.#, so 150
		// and T2's 0 show without decimals.
		assertTrue(mails.get(0).contains("<tr><td>Temp</td><td align=\"center\">150</td></tr><tr><td>Press</td><td align=\"center\">0</td></tr>"));
		assertTrue(mails.get(1).contains("\tcontent=" + I18n.getString("Recovery") + ":Furnace<p><p>"));
		// The limiter also changes the frame's title.
		assertEquals(I18n.getString("MailSendStoppingByLimitter"), app.getTitle());

		// Sixth event: T1 back to 50 after the fifth row's 150, a recovery that would otherwise
		// send a mail.
		feed(csv, "2026/12/10 22:00:05,50,5\n");
		waitFor("the recovery", new Callable<Boolean>() {
			public Boolean call() {
				return !Prop.max_AlarmState[0];
			}
		});
		// Gives a late request one second to reach the record before the lines are counted.
		Thread.sleep(1000);
		assertEquals(6, Files.readAllLines(record.toPath(), StandardCharsets.UTF_8).size());
	}

	/** Started on a folder from a working directory without AlarmPHPServer.prop: the message names the missing file. */
	@Test
	public void missingAlarmServerSettingIsReported() throws Exception {
		ensureTray();
		File dir = tmp.getRoot();
		write(new File(dir, "DBBuilderDeviceSetting.prop"), setting(dir, "<DeviceItem>,Dummy\nType,2\nChannel,1\n1,1\n</DeviceItem>\n",
				"D1\n", "false\n", "false\n", "false,false\n"));
		// Only the folder is given; the expected message names the file resolved against the
		// working directory, not the folder.
		HaisuiMonitor.main(new String[] {dir.getPath()});
		assertEquals(new File("AlarmPHPServer.prop").getAbsolutePath() + " does not exists.", Dialogs.answer(20000));
		// started fetches the frame, if any, so stop can close it.
		app = started();
	}

	/** The alarm-mail JDBBuilder the main method started, once its constructor has returned. */
	static HaisuiMonitor started() throws Exception {
		HaisuiMonitor started = null;
		// An empty task: invokeAndWait returns only after every event queued before it has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// Keeps the last displayable HaisuiMonitor; null when there is none, which stop accepts.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof HaisuiMonitor && f.isDisplayable()) started = (HaisuiMonitor) f;
		}
		return started;
	}
}
