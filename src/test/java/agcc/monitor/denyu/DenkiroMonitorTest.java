/*
 * Checks that DenkiroMonitor writes absolute humidity computed from temperature and moisture read
 * from a second JDBBuilder process. Folder A holds a CSV device whose process serves A1 and A2
 * over MDTP. Folder B reads those two channels over MDTP, adds a one-channel Dummy for the written
 * tag, and names TEMP, RH and AH in AbsoluteWaterInAir_CalculationSetting.prop. The test polls B's
 * daily CSV for the 22:00:00 row and compares its third value.
 */
package agcc.monitor.denyu;

import static agcc.monitor.MonitorApplicationMainTest.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.monitor.MonitorApplicationMainTest;

/** JDBBuilder of the power room: absolute humidity from temperature and moisture. */
public class DenkiroMonitorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Both are ended after each test by MonitorApplicationMainTest.stop, the peer process first.
	 */
	DenkiroMonitor app;
	Process peer;

	@After
	public void stop() throws Exception {
		MonitorApplicationMainTest.stop(app, peer);
	}

	/**
	 * Temperature and moisture read over MDTP from another JDBBuilder: the absolute humidity tag gets
	 * 4.807032E-42 * (T + 273)^17.24621 * moisture (25 degC, 50: 1126.42) in the daily CSV.
	 */
	@Test
	public void absoluteHumidityIsWrittenToItsTag() throws Exception {
		ensureTray();
		File a = tmp.newFolder("A");
		File csv = new File(a, "in.csv");
		write(new File(a, "DBBuilderDeviceSetting.prop"), setting(a, String.format(CSV_DEVICE, csv), "A1\nA2\n", "false\n", "false\n", "false,false\n"));
		int port = freePort();
		peer = startProcess(a, port);
		feed(csv, "2026/12/10 22:00:00,25,50\n");

		File b = tmp.newFolder("B");
		// The names TEMP, RH and AH are the tags listed in B's setting written next.
		write(new File(b, "AbsoluteWaterInAir_CalculationSetting.prop"), "/* power room\nTemperature_Read_,TEMP\nMoisture_Read_,RH\n"
				+ "AbsoluteWaterRatio_Write_,AH\n");
		write(new File(b, "DBBuilderDeviceSetting.prop"), setting(b, "<DeviceItem>,MDTP\nIPAddress,127.0.0.1," + port
				+ "\nChannel,1\n1,2\n</DeviceItem>\n<DeviceItem>,Dummy\nType,2\nChannel,1\n1,1\n</DeviceItem>\n",
				"TEMP,Temperature\nRH,Moisture\nAH,Absolute water\n", "false\n", "false\n", "false,false\n"));
		// Constructed directly on folder B, the way start constructs MonitorApplicationMain, so
		// the setting file written above is the one read.
		app = new DenkiroMonitor(b.getPath(), freePort());
		final File daily = new File(b, "RemoteTransferCSV/20261210.csv");
		final String read = "2026/12/10 22:00:00,25.0,50.0,";
		final String[] row = new String[1];
		waitFor("the first instance's values in the daily CSV", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Keeps the last line for 22:00:00; until the file exists the read throws, and
				// waitFor counts that as not yet.
				for (String line : Files.readAllLines(daily.toPath())) {
					if (line.startsWith(read)) row[0] = line;
				}
				return row[0] != null;
			}
		});
		// The value after the two read values is the absolute humidity; the 0.01 tolerance allows
		// for float rounding around 1126.42.
		assertEquals(1126.42, Float.parseFloat(row[0].substring(read.length())), 0.01);
	}
}
