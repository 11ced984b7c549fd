package agcc.device.yokogawa.dx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import agcc.tools.tag.TagTools;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The tag edit table of the tag edit dialog, each run in its own JVM and working folder. */
public class TagEditTableTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Types tag name a[0] into the first row and ends the edit, then exits. */
	public static void main(final String[] a) throws Exception {
		final TagEditTable table = new TagEditTable();
		table.addData(new Object[] {"1", "Tag-1"});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table.editCellAt(0, 1);
				((JTextField) table.getEditorComponent()).setText(a[0]);
				table.getCellEditor().stopCellEditing();
			}
		});
		System.out.println("EDITED " + table.getValueAt(0, 1));
		System.exit(0);
	}

	/** A typed tag name is tried as a folder: a file of that name already there stays, the folder made for the try goes. */
	@Test
	public void typedTagNameKeepsAFileOfThatName() throws Exception {
		File dir = tmp.getRoot();
		File existing = new File(dir, "T1");
		Files.write(existing.toPath(), "data".getBytes());
		String out = TagTools.run(dir, getClass().getName(), "T1");
		assertTrue(out, out.contains("EDITED T1\n") && existing.exists());
		TagTools.run(dir, getClass().getName(), "T2");
		assertFalse(new File(dir, "T2").exists());
	}
}
