package agcc.customer.takasago.oldProgram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;
import standin.DarwinServer;
import standin.PdtpServer;

/** The old Data Converter sends the DARWIN's channels and the CSVs of its folder to the PLEASURE server (PDTP). */
public class MainFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String empty(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(",-9999.0");
		return sb.toString();
	}

	@Test(timeout = 60000)
	public void darwinAndCsvsGoThroughThePdtpServerIntoTheDB() throws Exception {
		File dir = tmp.getRoot();
		// Indices 20-22 assume Property.darwinTag holds 20 tags, as the 20-channel checks below
		// also do; the three CSV tags follow them.
		String[] tags = new String[Property.darwinTag.length + 3];
		System.arraycopy(Property.darwinTag, 0, tags, 0, Property.darwinTag.length);
		tags[20] = "R1";
		tags[21] = "R2";
		tags[22] = "H1";
		// 2-minute rows over three days, starting at yesterday 00:00, so both yesterday's shift
		// and today's rows fit.
		String plsloc = ConverterDB.make(dir, "old", 120, 3 * 86400, tags);
		SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
		String yesterday = day.format(new Date(System.currentTimeMillis() - 86400000L));
		String today = day.format(new Date());
		ConverterDB.start(plsloc, yesterday + " 00:00:00");
		// Port 0 takes any free port; the real port is read back into Property in the settings
		// below.
		PdtpServer pdtp = new PdtpServer(plsloc, 0);
		pdtp.setDaemon(true);
		pdtp.start();
		DarwinServer darwin = new DarwinServer(0);
		darwin.setDaemon(true);
		darwin.start();
		File csvdata = tmp.newFolder("csvdata");
		// A tag file holds the tag count, then one tag per line.
		ConverterDB.write(new File(csvdata, "r2mtag.csv"), "2", "R1", "R2");
		ConverterDB.write(new File(csvdata, "r8ahtag.csv"), "1", "H1");
		File r2m = ConverterDB.write(new File(csvdata, "r2m.csv"), today + " 00:00:00,1,2", today + " 00:02:00,3,4");
		// a row at 03:00 fills the shift from 23:00 of the day before (240 two-minute values)
		File r8ah = ConverterDB.write(new File(csvdata, "r8ah.csv"), today + " 03:00:00,5");

		Property.dbServerIP = "127.0.0.1";
		Property.dbServerPort = pdtp.server.getLocalPort();
		Property.darwinIPAddress = "127.0.0.1";
		Property.darwinPort = darwin.server.getLocalPort();
		Property.csvdataDirectory = csvdata.getPath() + File.separator;
		Property.plsloc_monid = plsloc;
		final MainFrame[] frame = new MainFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
		// Waits at most 300 × 100 ms = 30 s for the frame to consume both CSVs.
		for (int i = 0; i < 300 && (r2m.exists() || r8ah.exists()); i++) Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> frame[0].timer.stop());
		pdtp.server.close();
		darwin.server.close();

		List<String> rows = ConverterDB.read(plsloc, yesterday + " 22:58:00", today + " 07:00:00");
		// Rows are 2 minutes apart from 22:58, so 23:00 is row 1, today 00:00 is row 1 + 30 = 31,
		// and 06:58 is row 1 + 239 = 240.
		assertEquals(yesterday + " 22:58:00" + empty(23), rows.get(0));
		assertEquals(yesterday + " 23:00:00" + empty(22) + ",5.0", rows.get(1));
		assertEquals(today + " 00:00:00" + empty(20) + ",1.0,2.0,5.0", rows.get(31));
		assertEquals(today + " 00:02:00" + empty(20) + ",3.0,4.0,5.0", rows.get(32));
		assertEquals(today + " 06:58:00" + empty(22) + ",5.0", rows.get(240));
		// 07:00 is the first row outside the 240-slot shift.
		assertEquals(today + " 07:00:00" + empty(23), rows.get(241));

		// the DARWIN's 20 channels went out at the frame's start: channel c reads about 10 c
		String label = frame[0].darwincnvlabel.getText();
		Date sent = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(label);
		// Rounds the send time half up to the nearest 2-minute row: 10:03:30 plus 60 s is
		// 10:04:30, which floors to 10:04:00.
		String at = new SimpleDateFormat("yyyy/MM/dd HH:mm:00").format(new Date((sent.getTime() + 60000) / 120000 * 120000));
		String[] values = ConverterDB.read(plsloc, at, at).get(0).split(",");
		// values[0] is the time column, so values[c] is channel c.
		for (int c = 1; c <= 20; c++) assertEquals(label + " " + at, 10 * c, Float.parseFloat(values[c]), 1.0f);

		// monid.bin of the DB folder: the time of the last CSV's newest row, then every tag's latest value
		ByteBuffer monid = ByteBuffer.wrap(Files.readAllBytes(new File(dir, "old/monid.bin").toPath())).order(ByteOrder.LITTLE_ENDIAN);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// The first int counts the seconds from 1980/01/01 00:00 local time to the 03:00 row.
		assertEquals((sdf.parse(today + " 03:00:00").getTime() - sdf.parse("1980/01/01 00:00:00").getTime()) / 1000, monid.getInt());
		// 23 floats follow: the 20 channels, then R1 = 3 and R2 = 4 from the 00:02 row, then H1 =
		// 5.
		assertEquals(23, monid.getInt());
		for (int c = 1; c <= 20; c++) assertEquals(Float.parseFloat(values[c]), monid.getFloat(), 0f);
		assertEquals(3f, monid.getFloat(), 0f);
		assertEquals(4f, monid.getFloat(), 0f);
		assertEquals(5f, monid.getFloat(), 0f);
		assertTrue(frame[0].csv2cnvlabel.getText().endsWith("03:00:00"));
		frame[0].dispose();
	}

	/** 99999.9 in a CSV marks a missing value, as 999.9, 9999, 9999.9 and 99999 do. */
	@Test
	public void markerValuesAreReadAsMissing() throws Exception {
		DataConverter dc = new DataConverter(null);
		dc.loadCSV(ConverterDB.write(tmp.newFile("r2m.csv"), "2026/12/04 00:00:00,1,99999.9,9999.9").getPath());
		dc.loadTag(ConverterDB.write(tmp.newFile("r2mtag.csv"), "3", "R1", "R2", "R3").getPath());
		// Both 99999.9 and 9999.9 come back as -9999 beside the plain 1.
		assertArrayEquals(new float[] {1f, -9999f, -9999f}, dc.getLoadedNewestData(), 0f);
	}
}
