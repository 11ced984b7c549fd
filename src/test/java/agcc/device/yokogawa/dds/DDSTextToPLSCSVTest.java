/*
 * Converts a folder holding one DDS text export, then checks the PLS CSV it writes and that the
 * export is deleted.
 */
package agcc.device.yokogawa.dds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agcc.tools.csvtodb.ConverterDB;

public class DDSTextToPLSCSVTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Each *.dds.txt of the folder becomes a PLS CSV (tags DX-n in line 1, then date time and values); -del removes the export. */
	@Test
	public void folderOfExportsBecomesPlsCsv() throws Exception {
		// The alarm columns, the H included, are dropped; only each channel's value is kept, under
		// DX-1 to DX-3.
		File dds = ConverterDB.write(new File(tmp.newFolder("dds"), "unit1.dds.txt"), "\"DAQSTANDARD Display Data\"",
				"\"Model\",\"DX106\"", "\"Ch.\",\"001\",\"002\",\"003\"", "\"Unit\",\"C\",\"C\",\"kPa\"",
				"\"Date\",\"Time\",\"msec\",\"Alarm\",\"001\",\"Alarm\",\"002\",\"Alarm\",\"003\"",
				"2026/12/06,09:00:00,0,,20.5,,21.5,,101.3", "2026/12/06,09:01:00,0,H,20.75,,21.25,,101.5");
		Property.outputFolder = tmp.newFolder("out").getPath();
		Property.isLogMake = false;
		Property.isDelete = true;
		// The constructor converts the whole folder it is given.
		new DDSTextToPLSCSV(dds.getParentFile());

		// The output keeps the export's full name and adds .csv.
		assertEquals(Arrays.asList("TagName,DX-1,DX-2,DX-3", "2026/12/06 09:00:00,20.5,21.5,101.3",
				"2026/12/06 09:01:00,20.75,21.25,101.5"),
				Files.readAllLines(new File(Property.outputFolder, "unit1.dds.txt.csv").toPath()));
		assertFalse(dds.exists());
	}
}
