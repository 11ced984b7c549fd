/*
 * Runs the HIOKI collector against a local HiokiServer thread and a fresh two-tag DB made by
 * TestFiles.makeDB. It drives the collector in three ways: through the wizard, through
 * DBWriterThread fed directly from a RequestQueue, and through DBCollectorApl with a
 * TimeOutMonitorThread. All of these share the static Property fields. So setUp clears isStop and
 * timeOut before each test, tearDown raises isStop and closes the server socket, and tests that
 * change batching or scaling put the values back in finally.
 */
package com.welnorel.dbmaker.collector.hioki.Wizard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agc.tool.accessdatabase.dBProp;
import agcc.customer.mhi.Dialogs;
import agcc.customer.mhi.TestFiles;
import com.welnorel.dbmaker.collector.hioki.DBCollectorApl;
import com.welnorel.dbmaker.collector.hioki.DBWriterThread;
import com.welnorel.dbmaker.collector.hioki.Data;
import com.welnorel.dbmaker.collector.hioki.Property;
import com.welnorel.dbmaker.collector.hioki.RequestQueue;
import com.welnorel.dbmaker.collector.hioki.TimeOutMonitorThread;
import standin.HiokiServer;

/** The HIOKI collector against the HiLogger stand-in, writing into a DB made by SecDBMaker. */
public class HiokiCollectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	HiokiServer server;
	String plsloc;
	File log;

	@Before
	public void setUp() throws Exception {
		plsloc = TestFiles.makeDB(tmp.getRoot(), "hioki", 2);
		log = new File(tmp.getRoot(), "log.txt");
		// Port 0 lets the OS pick a free port, which the tests read back with
		// server.server.getLocalPort(); the thread is a daemon so its accept loop cannot keep the
		// JVM alive.
		server = new HiokiServer(0);
		server.setDaemon(true);
		server.start();
		// A previous tearDown left isStop true, and the threads under test read this shared
		// static, so it must be cleared before anything starts.
		Property.isStop = false;
		Property.timeOut = false;
	}

	@After
	public void tearDown() throws Exception {
		Property.isStop = true;
		Property.isLogfileOut = false;
		// Closing the socket makes accept() throw in LoopbackServer.run, which ends that thread's
		// loop.
		server.server.close();
	}

	/** The wizard's Start, a few samples in batches of 2, Stop: channel n of second s is stored as n * 100 + s. */
	@Test
	public void wizardCollectsTheInstrumentValuesIntoTheDB() throws Exception {
		final WizardFrame frame = new WizardFrame(plsloc);
		frame.IPaddressTextField1.setText("127.0.0.1");
		frame.PortTextField1.setText("" + server.server.getLocalPort());
		frame.LogFileNameTextField.setText(log.getPath());
		frame.BufferingComboBox.setSelectedItem("2");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.startProcess();
			}
		});
		// The answer must come after startProcess has returned on the event thread, or there is
		// nothing yet to answer.
		Dialogs.answer(10000); // the DB's start date: the first date written
		File lastTime = new File(new dBProp(plsloc).lastTimeInfoFileName);
		// Polls for up to 10 s (100 × 100 ms) until the file named by lastTimeInfoFileName exists,
		// then allows 2.5 s more so at least four seconds are stored before cancelling.
		for (int i = 0; i < 100 && !lastTime.exists(); i++) Thread.sleep(100);
		Thread.sleep(2500);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.cancelProcess();
			}
		});
		frame.dispose();

		Date start = new dBProp(plsloc).startDateOfDataBase;
		Calendar c = Calendar.getInstance();
		c.setTime(start);
		float[] tag1 = TestFiles.read(plsloc, "Tag1", start, 4, 0);
		float[] tag2 = TestFiles.read(plsloc, "Tag2", start, 4, 0);
		// The server answers channel n with n * 100 + the current second, so the expected value
		// wraps with the minute: if the start second is 58, k = 2 gives (58 + 2) % 60 = 0, so Tag1
		// expects 100 and Tag2 expects 200.
		for (int k = 0; k < 4; k++) {
			int second = (c.get(Calendar.SECOND) + k) % 60;
			assertEquals(100 + second, tag1[k], 0f);
			assertEquals(200 + second, tag2[k], 0f);
		}
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// The log file must hold both the connect and the disconnect messages; text is passed as
		// the failure message so a failing run shows the whole log.
		assertTrue(text, text.contains("接続") && text.contains("切断"));
	}

	/** A batch is taken once DBWriteBufferingTimes samples wait; each value times bunkaiNou lands on its own second. */
	@Test
	public void writerTakesWholeBatchesAndScalesByBunkaiNou() throws Exception {
		Property.writeDBPlslocFileName = plsloc;
		Property.samplingTime = 1;
		Property.tagNames = new String[] {"Tag1", "Tag2"};
		Property.DBWriteBufferingTimes = 2;
		// Index 1 scales the second tag, so Tag2 stores 20 * 0.5 = 10 and 22 * 0.5 = 11.
		Property.bunkaiNou[1] = 0.5f;
		RequestQueue queue = new RequestQueue();
		try {
			long t0 = 1300000000000L;
			new DBWriterThread(null, queue, "DBWriterThread").start();
			queue.putRequest(new Data(t0, new int[] {10, 20}));
			Thread.sleep(500);
			assertEquals(1, queue.getSize()); // the writer waits for a whole batch
			// The sample is 2000 ms later, so second t0 + 1000 gets no sample and is read back as
			// -9999.
			queue.putRequest(new Data(t0 + 2000, new int[] {12, 22}));
			Dialogs.answer(10000);
			// Waits up to 10 s for the queue to empty, then 500 ms more so the batch is on disk
			// before reading.
			for (int i = 0; i < 100 && queue.getSize() > 0; i++) Thread.sleep(100);
			Thread.sleep(500);
			assertArrayEquals(new float[] {10, -9999, 12}, TestFiles.read(plsloc, "Tag1", new Date(t0), 3, 0), 0f);
			assertArrayEquals(new float[] {10, -9999, 11}, TestFiles.read(plsloc, "Tag2", new Date(t0), 3, 0), 0f);
		} finally {
			// These are statics shared with every later test, so they are reset to 1.0 and 1
			// whether or not the assertions passed.
			Property.bunkaiNou[1] = 1.0f;
			Property.DBWriteBufferingTimes = 1;
		}
	}

	/** Stop while fewer samples than a batch wait: the writer writes them and ends. */
	@Test
	public void stopWritesTheWaitingSamplesAndEndsTheWriter() throws Exception {
		Property.writeDBPlslocFileName = plsloc;
		Property.samplingTime = 1;
		Property.tagNames = new String[] {"Tag1", "Tag2"};
		Property.DBWriteBufferingTimes = 2;
		RequestQueue queue = new RequestQueue();
		try {
			long t0 = 1300000000000L;
			DBWriterThread writer = new DBWriterThread(null, queue, "DBWriterThread");
			writer.start();
			queue.putRequest(new Data(t0, new int[] {10, 20}));
			// Two samples fill one batch, which is written; the third sample is left alone below
			// the batch size.
			queue.putRequest(new Data(t0 + 1000, new int[] {11, 21}));
			Dialogs.answer(10000);
			Thread.sleep(2000); // the writer waits for the next batch
			queue.putRequest(new Data(t0 + 2000, new int[] {12, 22}));
			Property.isStop = true;
			// The interrupt wakes a writer blocked waiting for the next batch, and isStop, set
			// just before, tells it to write what it holds and end.
			writer.interrupt();
			writer.join(5000);
			assertFalse(writer.isAlive());
			// The value 12 at t0 + 2000 can only come from the partial batch written on stop.
			assertArrayEquals(new float[] {10, 11, 12}, TestFiles.read(plsloc, "Tag1", new Date(t0), 3, 0), 0f);
		} finally {
			Property.DBWriteBufferingTimes = 1;
		}
	}

	/** No sample for longer than the timeout: the monitor raises timeOut, the next poll reconnects and logs it. */
	@Test
	public void timeOutMakesTheNextPollReconnect() throws Exception {
		// Logging to the file lets the test find the reconnect message afterwards.
		Property.isLogfileOut = true;
		Property.logFileName = log.getPath();
		Property.measuringChannelNumber = new int[] {1, 2};
		Property.requestQueue = new RequestQueue();
		DBCollectorApl apl = new DBCollectorApl();
		TimeOutMonitorThread monitor = new TimeOutMonitorThread(null, 300);
		try {
			assertTrue(apl.connect("127.0.0.1", server.server.getLocalPort()));
			monitor.start();
			// Polls for up to 2 s (20 × 100 ms) for the monitor to raise timeOut, since no getData
			// call feeds it.
			for (int i = 0; i < 20 && !Property.timeOut; i++) Thread.sleep(100);
			assertTrue(Property.timeOut);
			int[] v = apl.getData();
			assertFalse(Property.timeOut);
			assertEquals(2, v.length);
			// CH2 answers 200 + second, and the second is below 60, so the integer division gives
			// 2 whatever the second.
			assertEquals(2, v[1] / 100);
			String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
			assertTrue(text, text.contains("再接続"));
		} finally {
			// The monitor must see isStop before join(), or join() would not return.
			Property.isStop = true;
			monitor.join();
			apl.disconnect();
		}
	}
}
