/*
 * Drives the DB maker wizard's windows from the test thread. All Swing work goes through edt, and
 * showing polls Window.getWindows to find each window. Modal dialogs are opened with invokeLater,
 * which leaves the test thread free to close them with answer or choose. Property is static and
 * shared by the wizard screens, so reset clears it before each test and closeWindows disposes
 * every window after it. Besides a full wizard run, the tests cover the base screen's refusals,
 * the layer sizes the makers compute and the scale file for customised layers.
 */
package com.welnorel.dbmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import agc.tool.accessdatabase.dBProp;
import agcc.tools.i18n.I18n;

/** The DB maker wizard driven through its screens under Xvfb; modal dialogs are answered by the test. */
public class DBMakerWizardTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void reset() {
		Property.isStandAloneMode = false;
		Property.tagandchannelsetting = null;
	}

	@After
	public void closeWindows() throws Exception {
		// Disposes every window left open, including dialogs a failed test left behind, on the
		// event thread.
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/** Start -> base settings -> tag list load -> layer customizing -> Start makes the DB and its .plsloc. */
	@Test(timeout = 60000)
	public void wizardMakesSecDBAndItsLocationFile() throws Exception {
		// drive receives the new DB, inst is an install folder without location/, and chosen is
		// one that has it.
		final File drive = tmp.newFolder("drive"), inst = tmp.newFolder("inst"), chosen = tmp.newFolder("chosen");
		new File(chosen, "location").mkdir();
		final File tags = tmp.newFile("tags.csv");
		FileWriter w = new FileWriter(tags);
		// A header count of 2, then a quoted tag holding a comma and a plain one; the comma must
		// survive into the tag name Temp,1.
		w.write("2,\n\"Temp,1\",\"ch-1\"\nFlow,ch-2\n");
		w.close();

		edt(() -> new DBMakerStartFrame().setVisible(true));
		edt(showing(DBMakerStartFrame.class).nextButton::doClick);
		final SimpleDBMakerFrame base = showing(SimpleDBMakerFrame.class);
		edt(() -> {
			// Adds the temporary folder as a drive entry and selects it; sampling 10 with period 1
			// gives the one-day layer sizes checked below.
			base.DriveNameComboBox.addItem(drive.getPath() + File.separator);
			base.DriveNameComboBox.setSelectedIndex(base.DriveNameComboBox.getItemCount() - 1);
			base.DBNameTextField.setText("secdb");
			base.SamplingTimeJComboBox.setSelectedItem("10");
			base.ShuurokuKikanTextField.setText("1");
			base.NextButton.doClick();
		});
		TagAndChannelSetting tagset = showing(TagAndChannelSetting.class);
		// invokeLater because Load opens a modal file chooser, which choose then fills in.
		SwingUtilities.invokeLater(tagset.LoadButton::doClick);
		choose(tags);
		edt(tagset.NextButton::doClick);

		final ConfirmInformationFrame confirm = showing(ConfirmInformationFrame.class);
		// the install folder is looked up from the working directory: point it at a folder without location/
		confirm.wininfo = new WindowsInformation() {
			public String getPleasureInstallFolder() {
				return inst.getPath();
			}
		};
		SwingUtilities.invokeLater(confirm.layerCustomButton::doClick);
		final Container layers = showing(JDialog.class).getContentPane();
		// Sets 3 layers and 60 in row 2, column 1 of the layer table; layerdata.inf below shows
		// the third layer at 600.
		edt(() -> {
			((JSpinner) find(layers, JSpinner.class)).setValue(3);
			((JTable) find(layers, JTable.class)).setValueAt(60, 2, 1);
			// Looks in the content pane's third child for the button whose text is OK and clicks
			// it.
			for (Component c : ((Container) layers.getComponent(2)).getComponents())
				if ("OK".equals(((JButton) c).getText())) ((JButton) c).doClick();
		});
		// With no location/ under inst, Start asks a yes/no question; Yes opens a chooser in which
		// chosen is picked.
		edt(confirm.StartButton::doClick);
		assertTrue(answer(JOptionPane.YES_OPTION).contains("location folder is not found"));
		choose(chosen); // an install folder whose location/ already exists
		assertEquals(I18n.getString("FinishAndExit"), answer(JOptionPane.OK_OPTION));

		List<String> loc = Arrays.asList("PleasureDBName,secdb",
				"DBRoutePath," + drive.getPath() + File.separator + "secdb" + File.separator,
				"TrendInfoFile,trendgraph.inf", "GuiInfoFile,gui.inf");
		// The same four lines go to location/secdb.plsloc under the chosen folder and to
		// default.inf under inst.
		assertEquals(loc, lines(new File(chosen, "location/secdb.plsloc")));
		assertEquals(loc, lines(new File(inst, "default.inf")));
		File db = new File(drive, "secdb");
		// Each size is period / sampling + 1: 86400/10+1 = 8641, 86400/100+1 = 865 and 86400/600+1
		// = 145.
		assertEquals(Arrays.asList("3,samplingtime,sizeofdata", "1l,10,8641", "2l,100,865", "3l,600,145"),
				lines(new File(db, "layerdata.inf")));
		dBProp prop = new dBProp(new File(chosen, "location/secdb.plsloc").getPath());
		assertEquals(Arrays.asList("Temp,1", "Flow"), Arrays.asList(prop.getTagName()));
		assertEquals(Arrays.asList("ch-1", "ch-2"), Arrays.asList(prop.getChannelName()));
		assertEquals(600, prop.getSamplingTime()[2]);
		// A ring file is 8 bytes plus 4 per slot, and the tag name with its comma is used as the
		// file name.
		assertEquals(8 + 4 * 8641, new File(db, "layerdata/1l/Temp,1").length());
		assertEquals(8 + 4 * 145, new File(db, "layerdata/3l/max/Flow").length());
	}

	/** The base screen shows its own message and stays for an empty name, an existing folder and no period. */
	@Test(timeout = 60000)
	public void baseScreenRefusesMissingNameExistingFolderAndBadPeriod() throws Exception {
		final File drive = tmp.newFolder("drive");
		// The existing folder old is the name refused in the second check.
		new File(drive, "old").mkdir();
		edt(() -> new SimpleDBMakerFrame().setVisible(true));
		SimpleDBMakerFrame base = showing(SimpleDBMakerFrame.class);
		edt(() -> {
			base.DriveNameComboBox.addItem(drive.getPath() + File.separator);
			base.DriveNameComboBox.setSelectedIndex(base.DriveNameComboBox.getItemCount() - 1);
		});
		// A blank name, the existing old and an empty period each get their own message, and the
		// base screen stays.
		assertRefused(base, " ", "1", "FolderNameIsEmpty");
		assertRefused(base, "old", "1", "AlreadyFolderExitMessage1");
		assertRefused(base, "new", "", "MeasuringPeriodNotCorrect");
		// No tag screen was reached and no new folder was made.
		assertNull(Property.tagandchannelsetting);
		assertFalse(new File(drive, "new").exists());
	}

	/** Layers are added until a layer holds at most 6000 samples; sizes are period / layer time + 1. */
	@Test(timeout = 60000)
	public void makersComputeLayersAndRefuseAnExistingFolder() throws Exception {
		final File drive = tmp.newFolder("drive");
		Property.samplingTime = 60;
		Property.measurementDate = 30;
		new SecDBMaker().make(30 * 24 * 3600L, 60, drive.getPath(), "sec", new String[] {"t"}, new String[] {"c"});
		// 30 days at 60 s gives 2592000/60+1 = 43201 samples, above 6000, so a 600 s layer of 4321
		// is added; that is at most 6000, so adding stops.
		assertEquals(Arrays.asList("2,samplingtime,sizeofdata", "1l,60,43201", "2l,600,4321"),
				lines(new File(drive, "sec/layerdata.inf")));
		assertEquals(8 + 4 * 4321, new File(drive, "sec/layerdata/2l/min/t").length());

		// 120 at 10 gives 120000/10+1 = 12001 on layer 1 and 1201 on layer 2, which is at most
		// 6000; the header gains a msec column.
		new MilliSecDBMaker().make(120, 10, drive.getPath(), "msec", new String[] {"t"}, new String[] {"c"});
		assertEquals(Arrays.asList("2,samplingtime,sizeofdata,msec", "1l,10,12001", "2l,100,1201"),
				lines(new File(drive, "msec/layerdata.inf")));

		// Runs on another thread because the existing folder brings a modal message that the test
		// thread answers; the new tag u must get no ring file.
		Thread again = new Thread(() -> new SecDBMaker().make(24 * 3600L, 60, drive.getPath(), "sec",
				new String[] {"u"}, new String[] {"c"}));
		again.start();
		assertEquals(new File(drive, "sec").getAbsolutePath() + I18n.getString("AlreadyExist"),
				answer(JOptionPane.OK_OPTION));
		again.join(10000);
		assertFalse(new File(drive, "sec/layerdata/1l/u").exists());
	}

	/** Customised layers whose top layer still holds more than 6000 samples: the widest scales use the top layer. */
	@Test(timeout = 60000)
	public void customisedLayersGiveScaleButtonsOfTheTopLayer() throws Exception {
		final File drive = tmp.newFolder("drive");
		SecDBMaker maker = new SecDBMaker();
		maker.layerNum = 2;
		maker.LayerMag[1] = 30;
		// With layer 2 at 30 × 10 = 300 s, 2592000/300+1 = 8641 samples remain above 6000, and the
		// 1month button uses layer 1 with that size.
		maker.make(30 * 24 * 3600L, 10, drive.getPath(), "cust", new String[] {"t"}, new String[] {"c"});
		assertEquals("1month,8641,1", lines(new File(drive, "cust/scalebuttoninfo.inf")).get(1));
	}

	/**
	 * Sets name and period on the event thread, then clicks Next through invokeLater so the modal
	 * message can be answered. It checks that the message starts with the text for key and that
	 * the base frame still shows.
	 */
	private static void assertRefused(final SimpleDBMakerFrame base, final String name, final String period,
			String key) throws Exception {
		edt(() -> {
			base.DBNameTextField.setText(name);
			base.ShuurokuKikanTextField.setText(period);
		});
		SwingUtilities.invokeLater(base.NextButton::doClick);
		assertTrue(answer(JOptionPane.OK_OPTION).startsWith(I18n.getString(key)));
		assertTrue(base.isShowing());
	}

	private static List<String> lines(File f) throws Exception {
		return Files.readAllLines(f.toPath());
	}

	/**
	 * Runs r on the event thread and waits; anything r throws comes back wrapped in an
	 * InvocationTargetException.
	 */
	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Polls up to 200 × 50 ms = 10 s for a showing window of the type, and fails with an
	 * AssertionError otherwise.
	 */
	private static <T extends Window> T showing(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError(type.getSimpleName() + " is not shown");
	}

	private static Container dialog() throws Exception {
		return showing(JDialog.class);
	}

	/**
	 * Depth-first search that returns the first component of the type, or null when there is none.
	 */
	private static Component find(Container c, Class<?> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) return k;
			Component found = k instanceof Container ? find((Container) k, type) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** Closes the next message or confirm dialog with the given answer and returns its message. */
	private static String answer(final int option) throws Exception {
		// The pane is found off the event thread; setting its value on the event thread closes the
		// dialog as clicking that option would.
		final JOptionPane pane = (JOptionPane) find(dialog(), JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		edt(() -> pane.setValue(option));
		return message;
	}

	/** Picks the file in the next file chooser dialog. */
	private static void choose(final File f) throws Exception {
		// approveSelection acts as the approve click, so the chooser closes with f selected.
		final JFileChooser fc = (JFileChooser) find(dialog(), JFileChooser.class);
		edt(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
	}
}
